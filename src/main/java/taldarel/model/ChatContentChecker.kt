/*
 * Reports video content only for the video content type, and only when the message has non-empty
 * thumbnail and video URLs.
 */
package taldarel.model

import com.stfalcon.chatkit.messages.MessageHolders

class ChatContentChecker : MessageHolders.ContentChecker<Message> {
  override fun hasContentFor(message: Message?, type: Byte): Boolean {
    return type == CONTENT_TYPE_VIDEO && message != null && !message.videoThumbURL.isNullOrEmpty() && !message.videoURL.isNullOrEmpty()
  }

  companion object {
    var CONTENT_TYPE_VIDEO: Byte = 10
  }
}
