/*
 * Shows a full-screen dialog with two lists of chart options, one for the left axis and one for
 * the right, both driven by the shared detail view model taken from TrackingCoordinator. onCreate
 * sets the dialog style and fetches that view model, and onActivityCreated later builds both
 * adapters from it, so this order of lifecycle calls is needed. The toolbar's navigation button
 * calls the view model's onDismiss callback and then closes the dialog.
 */
package taldarel.application.tracking.resultsTracking.detail.chart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.application.tracking.resultsTracking.detail.ResultTrackingDetailViewModel
import taldarel.coordinators.TrackingCoordinator

class ResultTrackingChartOptionsFragment : DialogFragment() {

    private lateinit var viewModel: ResultTrackingDetailViewModel

    private lateinit var listViewLeft: RecyclerView
    private lateinit var listViewRight: RecyclerView
    private lateinit var adapterLeft: ResultTrackingChartOptionsAdapter
    private lateinit var adapterRight: ResultTrackingChartOptionsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_result_tracking_chart_options, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        // The view model comes from the coordinator rather than being created here, so both lists
        // and whoever set up onDismiss work on the same instance. This lateinit field must be set
        // before onActivityCreated reads it.
        viewModel = TrackingCoordinator.resultTrackingDetailOptionsViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // requireView only works once onCreateView has returned a view, which is why the lists are
        // looked up here and not in onCreate.
        this.listViewLeft = this.requireView().findViewById(R.id.leftAxisOptions)
        this.listViewRight = this.requireView().findViewById(R.id.rightAxisOptions)
        this.listViewLeft.layoutManager = LinearLayoutManager(this.context)
        this.listViewRight.layoutManager = LinearLayoutManager(this.context)

        // Both adapters share one view model, and the Section value alone decides which axis each
        // list shows.
        this.adapterLeft = ResultTrackingChartOptionsAdapter(ResultTrackingChartOptionsAdapter.Section.LeftAxis, this.viewModel)
        this.adapterRight = ResultTrackingChartOptionsAdapter(ResultTrackingChartOptionsAdapter.Section.RightAxis, this.viewModel)

        this.listViewLeft.adapter = this.adapterLeft
        this.listViewRight.adapter = this.adapterRight

        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            // The callback runs first, while the fragment is still attached, and then the dialog
            // is closed.
            viewModel.onDismiss.invoke()
            this.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Setting both dimensions to MATCH_PARENT in onStart, once the dialog's window exists,
        // makes the dialog fill the screen. The slide animation style is applied to that same
        // window.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }

    companion object {
        @JvmStatic
        fun newInstance(): ResultTrackingChartOptionsFragment {
            val fragment = ResultTrackingChartOptionsFragment()
            val args = Bundle()
            // The bundle is empty because this screen takes no arguments.
            fragment.arguments = args
            return fragment
        }
    }
}
