/*
 * A trainer's id, name parts and image; fullName joins the non-null name parts with a space.
 */
package taldarel.model

data class Trainer(
    val trainer_id: Int,
    val first_name: String?,
    val last_name: String?,
    val trainer_image: String?
) {
    val fullName: String
        get() = listOfNotNull(first_name, last_name).joinToString(" ")
}
