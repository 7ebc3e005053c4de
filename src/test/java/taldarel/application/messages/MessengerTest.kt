/*
 * Exercises the messenger reached from the dashboard under Robolectric, with TestBackend serving
 * requests and separate realtime clients acting as the other party. Each test starts on the home
 * tab and taps a messenger button to load the channel list. It then opens a chat and acts through
 * the chat's views or publishes to a realtime channel. Assertions read the visible rows, the
 * messages, loading and uploading values of the DashboardCoordinator view models, and the heard
 * list that peer subscriptions fill. asTrainer swaps the stored session mid-test and reopens the
 * tab, and the After step pops the whole back stack before stopping the backend.
 */
package taldarel.application.messages

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.stfalcon.chatkit.messages.MessageInput
import com.taldarel.ptd.R
import io.ably.lib.realtime.AblyRealtime
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import stubs.server.ReplacementServer
import taldarel.App
import taldarel.TestBackend
import taldarel.application.authentication.trainer.TrainerIntroductionFragment
import taldarel.application.main.MainActivity
import taldarel.application.messages.chat.MessengerChatFragment
import taldarel.application.messages.chat.MessengerChatPhotoViewerFragment
import taldarel.application.messages.chat.MessengerChatVideoViewerFragment
import taldarel.application.messages.chat.MessengerVideoRecordFragment
import taldarel.coordinators.DashboardCoordinator
import taldarel.networking.NetworkProvider
import taldarel.openTab
import taldarel.store.JWTToken
import taldarel.store.UserPreferences

/** The messenger from the dashboard's route, against the replacement backend; the trainer's side is another client of the realtime stand-in. */
@RunWith(RobolectricTestRunner::class)
class MessengerTest {
    /** A picked library file whose type the chat asks for. */
    class Picked : ContentProvider() {
        override fun onCreate() = true
        /**
         * Reports QuickTime for .mov paths and MP4 for every other path, so a test can pick two
         * video types.
         */
        override fun getType(uri: Uri) = if (uri.path!!.endsWith(".mov")) "video/quicktime" else "video/mp4"
        /**
         * Every opened Uri gets a new 8-byte temp file. Picks differ only in their type and in any
         * duration metadata a test registers.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File.createTempFile("pick", ".mp4").apply { writeBytes(ByteArray(8)) }, ParcelFileDescriptor.MODE_READ_ONLY)
        /**
         * This provider serves only types and files: queries give no cursor, and inserts, updates
         * and deletes report zero rows.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun insert(u: Uri, v: ContentValues?) = null
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    }

    private lateinit var host: MainActivity
    /**
     * A getter reads the coordinator on every access, so it follows whatever view model is held at
     * that moment, including after asTrainer.
     */
    private val chat get() = DashboardCoordinator.messengerChatViewModel
    /**
     * Collects the payloads received by every peer subscription, in arrival order; tests read its
     * first, last or single entry.
     */
    private val heard = mutableListOf<String>()

