/*
 * Binds an incoming group text bubble: the base class fills the text, then the time is set from
 * createdAt with the TIME template, and the sender's initials stand in for the avatar, which is
 * hidden.
 */
package taldarel.application.messages.chat

import android.view.View
import android.widget.TextView

import com.taldarel.ptd.R
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.utils.DateFormatter

import taldarel.model.Message

class IncomingGroupTextMessageViewHolder(itemView: View, payload: Any?) : MessageHolders.IncomingTextMessageViewHolder<Message>(itemView, payload) {

    override fun onBind(message: Message?) {
        super.onBind(message)
        if (time != null) {
            time.text = DateFormatter.format(message?.createdAt, DateFormatter.Template.TIME)
        }
        itemView.findViewById<TextView>(R.id.messageUserInitials).text = message?.initials ?: ""
        userAvatar.visibility = View.GONE
    }
}
