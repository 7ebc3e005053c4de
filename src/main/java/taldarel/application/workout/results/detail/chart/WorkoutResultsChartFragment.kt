/*
 * Plots one or two recorded values from the results view model as a line chart over time, with
 * dates on the x axis. The view model comes from WorkoutCoordinator in onCreate. The chart is
 * looked up and styled once the view exists. updateChart rebuilds the chart data right away and
 * again on every change to the view model's result. Each point pairs a day's parsed date, in
 * milliseconds, with the chosen recordset's value from that day's first sorted set. The left
 * series follows recordIndexLeft, and a second series is added only when recordIndexRight is
 * non-null.
 */
package taldarel.application.workout.results.detail.chart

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

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import taldarel.application.workout.results.detail.WorkoutResultsViewModel
import taldarel.coordinators.WorkoutCoordinator
import taldarel.model.ResultRecordsDay
import taldarel.shared.helpers.strServerDate

class WorkoutResultsChartFragment : Fragment() {
    private lateinit var viewModel: WorkoutResultsViewModel
    private lateinit var chart: LineChart
    /**
     * Turns an x value back into a day label in the default locale, such as "5 Mar". Because x is
     * a Float, a timestamp near 1.7e12 ms has already been rounded to a multiple of 131072 ms
     * (about two minutes) before it reaches this formatter.
     */
    private var formatter: ValueFormatter = object : ValueFormatter() {
        // x values are timestamps in milliseconds
        override fun getFormattedValue(value: Float): String =
            SimpleDateFormat("d MMM", Locale.getDefault()).format(Date(value.toLong()))
    }

    companion object {
        /**
         * The arguments Bundle stays empty; the fragment reads all its state from the
         * coordinator's view model instead.
         */
        @JvmStatic
        fun newInstance() =
            WorkoutResultsChartFragment().apply { arguments = Bundle().apply {} }
    }

    // region Fragment Lifecycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is read from WorkoutCoordinator rather than built here. It must be
        // assigned before onActivityCreated, which observes it, and before updateChart, which
        // reads it.
        viewModel = WorkoutCoordinator.workoutResultsViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_workout_results_chart, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The lookup happens here rather than in onCreate because requireView() only succeeds
        // after onCreateView has returned the inflated layout.
        chart = requireView().findViewById(R.id.result_tracking_chart)
        Description().text = ""
        chart.description.isEnabled = false
        // Scaling is off in both directions and only horizontal dragging stays on, so the user can
        // pan along the time axis but cannot zoom.
        chart.isScaleXEnabled = false
        chart.isScaleYEnabled = false
        chart.isDragYEnabled = false
        chart.isDragXEnabled = true
        chart.setDrawGridBackground(true)
        chart.setGridBackgroundColor(requireContext().getColor(R.color.colorSmoke))

