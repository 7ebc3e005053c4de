/*
 * Wraps a channel's message list, which may be null.
 */
package taldarel.model

data class MessageHistory(
    val messages: List<Message>?
)
