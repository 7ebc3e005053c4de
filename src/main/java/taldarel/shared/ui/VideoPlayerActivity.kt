/*
 * Hosts a VideoViewerFragment for the Attachment extra in the content view, titled with the
 * attachment's name.
 */
package taldarel.shared.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import taldarel.application.coaching.videos.VideoViewerFragment
import taldarel.model.Attachment

/**
 * Plays the video of the Attachment given as the "item" extra full screen, through the
 * coaching video viewer.
 */
class VideoPlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val item = intent.getParcelableExtra<Attachment>("item")!!
        title = item.attachmentName
        // On recreation the fragment manager restores the viewer, so adding it again would stack a
        // second one.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(android.R.id.content, VideoViewerFragment.newInstance(item))
                .commit()
        }
    }

    companion object {
        /**
         * Callers add the Attachment as the "item" extra, which onCreate requires to be non-null.
         */
        fun newIntent(context: Context): Intent = Intent(context, VideoPlayerActivity::class.java)
    }
}