        // The observer is tied to the fragment's lifecycle, not the view's. If result already
        // holds a value, LiveData delivers it again once the observer is active, so updateChart
        // may run twice in a row. This is harmless because each call rebuilds the data from
        // scratch.
        viewModel.result.observe(this, Observer { result ->
            updateChart()
        })
        updateChart()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // This undoes the registration above when the view goes away. It stops updates from
        // reaching a chart whose view is gone, and it keeps a recreated view from stacking a
        // second observer.
        viewModel.result.removeObservers(this)
    }

    /**
     * Axis styling is reapplied on every call, before any data check. If result is null, has no
     * recordsets, or has null or empty records_by_day, the method returns without touching
     * chart.data, so the previous data stays on screen.
     */
    private fun updateChart() {
        val xAxis = chart.xAxis
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(true)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = requireContext().getColor(R.color.colorSlate)
        xAxis.gridColor = requireContext().getColor(R.color.colorSeparatorGrey)
        xAxis.valueFormatter = formatter

        // The left axis text uses colorAccent to match the first series, and the right axis uses
        // colorPrimary to match the second.
        val yAxisLeft = chart.axisLeft
        yAxisLeft.textColor = requireContext().getColor(R.color.colorAccent)
        yAxisLeft.setDrawAxisLine(false)
        yAxisLeft.setDrawGridLines(true)
        yAxisLeft.gridColor = requireContext().getColor(R.color.colorSeparatorGrey)

        val yAxisRight = chart.axisRight
        yAxisRight.textColor = requireContext().getColor(R.color.colorPrimary)
        yAxisRight.setDrawAxisLine(false)
        // Only the x axis and the left axis draw grid lines.
        yAxisRight.setDrawGridLines(false)
        yAxisRight.gridColor = requireContext().getColor(R.color.colorSeparatorGrey)

        viewModel.result.value?.let { result ->
            if (result.recordsets.count() > 0) {
                result.records_by_day?.count()?.let { num ->
                    if (num > 0) {
                        // The filter keeps only days whose first sorted set has a non-null value
                        // for the left recordset id. mapNotNull then drops any day whose value
                        // does not parse as a float, whose date fails strServerDate, or whose time
                        // is not above zero. For example, "72.5" on a day parsed to 1.7e12 ms
                        // gives Entry(1.7e12f, 72.5f), while "n/a" is dropped. recordIndexLeft
                        // must be a valid index into recordsets.
                        val entries1 =
                            result.recordsByDaySorted.filter { record_day: ResultRecordsDay ->
                                record_day.setsSorted.firstOrNull()?.let { result_set ->
                                    result_set.recordValue(result.recordsets[viewModel.recordIndexLeft].id)
                                }?.let { value ->
                                    true
                                } ?: false
                            }.mapNotNull { record_day ->
                                record_day.setsSorted.firstOrNull()?.let { result_set ->
                                    result_set.recordValue(result.recordsets[viewModel.recordIndexLeft].id)
                                        ?.let { value ->
                                            value.toFloatOrNull()?.let { floatValue ->
                                                record_day.date.strServerDate()?.let { dateValue ->
                                                    if (dateValue.time > 0) {
                                                        Entry(
                                                            dateValue.time.toFloat(),
                                                            floatValue
                                                        )
                                                    } else {
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                }
                            }.toMutableList()
                        // LineChart expects entries in ascending x order, so they are sorted by
                        // timestamp whatever order recordsByDaySorted yields. Lists of zero or one
                        // entry need no sort.
                        if (entries1.count() > 1) {
                            val comparator = compareBy<Entry> { it.x }
                            entries1.sortWith(comparator)
                        }
                        // A recordset named "Weight" with units "kg" gives the legend label
                        // "Weight (kg)".
                        val unitString1 = String.format(
                            "%s (%s)",
                            result.recordsets[viewModel.recordIndexLeft].name,
                            result.recordsets[viewModel.recordIndexLeft].units
                        )
                        // Points are drawn as solid 3-unit dots with no value labels, and tapping
                        // highlights nothing.
                        val dataSet1 = LineDataSet(entries1, unitString1)
                        dataSet1.color = requireContext().getColor(R.color.colorAccent)
                        dataSet1.setCircleColors(listOf(requireContext().getColor(R.color.colorAccent)))
                        dataSet1.circleRadius = 3f
                        dataSet1.setDrawCircleHole(false)
                        dataSet1.setDrawValues(false)
                        dataSet1.setHighlightEnabled(false)
                        // The second series is built the same way from recordNum, which must also
                        // be a valid index into recordsets.
                        viewModel.recordIndexRight?.let { recordNum ->
                            val entries2 =
                                result.recordsByDaySorted.filter { record_day: ResultRecordsDay ->
                                    record_day.setsSorted.firstOrNull()?.let { resultSet ->
                                        resultSet.recordValue(result.recordsets[recordNum].id)
                                    }?.let { value ->
                                        true
                                    } ?: false
                                }.mapNotNull { record_day ->
                                    record_day.setsSorted.firstOrNull()?.let { resultSet ->
                                        resultSet.recordValue(result.recordsets[recordNum].id)
                                            ?.let { value ->
                                                value.toFloatOrNull()?.let { floatValue ->
                                                    record_day.date.strServerDate()
                                                        ?.let { dateValue ->
                                                            if (dateValue.time > 0) {
                                                                Entry(
                                                                    dateValue.time.toFloat(),
                                                                    floatValue
                                                                )
                                                            } else {
                                                                null
                                                            }
                                                        }
                                                }
                                            }
                                    }
                                }.toMutableList()
                            if (entries2.count() > 1) {
                                val comparator = compareBy<Entry> { it.x }
                                entries2.sortWith(comparator)
                            }
                            // When both recordsets share a units_id, the second series uses the
                            // left axis so both lines share one scale. For example, two kg records
                            // share the left axis. kg against reps puts the second series on the
                            // right axis with its own scale.
                            val axisDependency: YAxis.AxisDependency =
                                if (result.recordsets[viewModel.recordIndexLeft].units_id == result.recordsets[recordNum].units_id) yAxisLeft.axisDependency else yAxisRight.axisDependency
                            val unitString2 = String.format(
                                "%s (%s)",
                                result.recordsets[recordNum].name,
                                result.recordsets[recordNum].units
                            )
                            val dataSet2 = LineDataSet(entries2, unitString2)
                            dataSet2.color = requireContext().getColor(R.color.colorPrimary)
                            dataSet2.setCircleColors(listOf(requireContext().getColor(R.color.colorPrimary)))
                            dataSet2.circleRadius = 3f
                            dataSet2.setDrawCircleHole(false)
                            dataSet2.setDrawValues(false)
                            dataSet2.setHighlightEnabled(false)
                            dataSet2.axisDependency = axisDependency
                            // Assigning new LineData replaces both series, and invalidate()
                            // triggers the redraw.
                            val data = LineData(dataSet1, dataSet2)
                            chart.data = data
                            chart.invalidate()
                        } ?: run {
                            val data = LineData(dataSet1)
                            chart.data = data
                            chart.invalidate()
                        }
                    }
                }
            }
        }
    }
}
