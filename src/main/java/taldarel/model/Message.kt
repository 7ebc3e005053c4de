/*
 * Models a chat message for chatkit: it exposes id, text, creation time, sender and optional
 * image, offers the video URL as its Video url, lets update replace the text, and round-trips
 * every field through a Parcel.
 */
package taldarel.model

import android.os.Parcel
import android.os.Parcelable
import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.commons.models.IUser
import com.stfalcon.chatkit.commons.models.MessageContentType
import java.util.Date

data class Message(
  val key: String,
  val channel: String,
  val senderId: Int,
  private val senderName: String,
  private val date: String,
  val seenBy: MutableList<Int>,
  private var text: String?,
  var photoURL: String?,
  var videoURL: String?,
  var videoThumbURL: String?,
  private var action: String?) : IMessage, MessageContentType, MessageContentType.Image, Video {
  override fun getId(): String = key
  override fun getText(): String = text ?: ""
  /**
   * date holds whole seconds as text, so "90" becomes 90000 milliseconds; non-numeric text throws
   * NumberFormatException.
   */
  override fun getCreatedAt(): Date = Date(date.toLong() * 1000)
  override fun getUser(): IUser = ChatUser(senderId.toString(), senderName, "")
  /**
   * An empty photoURL is reported as null, the same as a missing one.
   */
  override fun getImageUrl() = if(photoURL.isNullOrEmpty()) null else photoURL
  override val url: String? get() = videoURL

  fun update(text: String?) {
    this.text = text
  }

  /**
   * Splitting on single spaces leaves empty pieces where spaces repeat; those pieces have no first
   * char and are dropped, so "ab  cd" gives "ac".
   */
  val initials get() =
    senderName.trim().split(' ').mapNotNull { it.firstOrNull()?.toString() }.joinToString("")

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(key)
    parcel.writeString(channel)
    parcel.writeInt(senderId)
    parcel.writeString(senderName)
    parcel.writeString(date)
    // The list length goes first so createFromParcel knows how many ints to read back.
    parcel.writeInt(seenBy.size)
    seenBy.forEach { parcel.writeInt(it) }
    parcel.writeString(text)
    parcel.writeString(photoURL)
    parcel.writeString(videoURL)
    parcel.writeString(videoThumbURL)
    parcel.writeString(action)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Message> {
    override fun createFromParcel(parcel: Parcel): Message {
      // The first four strings were written from non-null fields, and !! throws if the parcel
      // holds null there.
      return Message(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let {
          val list: ArrayList<Int> = arrayListOf()
          for (i in 0 until it) { list.add(parcel.readInt()) }
          list
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString())
    }

    override fun newArray(size: Int): Array<Message?> {
      return arrayOfNulls(size)
    }
  }
}
