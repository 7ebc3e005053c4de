/*
 * Shows how a habit's check-ins split across the Yes, No and Missed states, as a ring-shaped pie
 * chart plus per-state counts and percentages. The view model comes from TrackingCoordinator in
 * onCreate. onActivityCreated configures the chart, subscribes to the view model's events and
 * draws the current list once. Every later list goes through update, which stores the events,
 * recomputes the counts from them and rewrites the chart and the six text views.
 */
package taldarel.application.tracking.habits.detail.stats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.taldarel.ptd.R

import taldarel.application.tracking.habits.detail.HabitDetailViewModel
import taldarel.coordinators.TrackingCoordinator
import taldarel.model.CheckInState
import taldarel.model.HabitEvent

class HabitStatsFragment: Fragment() {
    private lateinit var viewModel: HabitDetailViewModel
    private lateinit var chart: PieChart
    /**
     * Replaced by each update call, and the derived counts below re-filter it on every read.
     */
    var events: List<HabitEvent> = listOf()

    val yes: Int
        get() = events.filter { it.checkedIn == CheckInState.Yes }.size
    val no: Int
        get() = events.filter { it.checkedIn == CheckInState.No }.size
    val missed: Int
        get() = events.filter { it.checkedIn == CheckInState.Missed }.size
    /**
     * Sums only the three counted states and is the denominator for the percentages.
     */
    val total: Float
        get() = (yes + no + missed).toFloat()

    companion object {
        @JvmStatic
        fun newInstance(): HabitStatsFragment {
            val fragment = HabitStatsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned here, because onActivityCreated and update both read it.
        viewModel = TrackingCoordinator.habitDetailViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_habit_stats, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        chart = requireView().findViewById(R.id.habits_chart)
        chart.setUsePercentValues(true)
        chart.description.isEnabled = false
        chart.isDrawHoleEnabled = true
        chart.setHoleColor(requireContext().getColor(R.color.colorSmoke))
        chart.setDrawEntryLabels(false)
        chart.legend.isEnabled = false
        chart.holeRadius = 80f
        // The observer is tied to this fragment's lifecycle, so updates stop when it is destroyed.
        viewModel.events.observe(this) {
            update(it)
        }
        // A null value is drawn as an empty list, so the chart and labels show all zeros.
        update(viewModel.events.value ?: listOf())
    }

    /**
     * It needs the fragment's view and context, so it must only run while the view exists.
     */
    fun update(events: List<HabitEvent>) {
        this.events = events
        // The color order matches the entry order below: Yes uses accent, No uses primary and
        // Missed uses cool grey.
        val colors = mutableListOf<Int>()
        colors.add(requireContext().getColor(R.color.colorAccent))
        colors.add(requireContext().getColor(R.color.colorPrimary))
        colors.add(requireContext().getColor(R.color.colorCoolGrey))

        val entries = mutableListOf<PieEntry>().apply {
            add(PieEntry(yes.toFloat()))
            add(PieEntry(no.toFloat()))
            add(PieEntry(missed.toFloat()))
        }
        // The habit title is only the data set label, since the legend and entry labels are turned
        // off.
        val dataSet = PieDataSet(entries, viewModel.habit.title)

        dataSet.colors = colors
        dataSet.setDrawValues(false)
        val data = PieData(dataSet)

        chart.data = data
        chart.invalidate()

        requireView().findViewById<TextView>(R.id.habit_yes_total).text = (yes.toString())
        requireView().findViewById<TextView>(R.id.habit_no_total).text = (no.toString())
        requireView().findViewById<TextView>(R.id.habit_missed_total).text = (missed.toString())

        // maxOf keeps the divisor at least 1, so an empty list gives 0.00 instead of dividing by
        // zero. For example, 3 Yes, 1 No and 0 Missed give 75.00, 25.00 and 0.00.
        requireView().findViewById<TextView>(R.id.habit_yes_percent).text = (String.format("%.2f", yes.toFloat() / maxOf(total, 1f) * 100))
        requireView().findViewById<TextView>(R.id.habit_no_percent).text = (String.format("%.2f", no.toFloat() / maxOf(total, 1f) * 100))
        requireView().findViewById<TextView>(R.id.habit_missed_percent).text = (String.format("%.2f", missed.toFloat() / maxOf(total, 1f) * 100))
    }
}
