/*
 * Shows one attachment's video full screen in a dialog and streams it with ExoPlayer from the
 * attachment's URL. The player is created and started in onActivityCreated, once the view exists,
 * and released in onDestroyView, so those two callbacks stay paired. onStart stretches the dialog
 * window to fill the screen and sets its animation, and any options menu item closes the dialog.
 */
package taldarel.application.coaching.videos

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.taldarel.ptd.R
import taldarel.model.Attachment

class VideoViewerFragment(private val item: Attachment) : DialogFragment() {

    private lateinit var player: SimpleExoPlayer
    private lateinit var playerView: PlayerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video_viewer, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and so the attachment passed to the constructor, across
        // configuration changes.
        retainInstance = true
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // setup video player
        player = ExoPlayerFactory.newSimpleInstance(context)
        // The layout inflated in onCreateView must contain this id, and the view exists by this
        // point.
        playerView = view!!.findViewById(R.id.video_player_view)
        playerView.player = player
        val userAgent = Util.getUserAgent(requireContext(), "PTD")
        // The URL is played as a single progressive file, fetched through the default data source
        // with the app's user agent.
        val mediaSource = ProgressiveMediaSource.Factory(DefaultDataSourceFactory(requireContext(), userAgent)).createMediaSource(Uri.parse(item.url))
        player.prepare(mediaSource)
        // Playback begins by itself once enough has been buffered.
        player.playWhenReady = true
    }

    companion object {
        @JvmStatic
        fun newInstance(item: Attachment): VideoViewerFragment {
            return VideoViewerFragment(item).apply {
                arguments = Bundle().apply {
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        dismiss()
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()

        // This runs in onStart because the dialog window exists by then, and MATCH_PARENT in both
        // directions makes it fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the player's resources, and a new player is built if the view is created again.
        player.release()
    }
}
