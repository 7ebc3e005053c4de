/*
 * A closed set of four coaching menu entries, each a singleton that can pass through a Parcel and
 * that maps to a display title and a drawable icon.
 */
package taldarel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.taldarel.ptd.R

sealed class CoachingMenuItem: Parcelable {
  object Videos : CoachingMenuItem() {

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      // Writes one placeholder int, and the matching createFromParcel reads it back so the parcel
      // position stays aligned; the same pattern repeats in every entry.
      parcel.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<Videos> = object : Parcelable.Creator<Videos> {
      override fun createFromParcel(parcel: Parcel): Videos {
        parcel.readInt()
        // Returns the existing singleton, so unparceled values still compare equal by identity and
        // match in when branches.
        return Videos
      }

      override fun newArray(size: Int): Array<Videos?> {
        return arrayOfNulls(size)
      }
    }
  }

  object Pdfs : CoachingMenuItem() {

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<Pdfs> = object : Parcelable.Creator<Pdfs> {
      override fun createFromParcel(parcel: Parcel): Pdfs {
        parcel.readInt()
        return Pdfs
      }

      override fun newArray(size: Int): Array<Pdfs?> {
        return arrayOfNulls(size)
      }
    }
  }

  object Spreadsheets : CoachingMenuItem() {

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<Spreadsheets> = object : Parcelable.Creator<Spreadsheets> {
      override fun createFromParcel(parcel: Parcel): Spreadsheets {
        parcel.readInt()
        return Spreadsheets
      }

      override fun newArray(size: Int): Array<Spreadsheets?> {
        return arrayOfNulls(size)
      }
    }
  }

  object TextDocs : CoachingMenuItem() {

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<TextDocs> = object : Parcelable.Creator<TextDocs> {
      override fun createFromParcel(parcel: Parcel): TextDocs {
        parcel.readInt()
        return TextDocs
      }

      override fun newArray(size: Int): Array<TextDocs?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * The sealed hierarchy makes this when exhaustive without else, so adding an entry fails to
   * compile until it gets a title here and an icon below.
   */
  val title
    get() = when (this) {
      is Videos -> "Videos"
      is Pdfs -> "PDFs"
      is Spreadsheets -> "Spreadsheets"
      is TextDocs -> "Text Documents"
    }

  @get:DrawableRes val icon
    get() = when (this) {
      is Videos -> R.drawable.coaching_videos
      is Pdfs -> R.drawable.icon_pdf
      is Spreadsheets -> R.drawable.icon_spreadsheet
      is TextDocs -> R.drawable.icon_logbook
    }
}
