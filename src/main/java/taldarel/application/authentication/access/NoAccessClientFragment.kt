/*
 * Shows a fixed layout as a full-screen dialog. onCreate picks the full-screen theme before the
 * dialog is built, and onStart then stretches the window and sets its slide animation.
 */
package taldarel.application.authentication.access

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.taldarel.ptd.R

/**
 * Full-screen notice that the client has no trainer to work with any more.
 */
class NoAccessClientFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_no_access_client, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog has been created, so sizing waits for onStart.
        // The dialog is null when the fragment is not shown as a dialog, and these calls then do
        // nothing.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }
}
