/*
 * Supplies RecyclerView rows that preview one exercise's results, with one row per sorted result
 * column plus a trailing notes row. In list view the rows show labels only. Otherwise, once the
 * view model has counted at least one set, they show the values and note of the record stored
 * under cardId. Row taps are reported through didSelect.
 */
package taldarel.application.workout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import taldarel.model.Exercise

class WorkoutExercisePreviewAdapter (
    val model: WorkoutExerciseViewModel,
    val isListView: Boolean,
    val cardId: String?
) : RecyclerView.Adapter<WorkoutExercisePreviewAdapter.ViewHolder>() {

    var didSelect: ((Exercise, Int) -> Unit)? = null

    override fun getItemCount(): Int {
        // The extra 1 is the notes row. With no exResults the count is 1, and onBindViewHolder
        // sets no text on that row.
        return 1 + (model.exercise.exResults?.columnsSorted?.size ?: 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_workout_exercise_preview_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        model.exercise.exResults?.let { exResult ->
            if (isListView) {
                // For example, with 3 sorted columns, positions 0 to 2 show column names and
                // position 3 is the notes row.
                if (position >= exResult.columnsSorted.size) {
                    holder.label.text = "Notes"
                } else {
                    val column = exResult.columnsSorted[position]
                    holder.label.text = column.name
                }
                // Holders are reused, so the value is cleared here in case an earlier bind left
                // text in it.
                holder.value.text = ""
            } else {
                if (position >= exResult.columnsSorted.size) {
                    // A nonzero setCount means updateLastResult has run. The label then shows this
                    // card's note, or empty text if this card has no record.
                    if (model.setCount > 0) {
                        val record = model.cardResults[cardId]
                        holder.label.text = record?.note ?: ""
                    } else {
                        holder.label.text = "Notes"
                    }
                    holder.value.text = ""
                } else {
                    val column = exResult.columnsSorted[position]
                    holder.label.text = column.name
                    val record = model.cardResults[cardId]
                    // Values appear only when a set was logged and this card has its own record. A
                    // result saved under another cardId leaves these values blank.
                    if (model.setCount > 0 && record != null) {
                        holder.value.text = record.value(column)
                    } else {
                        holder.value.text = ""
                    }
                }
            }
        }
    }

    /**
     * A ViewHolder describes an item view and metadata about its place within the RecyclerView.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var label: TextView = item.findViewById(R.id.exercise_preview_row_label)
        var value: TextView = item.findViewById(R.id.exercise_preview_row_value)

        init {
            // The position is read at tap time, so tapping the notes row reports a position equal
            // to the column count.
            itemView.setOnClickListener { didSelect?.invoke(model.exercise, adapterPosition) }
        }
    }
}
