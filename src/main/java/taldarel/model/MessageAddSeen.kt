/*
 * Records that a message key was seen by a numeric id, built from a JSON object.
 */
package taldarel.model

import org.json.JSONObject

data class MessageAddSeen(
    val key: String,
    val seenBy: Int
) {
    companion object {
        /**
         * Throws if either key is missing from the JSON, or if seenBy does not read as an integer.
         */
        fun create(data: JSONObject): MessageAddSeen {
            return MessageAddSeen(
                data.get("key").toString(),
                data.get("seenBy").toString().toInt()
            )
        }
    }
}
