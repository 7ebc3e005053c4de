/*
 * Renders one section of result tracking as a vertical list in which row 0 is a column header and
 * each later row is one ResultSet. Every row holds its own horizontal RecyclerView. The header row
 * feeds columns to a ResultTrackingColumnHeaderAdapter. Value rows feed section, set and columns
 * to a ResultTrackingRowAdapter built with the shared click handler. The caller sets items,
 * columns and section on this adapter, and binding copies them down into the nested adapters.
 */
package taldarel.application.tracking.resultsTracking.detail.results.section

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.application.tracking.resultsTracking.detail.results.ResultClickDelegate
import taldarel.application.tracking.resultsTracking.detail.results.row.ResultTrackingColumnHeaderAdapter
import taldarel.application.tracking.resultsTracking.detail.results.row.ResultTrackingRowAdapter
import taldarel.model.ResultRecordColumn
import taldarel.model.ResultSet

class ResultTrackingSectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    val context: Context
    var items = listOf<ResultSet>()
    var columns = listOf<ResultRecordColumn>()
    var didSelect: ((result_set: Int, column: Int, section: Int) -> Unit)? = null
    /**
     * Copied into each row adapter on bind; a null section is sent as -1.
     */
    var section: Int? = null
    val resultClickHandler: ResultClickDelegate?

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_VALUE = 1
    }

    constructor(context: Context, resultClickHandler: ResultClickDelegate?) {
        this.context = context
        this.resultClickHandler = resultClickHandler
    }

    // One extra row for the column header
    override fun getItemCount() = items.size + 1

    /**
     * Both view types inflate the same row layout; only the holder class, and so the nested
     * adapter it builds, differs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_result_tracking_row, parent, false)
                HeaderViewHolder(view)
            }
            TYPE_VALUE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_result_tracking_row, parent, false)
                ValueViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is HeaderViewHolder -> {
                holder.adapter.items = columns
                holder.adapter.notifyDataSetChanged()
            }
            is ValueViewHolder -> {
                holder.adapter.section = section ?: -1
                // Row 0 is the header, so adapter position 3 maps to items[2].
                holder.adapter.set = items[position - 1]
                holder.adapter.columns = columns
                holder.adapter.notifyDataSetChanged()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_HEADER
            else -> TYPE_VALUE
        }
    }

    inner class HeaderViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var list: RecyclerView = itemView.findViewById(R.id.result_tracking_row_list)
        var adapter: ResultTrackingColumnHeaderAdapter = ResultTrackingColumnHeaderAdapter(context)

        init {
            list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            list.adapter = adapter
            // The width is (columns + 1) × 50dp converted to pixels, so 4 columns give 250dp. It
            // is computed once when the holder is created, so columns must be set before the first
            // header row is laid out.
            list.layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((columns.size + 1) * 50).toFloat(), context.resources.displayMetrics).toInt()
        }
    }

    inner class ValueViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var list: RecyclerView = itemView.findViewById(R.id.result_tracking_row_list)
        /**
         * Each value row gets its own row adapter, and all of them share the click handler passed
         * to this section adapter.
         */
        var adapter: ResultTrackingRowAdapter = ResultTrackingRowAdapter(context, resultClickHandler)

        init {
            list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            list.adapter = adapter
        }
    }
}
