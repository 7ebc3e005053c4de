/*
 * Holds one message update parsed from a JSON object; the text and media fields become strings, or
 * null when their key is absent.
 */
package taldarel.model

import org.json.JSONObject

data class MessageUpdate (
    val key: String,
    val channel: String,
    val text: String?,
    val photoURL: String?,
    val videoURL: String?,
    val videoThumbURL: String?,
    var action: String?
) {
    companion object {
        fun create(data: JSONObject): MessageUpdate {
            // The optional fields are stringified with toString, so non-string JSON values still
            // come through as text.
            val text: String? = if (data.has("text")) data.get("text").toString() else null
            val photoURL: String? = if (data.has("photoURL")) data.get("photoURL").toString() else null
            val videoURL: String? = if (data.has("videoURL")) data.get("videoURL").toString() else null
            val videoThumbURL: String? = if (data.has("videoThumbURL")) data.get("videoThumbURL").toString() else null

            // key and channel are required, because JSONObject.get throws when a key is missing.
            // action uses a safe cast, so a missing or non-string value becomes null.
            return MessageUpdate(
                data.get("key").toString(),
                data.get("channel").toString(),
                text,
                photoURL,
                videoURL,
                videoThumbURL,
                data.opt("action") as? String
            )
        }
    }
}
