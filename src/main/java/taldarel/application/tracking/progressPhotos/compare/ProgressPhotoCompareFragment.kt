/*
 * Shows two to four progress photos in a full-screen dialog, each with its date and label, read
 * from the view model held by the tracking coordinator. onCreate sets the full-screen style and
 * takes the view model. onCreateView inflates the layout. onActivityCreated finds the slot
 * containers, makes the toolbar's navigation button dismiss the dialog, and fills the slots
 * through updatePhotos. onStart stretches the window and sets its slide animation. The view
 * model's items must hold at least two entries before the view is built.
 */
package taldarel.application.tracking.progressPhotos.compare

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.taldarel.ptd.R

import taldarel.coordinators.TrackingCoordinator

/**
 * A simple [DialogFragment] subclass.
 * Use the [ProgressPhotoCompareFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProgressPhotoCompareFragment : DialogFragment() {

    /**
     * Its items list decides how many photo slots are filled and shown.
     */
    private lateinit var viewModel: ProgressPhotoCompareViewModel
    /**
     * Second row of the layout, which holds slots 3 and 4.
     */
    private lateinit var row: LinearLayout
    private lateinit var photo1: LinearLayout
    private lateinit var photo2: LinearLayout
    private lateinit var photo3: LinearLayout
    private lateinit var photo4: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so it runs here rather than in
        // a later callback.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        // The view model is taken as it is, not created here, so its items must be set before this
        // fragment is shown.
        viewModel = TrackingCoordinator.progressPhotoCompareViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_progress_photo_compare, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These lookups need the inflated view, and requireView throws if onCreateView has not
        // returned one.
        row = requireView().findViewById(R.id.progress_photo_row_2)
        photo1 = requireView().findViewById(R.id.progress_photo_1)
        photo2 = requireView().findViewById(R.id.progress_photo_2)
        photo3 = requireView().findViewById(R.id.progress_photo_3)
        photo4 = requireView().findViewById(R.id.progress_photo_4)

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }
        // The slots are filled only once, so later changes to the items are not shown while this
        // view exists.
        updatePhotos()
    }

    /**
     * Slots 1 and 2 are always filled, and indexes 0 and 1 throw if there are fewer than two
     * items.
     */
    private fun updatePhotos() {
        requireView().findViewById<TextView>(R.id.progress_photo_1_date).text =
            viewModel.items[0].date
        requireView().findViewById<TextView>(R.id.progress_photo_1_label).text =
            viewModel.items[0].text
        // Glide.with on the ImageView ties the load to the view's lifecycle, and photo_url is
        // loaded into that same view.
        Glide.with(requireView().findViewById<ImageView>(R.id.progress_photo_1_image))
            .load(viewModel.items[0].photo_url)
            .into(requireView().findViewById(R.id.progress_photo_1_image))

        requireView().findViewById<TextView>(R.id.progress_photo_2_date).text =
            viewModel.items[1].date
        requireView().findViewById<TextView>(R.id.progress_photo_2_label).text =
            viewModel.items[1].text
        Glide.with(requireView().findViewById<ImageView>(R.id.progress_photo_2_image))
            .load(viewModel.items[1].photo_url)
            .into(requireView().findViewById(R.id.progress_photo_2_image))

        // For example, three items hide slot 4 and fill slot 3 from items[2]. A size other than 2,
        // 3 or 4 matches no branch, so slots 3 and 4 keep their inflated contents.
        when (viewModel.items.size) {
            // Hiding the whole row means slots 3 and 4 take up no space.
            2 -> row.visibility = View.GONE
            3 -> {
                // Slot 3 stays in the second row, and GONE removes only slot 4.
                photo4.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.progress_photo_3_date).text =
                    viewModel.items[2].date
                requireView().findViewById<TextView>(R.id.progress_photo_3_label).text =
                    viewModel.items[2].text
                Glide.with(requireView().findViewById<ImageView>(R.id.progress_photo_3_image))
                    .load(viewModel.items[2].photo_url)
                    .into(requireView().findViewById(R.id.progress_photo_3_image))
            }
            4 -> {
                requireView().findViewById<TextView>(R.id.progress_photo_3_date).text =
                    viewModel.items[2].date
                requireView().findViewById<TextView>(R.id.progress_photo_3_label).text =
                    viewModel.items[2].text
                Glide.with(requireView().findViewById<ImageView>(R.id.progress_photo_3_image))
                    .load(viewModel.items[2].photo_url)
                    .into(requireView().findViewById(R.id.progress_photo_3_image))
                requireView().findViewById<TextView>(R.id.progress_photo_4_date).text =
                    viewModel.items[3].date
                requireView().findViewById<TextView>(R.id.progress_photo_4_label).text =
                    viewModel.items[3].text
                Glide.with(requireView().findViewById<ImageView>(R.id.progress_photo_4_image))
                    .load(viewModel.items[3].photo_url)
                    .into(requireView().findViewById(R.id.progress_photo_4_image))
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // dialog is null when the fragment is not shown as a dialog, so the window changes below
        // are skipped in that case.
        val dialog: Dialog? = dialog
        // resize dialog to full screen
        if (dialog != null) {
            val width: Int = ViewGroup.LayoutParams.MATCH_PARENT
            val height: Int = ViewGroup.LayoutParams.MATCH_PARENT
            // Setting MATCH_PARENT on the window in onStart makes the dialog fill the screen once
            // it exists.
            dialog.window?.setLayout(width, height)
        }

        // Slide animation
        if (dialog != null) {
            dialog.window?.setWindowAnimations(R.style.AppTheme_Slide)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = ProgressPhotoCompareFragment().apply {
            // The bundle is empty, because all data comes from the view model.
            arguments = Bundle().apply {}
        }
    }
}
