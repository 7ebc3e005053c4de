/*
 * Runs the coaching section's navigation inside a host FragmentActivity. start records the
 * activity and shows the menu, while update only swaps in a new activity. The coordinator is also
 * the ViewModel factory: it hands each view model references to its own private show methods, so a
 * selection made in a view model becomes a fragment transaction on mainContainer or an activity
 * launch. Menu choices push a CoachingItemListFragment, and attachments open by type in an
 * external viewer, the video player activity or a text viewer fragment. The singleton holds the
 * current activity and four cached view models.
 */
package taldarel.coordinators

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.taldarel.ptd.R
import taldarel.application.coaching.itemList.CoachingItemListFragment
import taldarel.application.coaching.menu.CoachingMenuFragment
import taldarel.application.coaching.menu.CoachingMenuViewModel
import taldarel.application.coaching.pdfs.PdfsViewModel
import taldarel.application.coaching.spreadsheets.SpreadsheetsViewModel
import taldarel.application.coaching.textdocs.TextDocViewerFragment
import taldarel.application.coaching.textdocs.TextDocsViewModel
import taldarel.application.coaching.videos.VideosViewModel
import taldarel.model.Attachment
import taldarel.model.AttachmentType
import taldarel.model.CoachingMenuItem
import taldarel.shared.ui.VideoPlayerActivity

object CoachingCoordinator: Coordinator, ViewModelProvider.Factory {

    /**
     * start or update must run before any show method or view-model callback, or reading this
     * field throws UninitializedPropertyAccessException; callbacks read it when they fire, so
     * after update they act on the newest activity.
     */
    private lateinit var activity: FragmentActivity

    // Created once and reused on later calls.
    private var pdfsVM: PdfsViewModel? = null
    private var spreadsheetsVM: SpreadsheetsViewModel? = null
    private var textDocsVM: TextDocsViewModel? = null
    private var videosVM: VideosViewModel? = null

    /**
     * Unlike the other getters this one does not cache: every call builds a new
     * CoachingMenuViewModel with fresh callbacks.
     */
    fun getCoachingMenuViewModel(): CoachingMenuViewModel {
        return create(CoachingMenuViewModel::class.java)
    }

    /**
     * The first call creates the view model and later calls return that same instance; since the
     * object is process-wide, the instance outlives any single activity.
     */
    fun getPdfsViewModel(): PdfsViewModel {
        if (pdfsVM == null) {
            pdfsVM = create(PdfsViewModel::class.java)
        }
        return pdfsVM!!
    }

    fun getVideosViewModel(): VideosViewModel {
        if (videosVM == null) {
            videosVM = create(VideosViewModel::class.java)
        }
        return videosVM!!
    }

    fun getSpreadsheetsViewModel(): SpreadsheetsViewModel {
        if (spreadsheetsVM == null) {
            spreadsheetsVM = create(SpreadsheetsViewModel::class.java)
        }
        return spreadsheetsVM!!
    }

    fun getTextDocsViewModel(): TextDocsViewModel {
        if (textDocsVM == null) {
            textDocsVM = create(TextDocsViewModel::class.java)
        }
        return textDocsVM!!
    }

    /**
     * Sets the activity first, because showCoachingMenu reads it.
     */
    override fun start(activity: FragmentActivity) {
        this.activity = activity
        showCoachingMenu()
    }

    /**
     * Rebinds only and runs no fragment transaction, so whatever screen is showing stays put.
     */
    override fun update(activity: FragmentActivity) {
        this.activity = activity
    }

    /**
     * Any CoachingMenuItem other than these four is ignored and nothing is shown.
     */
    private fun didSelectCoachingMenuItem(item: CoachingMenuItem) {
        if(item == CoachingMenuItem.Pdfs) {
            showPDFs()
        } else if(item == CoachingMenuItem.Spreadsheets) {
            showSpreadsheets()
        } else if(item == CoachingMenuItem.TextDocs) {
            showTextDocs()
        } else if(item == CoachingMenuItem.Videos) {
            showVideos()
        }
    }

    /**
     * No addToBackStack, so the menu becomes the base screen that the list and viewer screens pop
     * back to.
     */
    private fun showCoachingMenu() {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.mainContainer, CoachingMenuFragment.newInstance())
            .commit()
    }

    /**
     * Added to the back stack, so Back pops this list and returns to the menu.
     */
    private fun showVideos() {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.mainContainer, CoachingItemListFragment.newInstance(CoachingMenuItem.Videos))
            .addToBackStack(null)
            .commit()
    }

    private fun showPDFs() {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.mainContainer, CoachingItemListFragment.newInstance(CoachingMenuItem.Pdfs))
            .addToBackStack(null)
            .commit()
    }

    private fun showSpreadsheets() {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.mainContainer, CoachingItemListFragment.newInstance(CoachingMenuItem.Spreadsheets))
            .addToBackStack(null)
            .commit()
    }

    private fun showTextDocs() {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.mainContainer, CoachingItemListFragment.newInstance(CoachingMenuItem.TextDocs))
            .addToBackStack(null)
            .commit()
    }

    /**
     * Dispatches purely on attachmentType, so each type always opens the same way whichever list
     * it came from.
     */
    fun showAttachment(attachment: Attachment) {
        when (attachment.attachmentType) {
            AttachmentType.Pdf -> showPdf(attachment)
            AttachmentType.Spreadsheet -> showSpreadsheet(attachment)
            AttachmentType.Video -> showVideo(attachment)
            AttachmentType.Doc -> showTextDoc(attachment)
        }
    }

    /**
     * An implicit ACTION_VIEW intent hands the URL to whichever installed app claims it; if none
     * does, startActivity throws ActivityNotFoundException.
     */
    private fun showPdf(item: Attachment) {
        val implicitIntent = Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
        activity.startActivity(implicitIntent)
    }

    private fun showVideo(item: Attachment) {
        val intent = VideoPlayerActivity.newIntent(activity)
        // The attachment travels as an extra under the key "item", which the player must read back
        // under that same key.
        intent.putExtra("item", item)
        activity.startActivity(intent)
    }

    private fun showTextDoc(item: Attachment) {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.mainContainer, TextDocViewerFragment(item))
            .addToBackStack(null)
            .commit()
    }

    private fun showSpreadsheet(item: Attachment) {
        val implicitIntent = Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
        activity.startActivity(implicitIntent)
    }

    /**
     * Each view model gets callable references to private methods, letting it trigger navigation
     * it could not call directly; for example create(PdfsViewModel::class.java) wires
     * didSelectAttachment to showPdf. An unregistered class throws, and the result is an unchecked
     * cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (modelClass) {
            CoachingMenuViewModel::class.java -> CoachingMenuViewModel(
                didSelectMenuItem = ::didSelectCoachingMenuItem,
                didSelectAttachment = ::showAttachment
            )
            PdfsViewModel::class.java -> PdfsViewModel(
                didSelectAttachment = ::showPdf
            )
            VideosViewModel::class.java -> VideosViewModel(
                didSelectAttachment = ::showVideo
            )
            SpreadsheetsViewModel::class.java -> SpreadsheetsViewModel(
                didSelectAttachment = ::showSpreadsheet
            )
            TextDocsViewModel::class.java -> TextDocsViewModel(
                didSelectAttachment = ::showTextDoc
            )
            else -> throw IllegalArgumentException("No ViewModel registered for $modelClass")
        } as T
    }
}
