/*
 * Shows program search results in a RecyclerView, with one inflated workout-list cell per
 * ProgramListItem. A data-binding attribute pushes each new list in through update, which swaps
 * the whole list and redraws every row. Each row is drawn either as a workout match or as a
 * program, and tapping a row hands its item to didSelect.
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

class ProgramsSearchAdapter(val context: Context) : RecyclerView.Adapter<ProgramsSearchAdapter.ViewHolder>() {

    var results: List<ProgramListItem> = listOf()
    var didSelect: ((ProgramListItem) -> Unit)? = null

    override fun getItemCount(): Int {
        return results.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.list_cell_workout_list_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = results[position]

        // A workout match shows the matched workout's name as the title, falling back to the item
        // name when that is null, with the program name underneath.
        if (item.isWorkout()) {
            holder.title.text = item.matching_workout_name ?:  item.name
            holder.subTitle.text = results[position].name
            holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.workout_listing))
        } else {
            holder.title.text = item.name
            val count = item.number_of_workouts
            // For a count of 3 this first formats "3 Workout", then applies pluralise with the
            // same count.
            holder.subTitle.text = "%s Workout".format(count).pluralise(count)
            holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.program))
        }
    }

    fun update(items: List<ProgramListItem>) {
        results = items
        notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        @BindingAdapter("android:results")
        fun RecyclerView.bindItems(items: List<ProgramListItem>?) {
            // The RecyclerView must already have a ProgramsSearchAdapter set, or this cast throws;
            // a null list is bound as empty.
            val adapter = this.adapter as ProgramsSearchAdapter
            adapter.update(items ?: listOf())
        }
    }

    inner class ViewHolder(item: View): RecyclerView.ViewHolder(item) {

        var title: TextView = item.findViewById(R.id.workout_item_title)
        var subTitle: TextView = item.findViewById(R.id.workout_item_exercises)
        var icon: ImageView = item.findViewById(R.id.list_menu_icon)

        init {
            // The listener reads results at tap time, so it follows whatever list update last
            // swapped in rather than the list present when the holder was created.
            itemView.setOnClickListener {
                didSelect?.invoke(results[this.adapterPosition])
            }
        }
    }
}