    @Before
    fun start() {
        TestBackend.start()
        // Camera and storage are granted up front so attaching doesn't stop at a permission
        // prompt.
        shadowOf(App.appContext as Application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        host = openTab(R.id.navigation_home)
    }

    @After
    fun stop() {
        // closing the chat disconnects it from the realtime stand-in
        host.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        TestBackend.stop()
    }

    /**
     * Runs everything queued on the main looper, so posted UI work is done before a check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Measures and lays out the list at a fixed 1080×1920 so its view holders exist and
     * findViewHolderForAdapterPosition can return them.
     */
    private fun list(id: Int) = host.findViewById<RecyclerView>(id).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Rows count from the newest: position 0 holds the latest message, and the previous message
     * sits at 1, as the send and seen tests show.
     */
    private fun row(position: Int) = list(R.id.chatListView).findViewHolderForAdapterPosition(position)!!.itemView
    /**
     * Gives the colour filter on a channel's icon, or null if that row isn't laid out. Tests
     * compare it with tint to tell unread from read.
     */
    private fun mark(channel: Int) = list(R.id.channelList).findViewHolderForAdapterPosition(channel)?.itemView?.findViewById<ImageView>(R.id.list_menu_icon)?.colorFilter
    /**
     * Builds the SRC_ATOP filter a row is expected to carry, for comparison with mark.
     */
    private fun tint(color: Int) = android.graphics.PorterDuffColorFilter(host.getColor(color), android.graphics.PorterDuff.Mode.SRC_ATOP)
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Taps a messenger button of the dashboard's header. */
    private fun openChannels(count: Int, button: Int = R.id.dashboard_messenger_btn) {
        host.findViewById<View>(button).performClick()
        // Waits until the channel adapter holds exactly count rows: 2 for the client, 3 after
        // asTrainer.
        TestBackend.await { host.findViewById<RecyclerView>(R.id.channelList)?.adapter?.itemCount == count }
    }

    /** The app started afresh with the trainer's session, viewing as a client. */
    private fun asTrainer() {
        // Clears the old screens first, then stores a trainer token and the API's first client
        // before the tab opens again.
        host.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        JWTToken(App.appContext).token = NetworkProvider.ptdApi().login("trainer@example.com", "trainer", "test").execute().body()!!.token
        UserPreferences().trainerViewingAsClient = NetworkProvider.ptdApi().getClients().execute().body()!!.first()
        host = openTab(R.id.navigation_home)
    }

    /** Back to the channel list, which loads afresh, and into the first chat again. */
    private fun reopenChat() {
        host.onBackPressed()
        // Back returns to the channel list, which must show its two rows again before one can be
        // tapped.
        TestBackend.await { host.findViewById<RecyclerView>(R.id.channelList)?.adapter?.itemCount == 2 }
        openChat(0)
    }

    private fun openChat(position: Int) {
        list(R.id.channelList).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The chat counts as open once its fragment fills mainContainer and its loading value is
        // GONE; idle then settles the list.
        TestBackend.await { host.supportFragmentManager.findFragmentById(R.id.mainContainer) is MessengerChatFragment && chat.loading.value == View.GONE }
        idle()
    }

    /** The other side: listens on, and publishes to, a realtime channel. */
    private fun peer(name: String) = AblyRealtime("test").apply { connection.connect() }.channels.get(name).apply { subscribe { heard.add(it.data.toString()) } }
    /**
     * Publishes through a new peer, so each call also leaves one more subscription feeding heard.
     */
    private fun publish(name: String, json: String) { peer(name).publish(io.ably.lib.types.Message("chat", json, "1")); idle() }
    /**
     * Builds an insert event from sender 1, dated now in whole seconds. For example, fields
     * "\"text\":\"Bring water.\"" closes the object with the text entry.
     */
    private fun message(key: String, channel: String, fields: String) =
        """{"key":"$key","channel":"$channel","senderId":1,"senderName":"Tara Lind","date":"${System.currentTimeMillis() / 1000}","seenBy":[1],"action":"insert",$fields}"""

    /**
     * Counts live threads named ExoPlayer:Playback, so a test can compare the count from before a
     * viewer opens with the count after it closes.
     */
    private fun playing() = Thread.getAllStackTraces().keys.count { it.name == "ExoPlayer:Playback" }

    /**
     * Opens the attachment chooser and taps the given item: the tests use 1 to record video and 2
     * for the library picker.
     */
    private fun attach(choice: Int) {
        host.findViewById<View>(R.id.attachmentButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        shadowOf(dialog.listView).performItemClick(choice)
        idle()
    }

    /**
     * Types into the input, taps send, then idles so the new row shows.
     */
    private fun send(text: String) {
        host.findViewById<EditText>(R.id.messageInput).setText(text)
        host.findViewById<View>(R.id.messageSendButton).performClick()
        idle()
    }

    @Test
    fun channelListMarksUnreadAndBlocksTrainerNotViewingAsTrainer() {
        // The client sees two channels, and the first is shown unread with the accent tint while
        // the blocker stays hidden.
        openChannels(2)
        assertEquals("Tara Lind", text(list(R.id.channelList).findViewHolderForAdapterPosition(0)!!.itemView, R.id.messenger_channel_name))
        assertEquals(tint(R.color.colorAccent), mark(0))
        assertEquals(View.GONE, host.findViewById<View>(R.id.contentBlocker).visibility)

        asTrainer()
        // After asTrainer, three channels load and the blocker covers them. Tapping its alert adds
        // the fragment tagged trainerIntro.
        openChannels(3)
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.contentBlocker).visibility)
        host.findViewById<View>(R.id.disabledAlert).performClick()
        idle()
        assertTrue(host.supportFragmentManager.findFragmentByTag("trainerIntro") is TrainerIntroductionFragment)
    }

