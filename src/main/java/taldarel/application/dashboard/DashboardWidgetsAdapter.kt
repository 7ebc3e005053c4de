/*
 * Shows each DashboardProgress as a list cell with a ring chart and its complete, missed and
 * upcoming counts. Data binding calls the android:widgets adapter, which hands the list to update.
 * update swaps in the whole list and asks for a full rebind, and onBindViewHolder then reads the
 * item at each position.
 */
package taldarel.application.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.taldarel.ptd.R

import taldarel.model.DashboardProgress

class DashboardWidgetsAdapter(private val context: Context) : RecyclerView.Adapter<DashboardWidgetsAdapter.ViewHolder>() {

    var widgets: List<DashboardProgress> = listOf()

    companion object {
        @JvmStatic
        @BindingAdapter("android:widgets")
        fun RecyclerView.bindItems(widgets: List<DashboardProgress>?) {
            // The cast needs the RecyclerView to already hold a DashboardWidgetsAdapter; with no
            // adapter or one of another type it throws. A null list is bound as empty, which
            // clears the cells.
            val adapter = this.adapter as DashboardWidgetsAdapter
            adapter.update(widgets ?: listOf())
        }
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var chart: PieChart = item.findViewById(R.id.widget_chart)
        var title: TextView = item.findViewById(R.id.widget_title)
        var complete: TextView = item.findViewById(R.id.total_complete)
        var missed: TextView = item.findViewById(R.id.total_missed)
        var upcoming: TextView = item.findViewById(R.id.total_upcoming)
    }

    override fun getItemCount(): Int {
        return widgets.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardWidgetsAdapter.ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_dashboard_widget, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: DashboardWidgetsAdapter.ViewHolder, position: Int) {

        // Chart settings are applied again on every bind because holders are recycled. Slices show
        // shares of the total, with no legend, labels or values.
        holder.chart.setUsePercentValues(true)
        holder.chart.description.isEnabled = false
        holder.chart.isDrawHoleEnabled = true
        holder.chart.setHoleColor(context.getColor(R.color.white))
        holder.chart.setDrawEntryLabels(false)
        holder.chart.legend.isEnabled = false
        // The hole takes 64 percent of the radius (80 × 0.8), leaving a thin ring.
        holder.chart.holeRadius = 80 * 0.8f

        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()

        // Colours pair by index with the entries below: accent for complete, primary for missed
        // and grey for upcoming.
        colors.add(context.getColor(R.color.colorAccent))
        colors.add(context.getColor(R.color.colorPrimary))
        colors.add(context.getColor(R.color.colorSeparatorGrey))

        // Slices are sized by share. For example, complete 3, missed 1 and upcoming 4 give 3/8,
        // 1/8 and 4/8 of the ring.
        entries.add(PieEntry(widgets[position].complete))
        entries.add(PieEntry(widgets[position].missed))
        entries.add(PieEntry(widgets[position].upcoming))

        val dataSet = PieDataSet(entries, "")
        dataSet.colors = colors
        dataSet.setDrawValues(false)

        val data = PieData(dataSet)

        holder.chart.data = data
        // Forces a recycled chart to redraw with the new data.
        holder.chart.invalidate()

        holder.title.text = widgets[position].title
        holder.complete.text = widgets[position].complete.toString()
        holder.missed.text = widgets[position].missed.toString()
        holder.upcoming.text = widgets[position].upcoming.toString()
    }

    fun update(items: List<DashboardProgress>) {
        this.widgets = items
        this.notifyDataSetChanged()
    }

}
