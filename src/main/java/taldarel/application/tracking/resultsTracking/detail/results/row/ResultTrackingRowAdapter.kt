/*
 * Draws one set as a row of cells. Cell 0 holds the set number and a notes marker, and each later
 * cell holds that set's value for one column. The cell count matches
 * ResultTrackingColumnHeaderAdapter, so each value sits under its header. Taps go to
 * resultClickHandler with the set, the section and the position.
 */
package taldarel.application.tracking.resultsTracking.detail.results.row

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.application.tracking.resultsTracking.detail.results.ResultClickDelegate
import taldarel.model.ResultRecordColumn
import taldarel.model.ResultSet

class ResultTrackingRowAdapter(
    val context: Context,
    val resultClickHandler: ResultClickDelegate?
) :
    RecyclerView.Adapter<ResultTrackingRowAdapter.ViewHolder>() {

    /**
     * Stays null until the row's set is assigned. While it is null, onBindViewHolder binds
     * nothing.
     */
    var set: ResultSet? = null
    /**
     * Index of the day section this row belongs to. It is sent as -1 when unset.
     */
    var section: Int? = null
    var columns : List<ResultRecordColumn> = listOf()
    var didSelect: ((Int, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_cell_result_tracking_data_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The extra cell is the set-number cell. For example, 3 columns give 4 cells, the same
        // count as the header row.
        return columns.size + 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val s = set
        if (s != null) {
            // The background and divider are hidden first. Only position 0 shows the background
            // again, so recycled holders don't carry over its accent styling.
            holder.bg.visibility = View.INVISIBLE
            holder.divider.visibility = View.INVISIBLE
            if (position == 0) {
                holder.title.text = s.set_number.toString()
                holder.title.setTextColor(context.getColor(R.color.colorAccent))
                holder.bg.visibility = View.VISIBLE
                holder.notes.visibility =
                    if (s.note.length > 0) View.VISIBLE else View.INVISIBLE

            } else {
                // Position 3 reads the value for columns[2].id, the column whose header sits above
                // this cell.
                holder.title.text = s.recordValue(columns.get(position - 1).id)
                holder.notes.visibility = View.INVISIBLE
            }

            holder.itemView.setOnClickListener {
                Log.i("pos", position.toString())
                Log.i("set", s.set_number.toString())
                // The set field is read again at tap time, not the captured s. The bound position
                // is forwarded, and 0 means the set-number cell.
                set?.let { resultClickHandler?.resultDidSelect(it, section ?: -1, position) }
            }
        }

    }

    inner class ViewHolder(item: View) :
        RecyclerView.ViewHolder(item) {
        var title: TextView = item.findViewById(R.id.result_tracking_data_label)
        var bg: CardView = item.findViewById(R.id.result_tracking_set_bg)
        var notes: ImageView = item.findViewById(R.id.result_tracking_notes)
        var divider : ImageView = item.findViewById(R.id.result_tracking_divider)
    }
}
