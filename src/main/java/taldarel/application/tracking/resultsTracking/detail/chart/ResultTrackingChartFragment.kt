/*
 * Draws a line chart of per-day result values over time, with one series for the left-selected
 * recordset and an optional second series for the right-selected one. The view model comes from a
 * shared coordinator, and an observer on its result LiveData calls updateChart whenever that
 * result changes. updateChart restyles the axes, builds entries from each day's first sorted set
 * and replaces the chart data. The chart must be bound in onActivityCreated before any update
 * runs.
 */
package taldarel.application.tracking.resultsTracking.detail.chart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.taldarel.ptd.R
import taldarel.application.tracking.resultsTracking.detail.ResultTrackingDetailViewModel
import taldarel.coordinators.TrackingCoordinator
import taldarel.shared.helpers.strServerDate
import java.text.DateFormat
import java.util.Date

class ResultTrackingChartFragment : Fragment() {

    // Shows the x values (timestamps in milliseconds) as dates
    private val formatter: ValueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return DateFormat.getDateInstance(DateFormat.SHORT).format(Date(value.toLong()))
        }
    }

    private lateinit var chart: LineChart

    private lateinit var viewModel: ResultTrackingDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The instance is taken from the coordinator, so this fragment reads the same
        // recordIndexLeft/recordIndexRight that the options adapter writes.
        viewModel = TrackingCoordinator.resultTrackingDetailViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_result_tracking_chart, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bind outlets
        val view = requireView()
        // The lookup happens here because requireView only returns a view once onCreateView has
        // produced one.
        chart = view.findViewById(R.id.result_tracking_chart)

        // Configure attributes
        val description = Description()
        description.text = ""
        chart.description.isEnabled = false
        // With scaling and vertical drag off, the user can only pan horizontally through the
        // dates.
        chart.isScaleXEnabled = false
        chart.isScaleYEnabled = false
        chart.isDragYEnabled = false
        chart.isDragXEnabled = true
        chart.setDrawGridBackground(true)
        chart.setGridBackgroundColor(requireContext().getColor(R.color.colorSmoke))

        // Subscribe to observables
        viewModel.result.observe(this, Observer {
            updateChart()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Observers tied to this fragment are removed with its view, so a later result change does
        // not call updateChart on a chart that is gone.
        viewModel.result.removeObservers(this)
    }

    private fun updateChart() {
        // Axis styling is reapplied on every update and comes before the data checks, so it takes
        // effect even when no data is drawn.
        val xAxis = chart.xAxis
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(true)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = requireContext().getColor(R.color.colorSlate)
        xAxis.gridColor = requireContext().getColor(R.color.colorSeparatorGrey)
        xAxis.valueFormatter = formatter

        val leftAxis = chart.axisLeft
        leftAxis.textColor = requireContext().getColor(R.color.colorAccent)
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(true)
        leftAxis.gridColor = requireContext().getColor(R.color.colorSeparatorGrey)

        val rightAxis = chart.axisRight
        rightAxis.textColor = requireContext().getColor(R.color.colorPrimary)
        rightAxis.setDrawAxisLine(false)
        rightAxis.setDrawGridLines(false)
        rightAxis.gridColor = requireContext().getColor(R.color.colorSeparatorGrey)

        // Setup data
        val result = viewModel.result.value ?: return

        // A result with no recordsets, or with records_by_day null or empty, leaves the previous
        // chart data in place.
        if (result.recordsets.count() <= 0 || (result.records_by_day?.count() ?: 0) <= 0) {
            return
        }

        // Only days whose first sorted set holds a value for the left recordset's id are kept.
        val firstRecordList = result.recordsByDaySorted.filter {
            val record = it.setsSorted.firstOrNull()?.recordValue(result.recordsets[viewModel.recordIndexLeft].id)
            return@filter record != null
        }

        val entriesLeftRaw: MutableList<Entry> = ArrayList()
        for (setData in firstRecordList) {
            // Each kept day yields at most one point: "82.5" becomes y = 82.5f, while an
            // unparsable value, an unparsable date or a date at or before the epoch is skipped.
            val record = setData.setsSorted.firstOrNull()?.recordValue(result.recordsets[viewModel.recordIndexLeft].id) ?: continue
            val value = record.toFloatOrNull() ?: continue
            val date = setData.date.strServerDate() ?: continue
            if (date.time > 0) {
                entriesLeftRaw.add(Entry(date.time.toFloat(), value))
            }
        }

        if (entriesLeftRaw.count() > 1) {
            // Points are put in ascending timestamp order, which the line is drawn along, whatever
            // order the days came in.
            entriesLeftRaw.sortWith(compareBy<Entry> { it.x })
        }

        // The legend label takes the form "name (units)", for example "Weight (kg)".
        val lineDataLeftTitle = "%s (%s)".format(result.recordsets[viewModel.recordIndexLeft].name, result.recordsets[viewModel.recordIndexLeft].units)
        val lineDataSetLeft = LineDataSet(entriesLeftRaw, lineDataLeftTitle)
        lineDataSetLeft.color = requireContext().getColor(R.color.colorAccent)
        lineDataSetLeft.setCircleColors(listOf(requireContext().getColor(R.color.colorAccent)))
        lineDataSetLeft.circleRadius = 3f
        lineDataSetLeft.setDrawCircleHole(false)
        lineDataSetLeft.setDrawValues(false)

        // A null right index means only the left series is shown, and the method ends here.
        val recordIndexRight: Int = viewModel.recordIndexRight ?: run {
            val data = LineData(lineDataSetLeft)
            chart.data = data

            chart.invalidate()
            return
        }

        val secondRecordList = result.recordsByDaySorted.filter {
            val record = it.setsSorted.firstOrNull()?.recordValue(result.recordsets[recordIndexRight].id)
            return@filter record != null
        }

        val entriesRightRaw: MutableList<Entry> = ArrayList()
        for (setData in secondRecordList) {
            val record = setData.setsSorted.firstOrNull()?.recordValue(result.recordsets[recordIndexRight].id) ?: continue
            val value = record.toFloatOrNull() ?: continue
            val date = setData.date.strServerDate() ?: continue
            if (date.time > 0) {
                entriesRightRaw.add(Entry(date.time.toFloat(), value))
            }
        }

        if (entriesRightRaw.count() > 1) {
            entriesRightRaw.sortWith(compareBy<Entry> { it.x })
        }

        // When both recordsets have the same units_id, the second line shares the left axis scale;
        // otherwise it is plotted against the right axis with its own scale.
        val axis: YAxis.AxisDependency = if (result.recordsets[viewModel.recordIndexLeft].units_id == result.recordsets[recordIndexRight].units_id) {
            leftAxis.axisDependency
        } else {
            rightAxis.axisDependency
        }


        val lineDataRightTitle = "%s (%s)".format(result.recordsets[recordIndexRight].name, result.recordsets[recordIndexRight].units)
        val lineDataSetRight = LineDataSet(entriesRightRaw, lineDataRightTitle)
        lineDataSetRight.color = requireContext().getColor(R.color.colorPrimary)
        lineDataSetRight.setCircleColors(listOf(requireContext().getColor(R.color.colorPrimary)))
        lineDataSetRight.circleRadius = 3f
        lineDataSetRight.setDrawCircleHole(false)
        lineDataSetRight.setDrawValues(false)
        lineDataSetRight.axisDependency = axis

        // Replacing the data and invalidating redraws the chart with both series.
        val data = LineData(lineDataSetLeft, lineDataSetRight)
        chart.data = data

        chart.invalidate()
    }
}
