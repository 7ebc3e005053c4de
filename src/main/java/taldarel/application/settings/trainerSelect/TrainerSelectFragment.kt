/*
 * Shows the supplied trainers as a full-screen dialog and saves the user's choice in
 * UserPreferences. Tapping a row saves that trainer, calls the view model's didSelectTrainer and
 * closes the dialog. Leaving through the toolbar's navigation button or any menu item saves the
 * first trainer instead and does not notify the view model. Setup happens in onActivityCreated,
 * after onCreateView has inflated the layout, because it finds its views through view.
 */
package taldarel.application.settings.trainerSelect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import taldarel.model.Trainer
import taldarel.store.UserPreferences

class TrainerSelectFragment(private var trainers: List<Trainer>, private var viewModel: TrainerSelectViewModel) : DialogFragment(){

    private lateinit var trainersListView: RecyclerView
    private val adapter = TrainerSelectAdapter()
    private lateinit var prefs: UserPreferences

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trainer_select, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The trainers and view model arrive through the constructor rather than a Bundle, so
        // keeping the instance across configuration changes keeps them too.
        retainInstance = true
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        prefs = UserPreferences()

        trainersListView = view?.findViewById(R.id.trainers_list_view) as RecyclerView
        trainersListView.layoutManager = LinearLayoutManager(context)
        trainersListView.adapter = adapter
        adapter.listItems = trainers

        adapter.didSelect = { trainer ->
            prefs.selectedTrainer = trainer
            viewModel.didSelectTrainer.invoke()
            dismiss()
        }
        // Needed because listItems was replaced after the adapter was attached.
        adapter.notifyDataSetChanged()

        (view?.findViewById(R.id.toolbar) as Toolbar).setNavigationOnClickListener {
            // first() throws NoSuchElementException if trainers is empty.
            prefs.selectedTrainer = trainers.first()
            dismiss()
        }

        (view?.findViewById(R.id.toolbar) as Toolbar).setOnMenuItemClickListener {
            prefs.selectedTrainer = trainers.first()
            dismiss()
            // Returning true marks the menu click as handled.
            true
        }

    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart, once the dialog window exists, so the window fills the screen
        // and uses the slide animations.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)


    }

}
