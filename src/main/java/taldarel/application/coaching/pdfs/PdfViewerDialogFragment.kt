/*
 * Shows an attachment's PDF full-screen in a dialog by loading it through Google's document viewer
 * in a WebView. The attachment comes in through the constructor. onCreate applies the full-screen
 * style, onActivityCreated wires the toolbar and starts the load, and onStart stretches the dialog
 * window and sets its animation. Each load installs a new WebViewClient that hides the loading
 * overlay once a started page finishes, or otherwise calls loadPdf again.
 */
package taldarel.application.coaching.pdfs

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.taldarel.ptd.R
import taldarel.model.Attachment
import taldarel.shared.ui.LoadingOverlay

class PdfViewerDialogFragment(private val item: Attachment) : DialogFragment() {
    private lateinit var webview: WebView

    override fun onCreateView (
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pdf_dialog_viewer, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object across configuration changes, so the attachment held by the
        // constructor stays available.
        retainInstance = true
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).title = item.name
        // The toolbar's navigation icon closes the dialog.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }

        // Menu clicks are reported as handled and do nothing else.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            true
        }

        // The lateinit webview must be assigned here, before loadPdf reads it.
        webview = requireView().findViewById(R.id.coaching_pdf_webview)
        loadPdf()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadPdf() {
        val gvPrefix = "https://docs.google.com/gview?embedded=true&url="
        // The attachment URL is appended to the viewer prefix exactly as stored, with no encoding.
        val googleViewerPath = gvPrefix + item.url
        webview.invalidate()

        // The Google viewer sometimes finishes without ever starting a page; retry in that case
        val client = object : WebViewClient() {
            // Each call to loadPdf creates a new client, so this flag starts false on every
            // attempt.
            private var pageStarted = false

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                pageStarted = true
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // A finish with no preceding start triggers a full reload. The view lookup uses
                // safe calls, so the overlay update is skipped if the view is already gone.
                if (pageStarted)
                    getView()?.findViewById<LoadingOverlay>(R.id.loadingOverlay)?.visibility = View.GONE
                else
                    loadPdf()

                super.onPageFinished(view, url)
            }
        }

        webview.webViewClient = client

        // Passing true also clears disk-cached files, so each attempt fetches the viewer page
        // again.
        webview.clearCache(true)

        webview.settings.supportZoom()
        webview.settings.javaScriptEnabled = true

        webview.loadUrl(googleViewerPath)
    }

    override fun onStart() {
        super.onStart()

        val dialog: Dialog? = dialog
        if (dialog != null) {
            // MATCH_PARENT for both dimensions makes the dialog window fill the screen. This is
            // done in onStart, once the dialog's window exists.
            val width = WindowManager.LayoutParams.MATCH_PARENT
            val height = WindowManager.LayoutParams.MATCH_PARENT
            dialog.window?.setLayout(width, height)
        }

        // Sets the slide style for the dialog window's enter and exit animations.
        if (dialog != null) dialog.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }
}
