/*
 * Shows one row per workout section, each row holding a heading and a nested vertical list of that
 * section's exercises. Each view holder builds its own WorkoutIntroSectionAdapter once and
 * attaches it to its inner RecyclerView when the holder is created. Binding then only swaps the
 * exercise list on that adapter and asks it to redraw, so recycled rows keep reusing their nested
 * list.
 */
package taldarel.application.workout.intro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.application.workout.intro.section.WorkoutIntroSectionAdapter
import taldarel.model.WorkoutSection

class WorkoutIntroAdapter(val context: Context, private val sections: List<WorkoutSection>) : RecyclerView.Adapter<WorkoutIntroAdapter.ViewHolder>() {

    override fun getItemCount(): Int = sections.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_workout_intro_section, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = sections[position].title
        with(holder.adapter) {
            exercises = sections[position].exercises
            // Forces the nested list to redraw for the new section, since a recycled holder may
            // still be showing another section's exercises.
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(item: View): RecyclerView.ViewHolder(item) {
        var title: TextView = item.findViewById(R.id.workout_intro_section_heading)
        var list: RecyclerView = item.findViewById(R.id.workout_intro_section_exercises)
        var adapter = WorkoutIntroSectionAdapter()

        init {
            with (list) {
                // The labelled this takes the context from the outer adapter instance, which is
                // reachable because ViewHolder is an inner class.
                layoutManager = LinearLayoutManager(this@WorkoutIntroAdapter.context)
                adapter = this@ViewHolder.adapter
            }
        }
    }
}
