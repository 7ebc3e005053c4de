/*
 * Shows a mixed list of workout sections and exercise view models in a RecyclerView, using one of
 * three row layouts per item. getItemViewType picks the row kind from each item's runtime type
 * and, for exercises, from whether its circuit is None. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder binds the data and routes taps to the nullable callback properties
 * set by the owner. Items of any other type make the view-type lookup throw.
 */
package taldarel.application.workout.list

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.application.workout.WorkoutExerciseViewModel
import taldarel.model.Circuit
import taldarel.model.Exercise
import taldarel.model.WorkoutSection
import taldarel.shared.ui.setSingleTapOnClickListener

class WorkoutListAdapter(val context: Context): RecyclerView.Adapter<WorkoutListBaseViewHolder<*>>() {

    /**
     * A plain property with no setter logic, so assigning a new list does not by itself refresh
     * the displayed rows.
     */
    var items: List<Any> = emptyList()
    /**
     * Each callback is invoked with ?.invoke, so leaving one null makes the matching tap do
     * nothing.
     */
    var didSelectInstructions: ((exercise: Exercise) -> Unit)? = null
    var didSelectResults: ((exercise: Exercise) -> Unit)? = null
    var didSelectVideo: ((exercise: Exercise) -> Unit)? = null
    var didSelectAddResult: ((viewModel: WorkoutExerciseViewModel, index: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    companion object {
        /**
         * getItemViewType returns these values and onCreateViewHolder matches them, so they must
         * stay distinct.
         */
        private const val TYPE_SECTION = 0
        private const val TYPE_EXERCISE = 1
        private const val TYPE_EXERCISE_CIRCUIT = 2
    }

    /**
     * Any view type other than the three constants throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkoutListBaseViewHolder<*> {
        return when(viewType) {
            TYPE_SECTION -> {
                WorkoutListSectionHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_cell_workout_list_section, parent, false))
            }
            TYPE_EXERCISE -> {
                // Exercise and circuit holders receive the adapter's own context rather than the
                // parent view's context.
                WorkoutListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_cell_workout_exercise_list_item, parent, false), context)
            }
            TYPE_EXERCISE_CIRCUIT -> {
                WorkoutListCircuitViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_cell_workout_exercise_list_circuit_item, parent, false), context)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: WorkoutListBaseViewHolder<*>, position: Int) {

        val item = items[position]

        when(holder) {
            is WorkoutListSectionHeaderViewHolder -> {

                // The cast cannot fail here, because getItemViewType only yields the section type
                // for WorkoutSection items.
                with(item as WorkoutSection) {
                    holder.bind(this)
                    // The listener is replaced on every bind, so a recycled header opens a dialog
                    // with the title and note of the section it now shows.
                    holder.button.setOnClickListener {
                        val builder = AlertDialog.Builder(context)
                        builder.setTitle(title)
                        builder.setMessage(note)
                        // The "Done" button has no action; AlertDialog closes the dialog when it
                        // is pressed.
                        builder.setPositiveButton("Done") { _, _ ->
                        }

                        val dialog = builder.create()
                        dialog.show()

                    }
                }
            }
            is WorkoutListViewHolder -> {
                holder.bind(item as WorkoutExerciseViewModel)

                // Each closure captures the bind-time position and reads items[position] only when
                // tapped, so it uses whatever sits at that index at tap time.
                holder.instructions.setSingleTapOnClickListener({
                    didSelectInstructions?.invoke((items[position] as WorkoutExerciseViewModel).exercise)
                })

                holder.results.setSingleTapOnClickListener({
                    didSelectResults?.invoke((items[position] as WorkoutExerciseViewModel).exercise)
                })

                holder.video.setSingleTapOnClickListener({
                    didSelectVideo?.invoke((items[position] as WorkoutExerciseViewModel).exercise)
                })

                // The nested adapter's first argument is ignored; the row's view model is
                // forwarded together with the selected index.
                holder.adapter.didSelect = { _, index ->
                    didSelectAddResult?.invoke((items[position] as WorkoutExerciseViewModel), index)
                }

                // A tap on the header goes to the same callback as the instructions button.
                holder.header.setSingleTapOnClickListener({
                    didSelectInstructions?.invoke((items[position] as WorkoutExerciseViewModel).exercise)
                })
            }
            is WorkoutListCircuitViewHolder -> {
                // Circuit rows are wired exactly like plain exercise rows; only their layout
                // differs.
                holder.bind(item as WorkoutExerciseViewModel)

                holder.instructions.setSingleTapOnClickListener({
                    didSelectInstructions?.invoke((items[position] as WorkoutExerciseViewModel).exercise)
                })

                holder.results.setSingleTapOnClickListener({
                    didSelectResults?.invoke((items[position] as WorkoutExerciseViewModel).exercise)
                })

                holder.video.setSingleTapOnClickListener({
                    didSelectVideo?.invoke((items[position] as WorkoutExerciseViewModel).exercise)
                })

                holder.adapter.didSelect = { _, index ->
                    didSelectAddResult?.invoke((items[position] as WorkoutExerciseViewModel), index)
                }

                holder.header.setSingleTapOnClickListener({
                    didSelectInstructions?.invoke((items[position] as WorkoutExerciseViewModel).exercise)
                })

            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        return when(items[position]) {
            is WorkoutSection -> TYPE_SECTION
            is WorkoutExerciseViewModel -> {
                // For example, an exercise whose circuit is Circuit.None gives TYPE_EXERCISE (1),
                // and any other circuit value gives TYPE_EXERCISE_CIRCUIT (2).
                if ((items[position] as WorkoutExerciseViewModel).exercise.circuit == Circuit.None) {
                    TYPE_EXERCISE
                } else {
                    TYPE_EXERCISE_CIRCUIT
                }
            }
            else -> throw IllegalArgumentException("Invalid type of data $position")
        }
    }

    inner class WorkoutListSectionHeaderViewHolder(item: View): WorkoutListBaseViewHolder<WorkoutSection>(item) {

        val title = item.findViewById<TextView>(R.id.workout_section_title)
        val notesIcon = item.findViewById<ImageView>(R.id.workout_section_header_notes)
        val button = item.findViewById<Button>(R.id.workout_section_header_button)

        override fun bind(model: WorkoutSection) {
            // Kotlin's uppercase() is locale-independent, so the title casing does not change with
            // the device language.
            title.text = model.title.uppercase()
            // Both branches set visibility, so a recycled holder never keeps the state left by an
            // earlier section. INVISIBLE keeps the icon's and button's space in the layout, so the
            // title does not shift.
            if (model.note.isEmpty()) {
                notesIcon.visibility = View.INVISIBLE
                button.visibility = View.INVISIBLE
            }else {
                notesIcon.visibility = View.VISIBLE
                button.visibility = View.VISIBLE
            }
        }
    }
}
