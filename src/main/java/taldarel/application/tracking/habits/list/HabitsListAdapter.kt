/*
 * Lists habits in a RecyclerView by reusing the workout list cell layout. Each row shows the
 * habit's title and a fixed habits icon, and the cell's second text line is hidden. A tap on a row
 * reports the habit at that row's current position through the didSelect callback.
 */
package taldarel.application.tracking.habits.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.model.Habit

class HabitsListAdapter(val context: Context): RecyclerView.Adapter<HabitsListAdapter.ViewHolder>() {
    /**
     * The adapter sends no change notification when this is replaced, so the caller must refresh
     * the list.
     */
    var listItems: List<Habit> = listOf()

    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * When this is null, taps on rows do nothing.
     */
    var didSelect: ((Habit) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val cell = inflater.inflate(R.layout.list_cell_workout_list_item, parent, false)
        return ViewHolder(cell)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = listItems[position].title
        // The shared workout cell's second line isn't used for habits
        holder.date.visibility = View.GONE
        holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_habits))
    }

    inner class ViewHolder(item: View): RecyclerView.ViewHolder(item) {
        var title: TextView = item.findViewById(R.id.workout_item_title)
        /**
         * Bound to the cell's exercises line, which onBindViewHolder always hides.
         */
        var date: TextView = item.findViewById(R.id.workout_item_exercises)
        var icon: ImageView = item.findViewById(R.id.list_menu_icon)

        init {
            // The adapter position is read when the tap happens, so the habit matches the row's
            // current place in listItems.
            itemView.setOnClickListener {
                didSelect?.invoke(listItems[adapterPosition])
            }
        }
    }
}