    @Test
    fun chatShowsHistoryMarksUnseenReadAndHidesInputWhenDisabled() {
        openChannels(2)
        // Subscribes to sender 1's user channel before opening the chat, so the read mark sent on
        // opening is heard.
        peer("ptd:users:1")
        openChat(0)
        // The history holds three messages, with the newest at row 0.
        assertEquals("Keep 60kg today and film one set.", text(row(0), R.id.messageText))
        assertEquals(3, chat.messages.size)
        // Advances the main looper's clock by three seconds so the delayed read mark goes out.
        // Exactly one payload must be heard: an add_seen naming m3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(heard.single().contains("\"add_seen\"") && heard.single().contains("\"m3\""))
        // The local copy of m3 must now list 101, the id the chat uses for this user.
        assertTrue(chat.messages.first { it.key == "m3" }.seenBy.contains(101))
        // the backend kept the read mark: the list loaded afresh no longer marks the channel unread
        host.onBackPressed()
        // Waits for the list to be rebuilt with its first icon in the grey tint.
        TestBackend.await { host.findViewById<RecyclerView>(R.id.channelList) != null && mark(0) == tint(R.color.colorCoolGrey) }

        asTrainer()
        openChannels(3, R.id.dashboard_trainer_messenger_btn)
        // The trainer messenger button gives three channels, and in the second of them the input
        // is hidden.
        openChat(1)
        assertEquals(View.GONE, host.findViewById<MessageInput>(R.id.input).visibility)
    }

    @Test
    fun sentTextShowsAtOnceIsPublishedOnceAndKept() {
        openChannels(2)
        peer("ptd:users:1")
        openChat(0)
        send("See you at 8")
        // The sent text shows at row 0 at once, labelled as not seen yet.
        assertEquals("See you at 8", text(row(0), R.id.messageText))
        assertTrue(text(row(0), R.id.messageTime).endsWith("Not seen yet."))
        // It goes out once on the realtime channel and raises the message count from 3 to 4.
        assertTrue(heard.single().contains("See you at 8"))
        assertEquals(4, chat.messages.size)
        // After reopening, the text comes back from the backend's history.
        reopenChat()
        assertEquals("See you at 8", text(row(0), R.id.messageText))
    }

    @Test
    fun seenByMarkTicksTheMessageItNames() {
        openChannels(2)
        openChat(0)
        send("First")
        send("Second")
        // First is one message older than Second, so First sits at row 1.
        val first = chat.messages.first { it.getText() == "First" }.key
        // An add_seen for First arrives on user 101's channel: only row 1 gains the tick mark,
        // while row 0 stays unseen.
        publish("ptd:users:101", """{"action":"add_seen","key":"$first","seenBy":"1","channel":"t1c101"}""")
        assertTrue(text(row(1), R.id.messageTime).startsWith("\u2713"))
        assertTrue(text(row(0), R.id.messageTime).endsWith("Not seen yet."))
    }

