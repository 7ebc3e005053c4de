/*
 * Binds an outgoing photo message row on top of the inherited onBind. While photoURL reads
 * "NOTSET", a spinner shows and the photo is not loaded. The time line then gets either a check
 * mark or a not-seen note.
 */
package taldarel.application.messages.chat

import android.view.View
import android.widget.ProgressBar

import com.taldarel.ptd.R
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.utils.DateFormatter
import com.stfalcon.chatkit.utils.DateFormatter.Template

import taldarel.model.Message

class OutgoingPhotoMessageViewHolder(itemView: View, payload: Any?)
    : MessageHolders.OutcomingImageMessageViewHolder<Message>(itemView, payload) {
    lateinit var loading: ProgressBar

    override fun onBind(message: Message?) {
        super.onBind(message)

        loading = itemView.findViewById(R.id.photosProgressBar)
        loading.visibility = View.INVISIBLE
        // A null photoURL becomes "null" here, so it skips the spinner, and the let leaves the
        // image as the inherited bind left it.
        if (message?.photoURL.toString() == "NOTSET") {
            loading.visibility = View.VISIBLE
        } else {
            loading.visibility = View.INVISIBLE
            message?.photoURL?.let { imageLoader.loadImage(image, it, null) }
        }

        this.time?.let {
            // The rule matches the video row: with 2 entries in seenBy the check mark shows, and
            // with 0 or 1 the time reads "Not seen yet.".
            val seenByCount = message?.seenBy?.size ?: 0
            if(seenByCount > 1) {
                this.time.text = String.format("%s %s", "\u2713", DateFormatter.format(message?.createdAt, Template.TIME))
            } else {
                this.time.text = String.format("%s Not seen yet.", DateFormatter.format(message?.createdAt, Template.TIME))
            }
        }
    }
}
