/*
 * Full-screen dialog that plays the video at the URL passed in. The player is built and started
 * once the view exists. The toolbar's back button stops playback and closes the dialog, onStop
 * stops playback, and onDestroyView releases the player.
 */
package taldarel.application.messages.chat

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment

import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.taldarel.ptd.R

class MessengerChatVideoViewerFragment(val video: String) : DialogFragment(){

    private lateinit var player: SimpleExoPlayer
    private lateinit var playerView: PlayerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat_video_viewer, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the video argument, across configuration changes.
        retainInstance = true
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Log.i("video", video)

        // The player is created here rather than in onCreate, so a recreated view gets a new
        // player after onDestroyView released the old one.
        player = ExoPlayerFactory.newSimpleInstance(context)
        playerView = requireView().findViewById<PlayerView>(R.id.chatVideoView)
        playerView.player = player

        val dataSourceFactory = DefaultDataSourceFactory(requireContext(), Util.getUserAgent(requireContext(), "PTD"))

        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(video))
        player.prepare(videoSource)
        // Playback starts as soon as enough of the stream is buffered, with no user action.
        player.setPlayWhenReady(true)

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            player.stop()
            this.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the full-screen size and the slide animation are
        // applied here.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }

    override fun onStop() {
        super.onStop()
        // Stops playback but keeps the player; only onDestroyView frees it.
        player.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player.release()
    }
}