    @Test
    fun liveMessagesAndUpdatesArriveInTheChat() {
        openChannels(2)
        openChat(0)
        // An insert shows at row 0, and a later update with the same key replaces its text in
        // place.
        publish("ptd:users:101", message("live1", "t1c101", "\"text\":\"Are you there?\""))
        assertEquals("Are you there?", text(row(0), R.id.messageText))
        publish("ptd:users:101", """{"action":"update","key":"live1","channel":"t1c101","text":"Are you at the gym?"}""")
        assertEquals("Are you at the gym?", text(row(0), R.id.messageText))
    }

    @Test
    fun groupMessageReachesTheGroupChat() {
        openChannels(2)
        openChat(1)
        publish("ptd:groups:1", message("g1live", "g1", "\"text\":\"Bring water.\""))
        assertEquals("Bring water.", text(row(0), R.id.messageText))
        // On the group channel, the sender's initials show beside the text.
        assertEquals("TL", text(row(0), R.id.messageUserInitials))
        // With the sender name replaced by a single space, the initials come out empty.
        publish("ptd:groups:1", message("g2live", "g1", "\"text\":\"Noted.\"").replace("Tara Lind", " "))
        assertEquals("Noted." to "", text(row(0), R.id.messageText) to text(row(0), R.id.messageUserInitials))
    }

    @Test
    fun libraryPhotoGoesOutAsPlaceholderThenShowsOnceUploaded() {
        openChannels(2)
        peer("ptd:users:1")
        openChat(0)
        // Item 2 starts a GET_CONTENT picker, and the 16-byte file returned to it is sent as a
        // photo message.
        attach(2)
        val picked = shadowOf(host).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picked.intent.action)
        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(ByteArray(16)) }
        shadowOf(host).receiveResult(picked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle()
        // The new message is last in the view model, and its key finds the stored copy once
        // uploading is GONE.
        val key = chat.messages.last().key
        TestBackend.await { chat.uploading.value == View.GONE }
        val stored = NetworkProvider.ptdApi().getMessengerChannelHistory("t1c101").execute().body()!!.messages!!.first { it.key == key }
        assertTrue(stored.photoURL!!.startsWith("http"))
        // the placeholder goes out first; the backend's update with the file's URL reaches the other side and shows the photo here
        assertTrue(heard.first().contains("\"photoURL\":\"NOTSET\""))
        assertTrue(heard.last().contains("\"update\"") && heard.last().contains(stored.photoURL!!))
        idle()
        // Once the URL has arrived, the photo row's progress bar is INVISIBLE.
        assertEquals(View.INVISIBLE, row(0).findViewById<View>(R.id.photosProgressBar).visibility)
    }

    @Test
    fun libraryVideoOverFiveMinutesIsRefused() {
        // Registers Picked under the test.picked authority so content Uris there resolve to its
        // types and files.
        Robolectric.setupContentProvider(Picked::class.java, "test.picked")
        val video = Uri.parse("content://test.picked/long.mp4")
        // Gives long.mp4 a duration of 301000 ms, which is 301 seconds, one second over five
        // minutes.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(host, video), MediaMetadataRetriever.METADATA_KEY_DURATION, "301000")
        openChannels(2)
        openChat(0)
        attach(2)
        val picked = shadowOf(host).nextStartedActivityForResult
        shadowOf(host).receiveResult(picked.intent, Activity.RESULT_OK, Intent().setData(video))
        idle()
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        // An error dialog with the duration title appears, and no message is added: the count
        // stays at 3.
        assertEquals(host.getString(R.string.error_video_duration_title), shadowOf(error).title)
        assertEquals(3, chat.messages.size)
        // a short video of another type goes out as a video
        attach(2)
        // clip.mov has no duration registered and reports a QuickTime type, yet it still ends up
        // with a video URL.
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://test.picked/clip.mov")))
        TestBackend.await { chat.uploading.value == View.GONE }
        assertTrue(chat.messages.last().videoURL != null)
    }

