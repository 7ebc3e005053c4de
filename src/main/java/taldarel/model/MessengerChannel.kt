/*
 * Holds one messenger channel's summary, with its unread message keys.
 */
package taldarel.model

data class MessengerChannel (
        val name: String,
        val channel_id: String,
        val last_message_time: String,
        val last_message_text: String,
        val unread_message_keys: List<String>,
        val enabled: Boolean
) {
    // Group channel ids start with "g"
    val isGroup : Boolean get() {
        // Only the first character is checked; first() throws if channel_id is empty.
        return this.channel_id.first().toString() == "g"
    }
}
