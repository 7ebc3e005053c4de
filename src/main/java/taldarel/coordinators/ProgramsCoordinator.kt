/*
 * A single shared object that drives the programs section and keeps its state. start shows the
 * programs list. The list's view model calls showProgram, which saves the chosen program as JSON
 * in shared preferences and pushes the detail fragment. The detail view model's callbacks either
 * broadcast a workout or open an attachments dialog, whose view model calls back into the per-type
 * viewers. create builds every view model and hands it method references to these routers. Order
 * matters: selectedProgram must be saved before programViewModel is read, and the attachments list
 * must be stored before AttachmentsViewModel is created.
 */
package taldarel.coordinators

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.taldarel.ptd.R
import taldarel.App
import taldarel.application.attachments.AttachmentsFragment
import taldarel.application.attachments.AttachmentsViewModel
import taldarel.application.coaching.textdocs.TextDocViewerDialogFragment
import taldarel.application.programs.detail.ProgramFragment
import taldarel.application.programs.detail.ProgramViewModel
import taldarel.application.programs.list.ProgramsFragment
import taldarel.application.programs.list.ProgramsViewModel
import taldarel.model.Attachment
import taldarel.model.AttachmentType
import taldarel.model.ProgramListItem
import taldarel.model.Workout
import taldarel.shared.ui.VideoPlayerActivity

/**
 * Description:
 *  This object coordinates navigation between the programs sub-section views, as well as
 *  with the [AttachmentsViewModel]. It also stores state for this part of the app.
 */

object ProgramsCoordinator: Coordinator, ViewModelProvider.Factory {

    // lateinit avoids having to use ? everywhere there is an activity reference.
    private lateinit var activity: FragmentActivity

    /** The state for Programs list */
    private var programsVM: ProgramsViewModel? = null

    /** The state for our attachments view model */
    private var attachments: List<Attachment> = listOf()

    /** Creates a new Program Detail view model */
    val programViewModel: ProgramViewModel get() = this.create(ProgramViewModel::class.java)

    // App Settings
    private const val KEY_SELECTED_PROGRAM = "ptd.programs.selected"
    /**
     * Fetched again on each access from the application context rather than from the current
     * activity.
     */
    private val sharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(App.appContext)

    /** Returns the Programs list view model, creating it on first use */
    val programsViewModel: ProgramsViewModel get() {
        // Kept in this object after the first call, so the same list model, and its state, is
        // reused by every later programs list fragment; it is built through create directly, not
        // through a ViewModelProvider.
        if (this.programsVM == null) {
            this.programsVM = this.create(ProgramsViewModel::class.java)
        }
        return this.programsVM!!
    }

    /** The selected program, stored in shared preferences as JSON */
    var selectedProgram: ProgramListItem
        get() {
            // Each read parses a new object from the stored JSON, so changes to the returned
            // instance are not saved unless it is assigned back.
            val value = this.sharedPreferences?.getString(KEY_SELECTED_PROGRAM, null)
            return Gson().fromJson(value, ProgramListItem::class.java)
        }
        set(value) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate read returns the new value.
            val json = Gson().toJson(value)
            this.sharedPreferences?.edit()?.putString(KEY_SELECTED_PROGRAM, json)?.apply()
        }

    /**
     * Must run before any other router, since every router uses the activity stored here.
     */
    override fun start(activity: FragmentActivity) {
        this.activity = activity
        this.showProgramsList()
    }

    override fun update(activity: FragmentActivity) {
        this.activity = activity
    }

    // Routers

    private fun showProgramsList() {
        // Always show programs in a full screen fragment container
        this.activity
            .supportFragmentManager
            .beginTransaction()
            .replace(R.id.mainContainer, ProgramsFragment.newInstance())
            .commit()
    }

    /**
     * Saved before the fragment is created so that the detail view model, built from
     * selectedProgram, shows this item.
     */
    private fun showProgram(item: ProgramListItem) {
        this.selectedProgram = item
        this.activity
            .supportFragmentManager
            .beginTransaction()
            .replace(R.id.mainContainer, ProgramFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    private fun showWorkout(item: Workout) {
        val intent = Intent("didSelectWorkout")
        intent.putExtra("workoutData", item)
        // Puts a Boolean false under eventData where EventCoordinator puts a ScheduleEvent.
        intent.putExtra("eventData", false)
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent)
    }

    /**
     * Stored first because create reads this field when it builds the AttachmentsViewModel just
     * below.
     */
    private fun showAttachments(attachments: List<Attachment>) {
        this.attachments = attachments
        this.activity
            .supportFragmentManager
            .beginTransaction()
            .apply {
                addToBackStack(null)
                // Calling create directly gives the dialog a new view model on every call, holding
                // the list just stored.
                AttachmentsFragment(create(AttachmentsViewModel::class.java))
                    .show(this, "assessmentAttachments")
            }
    }

    /**
     * Public entry point that picks the viewer by attachment type; for example, a Video attachment
     * opens VideoPlayerActivity with the attachment in the "item" extra.
     */
    fun showAttachment(attachment: Attachment) {
        when (attachment.attachmentType) {
            AttachmentType.Doc -> showTextDoc(attachment)
            AttachmentType.Pdf -> showPdf(attachment)
            AttachmentType.Spreadsheet -> showSpreadsheet(attachment)
            AttachmentType.Video -> showVideo(attachment)
        }
    }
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

    /**
     * Enable creation of a view model.
     *
     * The view models are built here with this coordinator's routers, so the
     * navigation logic stays in the coordinator.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        when (modelClass) {
            // The list model gets showProgram as its selection callback, which starts the flow
            // from the list to the detail screen.
            ProgramsViewModel::class.java -> ProgramsViewModel(this::showProgram) as T
            // Reads selectedProgram at creation time, so each detail model shows whichever program
            // was saved last.
            ProgramViewModel::class.java -> ProgramViewModel(
                programItem = this.selectedProgram,
                didSelectWorkout = this::showWorkout,
                didSelectAttachments = this::showAttachments
            ) as T
            // The dialog's model gets the private viewers directly, so picking an item skips the
            // showAttachment dispatch.
            AttachmentsViewModel::class.java -> AttachmentsViewModel(
                items = this.attachments,
                didSelectVideo = this::showVideo,
                didSelectPdf = this::showPdf,
                didSelectSpreadsheet = this::showSpreadsheet,
                didSelectDoc = this::showTextDoc,
            ) as T
            else -> throw IllegalArgumentException("No ViewModel registered for $modelClass")
        }
}
