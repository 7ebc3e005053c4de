/*
 * Routes tab selections to the per-section coordinator objects, passes a new activity to all of
 * them and opens the access and trainer-selection dialogs. start shows the Dashboard section and
 * then starts AssessmentsCoordinator. Every method that opens a screen reads the lateinit
 * activity, so start or update must run first. As a ViewModelProvider.Factory it builds only
 * TrainerSelectViewModel, whose callback reloads the dashboard.
 */
package taldarel.coordinators

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import taldarel.application.authentication.access.NoAccessClientFragment
import taldarel.application.authentication.access.NoAccessTrainerFragment
import taldarel.application.settings.trainerSelect.TrainerSelectFragment
import taldarel.application.settings.trainerSelect.TrainerSelectViewModel
import taldarel.model.ScheduleEventLogbookType
import taldarel.model.TrackingMenuItem
import taldarel.model.Trainer

class TabBarCoordinator : Coordinator, ViewModelProvider.Factory {

    private lateinit var activity: FragmentActivity

    /**
     * Starts empty and is not reassigned in this class; create hands this list to
     * TrainerSelectViewModel.
     */
    private var userTrainers : List<Trainer> = listOf()

    override fun start(activity: FragmentActivity) {
        this.activity = activity

        showTabBarSection(TabBarSection.Dashboard)

        AssessmentsCoordinator.start(activity)
    }

    /**
     * Reaches all six coordinators, not only the one for the visible tab, so each one uses the new
     * activity when it next opens a screen.
     */
    override fun update(activity: FragmentActivity) {
        this.activity = activity
        DashboardCoordinator.update(activity)
        CoachingCoordinator.update(activity)
        ProgramsCoordinator.update(activity)
        ScheduleCoordinator.update(activity)
        TrackingCoordinator.update(activity)
        AssessmentsCoordinator.update(activity)
    }

    /**
     * Each call starts the section's coordinator again; for Schedule, that puts a new
     * ScheduleFragment in the main container.
     */
    fun showTabBarSection(section: TabBarSection) {
        when(section) {
            TabBarSection.Dashboard -> DashboardCoordinator.start(activity)
            TabBarSection.Programs  -> ProgramsCoordinator.start(activity)
            TabBarSection.Schedule  -> ScheduleCoordinator.start(activity)
            TabBarSection.Coaching  -> CoachingCoordinator.start(activity)
            TabBarSection.Tracking  -> TrackingCoordinator.start(activity)
        }
    }

    fun showTrackingSection(type: ScheduleEventLogbookType) {
        // Maps a logbook type to its tracking menu item; any other type does nothing.
        when(type) {
            ScheduleEventLogbookType.FoodDiary      -> TrackingCoordinator.selectTrackingMenuItem(TrackingMenuItem.FoodDiary)
            ScheduleEventLogbookType.Adherence      -> TrackingCoordinator.selectTrackingMenuItem(TrackingMenuItem.AdherenceChart)
            ScheduleEventLogbookType.ProgressPhoto  -> TrackingCoordinator.selectTrackingMenuItem(TrackingMenuItem.ProgressPhotos)
            ScheduleEventLogbookType.ResultsTracking-> TrackingCoordinator.selectTrackingMenuItem(TrackingMenuItem.ResultTracking)
            else -> {}
        }
    }

    fun showNoAccessClient() {
        activity.supportFragmentManager.beginTransaction().let {
            // Added to the back stack so Back closes the dialog; show commits the transaction.
            it.addToBackStack(null)
            NoAccessClientFragment().show(it, "NoAccessClient")
        }
    }

    fun showNoAccessTrainer() {
        activity.supportFragmentManager.beginTransaction().let {
            it.addToBackStack(null)
            NoAccessTrainerFragment().show(it, "NoAccessTrainer")
        }
    }

    /**
     * The trainers argument goes to the fragment, while the view model from create gets
     * userTrainers.
     */
    fun showTrainerSelect(trainers : List<Trainer>) {
        val vm = create(TrainerSelectViewModel::class.java)
        activity.supportFragmentManager.beginTransaction().let {
            // Added with no container and a null tag, then placed on the back stack and committed.
            it.add(TrainerSelectFragment(trainers, vm), null)
                    .addToBackStack(null)
                    .commit()
        }
    }

    fun reloadDashboard() {
        DashboardCoordinator.reloadDashboard()
    }

    fun logout() {
        DashboardCoordinator.logout()
    }

    /**
     * Only TrainerSelectViewModel is known; any other class throws IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val vm : ViewModel= when {
            modelClass == TrainerSelectViewModel::class.java          ->   {
                TrainerSelectViewModel(userTrainers) { reloadDashboard() }
            }
            else -> throw IllegalArgumentException("No ViewModel registered for $modelClass")
        }
        return vm as T
    }

}
