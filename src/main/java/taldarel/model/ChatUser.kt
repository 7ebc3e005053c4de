/*
 * Presents an id, name and avatar as a chat IUser; the fields are private, so the interface
 * getters are the only way to read them.
 */
package taldarel.model

import com.stfalcon.chatkit.commons.models.IUser

data class ChatUser(
    private val id: String,
    private val name: String,
    private val avatar: String
) : IUser {
    override fun getId(): String = id
    override fun getName(): String = name
    override fun getAvatar(): String = avatar
}
