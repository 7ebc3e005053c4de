/*
 * Supplies rows for a list of exercises and picks one of two cell layouts per row. An exercise
 * whose circuit is Circuit.None gets the regular layout. Any other circuit value gets the circuit
 * layout. getItemViewType decides the type, and onCreateViewHolder inflates the matching layout
 * into one of the two inner holder classes.
 */
package taldarel.application.workout.list.section

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.model.Circuit
import taldarel.model.Exercise

class WorkoutListSectionAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The rows come straight from this list, so an empty list shows no rows.
     */
    var exercises: List<Exercise> = emptyList()

    override fun getItemCount(): Int {
        return exercises.size
    }

    /**
     * Turns the view type from getItemViewType into a holder: 0 gives ViewHolder with the regular
     * layout, 1 gives CircuitViewHolder with the circuit layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder?
        when (viewType) {
            TYPE_REGULAR -> {
                var view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_cell_workout_exercise_list_item, parent, false)
                holder = ViewHolder(view)
            }
            TYPE_CIRCUIT -> {
                var view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.list_cell_workout_intro_exercise_circuit,
                        parent, false)
                holder = CircuitViewHolder(view)
            }
            else -> {
                // This branch is only reached by a view type other than the two constants below.
                throw IllegalArgumentException("Invalid view type")
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {

            }
            is CircuitViewHolder -> {

            }
        }
    }

    /**
     * A row is regular only when its circuit equals Circuit.None. Every other value, null
     * included, falls through to the circuit type.
     */
    override fun getItemViewType(position: Int): Int {
        if (exercises?.get(position)?.circuit == Circuit.None) {
            return TYPE_REGULAR
        }
        return TYPE_CIRCUIT
    }

    /**
     * These two values link getItemViewType to the matching branches in onCreateViewHolder.
     */
    companion object {
        private const val TYPE_REGULAR = 0
        private const val TYPE_CIRCUIT = 1
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    }

    inner class CircuitViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    }

}
