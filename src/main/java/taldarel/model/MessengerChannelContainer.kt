/*
 * Wraps the nullable list of messenger channels.
 */
package taldarel.model

data class MessengerChannelContainer(
    val channels: List<MessengerChannel>?
)
