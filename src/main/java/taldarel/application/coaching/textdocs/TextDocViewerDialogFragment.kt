/*
 * Shows an attachment's name as the toolbar title and its HTML body as styled text in a
 * full-screen, slide-animated dialog. The toolbar's navigation button dismisses it. The view is
 * inflated in onCreateView and filled in onActivityCreated, once it exists.
 */
package taldarel.application.coaching.textdocs

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.taldarel.ptd.R
import taldarel.model.Attachment

/** Shows a text document's body in a full-screen dialog. */
class TextDocViewerDialogFragment(private val item: Attachment) : DialogFragment() {

    override fun onCreateView (
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_text_doc_dialog_viewer, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining keeps this instance, and the item passed to its constructor, when the activity
        // is recreated for a configuration change.
        retainInstance = true
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).title = item.name
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }

        // The body is parsed as HTML into styled text, and a null body renders as empty.
        requireView().findViewById<TextView>(R.id.coaching_text_doc_body).text = Html.fromHtml(item.body.orEmpty())
    }

    override fun onStart() {
        super.onStart()

        val dialog: Dialog? = dialog
        if (dialog != null) {
            val width = WindowManager.LayoutParams.MATCH_PARENT
            val height = WindowManager.LayoutParams.MATCH_PARENT
            dialog.window?.setLayout(width, height)
        }

        // The window size and animation are set here because the dialog's window exists only after
        // the dialog is created.
        if (dialog != null) dialog.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }
}
