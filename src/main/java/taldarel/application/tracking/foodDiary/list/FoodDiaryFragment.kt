/*
 * Hosts the food diary screen: a pager with meals and drinks tabs, a calendar button for picking
 * the day, and a loading error dialog. The view model comes from TrackingCoordinator in onCreate
 * and is bound to the layout in onCreateView; onActivityCreated then wires the pager, tabs and
 * button, installs the error handler and sets the diary to today. Both a picked day and the
 * dialog's retry go back to the view model.
 */
package taldarel.application.tracking.foodDiary.list

import android.app.DatePickerDialog
import android.icu.util.Calendar
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentFoodDiaryBinding
import taldarel.coordinators.TrackingCoordinator
import taldarel.shared.helpers.strServerDate
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import java.util.Date

class FoodDiaryFragment : Fragment() {

    private lateinit var binding: FragmentFoodDiaryBinding
    private lateinit var pager: ViewPager
    private lateinit var adapter: FoodDiaryAdapter
    private lateinit var tabs: TabLayout

    companion object {
        @JvmStatic
        fun newInstance() =
            FoodDiaryFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }

    internal lateinit var viewModel: FoodDiaryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because onCreate runs before onCreateView, which binds it to the layout.
        viewModel = TrackingCoordinator.foodDiaryViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_food_diary, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Child fragment manager, because the tab pages are fragments nested inside this one.
        adapter = FoodDiaryAdapter(childFragmentManager)
        pager = requireView().findViewById(R.id.foodDiaryViewPager)
        pager.adapter = adapter
        tabs = requireView().findViewById(R.id.foodDiaryTabs)
        tabs.setupWithViewPager(pager)

        requireView().findViewById<Button>(R.id.foodDiaryCalendar).setOnClickListener {
            openDatePicker()
        }

        // Installed before setCurrentDate below; with no attached activity no dialog appears, and
        // the dialog's retry calls reload.
        viewModel.displayLoadingError = {
            activity?.let {
                ErrorDialog.displayError(it, ErrorType.Loading) {
                    reload()
                }
            }
        }

        viewModel.setCurrentDate(Date())
    }

    private fun openDatePicker() {
        val myCalendar = Calendar.getInstance()

        // Opens on the view model's date converted by strServerDate, or on today when there is
        // none.
        myCalendar.time = viewModel.currentDate.value?.strServerDate() ?: Date()

        // Calendar and DatePickerDialog both count months from 0, so March is 2 in each and passes
        // through unchanged.
        val yearP = myCalendar.get(Calendar.YEAR)
        val monthP = myCalendar.get(Calendar.MONTH)
        val dayP = myCalendar.get(Calendar.DAY_OF_MONTH)

        val date = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            myCalendar.set(year, month, day)
            viewModel.setCurrentDate(myCalendar.time)
        }
        // onDateChanged fires as soon as a day is touched, so the pick is applied and the dialog
        // closed at once; the listener above handles the OK path.
        val dpd = object : DatePickerDialog(requireActivity(), date, yearP, monthP, dayP) {
            override fun onDateChanged(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                super.onDateChanged(view, year, month, dayOfMonth)
                myCalendar.set(year, month, dayOfMonth)
                viewModel.setCurrentDate(myCalendar.time)
                dismiss()
            }
        }
        dpd.datePicker.firstDayOfWeek = Calendar.MONDAY
        dpd.show()
    }

    fun reload() {
        viewModel.reloadSelectedDate()
    }
}
