// Stand-in for ChatKit's image loading hook, implemented by the app (the chat UI library is not served by any registry).
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
