/*
 * Shows the tracking menu, which is a fixed intro line plus the tracking features the current user
 * may open, chosen from flags on that user's profile. onCreate takes the view model from
 * TrackingCoordinator. onActivityCreated sets up the action bar, creates UserPreferences and
 * connects TrackingMenuAdapter to the list. It then fills the list from userAvailableMenuItems and
 * passes taps to the view model's didSelectMenuItem. prefs has to be set before
 * userAvailableMenuItems runs, because that method reads the user from it.
 */
package taldarel.application.tracking.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import taldarel.coordinators.TrackingCoordinator
import taldarel.model.TrackingMenuItem
import taldarel.model.UserType
import taldarel.store.UserPreferences

class TrackingMenuFragment : Fragment() {
    private lateinit var prefs: UserPreferences
    private lateinit var trackingMenuListView: RecyclerView
    private lateinit var adapter: TrackingMenuAdapter
    private lateinit var viewModel: TrackingMenuViewModel

    companion object {
        @JvmStatic
        fun newInstance() =
            TrackingMenuFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = TrackingCoordinator.trackingMenuViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tracking_menu, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.title_tracking)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as AppCompatActivity).supportActionBar?.show()

        val intro: TextView = requireView().findViewById(R.id.tracking_intro)
        val introString = "Click the icon to select your tracking method, then record new results " +
                "or view previous ones."
        intro.text = introString

        // prefs is created here, before userAvailableMenuItems is called, because that method is
        // its only reader.
        prefs = UserPreferences()

        val context = requireContext()
        adapter = TrackingMenuAdapter(context)
        trackingMenuListView = requireView().findViewById(R.id.tracking_menu_items_list)
        trackingMenuListView.layoutManager = LinearLayoutManager(context)
        trackingMenuListView.adapter = adapter

        // The menu is worked out once each time onActivityCreated runs, so a change to the user's
        // flags shows only when the view is built again.
        adapter.menuItems = userAvailableMenuItems()
        adapter.didSelect = { viewModel.didSelectMenuItem(it) }
        adapter.notifyDataSetChanged()
    }

    /**
     * Builds the menu in a fixed order and adds each item whose flag is true. A client is checked
     * against their own profile, and any other user type against getTrainerViewingAsClient. A
     * missing user, feature block or flag counts as true. For example, with no user at all, all
     * seven items appear: FoodDiary, ProgressPhotos, ResultTracking, Habits, AdherenceChart, Forms
     * and Assessments.
     */
    private fun userAvailableMenuItems(): List<TrackingMenuItem> {
        val menuItems: MutableList<TrackingMenuItem> = mutableListOf()
        val currentUser = if (prefs.userType == UserType.client) prefs.currentUser else prefs.trainerViewingAsClient

        val has_food_diary = currentUser?.has?.tracking?.has_food_diary ?: true
        if (has_food_diary) menuItems.add(TrackingMenuItem.FoodDiary)

        val has_progress_photo_sheet = currentUser?.has?.tracking?.has_progress_photo_sheet ?: true
        if (has_progress_photo_sheet) menuItems.add(TrackingMenuItem.ProgressPhotos)

        val has_results_tracking_sheet = currentUser?.has?.tracking?.has_results_tracking_sheet ?: true
        if (has_results_tracking_sheet) menuItems.add(TrackingMenuItem.ResultTracking)

        val has_habits = currentUser?.has?.tracking?.has_habits ?: true
        if (has_habits) menuItems.add(TrackingMenuItem.Habits)

        val has_adherence_chart = currentUser?.has?.tracking?.has_adherence_chart ?: true
        if (has_adherence_chart) menuItems.add(TrackingMenuItem.AdherenceChart)

        // The forms and assessments flags are read straight from has, not from has.tracking, so
        // the tracking block has no effect on these two items.
        val has_forms = currentUser?.has?.has_forms ?: true
        if (has_forms) menuItems.add(TrackingMenuItem.Forms)

        val has_assessments = currentUser?.has?.has_assessments ?: true
        if (has_assessments) menuItems.add(TrackingMenuItem.Assessments)

        return menuItems
    }

}
