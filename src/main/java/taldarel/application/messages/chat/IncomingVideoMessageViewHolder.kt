/*
 * Binds an incoming video bubble without calling the base onBind, so it loads the thumbnail itself
 * and shows either a spinner or a play icon, never both.
 */
package taldarel.application.messages.chat

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import com.taldarel.ptd.R
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.utils.DateFormatter

import taldarel.model.Message

class IncomingVideoMessageViewHolder(itemView: View, payload: Any?) : MessageHolders.IncomingImageMessageViewHolder<Message>(itemView, payload) {
    lateinit var loading : ProgressBar
    lateinit var play : ImageView

    override fun onBind(message: Message?) {
        // The views are looked up on every bind, so the lateinit fields are always set before use.
        loading = itemView.findViewById<ProgressBar>(R.id.videoProgressBar)
        loading.visibility = View.INVISIBLE

        play = itemView.findViewById(R.id.playIcon)
        play.visibility = View.INVISIBLE

        // "NOTSET" means the thumbnail is not ready yet
        if(message?.videoThumbURL == "NOTSET"){
            loading.visibility = View.VISIBLE
            play.visibility = View.INVISIBLE
        }else{
            loading.visibility = View.INVISIBLE
            message?.videoThumbURL?.let {
                imageLoader.loadImage(image, it, null)
            }
            play.visibility = View.VISIBLE
        }

        if (time != null) {
            time.text = DateFormatter.format(message?.createdAt, DateFormatter.Template.TIME)
        }

        userAvatar.visibility = View.GONE
    }
}
