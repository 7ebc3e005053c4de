/*
 * A Parcelable type that exposes a video URL, which may be null.
 */
package taldarel.model

import android.os.Parcelable

interface Video : Parcelable {
    val url: String?
}
