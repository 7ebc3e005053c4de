/*
 * Shows an assessment's web form in a WebView and lets the user pick which record sheet the page
 * shows. onCreate takes the view model from AssessmentsCoordinator and its record sheets, then
 * onActivityCreated binds the views and loads the form page with a bearer token header. Saving and
 * sheet changes go into the page as JavaScript calls. The page answers through the JSObject
 * bridge, whose JSON messages go to formSaved or recordVideo. When modal, the fragment is a
 * full-screen dialog with its own toolbar; otherwise it uses the host activity's action bar.
 */
package taldarel.application.assessments.detail

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment

import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.taldarel.ptd.R

import taldarel.App
import taldarel.coordinators.AssessmentsCoordinator
import taldarel.model.RecordSheet
import taldarel.model.WebviewAssessmentResponse
import taldarel.shared.ui.LoadingOverlay
import taldarel.store.JWTToken

/**
 * Shows an assessment's record sheets in a WebView, optionally as a
 * full-screen dialog when [modal] is set.
 * Use the [AssessmentFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AssessmentFragment(val modal: Boolean = false) : DialogFragment() {

    /**
     * Sheets offered in the picker; they start from the view model and are replaced by the list
     * the page sends back after a save.
     */
    private var sheets : List<RecordSheet> = listOf()

    private lateinit var viewModel: AssessmentViewModel

    private lateinit var webview : WebView;

    private lateinit var dateSelect : Button;

    private lateinit var instructions: ImageButton;

    private lateinit var attachments: ImageButton;

    private lateinit var save : Button

    private lateinit var loadingSpinner : LoadingOverlay

    /**
     * Index into sheets of the sheet in use; it is -1 when sheets is empty, which every lookup
     * handles through getOrNull.
     */
    private var selectedSheet = 0

    /**
     * Choice made in the open picker dialog; it reaches selectedSheet only on OK, so Cancel leaves
     * the current sheet alone.
     */
    private var selectedSheetDialogHolder = 0

    private fun setSelectedSheet(value : Int) {
        selectedSheet = value
        // The button label prefers dated_string, then name, then an empty string when the index
        // has no sheet.
        dateSelect.text = sheets.getOrNull(value)?.dated_string ?: sheets.getOrNull(value)?.name ?: "";
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so sheets and selectedSheet are not
        // rebuilt from the view model.
        retainInstance = true

        viewModel = AssessmentsCoordinator.getAssessmentViewModel()
        sheets = viewModel.item.record_sheets

        if(modal) {
            setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_assessment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // In modal mode the layout's own toolbar is shown and its navigation icon closes the
        // dialog. Otherwise the activity's action bar is used, and its up arrow is handled in
        // onOptionsItemSelected.
        if(modal) {
            requireView().findViewById<AppBarLayout>(R.id.appBarLayout).visibility = View.VISIBLE;

            val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
            toolbar.title = viewModel.item.name

            requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { dismiss() }
            requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener(object: Toolbar.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem?): Boolean {
                    return true;
                }

            });
        } else {
            (activity as AppCompatActivity).supportActionBar?.title = viewModel.item.name
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true);
            (activity as AppCompatActivity).supportActionBar?.show();

            setHasOptionsMenu(true);

            requireView().findViewById<AppBarLayout>(R.id.appBarLayout).visibility = View.GONE;
        }

        loadingSpinner = requireView().findViewById<LoadingOverlay>(R.id.loadingOverlay);

        dateSelect = requireView().findViewById<Button>(R.id.assessment_date_select)
        instructions = requireView().findViewById<ImageButton>(R.id.assessment_instructions)
        attachments = requireView().findViewById<ImageButton>(R.id.assessment_attachments)

        dateSelect.setOnClickListener {
            displayDateSelect()
        }

        instructions.setOnClickListener {
            viewModel.didSelectInstructions()
        }

        attachments.setOnClickListener {
            viewModel.didSelectAttachments()
        }

        save = requireView().findViewById<Button>(R.id.form_save)

        // Save stays hidden until onPageFinished shows it.
        save.visibility = View.GONE

        // The button stays disabled with the spinner showing until formSaved runs. The save result
        // arrives through the bridge's postMessage; the evaluateJavascript callback only logs.
        save.setOnClickListener {
            save.isEnabled = false
            loadingSpinner.visibility = View.VISIBLE
            webview.evaluateJavascript("PTD.appAPI.saveRecordSheet()",  {
                Log.i("Assessment", it)
            });
        }

        // Starts on the last sheet: with three sheets the index is 2, and with none it is -1 and
        // the label is empty.
        setSelectedSheet(sheets.count() - 1)


        val jsobj = JSObject(this)

        webview = requireView().findViewById(R.id.assessment_webview)
        // The page stays invisible behind the spinner until it has finished loading.
        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                view.visibility = View.VISIBLE
                loadingSpinner.visibility = View.INVISIBLE
                save.visibility = View.VISIBLE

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
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        // Pages call androidApp.postMessage to reach JSObject; it is registered before loadUrl so
        // the loaded page can see it.
        webview.addJavascriptInterface(jsobj, "androidApp");

        webview.visibility = View.INVISIBLE;
        loadingSpinner.visibility = View.VISIBLE

        // The stored JWT is sent as an Authorization Bearer header with this load request.
        val token = JWTToken(App.appContext).token

        val authkey = "Bearer $token";

        val extraHeaders: MutableMap<String, String> = HashMap()
        extraHeaders["Authorization"] = authkey
        webview.loadUrl(viewModel.item.url, extraHeaders);
    }

    /**
     * The home item is the action-bar up arrow enabled in non-modal mode, and it acts as a back
     * press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            activity!!.onBackPressed()
            true
        } else super.onOptionsItemSelected(item)

    }

    /**
     * Builds the sheet picker from the current sheets. Items are labelled with the name first,
     * then dated_string, and selectedSheet is checked at the start.
     */
    private fun displayDateSelect () {
        selectedSheetDialogHolder = selectedSheet
        val builder = AlertDialog.Builder(requireContext())
        builder.setSingleChoiceItems(sheets.map {
            val label : CharSequence? = it.name ?: it.dated_string
            label
        }.toTypedArray(), selectedSheet) { _, which ->
            selectedSheetDialogHolder = which
        }
        builder.apply {
            setPositiveButton("OK") { _, _ ->
                setSelectedSheet(selectedSheetDialogHolder)
                updateRecordSheet()
            }
            setNegativeButton("Cancel", null)
        }
        builder.create().apply { show() }
    }

    /**
     * Tells the page to show the selected sheet by id; nothing is sent when the index has no
     * sheet.
     */
    private fun updateRecordSheet() {
        val id = sheets.getOrNull(selectedSheet)?.id ?: return
        webview.evaluateJavascript("PTD.appAPI.changeRecordSheet($id)") {

        };
    }

    /**
     * This runs from the JavaScript bridge, off the UI thread, so view changes are posted to the
     * UI thread and skipped when there is no activity. An empty list keeps the current sheets.
     * Otherwise the list replaces them and the first sheet is selected.
     */
    fun formSaved(saved: Boolean, sheets: List<RecordSheet>) {
        activity?.runOnUiThread {
            save.isEnabled = true
            loadingSpinner.visibility = View.INVISIBLE
            if (sheets.isEmpty()) return@runOnUiThread
            this.sheets = sheets
            setSelectedSheet(0)
        }
    }

    /**
     * A video is requested only when the message carries both a test id and a sheet id.
     */
    fun recordVideo(data: WebviewAssessmentResponse) {
        if(data.sheetId != null && data.testId != null) {
            viewModel.didSelectVideo(data.testId, data.sheetId)
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is resized to full screen here, in onStart, where the dialog already
        // exists.
        if(modal) {
            dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
        }
    }


    /**
     * Bridge exposed to the page's JavaScript as "androidApp".
     */
    class JSObject (val parent: AssessmentFragment) {
        /**
         * Each message is JSON for WebviewAssessmentResponse. Only the sheetSaved and recordVideo
         * events are acted on; all other events are just logged.
         */
        @JavascriptInterface
        fun postMessage(message: String) {
            Log.i("Assessment", message)
            val response = Gson().fromJson(message, WebviewAssessmentResponse::class.java)
            if(response.event == "sheetSaved") {
                // saved is passed as true only when the field is exactly true, so false or a
                // missing field gives false. Missing sheets become an empty list, which formSaved
                // ignores.
                if(response.saved == true) {
                    parent.formSaved(true, response.sheets ?: listOf());
                } else {
                    parent.formSaved(false, response.sheets ?: listOf());
                }
            }
            else if(response.event == "recordVideo") {
                parent.recordVideo(response);
            }
        }

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment AssessmentFragment.
         */
        @JvmStatic
        fun newInstance(): AssessmentFragment {
            // Creates a non-modal fragment with an empty arguments bundle.
            val fragment = AssessmentFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
