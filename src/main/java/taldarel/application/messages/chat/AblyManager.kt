/*
 * Wraps one Ably realtime client for chat. connect opens the connection. The join methods pick the
 * user or group channels and route incoming JSON events to the three callbacks. The publish and
 * mark-as-read methods send "chat" events on those same channels. A join must run first, because
 * publishing on a channel field that is still null does nothing, and disconnect detaches every
 * channel before closing.
 */
package taldarel.application.messages.chat

import android.util.Log

import com.google.gson.Gson

import io.ably.lib.realtime.AblyRealtime
import io.ably.lib.realtime.Channel
import io.ably.lib.realtime.ConnectionState
import io.ably.lib.types.AblyException

import org.json.JSONObject

import taldarel.model.Message
import taldarel.model.MessageAddSeen
import taldarel.model.MessageUpdate
import taldarel.model.MessengerChannel

class AblyManager {
    private val ably : AblyRealtime = AblyRealtime("YOUR_ABLY_API_KEY")
    private var p2pSenderChannel : Channel? = null
    private var p2pReceiverChannel : Channel? = null
    private var groupChannel : Channel? = null
    /**
     * Reading any of these three before it is assigned throws
     * UninitializedPropertyAccessException, so assign them before joining a channel.
     */
    lateinit var didReceiveNew: (item : Message) -> Unit
    lateinit var didReceiveUpdate: (item: MessageUpdate) -> Unit
    lateinit var didReceiveSeenByUpdate: (item: MessageAddSeen) -> Unit

    /**
     * The listener is registered before connect() so the connected event is not missed; it stays
     * registered, so complete runs on every later transition to connected, and each call adds
     * another listener.
     */
    fun connect(complete: () -> Unit){
        ably.connection.on {
            when(it.current){

                ConnectionState.connected -> {
                    Log.i("ptd", "ConnectionState.connected")
                    complete()
                }
                ConnectionState.closed -> Log.i("ptd", "ConnectionState.closed")
                ConnectionState.disconnected -> Log.i("ptd", "ConnectionState.disconnected")
                ConnectionState.suspended -> Log.i("ptd", "ConnectionState.suspended")
                ConnectionState.failed -> Log.i("ptd", "ConnectionState.failed")
                else -> {}
            }
        }
        ably.connection.connect()
    }

    fun disconnect(){
        p2pSenderChannel?.detach()
        p2pReceiverChannel?.detach()
        groupChannel?.detach()
        // The channel fields are not cleared here, so the publish methods still find them non-null
        // after disconnect.
        ably.connection.close()
    }

    fun joinP2PChannel(sender: String, reciever: String){
        // Only the sender's own channel is subscribed below; the receiver channel is kept for
        // publishing, so each user hears events on "ptd:users:" plus their own id.
        p2pReceiverChannel = ably.channels.get("ptd:users:$reciever")
        p2pSenderChannel = ably.channels.get("ptd:users:$sender")

        // Incoming events are routed by their "action" field
        p2pSenderChannel?.subscribe {
            val jsonString = it.data.toString()
            val dataPayload = JSONObject(jsonString)
            if(it.data != null ){
                // "insert" parses the whole payload with Gson as a Message; "update" and
                // "add_seen" go through the model factories; any other action is ignored.
                if (dataPayload.get("action") == "insert"){
                    val message = Gson().fromJson(it.data.toString(), Message::class.java)
                    didReceiveNew(message)
                }else if (dataPayload.get("action") == "update"){
                    val message = MessageUpdate.create(dataPayload)
                    didReceiveUpdate(message)
                }else if(dataPayload.get("action") == "add_seen"){
                    val message = MessageAddSeen.create(dataPayload)
                    didReceiveSeenByUpdate(message)
                }
            }
        }
    }

    fun joinGroupChannel(group: String){
        // The channel name uses the group id without its first character
        groupChannel = ably.channels.get("ptd:groups:${group.drop(1)}")

        groupChannel?.subscribe {
            // A null payload is skipped, and only "insert" and "update" are routed here, so
            // "add_seen" events from groupMarkAsRead reach no callback on this channel.
            val dataPayload = it.data?.let { d -> JSONObject(d.toString()) }
            if (dataPayload != null) {
                if(dataPayload.get("action") == "insert"){
                    val message = Gson().fromJson(dataPayload.toString(), Message::class.java)
                    didReceiveNew(message)
                }else if(dataPayload.get("action") == "update"){
                    val message = MessageUpdate.create(dataPayload)
                    didReceiveUpdate(message)
                }
            }
        }
    }

    /**
     * The same JSON goes to both user channels, so each side's own subscription sees it; the
     * client id is the sender id as text.
     */
    fun p2pPublish(message: Message){
        val senderChannel = p2pSenderChannel
        if(senderChannel != null){
            val messageEvent = io.ably.lib.types.Message("chat", Gson().toJson(message), message.senderId.toString())
            // An AblyException is caught and dropped, so the caller gets no signal and the
            // receiver publish below still runs.
            try { senderChannel.publish(messageEvent) } catch (e: AblyException) { }
        }
        val receiver = p2pReceiverChannel
        if(receiver != null) {
            val messageEvent =
                io.ably.lib.types.Message("chat", Gson().toJson(message), message.senderId.toString())
            try {
                receiver.publish(messageEvent)
            } catch (e: AblyException) {
            }
        }
    }

    fun groupPublish(message: Message){
        val group = groupChannel
        if(group != null) {
            val messageEvent =
                io.ably.lib.types.Message("chat", Gson().toJson(message), message.senderId.toString())
            try {
                group.publish(messageEvent)
            } catch (e: AblyException) {
            }
        }
    }

    /**
     * Sends an add_seen payload (key, seenBy set to sender, channel id) to both user channels, the
     * shape joinP2PChannel routes to didReceiveSeenByUpdate.
     */
    fun p2pMarkAsRead(channel: MessengerChannel, key: String, sender: String, receiver: String){
        val dataPayload = mapOf("action" to "add_seen", "key" to key, "seenBy" to sender, "channel" to channel.channel_id)
        val messageEvent = io.ably.lib.types.Message("chat", Gson().toJson(dataPayload), sender)
        try {p2pSenderChannel?.publish(messageEvent)} catch (e: AblyException){ }

        val dataPayload2 = mapOf("action" to "add_seen", "key" to key, "seenBy" to sender, "channel" to channel.channel_id)
        val messageEvent2 = io.ably.lib.types.Message("chat", Gson().toJson(dataPayload2), sender)
        try {p2pReceiverChannel?.publish(messageEvent2)} catch (e: AblyException){ }
    }

    /**
     * The same add_seen payload, published only on the group channel.
     */
    fun groupMarkAsRead(channel: MessengerChannel, key: String, sender: String){
        val dataPayload = mapOf("action" to "add_seen", "key" to key, "seenBy" to sender, "channel" to channel.channel_id)
        val messageEvent = io.ably.lib.types.Message("chat", Gson().toJson(dataPayload), sender)
        try {groupChannel?.publish(messageEvent)} catch (e: AblyException){ }
    }
}
