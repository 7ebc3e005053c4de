/*
 * Supplies the header row for the results table, with one cell per column. Cell 0 reads "Sets" and
 * each later cell shows a ResultRecordColumn name. It reuses the data cell layout with the set
 * background and notes icon hidden and the text grey, so the headers line up with
 * ResultTrackingRowAdapter's cells.
 */
package taldarel.application.tracking.resultsTracking.detail.results.row

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.model.ResultRecordColumn

class ResultTrackingColumnHeaderAdapter(val context : Context) :
    RecyclerView.Adapter<ResultTrackingColumnHeaderAdapter.ViewHolder>() {
    var items: List<ResultRecordColumn> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_cell_result_tracking_data_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * The extra cell is the leading "Sets" label. For example, 3 columns give 4 cells.
     */
    override fun getItemCount(): Int {
        return items.size + 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if(position == 0) {
            holder.title.text = "Sets"
        } else {
            // The index is shifted by one to skip the label cell, so position 2 shows
            // items[1].name.
            holder.title.text = items[position - 1].name
        }

        // The visual state is reset on every bind, so a recycled holder never keeps a background
        // or notes icon.
        holder.bg.visibility = View.INVISIBLE
        holder.notes.visibility = View.INVISIBLE
        holder.title.setTextColor(context.getColor(R.color.colorCoolGrey))
    }

    inner class ViewHolder(item: View) :
        RecyclerView.ViewHolder(item) {
        var title: TextView = item.findViewById(R.id.result_tracking_data_label)
        var bg: CardView = item.findViewById(R.id.result_tracking_set_bg)
        var notes: ImageView = item.findViewById(R.id.result_tracking_notes)
    }

}
