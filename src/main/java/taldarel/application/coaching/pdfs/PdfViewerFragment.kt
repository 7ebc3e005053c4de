/*
 * Shows an attachment's PDF inside the host activity's layout, loading it through Google's
 * document viewer in a WebView. newInstance stores the attachment in the fragment's arguments, and
 * onCreate reads it back. onActivityCreated sets the action bar title and up button, binds the
 * views and starts loading. The up button is routed to the activity's back handling. Each load
 * attempt shows the loading overlay and installs a new client, which hides the overlay after a
 * started page finishes or otherwise retries.
 */
package taldarel.application.coaching.pdfs

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.taldarel.ptd.R
import taldarel.model.Attachment
import taldarel.shared.ui.LoadingOverlay

class PdfViewerFragment : Fragment() {
    /**
     * Stays null when there are no arguments or no "attachment" entry, and then loadPdf does
     * nothing.
     */
    private var item: Attachment? = null
    private lateinit var webview: WebView
    private lateinit var loadingSpinner: LoadingOverlay

    companion object {
        /**
         * Makes newInstance callable from Java as a static method on the class.
         */
        @JvmStatic
        fun newInstance(item: Attachment) =
                PdfViewerFragment().apply {
                    arguments = Bundle().apply {
                        // This key must match the one read back in onCreate.
                        putParcelable("attachment", item)
                    }
                }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            item = it.getParcelable("attachment")
        }
    }

    override fun onCreateView (
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pdf_viewer, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.title = item?.name

        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Needed so this fragment's onOptionsItemSelected receives the up-button selection.
        setHasOptionsMenu(true)

        webview = requireView().findViewById(R.id.coaching_pdf_webview)
        loadingSpinner = requireView().findViewById(R.id.loadingOverlay)
        // Starts hidden. loadPdf shows the overlay right away when there is an attachment to load.
        loadingSpinner.visibility = View.INVISIBLE

        loadPdf()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // The home id is the up arrow enabled in onActivityCreated. It is handled as a back
            // press and reported as consumed.
            item.itemId == android.R.id.home -> {
                requireActivity().onBackPressed()
                true
            }

            else -> {
                // Any other menu item falls through to the default handling.
                super.onOptionsItemSelected(item)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadPdf() {
        // With no attachment, the overlay stays hidden and nothing is loaded.
        item?.let {
            val gvPrefix = "https://docs.google.com/gview?embedded=true&url="
            val googleViewerPath = gvPrefix + it.url

            // Shows the overlay at the start of every attempt, including retries made from
            // onPageFinished.
            requireView().findViewById<LoadingOverlay>(R.id.loadingOverlay).visibility = View.VISIBLE

            webview.invalidate()

            // The Google viewer sometimes finishes without ever starting a page; retry in that case
            val client = object : WebViewClient() {
                // A fresh flag for each attempt, since every loadPdf call builds a new client.
                private var pageStarted = false

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    pageStarted = true
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    // A finish with no preceding start calls loadPdf again, which shows the
                    // overlay, installs a new client and reloads the page.
                    if (pageStarted)
                        loadingSpinner.visibility = View.GONE
                    else
                        loadPdf()

                    super.onPageFinished(view, url)
                }
            }

            webview.webViewClient = client

            // true also clears disk-cached files, so a retry does not reuse the previous response.
            webview.clearCache(true)

            webview.settings.supportZoom()
            webview.settings.javaScriptEnabled = true

            webview.loadUrl(googleViewerPath)
        }
    }
}
