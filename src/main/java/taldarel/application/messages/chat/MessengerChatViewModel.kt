/*
 * Keeps one chat channel's messages in memory and keeps them in step with the server history API
 * and a real-time AblyManager connection. start routes Ably events into the private update methods
 * and joins a group or peer-to-peer channel; stop disconnects. Fetched history is merged into the
 * same list, and unseen messages are marked read after a delay. Posting adds a message locally and
 * reports it through didAddNewMessage before publishing; media files are uploaded separately. Both
 * lateinit callbacks must be assigned before posting or before any Ably event arrives.
 */
package taldarel.application.messages.chat

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Date
import kotlin.Result
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import taldarel.model.Message
import taldarel.model.MessageAddSeen
import taldarel.model.MessageHistory
import taldarel.model.MessageUpdate
import taldarel.model.MessengerChannel
import taldarel.model.User
import taldarel.model.UserType
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessengerChatViewModel(
    val channel: MessengerChannel,
    var didSelectPhoto: (message: Message) -> Unit,
    var didSelectVideo: (message: Message) -> Unit,
    var didSelectRecordVideo: () -> Unit
) : ViewModel() {

    private val api: PtdAPI = NetworkProvider.ptdApi()
    private val prefs = UserPreferences()
    private val ably = AblyManager()

    /**
     * Both hold View visibility constants (VISIBLE or GONE) so a layout can bind them directly;
     * uploading starts as GONE, while loading has no value until a history fetch begins.
     */
    var loading = MutableLiveData<Int>()
    var uploading = MutableLiveData<Int>()

    /**
     * fetchChannelHistory replaces this with a deduplicated copy, so a reference to the old list
     * taken earlier goes stale.
     */
    var messages: MutableList<Message> = mutableListOf()

    init {
        uploading.value = View.GONE
    }

    /**
     * Reading either before it is assigned throws; the post methods and all three Ably update
     * handlers invoke them.
     */
    lateinit var didAddNewMessage: (message: Message) -> Unit
    lateinit var didUpdateMessage: (message: Message) -> Unit

    /**
     * A trainer gets the selected trainer's id (throws if none is selected), a client gets the
     * client identifier, and any other type gets an empty string; callers that call toInt() need a
     * numeric result.
     */
    fun getSender(): String {
        return when (prefs.userType) {
            UserType.trainer -> prefs.selectedTrainer!!.trainer_id.toString()
            UserType.client -> prefs.identifiers?.client.toString()
            else -> ""
        }
    }

    /**
     * For a trainer, the receiver is the text after the first "c" in the channel id, e.g. "t12c34"
     * gives "34"; if there is no "c", indexOf gives -1, so the whole id is used.
     */
    fun getReciever(): String {
        return when (prefs.userType) {
            UserType.trainer -> channel.channel_id.substring(channel.channel_id.indexOf("c") + 1)
            UserType.client -> prefs.selectedTrainer!!.trainer_id.toString()
            else -> ""
        }
    }

    /**
     * Builds "s" + sender + "t" + epoch seconds + four random letters, e.g. sender 12 at second
     * 1234 gives "s12t1234" plus letters; updates and read receipts find messages by this key.
     */
    fun getMessageKey(): String {
        return String.format(
            "s%st%s%s", getSender(), (Date().time / 1000).toString(), this.randomString(4)
        )
    }

    fun start() {

        // Handlers are set before connecting so that events arriving after the channel is joined
        // reach the list.
        ably.didReceiveNew = { message -> updateWithNew(message) }
        ably.didReceiveUpdate = { message -> updateWithExisting(message) }
        ably.didReceiveSeenByUpdate = { message -> updateSeenBy(message) }

        ably.connect {
            if (channel.isGroup) {
                ably.joinGroupChannel(channel.channel_id)
            } else {
                Log.i("sender", getSender())
                ably.joinP2PChannel(sender = getSender(), reciever = getReciever())
            }
        }
    }

    fun stop() {
        ably.disconnect()
    }

    fun fetchChannelHistory(complete: (Result<List<Message>>) -> Unit) {
        loading.value = View.VISIBLE
        api.getMessengerChannelHistory(channel.channel_id).enqueue(object :
            Callback<MessageHistory> {
            override fun onResponse(call: Call<MessageHistory>, response: Response<MessageHistory>) {
                if (response.isSuccessful) {
                    // Fetched messages are appended to any already held (posted or received live);
                    // a null body adds nothing.
                    messages.addAll(response.body()?.messages?.toMutableList() ?: mutableListOf())
                    // distinct() drops duplicates by equality and keeps the first occurrence, so a
                    // message held locally wins over its fetched copy.
                    messages = messages.distinct().toMutableList()
                    loading.value = View.GONE
                    // Success hands back the whole merged list, not only the fetched page.
                    complete(Result.success(messages))
                    markMessagesAsRead(2000)
                } else {
                    Log.i("Messenger History", "!isSuccessful")
                    // loading is reset on every path, so the indicator is hidden whatever the
                    // outcome.
                    loading.value = View.GONE
                    complete(Result.failure(Exception(response.message())))
                }
            }

            override fun onFailure(call: Call<MessageHistory>, t: Throwable) {
                Log.i("Messenger History", "onFailure")
                loading.value = View.GONE
                complete(Result.failure(t))
            }
        })
    }

    fun postTextMessage(msg: String, user: User?) {
        // Nothing happens when user is null.
        user?.let {
            val message = Message(
                getMessageKey(),
                channel.channel_id,
                getSender().toInt(),
                user.fullname,
                (Date().time / 1000).toString(),
                mutableListOf(getSender().toInt()),
                msg,
                null,
                null,
                null,
                "insert"
            )
            // The message is shown before it is published. seenBy starts with the sender, so
            // markMessagesAsRead never treats one's own message as unseen.
            messages.add(message)
            didAddNewMessage(message)

            if (channel.isGroup) {
                ably.groupPublish(message)
            } else {
                ably.p2pPublish(message)
            }
        }
    }

    fun postMediaMessage(file: MultipartBody.Part, mimeType: RequestBody, user: User?, isVideo: Boolean) {
        user?.let {
            val messageKey = getMessageKey()
            // The same key is sent with the upload, so the server's later update can be matched to
            // this placeholder in updateWithExisting.
            val messageKeyPart = messageKey.toRequestBody("text/plain".toMediaType())

            // Placeholder message; the media URLs are filled in by a later update
            val message: Message
            if (isVideo) {
                message = Message(
                    messageKey,
                    channel.channel_id,
                    getSender().toInt(),
                    user.fullname,
                    (Date().time / 1000).toString(),
                    mutableListOf(getSender().toInt()),
                    null,
                    null,
                    "NOTSET",
                    "NOTSET",
                    "insert"
                )
                messages.add(message)
                didAddNewMessage(message)
            } else {
                message = Message(
                    messageKey,
                    channel.channel_id,
                    getSender().toInt(),
                    user.fullname,
                    (Date().time / 1000).toString(),
                    mutableListOf(getSender().toInt()),
                    null,
                    "NOTSET",
                    null,
                    null,
                    "insert"
                )
                messages.add(message)
                didAddNewMessage(message)
            }

            if (channel.isGroup) {
                ably.groupPublish(message)
            } else {
                ably.p2pPublish(message)
            }

            uploading.value = View.VISIBLE

            api.uploadMessengerMedia(
                channel.channel_id,
                messageKeyPart,
                mimeType,
                file
            ).enqueue(object : Callback<ResponseBody> {
                // Both outcomes only hide the uploading indicator; the placeholder stays in the
                // list either way.
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        uploading.value = View.GONE
                    } else {
                        Log.i("postMediaMessage", "!isSuccessful")
                        uploading.value = View.GONE
                    }
                }
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.i("postMediaMessage", "failed")
                    uploading.value = View.GONE
                }
            })
        }
    }

    /**
     * Runs on the main looper after the given milliseconds and sends a read receipt for each
     * message from someone else whose seenBy lacks the current user. seenBy is not changed locally
     * here, so another pass before the seen update arrives sends the receipts again.
     */
    fun markMessagesAsRead(after: Long) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            messages.forEach { message ->
                if (message.senderId != getSender().toInt()
                    && !message.seenBy.contains(getSender().toInt())) {
                    if (channel.isGroup) {
                        ably.groupMarkAsRead(
                            channel = channel,
                            key = message.key,
                            sender = getSender()
                        )
                    } else {
                        ably.p2pMarkAsRead(
                            channel = channel,
                            key = message.key,
                            sender = getSender(),
                            receiver = getReciever()
                        )
                    }
                }
            }
        }, after)
    }

    private fun updateWithNew(message: Message) {
        // Messages already held (by equality) and messages for other channels are ignored; each
        // accepted message schedules another read pass two seconds later.
        if (!messages.contains(message)) {
            if (message.channel == channel.channel_id) {
                messages.add(message)
                didAddNewMessage(message)
                markMessagesAsRead(2000)
            }
        }
    }

    private fun updateWithExisting(message: MessageUpdate) {
        // Matches by key; text goes through update(), while the three URL fields are overwritten
        // even when the update carries null. Each match is reported through didUpdateMessage.
        messages.forEachIndexed { index, existing ->
            if (existing.key == message.key) {
                messages[index].update(message.text)
                messages[index].photoURL = message.photoURL
                messages[index].videoURL = message.videoURL
                messages[index].videoThumbURL = message.videoThumbURL
                didUpdateMessage(messages[index])
            }
        }
    }

    private fun updateSeenBy(message: MessageAddSeen) {
        messages.forEachIndexed { index, existing ->
            if (existing.key == message.key) {
                // The id is added only if it is absent, so a repeated receipt for the same user
                // does not fire didUpdateMessage again.
                if (!messages[index].seenBy.contains(message.seenBy)) {
                    messages[index].seenBy.add(message.seenBy)
                    didUpdateMessage(messages[index])
                }
            }
        }
    }

    private fun randomString(length: Int): String {
        val charset = "ABCDEFGHIJKLMNOPQRSTUVWXTZabcdefghiklmnopqrstuvwxyz"
        // Each character is drawn on its own from the charset with Kotlin's default Random, so
        // length 4 yields four letters.
        return (1..length)
            .map { charset.random() }
            .joinToString("")
    }

}
