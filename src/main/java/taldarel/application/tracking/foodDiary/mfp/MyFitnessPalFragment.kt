/*
 * Shows the meal list as a full-screen dialog backed by the shared view model held in
 * TrackingCoordinator. onCreate chooses the dialog style and fetches that view model. onCreateView
 * inflates the data-bound layout. onActivityCreated attaches a MyFitnessPalSectionAdapter to the
 * meal list, then gives the binding its view model and calls setMeals. onStart sizes and animates
 * the window once the dialog exists.
 */
package taldarel.application.tracking.foodDiary.mfp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentMyFitnessPalBinding

import taldarel.coordinators.TrackingCoordinator

class MyFitnessPalFragment : DialogFragment() {

    private lateinit var viewModel: MyFitnessPalViewModel
    private lateinit var binding: FragmentMyFitnessPalBinding
    private lateinit var adapter: MyFitnessPalSectionAdapter
    private lateinit var mealListView: RecyclerView

    companion object {
        @JvmStatic
        fun newInstance() = MyFitnessPalFragment().apply { arguments = Bundle().apply {} }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only has an effect before the dialog is created, which is why it is called here
        // rather than later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        viewModel = TrackingCoordinator.myFitnessPalViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_fitness_pal, container, false)
        // Lets the binding observe lifecycle-aware data with this fragment as the owner.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val context = requireContext()

        // The adapter is attached before binding.viewModel is assigned. bindItems casts the
        // RecyclerView's adapter to MyFitnessPalSectionAdapter, so running a binding against this
        // list with no adapter set would throw.
        adapter = MyFitnessPalSectionAdapter(context)

        mealListView = requireView().findViewById(R.id.mfp_meal_list_view)
        mealListView.layoutManager = LinearLayoutManager(context)
        mealListView.adapter = adapter

        binding.viewModel = viewModel
        viewModel.setMeals()

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { dismiss() }
        // Menu clicks are reported as handled without doing anything.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { true }
    }

    override fun onStart() {
        // The dialog window only exists after the dialog is created, so it is stretched to fill
        // the screen and given the slide animation here, on every start.
        super.onStart()
        (dialog?.window)?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        (dialog?.window)?.setWindowAnimations(R.style.AppTheme_Slide)
    }
}
