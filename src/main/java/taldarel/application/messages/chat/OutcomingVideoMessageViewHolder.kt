/*
 * Binds an outgoing video message row. While the thumbnail URL reads "NOTSET", it shows a spinner.
 * Otherwise it loads the thumbnail and shows a play icon. In both cases it writes the send time
 * with either a seen mark or a not-seen note.
 */
package taldarel.application.messages.chat

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import com.taldarel.ptd.R
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.utils.DateFormatter
import com.stfalcon.chatkit.utils.DateFormatter.Template

import taldarel.model.Message

class OutcomingVideoMessageViewHolder(itemView: View, payload: Any?)
    : MessageHolders.OutcomingImageMessageViewHolder<Message>(itemView, payload) {
        /**
         * Both views are looked up again on every onBind, so each bind starts from both views
         * hidden.
         */
        lateinit var play: ImageView
        lateinit var loading: ProgressBar

        override fun onBind(message: Message?) {
            loading = itemView.findViewById(R.id.videoProgressBar)
            loading.visibility = View.INVISIBLE
            play = itemView.findViewById(R.id.playIcon)
            play.visibility = View.INVISIBLE
            // toString() turns a null URL or a null message into "null", so those take the else
            // branch: nothing is loaded, but the play icon is still shown.
            if (message?.videoThumbURL.toString() == "NOTSET") {
                loading.visibility = View.VISIBLE
                play.visibility = View.INVISIBLE
            } else {
                loading.visibility = View.INVISIBLE
                message?.videoThumbURL?.let { imageLoader.loadImage(image, it, null) }
                play.visibility = View.VISIBLE
            }

            this.time?.let {
                // The check mark appears only when seenBy has two or more entries; with one entry
                // the time is followed by "Not seen yet.".
                val seenByCount = message?.seenBy?.size ?: 0
                if(seenByCount > 1) {
                    this.time.text = String.format("%s %s", "\u2713", DateFormatter.format(message?.createdAt, Template.TIME))
                } else {
                    this.time.text = String.format("%s Not seen yet.", DateFormatter.format(message?.createdAt, Template.TIME))
                }
            }
        }
    }
