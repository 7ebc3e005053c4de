/*
 * Binds an outgoing text message, then rewrites its time label to show whether it has been seen.
 */
package taldarel.application.messages.chat

import android.view.View

import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.utils.DateFormatter
import com.stfalcon.chatkit.utils.DateFormatter.Template

import taldarel.model.Message

class OutgoingTextMessageViewHolder(itemView: View, payload: Any?)
    : MessageHolders.OutcomingTextMessageViewHolder<Message>(itemView, payload) {

    override fun onBind(message: Message?) {
        super.onBind(message)

        this.time?.let {
            val seenByCount = message?.seenBy?.size ?: 0
            // "Seen" means more than one entry in seenBy. With two entries, the label is a check
            // mark plus the time; with one, none or a null seenBy, it reads as the time followed
            // by "Not seen yet."
            if(seenByCount > 1) {
                this.time.text = String.format("%s %s", "\u2713", DateFormatter.format(message?.createdAt, Template.TIME))
            } else {
                this.time.text = String.format("%s Not seen yet.", DateFormatter.format(message?.createdAt, Template.TIME))
            }
        }
    }
}
