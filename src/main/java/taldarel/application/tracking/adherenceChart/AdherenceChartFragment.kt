/*
 * Shows the adherence chart for one chosen day and lets the user change the day and save the
 * chart. It takes a shared AdherenceChartViewModel from TrackingCoordinator in onCreate. In
 * onCreateView it binds the view model to the layout and sets today as the current date, which
 * starts loading. onActivityCreated wires the list, the date and save buttons, and the retry for
 * loading errors. Date changes and saves go through the view model, and saving sends the chart
 * data held by the adapter.
 */
package taldarel.application.tracking.adherenceChart

import android.app.DatePickerDialog
import android.icu.util.Calendar
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentAdherenceChartBinding
import taldarel.coordinators.TrackingCoordinator
import taldarel.shared.helpers.strServerDate
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import java.util.Date

class AdherenceChartFragment : Fragment() {

    private lateinit var binding: FragmentAdherenceChartBinding
    /**
     * Its chartData is what saveChart sends.
     */
    private val adapter = AdherenceChartAdapter()
    private lateinit var adherenceChartListView: RecyclerView
    private lateinit var save: Button

    companion object {
        @JvmStatic
        fun newInstance() =
            AdherenceChartFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }

    internal lateinit var viewModel: AdherenceChartViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken from the coordinator rather than created for this fragment, so the cached week and
        // the selected date may already hold values from earlier use.
        viewModel = TrackingCoordinator.adherenceChartViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_adherence_chart, container, false)
        // Runs on every view creation and triggers either a fetch or a lookup in the cached week.
        viewModel.setCurrentDate(Date())
        binding.viewModel = viewModel
        // Needed so LiveData used in layout expressions updates the views.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.title_tracking_adherence_chart))
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Required for the Up button to reach onOptionsItemSelected.
        setHasOptionsMenu(true)

        adherenceChartListView = requireView().findViewById(R.id.adherenceChartList)
        adherenceChartListView.layoutManager = LinearLayoutManager(context)
        adherenceChartListView.adapter = adapter

        requireView().findViewById<Button>(R.id.adherenceChartCalendar).setOnClickListener {
            openDatePicker()
        }

        save = requireView().findViewById(R.id.adherence_chart_save)
        save.setOnClickListener {
            saveChart()
        }

        // Retry reloads the last selected date, or today if none was set.
        viewModel.displayLoadingError = {
            activity?.let {
                ErrorDialog.displayError(it, ErrorType.Loading) {
                    viewModel.setCurrentDate(viewModel.selectedDate.value ?: Date())
                }
            }
        }
    }

    private fun saveChart() {
        // Does nothing when the adapter holds no chart data; a failed save offers a retry that
        // calls this method again, and success gives no feedback here.
        adapter.chartData?.let { chart ->
            viewModel.saveChart(chart) { result ->
                if (result.isFailure) {
                    // If the fragment has no activity when the callback runs, the lambda returns
                    // and no dialog is shown.
                    ErrorDialog.displayError(activity ?: return@saveChart, ErrorType.Saving) {
                        saveChart()
                    }
                }
            }
        }
    }

    private fun openDatePicker() {
        val myCalendar = Calendar.getInstance()

        // Opens the picker on the current server-format date converted back to a Date, falling
        // back to today.
        myCalendar.time = viewModel.currentDate.value?.strServerDate() ?: Date()

        val yearP = myCalendar.get(Calendar.YEAR)
        val monthP = myCalendar.get(Calendar.MONTH)
        val dayP = myCalendar.get(Calendar.DAY_OF_MONTH)

        val date = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            myCalendar.set(year, month, day)
            viewModel.setCurrentDate(myCalendar.time)
        }
        // Overriding onDateChanged applies a day as soon as it is tapped and closes the dialog, so
        // the user does not have to press OK.
        val dpd = object : DatePickerDialog(requireActivity(), date, yearP, monthP, dayP) {
            override fun onDateChanged(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                super.onDateChanged(view, year, month, dayOfMonth)
                myCalendar.set(year, month, dayOfMonth)
                viewModel.setCurrentDate(myCalendar.time)
                dismiss()
            }
        }
        // Matches the Monday-to-Sunday weeks the view model caches.
        dpd.datePicker.firstDayOfWeek = Calendar.MONDAY
        dpd.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                // Up navigation behaves like the back button.
                requireActivity().onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
