/*
 * Puts the schedule screen into the activity's main container and acts as the view model factory
 * that links schedule actions to navigation. start hands the activity to the superclass, stores it
 * and replaces the container with a new ScheduleFragment. Taps reported by ScheduleViewModel reach
 * the superclass's show methods through lambdas, or open the add-event dialog. That dialog's view
 * model is given reloadSchedule, so calling it refreshes whichever schedule fragment was shown
 * last. Assessment, instruction, attachment, video and form view models are built by the
 * superclass's create.
 */
package taldarel.coordinators

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.taldarel.ptd.R
import taldarel.application.assessments.detail.AssessmentViewModel
import taldarel.application.assessments.instructions.AssessmentInstructionsViewModel
import taldarel.application.assessments.video.AssessmentVideoViewModel
import taldarel.application.attachments.AttachmentsViewModel
import taldarel.application.forms.detail.FormViewModel
import taldarel.application.schedule.ScheduleFragment
import taldarel.application.schedule.ScheduleViewModel
import taldarel.application.schedule.add.ScheduleAddEventFragment
import taldarel.application.schedule.add.ScheduleAddEventViewModel

object ScheduleCoordinator : EventCoordinator() {

    /**
     * The show methods throw if they run before start or update has assigned this.
     */
    private lateinit var activity: FragmentActivity
    var scheduleFragment : ScheduleFragment? = null

    private var scheduleVM : ScheduleViewModel? = null
    /**
     * Built once through create and never cleared, so later start calls reuse the same view model
     * and its callbacks.
     */
    val scheduleViewModel : ScheduleViewModel
        get() {
            if (scheduleVM == null)
                scheduleVM = create(ScheduleViewModel::class.java)
            return scheduleVM!!
        }

    override fun start(activity: FragmentActivity) {
        super.start(activity)

        this.activity = activity
        showSchedule()
    }

    override fun update(activity: FragmentActivity) {
        this.activity = activity
        super.update(activity)
    }

    private fun showSchedule() {
        // Keeping the new fragment lets reloadSchedule reach the one now on screen; replace drops
        // whatever was in mainContainer.
        scheduleFragment = ScheduleFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().replace(R.id.mainContainer, scheduleFragment!!).commit()
    }

    private fun showScheduleAddEvent() {
        val vm = create(ScheduleAddEventViewModel::class.java)
        activity.supportFragmentManager.beginTransaction().let {
            // Putting the dialog on the back stack lets Back close it; DialogFragment.show commits
            // the transaction.
            it.addToBackStack(null)
            ScheduleAddEventFragment(vm).show(it, "scheduleAddEvent")
        }
    }

    private fun reloadSchedule() {
        // Does nothing if no schedule fragment has been shown yet.
        scheduleFragment?.reloadSchedule()
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class not listed here throws IllegalArgumentException.
        val vm : ViewModel? = when {
            modelClass == AssessmentViewModel::class.java          -> super.create(modelClass)
            modelClass == AssessmentInstructionsViewModel::class.java   -> super.create(modelClass)
            modelClass == AttachmentsViewModel::class.java              -> super.create(modelClass)
            modelClass == AssessmentVideoViewModel::class.java          -> super.create(modelClass)
            modelClass == FormViewModel::class.java                     -> super.create(modelClass)
            modelClass == ScheduleAddEventViewModel::class.java         -> ScheduleAddEventViewModel(this::reloadSchedule)
            modelClass == ScheduleViewModel::class.java                 ->  {
                ScheduleViewModel(
                        didSelectWorkout = { workout, event -> showWorkout(workout, event) },
                        didSelectAssessment = { assessment -> showAssessment(assessment) },
                        didSelectForm = { form -> showForm(form) },
                        didSelectAttachment = { attachment -> showAttachment(attachment) },
                        didSelectAddEvent = { showScheduleAddEvent() }
                )
            }
            else -> throw IllegalArgumentException("No ViewModel registered for $modelClass")
        }

        // The unchecked cast holds because each branch builds or delegates for exactly the
        // requested class.
        return vm as T
    }

}
