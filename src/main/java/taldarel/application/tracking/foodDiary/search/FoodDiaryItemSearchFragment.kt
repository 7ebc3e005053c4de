/*
 * Shows a full-screen dialog where the user types a food search and adds a chosen result to the
 * current meal. onCreate takes the FoodDiaryAddMealViewModel from TrackingCoordinator, and
 * onCreateView inflates a data-binding layout. onActivityCreated then hands the view model to that
 * layout and builds the results list. It also turns the search box into a flow of text. Each query
 * that settles for 500 ms goes to searchForFoodItems. Tapping a result passes it to addFoodItem
 * and closes the dialog. The view model and binding must both be set before onActivityCreated uses
 * them.
 */
package taldarel.application.tracking.foodDiary.search

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentFoodDiaryItemSearchBinding
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import taldarel.application.tracking.foodDiary.add.FoodDiaryAddMealViewModel
import taldarel.coordinators.TrackingCoordinator
import taldarel.model.FoodItemBranded
import taldarel.model.FoodItemCommon
import taldarel.shared.ui.LoadingOverlay

class FoodDiaryItemSearchFragment : DialogFragment() {

    private lateinit var viewModel: FoodDiaryAddMealViewModel
    private lateinit var binding: FragmentFoodDiaryItemSearchBinding
    private lateinit var loadingSpinner: LoadingOverlay
    private lateinit var searchAdapter: FoodDiaryItemSearchAdapter
    private lateinit var searchListView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        viewModel = TrackingCoordinator.foodDiaryAddMealViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_food_diary_item_search,
            container,
            false
        )
        // Lets LiveData used in the layout's binding expressions update the views while this
        // fragment is active.
        binding.lifecycleOwner = this
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the results list stays
        // above it instead of being covered.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return binding.root
    }

    @ExperimentalCoroutinesApi
    @FlowPreview
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.viewModel = viewModel
        loadingSpinner = requireView().findViewById<LoadingOverlay>(R.id.loadingOverlay)

        // The loading overlay starts hidden.
        loadingSpinner.visibility = View.INVISIBLE

        searchAdapter = FoodDiaryItemSearchAdapter()
        // The runtime type of the result picks which addFoodItem overload receives it; the dialog
        // closes after every selection.
        searchAdapter.didSelect = {
            // Results without a branded item id are common foods
            if (it.nix_item_id == null) {
                viewModel.addFoodItem(it as FoodItemCommon)
            } else {
                viewModel.addFoodItem(it as FoodItemBranded)
            }
            dismiss()
        }

        searchListView = requireView().findViewById(R.id.search_results)
        searchListView.layoutManager = LinearLayoutManager(context)
        searchListView.adapter = searchAdapter

        // debounce(500) forwards a value only after 500 ms with no newer text, so typing "egg"
        // quickly triggers one search for "egg" rather than three.
        requireView().findViewById<EditText>(R.id.search_input)
            .textChanges()
            .debounce(timeoutMillis = 500).onEach {
                viewModel.searchForFoodItems(it.toString())
            }
            .launchIn(lifecycle.coroutineScope)

        requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
            this.dismiss()
        }

    }

    companion object {
        @JvmStatic
        fun newInstance() = FoodDiaryItemSearchFragment().apply {
            arguments = Bundle().apply { }
        }
    }

    // Emits the current text first, then every later change
    @ExperimentalCoroutinesApi
    fun EditText.textChanges(): Flow<CharSequence> {
        // callbackFlow bridges the TextWatcher callbacks into a Flow; onStart adds the field's
        // current text as the first value.
        return callbackFlow<CharSequence> {
            val listener = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

                // Only onTextChanged forwards anything, and s holds the field's full text, not
                // just the changed part.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    safeOffer(s)
                }

                override fun afterTextChanged(s: Editable) { }
            }
            addTextChangedListener(listener)
            // awaitClose keeps the flow open until its collector is cancelled, then detaches the
            // watcher so the EditText stops calling into a closed flow.
            awaitClose { removeTextChangedListener(listener) }
        }.onStart { emit(text) }
    }

    // Sends a value unless the flow has already closed
    @ExperimentalCoroutinesApi
    private fun <E> SendChannel<E>.safeOffer(value: E): Boolean = !isClosedForSend && trySend(value).isSuccess

    override fun onStart() {
        super.onStart()
        // Sizing happens after super.onStart, once the dialog window exists, and makes it fill the
        // screen.
        val dialog: Dialog? = dialog
        if (dialog != null) {
            val width: Int = ViewGroup.LayoutParams.MATCH_PARENT
            val height: Int = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.setLayout(width, height)
        }
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }
}
