/*
 * Full-screen dialog that shows the selected trainer's name and circle-cropped photo from
 * UserPreferences, along with a bio passed in by the caller. The bio is held only in the
 * constructor property, and newInstance attaches an empty argument bundle. Views are filled in
 * onActivityCreated, after onCreateView has inflated them. onStart then sizes and animates the
 * dialog window.
 */
package taldarel.application.dashboard.trainerProfile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.taldarel.ptd.R

import taldarel.store.UserPreferences

class TrainerProfileFragment(private val bio: String) : DialogFragment() {

    private var prefs: UserPreferences? = null

    companion object {
        @JvmStatic
        fun newInstance(bio: String) =
            TrainerProfileFragment(bio).apply {
                arguments = Bundle().apply {

                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_trainer_profile, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this same instance, and so its bio, when the activity is recreated on a
        // configuration change.
        retainInstance = true
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        prefs = UserPreferences()

        requireView().findViewById<TextView>(R.id.trainer_profile_name).apply {
            // With no selected trainer the name is set to null, which shows as empty text.
            text = prefs!!.selectedTrainer?.fullName
        }

        requireView().findViewById<TextView>(R.id.trainer_profile_bio).apply {
            text = bio
        }

        Glide.with(requireView().findViewById<ImageView>(R.id.trainer_profile_image))
            .load(prefs!!.selectedTrainer?.trainer_image)
            .apply(RequestOptions.circleCropTransform())
            .into(requireView().findViewById<ImageView>(R.id.trainer_profile_image))

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }

        // Menu item clicks are reported as handled without any action.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            true
        }
    }

    override fun onStart() {
        super.onStart()
        // The window is sized here because it exists once the dialog has been created, and both
        // dimensions fill the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }
}
