/*
 * Runs navigation for the assessments area and also serves as the ViewModelProvider.Factory for
 * its screens. Show methods first record the chosen assessment, attachments or test and sheet ids
 * in fields, then replace the main container or open a dialog. create later builds each view model
 * from whatever those fields hold at that moment. It also hands the view model private methods of
 * this object as callbacks, so user actions route back here for the next screen. start must run
 * before any navigation, because activity and prefs are lateinit, and update swaps the activity
 * that later calls use.
 */
package taldarel.coordinators

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.taldarel.ptd.R
import taldarel.application.assessments.detail.AssessmentFragment
import taldarel.application.assessments.detail.AssessmentViewModel
import taldarel.application.assessments.instructions.AssessmentInstructionsFragment
import taldarel.application.assessments.instructions.AssessmentInstructionsViewModel
import taldarel.application.assessments.list.AssessmentsFragment
import taldarel.application.assessments.list.AssessmentsViewModel
import taldarel.application.assessments.video.AssessmentVideoFragment
import taldarel.application.assessments.video.AssessmentVideoViewModel
import taldarel.application.attachments.AttachmentsFragment
import taldarel.application.attachments.AttachmentsViewModel
import taldarel.application.coaching.textdocs.TextDocViewerDialogFragment
import taldarel.model.Assessment
import taldarel.model.Attachment
import taldarel.model.AttachmentType
import taldarel.shared.ui.VideoPlayerActivity
import taldarel.store.UserPreferences

/**
 * The singleton keeps a FragmentActivity reference in a static field, which lint's StaticFieldLeak
 * check reports; this annotation turns that check off for the object.
 */
@SuppressLint("StaticFieldLeak")
object AssessmentsCoordinator: Coordinator, ViewModelProvider.Factory {
    private lateinit var activity: FragmentActivity
    lateinit var prefs: UserPreferences

    /**
     * Reading this in create, for AssessmentViewModel or AssessmentInstructionsViewModel, before
     * showAssessment or showAssessmentModal has run throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedAssessment: Assessment
    /**
     * Starts empty and is replaced by the selected assessment's attachments, so
     * AttachmentsViewModel gets the list current when it is created.
     */
    private var attachments: List<Attachment> = listOf()

    override fun start(activity: FragmentActivity) {
        this.activity = activity

        prefs = UserPreferences()
    }

    override fun update(activity: FragmentActivity) {
        this.activity = activity
    }

    /**
     * Calls create directly rather than going through a ViewModelProvider, so each call builds a
     * new instance from the current fields.
     */
    fun getAssessmentsViewModel(): AssessmentsViewModel =
        create(AssessmentsViewModel::class.java)

    fun getAssessmentViewModel(): AssessmentViewModel =
        create(AssessmentViewModel::class.java)

    fun showAssessments() {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.mainContainer, AssessmentsFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    private fun showAssessment(item: Assessment) {

        // Stored before the transaction so that any AssessmentViewModel or AttachmentsViewModel
        // created afterwards sees this assessment and its attachments.
        selectedAssessment = item
        attachments = item.attachments

        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.mainContainer, AssessmentFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    /**
     * Same state update as showAssessment, but AssessmentFragment is shown as a dialog
     * (constructed with true) using a transaction that is already on the back stack.
     */
    fun showAssessmentModal(item: Assessment) {

        selectedAssessment = item
        attachments = item.attachments

        val ft = activity.supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)

        AssessmentFragment(true).show(ft, "assessment")
    }

    private fun showAssessmentInstructions() {
        val viewModel = create(AssessmentInstructionsViewModel::class.java)

        val ft = activity.supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)

        AssessmentInstructionsFragment(viewModel).show(ft, "assessmentInstructions")
    }

    private fun showAssessmentAttachments() {
        val viewModel = create(AttachmentsViewModel::class.java)

        val ft = activity.supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)

        AttachmentsFragment(viewModel).show(ft, "assessmentAttachments")
    }

    private lateinit var selectedTestId: String
    private lateinit var selectedSheetId: String

    /**
     * The ids are stored first because create reads them when it builds AssessmentVideoViewModel,
     * and creating it before any call here fails on the lateinit fields.
     */
    private fun showAttachmentVideo(testId: String, sheetId: String) {
        selectedTestId = testId
        selectedSheetId = sheetId

        val viewModel = create(AssessmentVideoViewModel::class.java)

        val ft = activity.supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)

        AssessmentVideoFragment(viewModel).show(ft, "assessmentVideo")
    }

    fun showAttachment(attachment: Attachment) {
        // Pdf and Spreadsheet open the URL in whatever app handles ACTION_VIEW, Doc stays in-app
        // as a dialog, and Video launches VideoPlayerActivity with the attachment as an extra.
        when (attachment.attachmentType) {
            AttachmentType.Doc -> showTextDoc(attachment)
            AttachmentType.Pdf -> showPdf(attachment)
            AttachmentType.Spreadsheet -> showSpreadsheet(attachment)
            AttachmentType.Video -> showVideo(attachment)
        }
    }

    private fun showPdf(item: Attachment) {

        val pdfIntent = Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
        // startActivity throws ActivityNotFoundException when no installed app can handle the
        // parsed URI.
        activity.startActivity(pdfIntent)
    }

    private fun showVideo(item: Attachment) {
        val intent = VideoPlayerActivity.newIntent(activity)
        intent.putExtra("item", item)
        activity.startActivity(intent)
    }

    private fun showTextDoc(item: Attachment) {
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)

        TextDocViewerDialogFragment(item).show(ft, "text-doc")
    }

    private fun showSpreadsheet(item: Attachment) {
        val spreadSheetIntent = Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
        activity.startActivity(spreadSheetIntent)
    }

    /**
     * Matches modelClass by equality against each registered class and builds the instance with
     * arguments taken from the fields at call time; any other class throws
     * IllegalArgumentException. For example, AssessmentsViewModel receives showAssessment, so a
     * selection can record the assessment and push AssessmentFragment without the view model
     * holding the activity.
     */
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        val viewModel: ViewModel

        when {
            modelClass == AssessmentsViewModel::class.java -> {
                viewModel = AssessmentsViewModel(
                    ::showAssessment
                )
            }

            modelClass == AssessmentViewModel::class.java -> {
                viewModel = AssessmentViewModel(
                    selectedAssessment,
                    ::showAssessmentInstructions,
                    ::showAssessmentAttachments,
                    ::showAttachmentVideo
                )
            }

            modelClass == AssessmentInstructionsViewModel::class.java -> {
                viewModel = AssessmentInstructionsViewModel(
                    selectedAssessment
                )
            }

            modelClass == AttachmentsViewModel::class.java -> {
                viewModel = AttachmentsViewModel(
                    attachments,
                    ::showVideo,
                    ::showPdf,
                    ::showSpreadsheet,
                    ::showTextDoc
                )
            }

            modelClass == AssessmentVideoViewModel::class.java -> {
                viewModel = AssessmentVideoViewModel(selectedTestId, selectedSheetId)
            }

            else -> throw IllegalArgumentException("No ViewModel registered for $modelClass")
        }

        // The cast holds because each branch constructs exactly the class that modelClass was
        // compared against.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
