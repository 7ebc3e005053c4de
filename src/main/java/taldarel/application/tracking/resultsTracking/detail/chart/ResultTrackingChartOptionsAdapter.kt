/*
 * Lists the columns a user can pick for one axis of the result chart and ticks the current choice.
 * Each adapter instance serves one Section, and it reads and writes the shared view model's
 * recordIndexLeft or recordIndexRight. The right-axis list adds a final "None" row. A tap stores
 * the row position as the new index and rebinds every row so the tick moves.
 */
package taldarel.application.tracking.resultsTracking.detail.chart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import taldarel.application.tracking.resultsTracking.detail.ResultTrackingDetailViewModel

class ResultTrackingChartOptionsAdapter(
    private val section: Section,
    private val viewModel: ResultTrackingDetailViewModel
) : RecyclerView.Adapter<ResultTrackingChartOptionsAdapter.ViewHolder>() {

    enum class Section {
        LeftAxis,
        RightAxis
    }

    override fun getItemCount(): Int {
        return when (section) {
            // With 3 columns, the left list shows 3 rows and the right list shows 4, where
            // position 3 is the "None" row.
            Section.LeftAxis -> viewModel.result.value?.columnsSorted?.count() ?: 0
            Section.RightAxis -> (viewModel.result.value?.columnsSorted?.count() ?: 0) + 1 // Additional field is for `None`
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.list_cell_result_tracking_option_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Without a result the row is left with whatever a recycled holder last showed.
        val result = viewModel.result.value ?: return

        when (section) {
            Section.LeftAxis -> {
                holder.title.text = result.columnsSorted!![position].name
                holder.tick.visibility = if (position != viewModel.recordIndexLeft) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }
            Section.RightAxis -> {
                // The position one past the last column index is the extra "None" row.
                if (position == result.columnsSorted!!.count()) {
                    holder.title.text = "None"
                    // "None" is ticked only while no right index is set.
                    holder.tick.visibility = if (viewModel.recordIndexRight != null) {
                        View.INVISIBLE
                    } else {
                        View.VISIBLE
                    }
                } else {
                    holder.title.text = result.columnsSorted!![position].name
                    // A column row is ticked only when a right index is set and equals this
                    // position.
                    holder.tick.visibility = if (viewModel.recordIndexRight == null || position != viewModel.recordIndexRight) {
                        View.INVISIBLE
                    } else {
                        View.VISIBLE
                    }
                }
            }
        }
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val title: TextView = item.findViewById(R.id.optionTitle)
        var tick: ImageView = item.findViewById(R.id.itemSelected)

        init {
            itemView.setOnClickListener {
                when (section) {
                    Section.LeftAxis -> {
                        // The row position is stored as is, and the chart uses that number to
                        // index result.recordsets, so the selection works by position.
                        viewModel.recordIndexLeft = adapterPosition
                    }
                    Section.RightAxis -> {
                        val countCols = viewModel.result.value?.columnsSorted?.count() ?: 0
                        // Any position at or beyond the column count, meaning the "None" row,
                        // writes -1.
                        if (adapterPosition >= countCols) {
                            viewModel.recordIndexRight = -1 // Means None
                        } else {
                            viewModel.recordIndexRight = adapterPosition
                        }
                    }
                }

                // Every row is rebound so the old tick is hidden and the new one shown.
                notifyDataSetChanged()
            }
        }
    }
}
