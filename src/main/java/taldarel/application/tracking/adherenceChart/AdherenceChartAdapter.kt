/*
 * Shows a fixed list of seven rows, six meals and a drink, each with three toggle buttons, and
 * keeps an AdherenceChart in step with taps. Data binding calls the companion binding adapter,
 * which passes the chart to update; update stores it and redraws every row. onBindViewHolder turns
 * the row's stored string into a state to pick the selected button. Tapping a button selects only
 * that button and writes the state's value into the chart field matching the row's label. The
 * stored chart object is changed in place, so whoever passed it in sees the edits.
 */
package taldarel.application.tracking.adherenceChart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import taldarel.model.AdherenceChart
import taldarel.model.AdherenceChartState

class AdherenceChartAdapter:
    RecyclerView.Adapter<AdherenceChartAdapter.ViewHolder>(),AdapterView.OnItemSelectedListener {

    companion object {

        // Falls back to an empty chart when the bound item is null
        @BindingAdapter("android:item")
        @JvmStatic
        fun RecyclerView.bindItems(
            item: AdherenceChart?
        ) {
            // The RecyclerView must already have an AdherenceChartAdapter attached, or this cast
            // throws.
            val adapter = adapter as AdherenceChartAdapter
            adapter.update(item ?: AdherenceChart("","","","","","","",""))
        }
    }

    /**
     * Stays null until update runs; while null, rows bind with no button state restored and taps
     * write nothing.
     */
    var chartData: AdherenceChart? = null

    /**
     * These labels double as keys: onBindViewHolder and update match them as exact strings to
     * choose a chart field, so a renamed label makes that row read as NA and ignore taps.
     */
    var listItems: List<String> = listOf<String>("Meal 1","Meal 2","Meal 3","Meal 4","Meal 5","Meal 6","Drink")

    override fun getItemCount(): Int { return listItems.count() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_adherence_chart,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.title.text = listItems[position]
        // Listeners are set again on every bind so that each captures this holder and the current
        // position.
        holder.compliant.setOnClickListener { v ->
            holder.missed.isSelected = false
            holder.nonCompliant.isSelected = false
            v.isSelected = true
            update(AdherenceChartState.Compliant,position)
        }
        holder.missed.setOnClickListener { v ->
            holder.compliant.isSelected = false
            holder.nonCompliant.isSelected = false
            v.isSelected = true
            update(AdherenceChartState.Missed,position)
        }
        holder.nonCompliant.setOnClickListener { v ->
            holder.compliant.isSelected = false
            holder.missed.isSelected = false
            v.isSelected = true
            update(AdherenceChartState.Noncompliant,position)
        }

        // With no chart yet, button selection is left as it was, which on a recycled holder may be
        // another row's.
        chartData?.let {
            val state = when(listItems[position]) {
                    "Meal 1" -> stateFromString(it.meal1)
                    "Meal 2" -> stateFromString(it.meal2)
                    "Meal 3" -> stateFromString(it.meal3)
                    "Meal 4" -> stateFromString(it.meal4)
                    "Meal 5" -> stateFromString(it.meal5)
                    "Meal 6" -> stateFromString(it.meal6)
                    "Drink" -> stateFromString(it.drink)
                else -> AdherenceChartState.NA
            }
            // Known states select exactly one button and NA selects none, clearing any selection a
            // recycled holder carried over.
            when(state) {
                AdherenceChartState.Compliant -> {
                    holder.compliant.isSelected = true
                    holder.nonCompliant.isSelected = false
                    holder.missed.isSelected = false
                }
                AdherenceChartState.Noncompliant -> {
                    holder.compliant.isSelected = false
                    holder.nonCompliant.isSelected = true
                    holder.missed.isSelected = false
                }
                AdherenceChartState.Missed -> {
                    holder.compliant.isSelected = false
                    holder.nonCompliant.isSelected = false
                    holder.missed.isSelected = true
                }
                AdherenceChartState.NA -> {
                    holder.compliant.isSelected = false
                    holder.nonCompliant.isSelected = false
                    holder.missed.isSelected = false
                }
            }

        }

    }

    /**
     * Maps position to field through the label, e.g. tapping Missed at position 6 ("Drink") sets
     * chartData.drink to Missed.value. No notify call is made because the listener has already
     * updated the buttons.
     */
    private fun update(state: AdherenceChartState, position: Int) {
        when(listItems[position]) {
            "Meal 1" ->  chartData?.meal1 = state.value
            "Meal 2" -> chartData?.meal2 = state.value
            "Meal 3" -> chartData?.meal3 = state.value
            "Meal 4" -> chartData?.meal4 = state.value
            "Meal 5" -> chartData?.meal5 = state.value
            "Meal 6" -> chartData?.meal6 = state.value
            "Drink" -> chartData?.drink = state.value
        }
    }

    /**
     * Compares in a fixed order, and any string that matches none of the four values falls through
     * to NA.
     */
    private fun stateFromString(value: String?): AdherenceChartState {
        return if (value == AdherenceChartState.Compliant.value) {
            AdherenceChartState.Compliant
        } else if (value == AdherenceChartState.Noncompliant.value) {
            AdherenceChartState.Noncompliant
        } else if (value == AdherenceChartState.Missed.value) {
            AdherenceChartState.Missed
        } else if (value == AdherenceChartState.NA.value) {
            AdherenceChartState.NA
        } else {
            AdherenceChartState.NA
        }
    }

    /**
     * Keeps the reference rather than a copy and redraws all rows, since any of the seven fields
     * may differ.
     */
    fun update(item: AdherenceChart) {
        chartData = item
        notifyDataSetChanged()
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }

    /**
     * Looks up the label and the three buttons once, when the row view is created.
     */
    inner class ViewHolder(item: View): RecyclerView.ViewHolder(item) {
        var title: TextView = item.findViewById(R.id.adherenceChartSectionLabel)
        var compliant: ImageButton = item.findViewById(R.id.compliant)
        var missed: ImageButton = item.findViewById(R.id.missed)
        var nonCompliant: ImageButton = item.findViewById(R.id.noncompliant)
    }

}
