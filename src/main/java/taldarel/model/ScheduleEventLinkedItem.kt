/*
 * An item linked to an event: its title, an optional data map and a URL.
 */
package taldarel.model

import java.io.Serializable

data class ScheduleEventLinkedItem(
    val title_2: String,
    val data: Map<String, Any>?,
    val url: String?
) : Serializable
