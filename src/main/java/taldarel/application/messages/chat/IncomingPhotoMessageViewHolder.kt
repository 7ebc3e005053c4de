/*
 * Binds an incoming image message through ChatKit's standard holder. It then shows only the
 * message's time of sending, when the layout has a time view, and hides the sender avatar.
 */
package taldarel.application.messages.chat

import android.view.View

import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.utils.DateFormatter

import taldarel.model.Message

class IncomingPhotoMessageViewHolder(itemView: View, payload: Any?) : MessageHolders.IncomingImageMessageViewHolder<Message>(itemView, payload) {

    override fun onBind(message: Message?) {
        super.onBind(message)
        if (time != null) {
            time.text = DateFormatter.format(message?.createdAt, DateFormatter.Template.TIME)
        }
        userAvatar.visibility = View.GONE
    }
}
