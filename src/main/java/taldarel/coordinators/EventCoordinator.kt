/*
 * Routes the user's choices from schedule events to screens and builds the form view model. Forms
 * replace the main container and are added to the back stack. Assessments go to
 * AssessmentsCoordinator. Attachments go to a viewer chosen by their type, and workouts go out as
 * a local broadcast. start must run before any router, because each router uses the stored
 * activity, and showForm must run before formViewModel is read, because create needs the form that
 * showForm stores.
 */
package taldarel.coordinators

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.taldarel.ptd.R
import taldarel.application.coaching.textdocs.TextDocViewerDialogFragment
import taldarel.application.forms.detail.FormFragment
import taldarel.application.forms.detail.FormViewModel
import taldarel.model.AdminForm
import taldarel.model.Assessment
import taldarel.model.Attachment
import taldarel.model.AttachmentType
import taldarel.model.ScheduleEvent
import taldarel.model.Workout
import taldarel.shared.ui.VideoPlayerActivity
import taldarel.store.UserPreferences

open class EventCoordinator: Coordinator, ViewModelProvider.Factory {

    /**
     * Assigned only by showForm and read by create; reading formViewModel before any showForm call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedForm: AdminForm
    private lateinit var activity: FragmentActivity
    lateinit var prefs: UserPreferences

    /**
     * Not cached: each read calls create and returns a new FormViewModel for the currently
     * selected form.
     */
    val formViewModel: FormViewModel
        get() = this.create(FormViewModel::class.java)

    override fun start(activity: FragmentActivity) {
        this.activity = activity
        this.prefs = UserPreferences()
    }

    /**
     * Only swaps the activity reference, so prefs and selectedForm keep their values.
     */
    override fun update(activity: FragmentActivity) {
        this.activity = activity
    }

    // Routers
    fun showForm(item: AdminForm) {
        // Stored before the fragment is created so that a later formViewModel read builds its
        // model from this item.
        this.selectedForm = item
        this.activity
            .supportFragmentManager
            .beginTransaction()
            .replace(R.id.mainContainer, FormFragment.newInstance(item))
            .addToBackStack(null)
            .commit()
    }
    fun showAssessment(item: Assessment) {
        AssessmentsCoordinator.showAssessmentModal(item)
    }
    fun showAttachment(attachment: Attachment) {
        when (attachment.attachmentType) {
            AttachmentType.Doc -> showTextDoc(attachment)
            AttachmentType.Pdf -> showPdf(attachment)
            AttachmentType.Spreadsheet -> showSpreadsheet(attachment)
            AttachmentType.Video -> showVideo(attachment)
        }
    }
    /**
     * Hands the URL to any installed app that handles ACTION_VIEW for it; showSpreadsheet does the
     * same.
     */
    private fun showPdf(item: Attachment) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
        this.activity.startActivity(intent)
    }
    private fun showVideo(item: Attachment) {
        val intent = VideoPlayerActivity.newIntent(this.activity)
        intent.putExtra("item", item)
        this.activity.startActivity(intent)
    }
    private fun showTextDoc(item: Attachment) {
        // This transaction is not committed here: DialogFragment.show(transaction, tag) adds the
        // dialog and commits it, and because addToBackStack runs first, Back dismisses the dialog.
        this.activity
            .supportFragmentManager
            .beginTransaction()
            .apply {
                addToBackStack(null)
                TextDocViewerDialogFragment(item).show(this, "text-doc")
            }
    }
    private fun showSpreadsheet(item: Attachment) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
        this.activity.startActivity(intent)
    }
    fun showWorkout(workout: Workout, event: ScheduleEvent) {
        // Sent only inside this app's process; ProgramsCoordinator sends the same action and
        // workoutData key but puts false in eventData where this puts the ScheduleEvent.
        val intent = Intent("didSelectWorkout")
        intent.putExtra("workoutData", workout)
        intent.putExtra("eventData", event)
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        when (modelClass) {
            FormViewModel::class.java -> {
                @Suppress("UNCHECKED_CAST")
                FormViewModel(this.selectedForm) as T
            }
            else -> throw IllegalArgumentException("No ViewModel registered for $modelClass")
        }

}