    @Test
    fun failedLoadsAndUploadsHideTheirSpinnersAndALateFailureAfterLeavingIsIgnored() {
        openChannels(2)
        // With the backend stopped, opening a chat fails: an error dialog shows and loading is
        // GONE.
        ReplacementServer.stop()
        list(R.id.channelList).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestBackend.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(View.GONE, chat.loading.value)
        ShadowDialog.getLatestDialog().dismiss()
        // A photo upload with no backend must also end with uploading GONE.
        attach(2)
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(File.createTempFile("photo", ".jpg").apply { writeBytes(ByteArray(16)) })))
        TestBackend.await { chat.uploading.value == View.GONE }

        // Going back makes the channel list load again, which fails too and must hide its spinner.
        host.onBackPressed()
        TestBackend.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(View.GONE, DashboardCoordinator.messengerChannelsViewModel.loading.value)
        // a retry that fails only once the list is left
        TestBackend.failingLate {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            // Leaves the list inside failingLate, so the retry's failure comes after the list is
            // gone and must leave loading GONE.
            host.onBackPressed()
        }
        assertEquals(View.GONE, DashboardCoordinator.messengerChannelsViewModel.loading.value)
    }

    @Test
    fun recordedVideoIsSentAsVideoMessageAndKeptWithItsThumbnail() {
        openChannels(2)
        openChat(0)
        attach(1)
        // attach(1) shows the recorder fragment tagged chat-record-video.
        val recorder = host.supportFragmentManager.findFragmentByTag("chat-record-video") as MessengerVideoRecordFragment
        // Points the recorder's output at a 32-byte temp file, so upload has a file to send
        // without recording.
        recorder.nextVideoAbsolutePath = File.createTempFile("rec", ".mp4").apply { writeBytes(ByteArray(32)) }.absolutePath
        recorder.uploadButton.performClick()
        idle()
        // Uploading removes the recorder fragment.
        assertTrue(host.supportFragmentManager.findFragmentByTag("chat-record-video") == null)
        val key = chat.messages.last().key
        TestBackend.await { chat.uploading.value == View.GONE }
        val stored = NetworkProvider.ptdApi().getMessengerChannelHistory("t1c101").execute().body()!!.messages!!.first { it.key == key }
        assertTrue(stored.videoURL!!.startsWith("http"))
        reopenChat()
        // After the chat is reopened, the stored video row shows its play icon.
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.playIcon).visibility)
    }

    @Test
    fun tappedPhotoAndVideoMessagesOpenTheirViewers() {
        openChannels(2)
        openChat(0)
        publish("ptd:users:101", message("p1", "t1c101", "\"photoURL\":\"${TestBackend.url}files/p.jpg\""))
        row(0).performClick()
        idle()
        // The photo viewer must still be present after the activity is recreated.
        host = taldarel.recreate(host)
        assertTrue(host.supportFragmentManager.findFragmentByTag("chat-photo") is MessengerChatPhotoViewerFragment)
        host.supportFragmentManager.popBackStackImmediate()
        // Takes the playback thread count before the video viewer opens, for the final comparison.
        val before = playing()
        publish("ptd:users:101", message("v1", "t1c101", "\"videoURL\":\"${TestBackend.url}files/v.mp4\",\"videoThumbURL\":\"${TestBackend.url}files/v.jpg\""))
        row(0).performClick()
        idle()
        assertTrue(host.supportFragmentManager.findFragmentByTag("chat-video") is MessengerChatVideoViewerFragment)
        host = taldarel.recreate(host)
        val viewer = host.supportFragmentManager.findFragmentByTag("chat-video") as MessengerChatVideoViewerFragment
        // After recreation, the viewer's PlayerView has a player attached again.
        assertTrue(viewer.requireView().findViewById<PlayerView>(R.id.chatVideoView).player != null)
        // closed, the viewer lets its players go
        host.supportFragmentManager.popBackStackImmediate()
        // Waits until the playback thread count drops back to the count taken before the video
        // viewer opened.
        TestBackend.await { playing() == before }
    }
}
