/*
 * A user profile; fullname joins the name parts that are present, so a null first name gives only
 * the last.
 */
package taldarel.model

data class User(
    val client_id: Int?,
    val first_name: String?,
    val last_name: String?,
    var profile_image: String?,
    val has: UserAccess?
) {
    val fullname: String
        get() = listOfNotNull(first_name, last_name).joinToString(" ")
}
