/*
 * Shows a full-screen introduction dialog for trainers that greets the selected trainer by first
 * name and offers a link that opens a browser. The style is set in onCreate, before the dialog is
 * built. The views are filled in onActivityCreated, once the inflated layout exists. onStart then
 * stretches the window to full size and applies a slide animation. A caller can set onDismiss,
 * which runs when the toolbar's navigation button or the back button closes the dialog.
 */
package taldarel.application.authentication.trainer

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.taldarel.ptd.R
import taldarel.store.UserPreferences

class TrainerIntroductionFragment: DialogFragment() {
    private lateinit var prefs: UserPreferences

    /**
     * Runs just before dismiss() from the toolbar navigation button, and when the back button
     * cancels the dialog.
     */
    var onDismiss: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trainer_introduction, container, false)
    }

    /**
     * The style has to be set here, before the DialogFragment creates its dialog, or the
     * full-screen theme would not apply.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Set style for this DialogFragment so that it can be full-screen.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        prefs = UserPreferences()

        // If no trainer is selected, or it has no first name, the heading reads "Welcome "
        // followed by nothing.
        requireView().findViewById<TextView>(R.id.trainer_intro_heading).text = "Welcome ${prefs.selectedTrainer?.first_name ?: ""}"

        requireView().findViewById<TextView>(R.id.trainer_intro_info).text = "This app is primarily a client app. The main function of the app for trainers is easy messaging with clients and recording results while in face to face sessions.\n\nFor all trainer functionality login to the web app here"

        requireView().findViewById<TextView>(R.id.trainer_intro_website).setOnClickListener {
            // The selector intent opens the default browser app, and the data URI set next tells
            // it which page to load.
            val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
            intent.data = Uri.parse("http://www.fitcoach.example")
            startActivity(intent)
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onDismiss?.invoke()
            dismiss()
        }

        // Every menu item click is reported as handled, so none is passed on to other handlers.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            true
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismiss?.invoke()
    }

    override fun onStart() {
        super.onStart()

        // The window exists by onStart, so its size and animation can be set here; the null check
        // covers a fragment that has no dialog.
        val dialog: Dialog? = dialog
        //Make the dialog take up the full screen
        if (dialog != null) {
            val width = LinearLayout.LayoutParams.MATCH_PARENT
            val height = LinearLayout.LayoutParams.MATCH_PARENT
            dialog.window?.setLayout(width, height)
            dialog.window?.setWindowAnimations(R.style.AppTheme_Slide)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() =
                TrainerIntroductionFragment().apply {
                    // The bundle is left empty; nothing in this fragment reads its arguments.
                    arguments = Bundle().apply {
                    }
                }
    }
}
