/*
 * Shows the chart options as a full-screen dialog with three lists: filters, left axis and right
 * axis. Each list has its own WorkoutResultsChartOptionsAdapter, and all three share one
 * WorkoutResultsViewModel. That view model is taken from WorkoutCoordinator in onCreate, so it is
 * set before onActivityCreated builds the adapters. The toolbar's navigation button tells the view
 * model through onDismiss and then closes the dialog. onStart stretches the window to fill the
 * screen.
 */
package taldarel.application.workout.results.detail.chart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import taldarel.application.workout.results.detail.WorkoutResultsViewModel
import taldarel.coordinators.WorkoutCoordinator

class WorkoutResultsChartOptionsFragment : DialogFragment() {

    companion object {
        /**
         * Builds the dialog with an empty arguments bundle; nothing is read back from it.
         */
        @JvmStatic
        fun newInstance(): WorkoutResultsChartOptionsFragment {
            val fragment = WorkoutResultsChartOptionsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var filter: RecyclerView
    private lateinit var listViewLeft: RecyclerView
    private lateinit var listViewRight: RecyclerView
    /**
     * The three adapters receive this same instance.
     */
    private lateinit var viewModel: WorkoutResultsViewModel

    private lateinit var adapterFilter: WorkoutResultsChartOptionsAdapter
    private lateinit var adapterLeft:   WorkoutResultsChartOptionsAdapter
    private lateinit var adapterRight:  WorkoutResultsChartOptionsAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the full-screen style is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        viewModel = WorkoutCoordinator.workoutResultOptionsViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_workout_results_chart_options, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view exists here because onCreateView has already returned; the non-null assertions
        // throw if the layout lacks one of these ids.
        filter     = view?.findViewById<RecyclerView>(R.id.filterOptions)!!
        listViewLeft  = view?.findViewById<RecyclerView>(R.id.leftAxisOptions)!!
        listViewRight = view?.findViewById<RecyclerView>(R.id.rightAxisOptions)!!

        filter.layoutManager    = LinearLayoutManager(context)
        listViewLeft.layoutManager  = LinearLayoutManager(context)
        listViewRight.layoutManager = LinearLayoutManager(context)

        // The three adapters differ only in their Section value.
        adapterFilter = WorkoutResultsChartOptionsAdapter(WorkoutResultsChartOptionsAdapter.Section.Filter, viewModel)
        adapterLeft   = WorkoutResultsChartOptionsAdapter(WorkoutResultsChartOptionsAdapter.Section.LeftAxis, viewModel)
        adapterRight  = WorkoutResultsChartOptionsAdapter(WorkoutResultsChartOptionsAdapter.Section.RightAxis, viewModel)

        filter.adapter     = adapterFilter
        listViewLeft.adapter  = adapterLeft
        listViewRight.adapter = adapterRight

        val toolbar: Toolbar = view?.findViewById<Toolbar>(R.id.toolbar)!!

        toolbar.setNavigationOnClickListener {
            // The view model is told before dismiss runs.
            viewModel.onDismiss.invoke()
            this.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog's window exists; the safe calls do nothing when the
        // fragment has no dialog.
        dialog?.window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }
}
