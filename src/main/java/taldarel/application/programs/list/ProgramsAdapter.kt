/*
 * Shows program list items in a RecyclerView, one row per item with its name, a workout count and
 * a fixed icon. Data arrives through update, called directly or by the "android:items" binding
 * adapter, which replaces the whole list and redraws every row. Tapping a row passes the item at
 * that row to didSelect, if one is set.
 */
package taldarel.application.programs.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.model.ProgramListItem
import taldarel.shared.helpers.pluralise

class ProgramsAdapter(val context: Context) : RecyclerView.Adapter<ProgramsAdapter.ViewHolder>() {

    /**
     * Replaced as a whole by update and never changed in place; row positions index straight into
     * it.
     */
    var programs: List<ProgramListItem> = listOf()

    var didSelect: ((ProgramListItem) -> Unit)? = null

    override fun getItemCount() = programs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_workout_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = programs[position].name
        val numberOfWorkouts = programs[position].number_of_workouts
        // The count goes into the text and is also passed to pluralise, so a count of 3 gives "3
        // Workout" with 3.
        holder.subTitle.text = "$numberOfWorkouts Workout".pluralise(numberOfWorkouts)
        holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_workout))
    }

    fun update(items: List<ProgramListItem>) {
        programs = items
        // No diff is computed, so every visible row is rebound after each replacement.
        notifyDataSetChanged()
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        var title: TextView = item.findViewById(R.id.workout_item_title)
        var subTitle: TextView = item.findViewById(R.id.workout_item_exercises)
        var icon: ImageView = item.findViewById(R.id.list_menu_icon)

        init {
            itemView.setOnClickListener {
                // The position is read at click time, so a holder reused for another row, or a
                // replaced list, still reports the item the row now shows.
                didSelect?.invoke(programs[adapterPosition])
            }
        }
    }

    companion object {

        /**
         * A null list becomes an empty one, and the RecyclerView's adapter must already be a
         * ProgramsAdapter or the cast throws.
         */
        @JvmStatic
        @BindingAdapter("android:items")
        fun RecyclerView.bindItems(items: List<ProgramListItem>?) {
            (adapter as ProgramsAdapter).update(items ?: listOf())
        }
    }
}
