/*
 * Lets the chat views load images by handing each URL to Glide for the given view.
 */
package taldarel.model

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.stfalcon.chatkit.commons.ImageLoader

class ChatImageLoader : ImageLoader {
    /**
     * The payload is ignored, and the URL is passed to Glide even when it is null.
     */
    override fun loadImage(imageView: ImageView, url: String?, payload: Any?) {
        Glide.with(imageView).load(url).into(imageView)
    }
}
