/*
 * Backs an option list for the results chart. The Section passed in decides whether rows pick the
 * filter, the left-axis record, or the right-axis record. Row counts and titles come from the view
 * model's result.columnsSorted. A tap writes the row position into the view model and rebinds
 * every row so the tick follows the choice. RightAxis adds a final "None" row after the columns.
 */
package taldarel.application.workout.results.detail.chart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.application.workout.results.detail.WorkoutResultsViewModel

class WorkoutResultsChartOptionsAdapter(
        private var section: Section,
        private var viewModel: WorkoutResultsViewModel
) : RecyclerView.Adapter<WorkoutResultsChartOptionsAdapter.ViewHolder>() {
    enum class Section {
        Filter,
        LeftAxis,
        RightAxis
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val title: TextView = item.findViewById(R.id.optionTitle)
        var tick: ImageView = item.findViewById(R.id.itemSelected)

        init {
            // adapterPosition is read at click time, so one listener per holder stays correct as
            // the holder is rebound to other rows.
            itemView.setOnClickListener {
                when (section) {
                    Section.Filter -> viewModel.filterIndex = adapterPosition
                    Section.LeftAxis -> viewModel.recordIndexLeft = adapterPosition
                    // The row at position columnsSorted count is "None" and sends -1 to
                    // setRecordIndexRight. With three columns, positions 0 to 2 pick a column and
                    // 3 sends -1. If result is null, the count is 0, so every tap sends -1.
                    Section.RightAxis -> if (adapterPosition >= (viewModel.result.value?.columnsSorted?.count()
                                    ?: 0)) {
                        viewModel.setRecordIndexRight(-1)
                    } else {
                        viewModel.setRecordIndexRight(adapterPosition)
                    }
                }
                // Every row is rebound because the old tick must be hidden as well as the new one
                // shown.
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Filter always has two rows. A null result gives LeftAxis zero rows and RightAxis one row.
     */
    override fun getItemCount(): Int {
        return when (section) {
            Section.Filter -> 2
            Section.LeftAxis -> viewModel.result.value?.columnsSorted?.count() ?: 0
            Section.RightAxis -> 1 + (viewModel.result.value?.columnsSorted?.count() ?: 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.list_cell_result_tracking_option_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With a null result nothing is bound. The LeftAxis and RightAxis branches expect
        // columnsSorted to be non-null.
        viewModel.result.value?.let { result ->
            when (section) {
                Section.Filter -> {
                    // Position 0 stands for all programs and 1 for this program only. The tick
                    // marks the row matching filterIndex.
                    holder.title.text = if (position == 0) "All Programs" else "This Program Only"
                    holder.tick.visibility =
                            if (position == viewModel.filterIndex) View.VISIBLE else View.INVISIBLE
                }
                Section.LeftAxis -> {
                    holder.title.text = result.columnsSorted!![position].name
                    holder.tick.visibility =
                            if (position == viewModel.recordIndexLeft) View.VISIBLE else View.INVISIBLE
                }
                Section.RightAxis -> if (position == result.columnsSorted!!.count()) {
                    holder.title.text = "None"
                    holder.tick.visibility =
                            if (viewModel.recordIndexRight == null) View.VISIBLE else View.INVISIBLE
                } else {
                    holder.title.text = result.columnsSorted!![position].name
                    holder.tick.visibility =
                            if (viewModel.recordIndexRight != null) if (position == viewModel.recordIndexRight) View.VISIBLE else View.INVISIBLE else View.INVISIBLE
                }
            }
        }
    }
}
