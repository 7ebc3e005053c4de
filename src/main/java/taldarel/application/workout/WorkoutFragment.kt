/*
 * Shows one workout as a two-page ViewPager with a timer bar bound to a WorkoutTimerViewModel. The
 * workout comes from WorkoutCoordinator in onCreate, and onCreateView inflates the binding and
 * pager. onActivityCreated then creates and binds the timer view model and wires the timer
 * buttons, so it relies on the binding and view already existing. Menu taps switch pages and keep
 * the isCardViewVisible flag and the two icons in step, and onDestroy shuts down the timer's
 * speech engine.
 */
package taldarel.application.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentWorkoutBinding
import taldarel.application.workout.timer.WorkoutTimerFragment
import taldarel.application.workout.timer.WorkoutTimerViewModel
import taldarel.coordinators.WorkoutCoordinator

class WorkoutFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): WorkoutFragment {
            // An empty Bundle is attached, so no values are passed in.
            return WorkoutFragment().apply {
                arguments = Bundle()
            }
        }
    }

    lateinit var binding : FragmentWorkoutBinding
    private lateinit var viewModel : WorkoutViewModel
    lateinit var timerViewModel : WorkoutTimerViewModel

    private lateinit var viewPager : ViewPager
    private lateinit var adapter : WorkoutAdapter

    /**
     * Only the two menu actions change this; it starts false, so the list icon is highlighted
     * first.
     */
    private var isCardViewVisible = false
    /**
     * Both menu items are assigned in onCreateOptionsMenu, and updateSelectedMenuItem throws if it
     * runs before that.
     */
    private lateinit var listMenuItem : MenuItem
    private lateinit var cardMenuItem : MenuItem

    /**
     * Replaced with a new dialog on every tap of the timer button.
     */
    private var timer : WorkoutTimerFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The shared workout must be set here, before onActivityCreated and onCreateOptionsMenu
        // read its title.
        viewModel = WorkoutCoordinator.workoutViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_workout, container, false)

        // The adapter gets the activity's fragment manager, not this fragment's child manager.
        adapter = WorkoutAdapter(activity!!.supportFragmentManager)

        viewPager = binding.root.findViewById(R.id.workoutViewPager)
        viewPager.adapter = adapter

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Built here because it needs the activity; onDestroy assumes this line ran.
        timerViewModel = WorkoutTimerViewModel(activity!!)
        binding.lifecycleOwner = this // Let the binding observe the timer's data with this fragment's lifecycle
        binding.timerViewModel = timerViewModel

        (activity as AppCompatActivity).supportActionBar?.title = viewModel.workout.title
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)

        // The callback given to the dialog rebinds this fragment's binding to the same timer view
        // model.
        view?.findViewById<LinearLayout>(R.id.workout_timer_button)!!.setOnClickListener {
            timer = WorkoutTimerFragment(timerViewModel, {
                binding.lifecycleOwner = this // Let the binding observe the timer's data with this fragment's lifecycle
                binding.timerViewModel = timerViewModel
            })

            timer?.show(activity!!.supportFragmentManager, "dialog")
        }

        // This icon starts or stops the timer in place, without opening the dialog.
        view?.findViewById<ImageView>(R.id.workout_timer_stop_start)!!.setOnClickListener {
            timerViewModel.toggleTimer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the text-to-speech engine held by the timer view model.
        timerViewModel.tts.shutdown()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        (activity as AppCompatActivity).supportActionBar?.title = viewModel.workout.title
        inflater.inflate(R.menu.workout_tabs, menu)
        listMenuItem = menu.findItem(R.id.action_list)
        cardMenuItem = menu.findItem(R.id.action_card)

        // The icons match the current flag whenever the menu is rebuilt.
        updateSelectedMenuItem()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_list -> {
                // Page 0 with a smooth scroll; clearing the flag marks the list icon as on.
                viewPager.setCurrentItem(0, true)

                isCardViewVisible = false
                updateSelectedMenuItem()
            }
            R.id.action_card -> {
                viewPager.setCurrentItem(1, true)

                isCardViewVisible = true
                updateSelectedMenuItem()
            }
            // This is the up arrow enabled in onActivityCreated; it acts as back and consumes the
            // event.
            android.R.id.home -> {
                activity!!.onBackPressed()
                return true
            }
        }

        // The list and card cases also reach this line after switching pages.
        return super.onOptionsItemSelected(item)
    }

    private fun updateSelectedMenuItem() {
        // For example, after tapping the card action the flag is true, so the card icon shows "on"
        // and the list icon shows "off".
        if (isCardViewVisible) {
            cardMenuItem.icon = AppCompatResources.getDrawable(activity!!, R.drawable.workout_card_on)
            listMenuItem.icon = AppCompatResources.getDrawable(activity!!, R.drawable.workout_list_off)
        } else {
            cardMenuItem.icon = AppCompatResources.getDrawable(activity!!, R.drawable.workout_card_off)
            listMenuItem.icon = AppCompatResources.getDrawable(activity!!, R.drawable.workout_list_on)
        }
    }
}
