/*
 * Hosts the drinks list of the food diary. It takes a shared view model in onCreate, binds the
 * layout to it in onCreateView, and then wires the adapter and the save button in
 * onActivityCreated, once the view exists. Adapter callbacks pass row positions straight to the
 * view model's increaseDrink and decreaseDrink.
 */
package taldarel.application.tracking.foodDiary.list.drinks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentFoodDiaryDrinksBinding

import taldarel.application.tracking.foodDiary.list.FoodDiaryViewModel
import taldarel.coordinators.TrackingCoordinator
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType

class FoodDiaryDrinksFragment : Fragment() {
    private lateinit var viewModel: FoodDiaryViewModel
    private lateinit var binding: FragmentFoodDiaryDrinksBinding
    private lateinit var adapter: FoodDiaryDrinksAdapter
    private lateinit var drinksListView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model comes from TrackingCoordinator instead of being created here, so this
        // fragment works on the instance the coordinator holds.
        viewModel = TrackingCoordinator.foodDiaryViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<FragmentFoodDiaryDrinksBinding>(inflater, R.layout.fragment_food_diary_drinks, container, false)
        // Lets the layout's bound expressions observe LiveData from the view model while the
        // fragment's lifecycle is active.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The method references forward the adapter's row index unchanged, so that index follows
        // the adapter's drink order.
        adapter = FoodDiaryDrinksAdapter(context!!, viewModel::increaseDrink, viewModel::decreaseDrink)
        // The view exists here because onCreateView has already returned it; the !! throws if the
        // list id is absent from the layout.
        drinksListView = view?.findViewById<RecyclerView>(R.id.food_diary_drinks_list_view)!!
        drinksListView.layoutManager = LinearLayoutManager(context)
        drinksListView.adapter = adapter

        val drinksButton = view?.findViewById<Button>(R.id.food_diary_drinks_button)
        drinksButton!!.setOnClickListener {
            saveDrinks()
        }
    }

    internal fun saveDrinks() {
        // The lambda shows a saving error dialog whose retry action calls saveDrinks again; if the
        // fragment has no activity, it returns without showing a dialog.
        viewModel.saveDrinks ({
            ErrorDialog.displayError(activity ?: return@saveDrinks, ErrorType.Saving, ::saveDrinks)
        })
    }
}
