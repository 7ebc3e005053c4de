/*
 * Lists a ResultTracking's records_by_day in reverse order, one row per day, and each row holds a
 * nested ResultTrackingSectionAdapter for that day's sets. The binding adapter passes the bound
 * value to update, which stores it and redraws every row. Clicks inside a nested list come back
 * through resultClickHandler, which adds the current item and forwards everything to didSelect.
 */
package taldarel.application.tracking.resultsTracking.detail.results

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.application.tracking.resultsTracking.detail.results.section.ResultTrackingSectionAdapter
import taldarel.model.ResultSet
import taldarel.model.ResultTracking

class ResultTrackingResultsAdapter(
        val context: Context,
        var didSelect: (item: ResultTracking, set: ResultSet, section: Int, index: Int) -> Unit
) : RecyclerView.Adapter<ResultTrackingResultsAdapter.ViewHolder>() {
    /**
     * Stays null until update is called, and while it is null the list shows zero rows.
     */
    private var item: ResultTracking? = null

    private val resultClickHandler = object: ResultClickDelegate {
        override fun resultDidSelect(set: ResultSet, section: Int, position: Int) {
            // A click that arrives while no item is set is dropped.
            item?.let { didSelect(it, set, section, position) }
        }
    }

    /**
     * Rebuilt on every call. With days [a, b, c], row 0 shows c and row 2 shows a.
     */
    private fun getSets() = item?.records_by_day.orEmpty().reversed()

    override fun getItemCount() = getSets().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_result_tracking_section, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = getSets()[position].date

        // The section index is the row position in the reversed list, and it is handed back
        // unchanged to didSelect.
        holder.adapter.section = position
        holder.adapter.items = getSets()[position].sets
        // Every row gets the same recordsets as its columns.
        holder.adapter.columns = item?.recordsets.orEmpty()
        holder.adapter.notifyDataSetChanged()
    }

    fun update(item: ResultTracking?) {
        this.item = item
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.result_tracking_section_title)
        var list: RecyclerView = view.findViewById(R.id.result_tracking_section_list)
        /**
         * Each holder keeps its own nested adapter and reuses it when the holder is bound to a
         * different day.
         */
        var adapter = ResultTrackingSectionAdapter(context, resultClickHandler)

        init {
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = adapter
        }
    }

    companion object {
        @BindingAdapter("android:result")
        @JvmStatic
        fun RecyclerView.bindResult(result: ResultTracking?) {
            // The bound RecyclerView must already have a ResultTrackingResultsAdapter attached, or
            // this cast throws.
            val adapter = this.adapter as ResultTrackingResultsAdapter
            adapter.update(result)
        }
    }
}
