/*
 * Lists a program's workouts as RecyclerView cells, each with a title, an exercise count and a
 * fixed icon, and passes taps to didSelect. A new list arrives through update or the
 * android:workouts binding adapter, and it replaces the old one and redraws every row.
 */
package taldarel.application.programs.detail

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

import taldarel.model.Workout
import taldarel.shared.helpers.pluralise

class ProgramAdapter(val context: Context) : RecyclerView.Adapter<ProgramAdapter.ViewHolder>() {
    /**
     * Replaced as a whole by update, and both row binding and click handling index into whatever
     * list is current.
     */
    var items: List<Workout> = emptyList()
    var didSelect: ((Workout) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemViewXML = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.list_cell_workout_list_item, parent, false)
        return ViewHolder(itemViewXML)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = items[position].title
        val total = items[position].totalExercises
        // For a workout with 3 exercises the formatted text is "3 Exercise" before pluralise
        // receives the count.
        holder.exercises.text = String.format("%s Exercise", total).pluralise(total)
        holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_workout))
    }

    fun update(items: List<Workout>) {
        this.items = items
        notifyDataSetChanged()
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var title: TextView = item.findViewById(R.id.workout_item_title)
        var exercises: TextView = item.findViewById(R.id.workout_item_exercises)
        var icon: ImageView =  item.findViewById(R.id.list_menu_icon)

        init {
            itemView.setOnClickListener {
                // The position is read when the tap happens, so it picks the workout from the
                // current list rather than the one the cell was first bound to.
                didSelect?.invoke(items[adapterPosition])
            }
        }
    }

    companion object {
        @BindingAdapter("android:workouts")
        @JvmStatic
        fun RecyclerView.bindItems(items: List<Workout>?) {
            (this.adapter as ProgramAdapter).update(items ?: listOf())
        }
    }


}
