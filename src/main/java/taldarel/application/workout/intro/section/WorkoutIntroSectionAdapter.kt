/*
 * Shows a list of exercises as RecyclerView rows in one of two layouts: plain rows for exercises
 * outside a circuit, and rows with circuit marker images for exercises inside one. getItemViewType
 * picks the layout from each exercise's circuit value and onCreateViewHolder inflates the matching
 * holder. onBindViewHolder then sets the title and, for circuit rows, shows the markers for the
 * exercise's place in the circuit.
 */
package taldarel.application.workout.intro.section

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.model.Circuit
import taldarel.model.Exercise

class WorkoutIntroSectionAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Row positions index straight into this list, so item count, view type and binding all read
     * the same list.
     */
    var exercises: List<Exercise> = emptyList()

    override fun getItemCount(): Int {
        return exercises.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_REGULAR -> {
                ViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_cell_workout_intro_exercise, parent, false)
                )
            }

            TYPE_CIRCUIT -> {
                CircuitViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_cell_workout_intro_exercise_circuit, parent, false)
                )
            }

            else -> {
                // Only reached for a view type other than the two that getItemViewType returns.
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> holder.title.text = exercises[position].name
            is CircuitViewHolder -> {
                holder.title.text = exercises[position].name

                // Holders are recycled, so all markers are hidden first; otherwise a reused row
                // could keep markers left by an earlier exercise.
                holder.start.visibility = View.INVISIBLE
                holder.connected.visibility = View.INVISIBLE
                holder.end.visibility = View.INVISIBLE
                holder.line.visibility = View.INVISIBLE

                // Start shows only its marker, while Connected and End also show the line image;
                // any other value leaves every marker hidden.
                when (exercises[position].circuit) {
                    Circuit.Start -> {
                        holder.start.visibility = View.VISIBLE
                    }

                    Circuit.Connected -> {
                        holder.connected.visibility = View.VISIBLE
                        holder.line.visibility = View.VISIBLE
                    }

                    Circuit.End -> {
                        holder.end.visibility = View.VISIBLE
                        holder.line.visibility = View.VISIBLE

                        // setMargins takes pixels, so an End row's line gets a 12-pixel bottom
                        // margin.
                        val layoutParams = holder.line.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.setMargins(0, 0, 0, 12)
                        holder.line.layoutParams = layoutParams
                    }

                    else -> {}
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, an exercise with Circuit.Start gets TYPE_CIRCUIT, and one with Circuit.None
        // gets TYPE_REGULAR.
        return when (exercises[position].circuit) {
            Circuit.None -> TYPE_REGULAR
            else -> TYPE_CIRCUIT
        }
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var title: TextView = item.findViewById(R.id.workout_intro_exercise_title)
    }

    inner class CircuitViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var title: TextView = item.findViewById(R.id.workout_intro_exercise_circuit_title)
        var start: ImageView = item.findViewById(R.id.circuit_start)
        var connected: ImageView = item.findViewById(R.id.circuit_connected)
        var end: ImageView = item.findViewById(R.id.circuit_end)
        var line: ImageView = item.findViewById(R.id.circuit_line)
    }

    companion object {
        private const val TYPE_REGULAR = 0
        private const val TYPE_CIRCUIT = 1
    }
}
