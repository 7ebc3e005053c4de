/*
 * Hosts the food diary meals list. It binds the food diary view model into the layout, attaches a
 * FoodDiaryMealsAdapter to the list, and turns row taps and the add button into view model calls.
 * The view model is fetched in onCreate so it exists before onCreateView hands it to the binding.
 * The views are looked up in onActivityCreated, after the layout has been inflated and returned as
 * the fragment's view.
 */
package taldarel.application.tracking.foodDiary.list.meals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentFoodDiaryMealsBinding
import taldarel.application.tracking.foodDiary.list.FoodDiaryViewModel
import taldarel.coordinators.TrackingCoordinator
import taldarel.shared.ui.setSingleTapOnClickListener

class FoodDiaryMealsFragment : Fragment() {

    // Data
    private lateinit var viewModel: FoodDiaryViewModel

    // Views
    private lateinit var binding: FragmentFoodDiaryMealsBinding
    private lateinit var adapter: FoodDiaryMealsAdapter

    private lateinit var mealsListView: RecyclerView

    private lateinit var addMeal: FloatingActionButton

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is taken from TrackingCoordinator rather than created here.
        viewModel = TrackingCoordinator.foodDiaryViewModel
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_food_diary_meals, container, false)
        // Gives the binding this fragment's lifecycle, which data binding needs in order to
        // observe LiveData expressions in the layout.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        return binding.root
    }

    @Suppress("ClickableViewAccessibility")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = requireContext()

        // Init Views
        adapter = FoodDiaryMealsAdapter(context)
        mealsListView = requireView().findViewById(R.id.food_diary_meals_list_view)
        mealsListView.layoutManager = LinearLayoutManager(context)
        // Any bindItems call on this list needs this adapter to be attached first, because it
        // casts the list's adapter.
        mealsListView.adapter = adapter

        addMeal = requireView().findViewById(R.id.food_diary_add_meal_btn)
        // The tap only calls the view model; the fragment itself does nothing else.
        addMeal.setSingleTapOnClickListener {
            viewModel.didSelectAddMeal()
        }

        // Callbacks
        adapter.didSelectMeal = {
            viewModel.didSelectEditMeal(it)
        }
        // Like the meal callback above, the MFP and totals callbacks only forward to the view
        // model. The adapter reads them at tap time, so setting them after the adapter is attached
        // still works.
        adapter.didSelectMfp = {
            viewModel.didSelectMyFitnessPal(it)
        }
        adapter.didSelectMfpTotals = {
            viewModel.didSelectMyFitnessPalTotals()
        }
    }

    // endregion
}
