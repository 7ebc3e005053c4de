/*
 * Shows one chat photo, loaded by Glide from the given string, in a full-screen, slide-in dialog.
 * The toolbar's navigation button dismisses it.
 */
package taldarel.application.messages.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.taldarel.ptd.R

class MessengerChatPhotoViewerFragment(val photo: String) : DialogFragment(){

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat_photo_viewer, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining keeps this instance, and its photo, across configuration changes.
        retainInstance = true
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The image loads here because the view from onCreateView now exists. Glide.with(this)
        // ties the request to this fragment's lifecycle.
        Glide.with(this).load(photo).into(requireView().findViewById<ImageView>(R.id.chatPhotoView))

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            this.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Sizing waits for onStart, when the dialog's window exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }
}
