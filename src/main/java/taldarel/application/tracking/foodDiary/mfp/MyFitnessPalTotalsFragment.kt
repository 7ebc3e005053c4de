/*
 * Shows a full-screen dialog listing the food diary totals for the current date. onCreate sets the
 * dialog style and takes the shared FoodDiaryViewModel from TrackingCoordinator, onCreateView
 * inflates the layout, and onActivityCreated wires the RecyclerView to MyFitnessPalTotalsAdapter
 * and loads the totals once. onStart then stretches the dialog window to fill the screen. The view
 * model must be assigned in onCreate before onActivityCreated reads it.
 */
package taldarel.application.tracking.foodDiary.mfp

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import taldarel.application.tracking.foodDiary.list.FoodDiaryViewModel
import taldarel.coordinators.TrackingCoordinator

class MyFitnessPalTotalsFragment : DialogFragment() {

    private lateinit var adapter: MyFitnessPalTotalsAdapter
    private lateinit var totalsListView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, which is why it is called here
        // rather than in a later callback.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        viewModel = TrackingCoordinator.foodDiaryViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_food_diary_macro_totals, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        adapter = MyFitnessPalTotalsAdapter()
        totalsListView = requireView().findViewById(R.id.mfp_totals_list)
        totalsListView.layoutManager = LinearLayoutManager(context)
        totalsListView.adapter = adapter

        // The totals are read once and are not observed, so later changes in the view model do not
        // refresh the list; a null result leaves the list empty.
        viewModel.getTotalsForCurrentDate()?.let {
            adapter.item = it
            adapter.notifyDataSetChanged()
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            this.dismiss()
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            true
        }

    }

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: FoodDiaryViewModel

    companion object {
        @JvmStatic
        fun newInstance() = MyFitnessPalTotalsFragment().apply {
            arguments = Bundle().apply { }
        }
    }

    override fun onStart() {
        super.onStart()
        // Sizing happens after super.onStart, once the dialog window exists; MATCH_PARENT in both
        // directions makes it cover the whole screen.
        val dialog: Dialog? = dialog
        if (dialog != null) {
            val width: Int = ViewGroup.LayoutParams.MATCH_PARENT
            val height: Int = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.setLayout(width, height)
        }
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }
}
