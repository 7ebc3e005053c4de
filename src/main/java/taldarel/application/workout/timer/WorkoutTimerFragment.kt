/*
 * Shows a bottom sheet holding a swipeable ViewPager of timer modes with matching tabs. Pages come
 * from `WorkoutTimerAdapter`, which shares the same WorkoutTimerViewModel. Selecting page 0, 1 or
 * 2 writes Stopwatch, Timer or Intervals into `viewModel.viewState`. On creation that state's
 * ordinal picks the starting tab and page, so the sheet reopens on the last mode. Cancelling the
 * sheet calls `onDialogDismiss`.
 */
package taldarel.application.workout.timer

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentWorkoutTimerBinding

class WorkoutTimerFragment(
    val viewModel: WorkoutTimerViewModel,
    val onDialogDismiss: () -> Unit
) : BottomSheetDialogFragment() {
    private lateinit var binding: FragmentWorkoutTimerBinding
    private lateinit var adapter: WorkoutTimerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so the constructor-supplied view model
        // and callback survive.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_workout_timer, container, false)
        // Lets LiveData used in the layout update it while this fragment is active.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel

        // Pages are nested inside this dialog fragment, so they are managed by its child fragment
        // manager.
        adapter = WorkoutTimerAdapter(childFragmentManager, viewModel)

        val viewPager = view.findViewById<ViewPager>(R.id.workout_timer_viewpager)
        viewPager.adapter = adapter

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Page positions map in order to the three view states, and any other position
                // leaves the state unchanged.
                when (position) {
                    0 -> {
                        viewModel.viewState = WorkoutTimerViewModel.ViewState.Stopwatch
                    }
                    1 -> {
                        viewModel.viewState = WorkoutTimerViewModel.ViewState.Timer
                    }
                    2 -> {
                        viewModel.viewState = WorkoutTimerViewModel.ViewState.Intervals
                    }
                }
            }

            // These two callbacks are required by the interface but need no action here.
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })

        val tabs = view.findViewById<TabLayout>(R.id.workout_timer_tabs)
        // Builds one tab per adapter page and keeps tab selection and swiping in step.
        tabs.setupWithViewPager(viewPager)
        // Uses the enum ordinal as a page index, which relies on the enum order matching the page
        // order handled above.
        tabs.getTabAt(viewModel.viewState.ordinal)?.select()

        // Opens on the saved mode rather than always the first page.
        viewPager.currentItem = viewModel.viewState.ordinal
    }

    /**
     * Runs only when the sheet is cancelled, for example by back press or a touch outside, not
     * when it is dismissed from code.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        onDialogDismiss()
    }
}
