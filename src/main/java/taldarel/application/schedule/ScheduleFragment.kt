/*
 * Shows the schedule as swipeable, tabbed pages with a date picker and an add-event button, backed
 * by a view model obtained from ScheduleCoordinator. The view model is fetched in onCreate, bound
 * to the inflated layout in onCreateView, and then wired to the pager, buttons and error callback
 * in onActivityCreated. onResume decides whether to reload, and both the error dialog's retry and
 * that path go through reloadSchedule.
 */
package taldarel.application.schedule

import android.app.DatePickerDialog
import android.icu.util.Calendar
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentScheduleBinding
import java.util.Date
import taldarel.coordinators.ScheduleCoordinator
import taldarel.shared.helpers.RateLimiter
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.shared.ui.LoadingOverlay
import taldarel.shared.ui.setSingleTapOnClickListener

class ScheduleFragment : Fragment() {
    internal lateinit var viewModel: ScheduleViewModel
    private lateinit var binding: FragmentScheduleBinding

    private lateinit var pager: ViewPager
    private lateinit var adapter: ScheduleAdapter
    private lateinit var tabs: TabLayout
    private lateinit var loadingSpinner: LoadingOverlay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ScheduleCoordinator.scheduleViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_schedule, container, false)

        // This runs on every view creation, so coming back to the screen resets the date to today
        // and drops any date picked earlier.
        viewModel.setCurrentDate(Date())

        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // update the views.
        binding.lifecycleOwner = this
        tabs = binding.root.findViewById(R.id.scheduleTabs)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.title =
                getString(R.string.title_schedule)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as AppCompatActivity).supportActionBar?.show()

        adapter = ScheduleAdapter(childFragmentManager)
        pager = binding.root.findViewById(R.id.scheduleViewPager)
        // Keeps two pages on each side of the visible one alive, so nearby schedule pages are not
        // rebuilt on every swipe.
        pager.offscreenPageLimit = 2
        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                Log.i("page scrolled", position.toString())
                // While dragging, position is the leftmost visible page. This means the date label
                // shows as soon as any part of page 0 is on screen, and the week label shows for
                // every later page.
                if (position == 0) {
                    view!!.findViewById<TextView>(R.id.scheduleDate).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.scheduleWeek).visibility = View.GONE
                } else {
                    view!!.findViewById<TextView>(R.id.scheduleDate).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.scheduleWeek).visibility = View.VISIBLE
                }
            }

            override fun onPageSelected(position: Int) {
            }
        })
        // Builds the tabs from the adapter's pages and keeps tab and page selection in step, so it
        // must come after the adapter is set.
        tabs.setupWithViewPager(pager)

        loadingSpinner = view!!.findViewById(R.id.loadingOverlay)
        loadingSpinner.visibility = View.VISIBLE

        view!!.findViewById<Button>(R.id.scheduleCalendar).setOnClickListener {
            openDatePicker()
        }
        val addEventButton = view!!.findViewById<View>(R.id.schedule_add_event_btn)
        // Unlike the calendar button's plain click listener, this goes through the shared
        // single-tap helper.
        addEventButton.setSingleTapOnClickListener {
            viewModel.didSelectAddEvent()
        }

        // The view model calls this when loading fails, and the dialog's retry starts a new
        // reload.
        viewModel.displayLoadingError = {
            activity?.let {
                ErrorDialog.displayError(it, ErrorType.Loading) {
                    reloadSchedule()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads only when RateLimiter allows the "schedule" key, so quickly returning to the
        // screen does not refetch.
        if (RateLimiter.shouldFetch("schedule")) {
            reloadSchedule()
        }
    }

    private fun openDatePicker() {
        val calendar = Calendar.getInstance()
        // The picker opens on the selected date, or on today when selectedDate holds no value, but
        // picks are written to currentDate.
        calendar.time = viewModel.selectedDate.value ?: Date()
        val currentYear = calendar[Calendar.YEAR]
        val currentMonth = calendar[Calendar.MONTH]
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so March is passed as 2 with
        // no adjustment.
        val currentDate = calendar[Calendar.DATE]
        val datePickerDialog = object: DatePickerDialog(
                activity!!,
                { _, selectedYear, selectedMonth, selectedDay ->
                    calendar.set(selectedYear, selectedMonth, selectedDay)
                    viewModel.setCurrentDate(calendar.time)
                },
                currentYear, currentMonth, currentDate
        ) {
            // Applies the picked day right away and closes the dialog
            override fun onDateChanged(view: DatePicker, year: Int, month: Int, day: Int) {
                // This fires on each day tap, so the date is applied and the dialog closed without
                // pressing OK.
                super.onDateChanged(view, year, month, day)
                calendar.set(year, month, day)
                viewModel.setCurrentDate(calendar.time)
                dismiss()
            }
        }
        // The picker's weeks start on Monday.
        datePickerDialog.datePicker.firstDayOfWeek = Calendar.MONDAY
        datePickerDialog.show()
    }

    /**
     * Non-private so callers outside the fragment can trigger a refresh; it only forwards to the
     * view model.
     */
    fun reloadSchedule() {
        viewModel.reload()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ScheduleFragment {
            val fragment = ScheduleFragment()
            // The Bundle stays empty, and the fragment reads no arguments.
            val args = Bundle()

            fragment.arguments = args
            return fragment
        }
    }

}
