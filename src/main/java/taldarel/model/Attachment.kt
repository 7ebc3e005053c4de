/*
 * Wraps an attachment's name, type, URL and body strings, turns the type text into an
 * AttachmentType with Pdf as the fallback, picks a drawable icon from that type, and writes and
 * rebuilds itself through a Parcel in one fixed field order.
 */
package taldarel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.taldarel.ptd.R
import java.net.MalformedURLException
import java.net.URL

data class Attachment(val name: String?, val type: String?, override val url: String?, val body: String?) : Video {
  val attachmentName get() = name.toString()
  /**
   * A null url becomes the text "null", which has no protocol, so this getter throws
   * MalformedURLException.
   */
  val attachmentUrl @Throws(MalformedURLException::class) get() = URL(url.toString())
  val attachmentType
    get(): AttachmentType {
      return when (type.toString()) {
        AttachmentType.Pdf.type -> AttachmentType.Pdf
        AttachmentType.Doc.type -> AttachmentType.Doc
        AttachmentType.Video.type -> AttachmentType.Video
        AttachmentType.Spreadsheet.type -> AttachmentType.Spreadsheet
        else -> AttachmentType.Pdf
      }
    }
  @get:DrawableRes val icon get() = when (attachmentType) {
      AttachmentType.Video -> R.drawable.coaching_videos
      AttachmentType.Pdf -> R.drawable.icon_pdf
      AttachmentType.Spreadsheet -> R.drawable.icon_spreadsheet
      AttachmentType.Doc -> R.drawable.icon_logbook
    }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    parcel.writeString(type)
    parcel.writeString(url)
    parcel.writeString(body)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Attachment> {
    /**
     * Reads the four strings in the same order that writeToParcel wrote them.
     */
    override fun createFromParcel(parcel: Parcel): Attachment {
      return Attachment(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString())
    }

    override fun newArray(size: Int): Array<Attachment?> {
      return arrayOfNulls(size)
    }
  }
}
