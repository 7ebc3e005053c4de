/*
 * Shows one AdminForm as a web page inside a WebView and lets the user save it with a native
 * button. Once the activity exists, the fragment sets the action bar, hides the WebView behind a
 * loading overlay and loads the form URL with a bearer token header. When the page finishes, the
 * overlay is hidden and the save button appears unless the form is already signed. Pressing save
 * asks the page to run its save script, and the page answers through the JSObject bridge, whose
 * callback marks the button as saved.
 */
package taldarel.application.forms.detail

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.taldarel.ptd.BuildConfig
import com.taldarel.ptd.R
import taldarel.App
import taldarel.model.AdminForm
import taldarel.model.WebviewFormResponse
import taldarel.shared.ui.LoadingOverlay
import taldarel.store.JWTToken

class FormFragment(private val form: AdminForm) : Fragment() {

    private lateinit var webview: WebView
    private lateinit var save: Button
    private lateinit var loadingSpinner: LoadingOverlay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance, and with it the form passed to the constructor, when the
        // activity is recreated.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_form, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.title = form.name
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.show()
        // Needed so onOptionsItemSelected receives the up arrow press enabled just above.
        setHasOptionsMenu(true)

        loadingSpinner = requireView().findViewById(R.id.loadingOverlay)

        save = requireView().findViewById(R.id.form_save)
        // Stays hidden until onPageFinished, so saving cannot start before the page has loaded.
        save.visibility = View.GONE
        save.setOnClickListener {
            // Disabled on the first tap so further taps don't start another save while one is
            // pending.
            save.isEnabled = false
            // The callback only logs what the script returns; the real save outcome arrives later
            // through JSObject.postMessage.
            webview.evaluateJavascript("PTD.appAPI.saveForm()") { result ->
                Log.i("Form", result)
            }
        }

        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)
        // Bridge methods run off the UI thread, so view changes are posted with runOnUiThread, and
        // activity?. skips them if the fragment is detached; a false result changes nothing.
        val jsObject = JSObject {
            if (it) activity?.runOnUiThread {
                save.text = "Saved"
                save.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorSlate))
                loadingSpinner.visibility = View.INVISIBLE
            }
        }

        webview = requireView().findViewById<WebView>(R.id.form_webview)
        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The WebView was made invisible before loading, so the user never sees a
                // half-rendered page.
                view.visibility = View.VISIBLE
                loadingSpinner.visibility = View.INVISIBLE
                if (!form.signed) {
                    save.visibility = View.VISIBLE
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                Log.e("PTD error", error.toString())
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                Log.e("PTD http error", errorResponse!!.reasonPhrase)
            }
        }
        // The page's script and the androidApp bridge only work with JavaScript enabled, and DOM
        // storage is on for the page's own storage use.
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        webview.addJavascriptInterface(jsObject, "androidApp")
        webview.visibility = View.INVISIBLE
        loadingSpinner.visibility = View.VISIBLE
        // The token is read fresh on each load and sent as the Authorization header on the initial
        // page request.
        val token = "Bearer ${JWTToken(App.appContext).token}"
        val headers = HashMap<String, String>()
        headers["Authorization"] = token
        webview.loadUrl(form.url, headers)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Treats the action bar up arrow the same as the back button.
        if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Exposed to the page as the androidApp object, so page script can call postMessage with a
     * JSON string.
     */
    class JSObject(val formSaved: ((Boolean) -> Unit)) {
        @JavascriptInterface
        fun postMessage(message: String) {
            Log.i("Form", message)
            val formResponse = Gson().fromJson(message, WebviewFormResponse::class.java)
            // Both conditions must hold; any other message, such as saved true with a different
            // event name, is only logged.
            if (formResponse.saved && formResponse.event == "formSaved") {
                formSaved(true)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(form: AdminForm) =
            FormFragment(
                form
            ).apply {
                // The form travels through the constructor, so the arguments bundle stays empty.
                arguments = Bundle()
            }
    }
}
