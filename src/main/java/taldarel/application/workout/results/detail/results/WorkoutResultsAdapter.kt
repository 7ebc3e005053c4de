/*
 * Lists an ExerciseResult's days newest first, one row per day. Each row holds a nested list of
 * that day's sets through a ResultTrackingSectionAdapter. The data binding attribute
 * android:result feeds a new result in through update, which reloads every row. Every nested
 * adapter reports clicks to one shared handler, which adds the current result and forwards the
 * click to didSelect.
 */
package taldarel.application.workout.results.detail.results

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import taldarel.application.tracking.resultsTracking.detail.results.ResultClickDelegate
import taldarel.application.tracking.resultsTracking.detail.results.section.ResultTrackingSectionAdapter
import taldarel.model.ExerciseResult
import taldarel.model.ResultSet

class WorkoutResultsAdapter(
        val context: Context,
        var didSelect: (ExerciseResult, ResultSet, Int, Int) -> Unit
) : RecyclerView.Adapter<WorkoutResultsAdapter.ViewHolder>()
{
    /**
     * A null result makes sets empty, so the list shows no rows.
     */
    private var item: ExerciseResult? = null

    // Days are shown newest first
    private val sets get() = item?.records_by_day?.reversed() ?: listOf()

    private val resultClickHandler = object: ResultClickDelegate {
        override fun resultDidSelect(set: ResultSet, section: Int, position: Int) {
            // A click arriving while no result is set is dropped; section is the row index in
            // newest-first order.
            item?.let { didSelect.invoke(it, set, section, position) }
        }
    }

    companion object {

        /**
         * The RecyclerView must already have a WorkoutResultsAdapter attached when this binding
         * runs, or the cast throws.
         */
        @JvmStatic
        @BindingAdapter("android:result")
        fun RecyclerView.bindResult(result: ExerciseResult?) {
            (adapter as WorkoutResultsAdapter).update(result)
        }
    }

    /**
     * Each holder keeps its own nested adapter, created once and refilled on every bind.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var title: TextView
        var list: RecyclerView
        var adapter: ResultTrackingSectionAdapter

        init {
            title  = item.findViewById(R.id.result_tracking_section_title)
            list   = item.findViewById(R.id.result_tracking_section_list)
            adapter = ResultTrackingSectionAdapter(context, resultClickHandler)

            list.layoutManager = LinearLayoutManager(context)
            list.adapter = adapter
        }
    }

    override fun getItemCount(): Int {
        return sets.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_cell_result_tracking_section, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With days [A, B, C] in records_by_day, sets is [C, B, A], so position 0 shows C and its
        // clicks carry section 0.
        holder.title.text = sets[position].date

        holder.adapter.section = position
        holder.adapter.items = sets[position].sets

        // Every day uses the same columns, the result's recordsets; notifyDataSetChanged redraws
        // the reused nested list.
        holder.adapter.columns = item?.recordsets ?: listOf()
        holder.adapter.notifyDataSetChanged()
    }

    fun update(item: ExerciseResult?) {
        this.item = item
        this.notifyDataSetChanged()
    }
}
