/*
 * Pairs each alert offset's label with its minutes before the event; labels and ids follow entry
 * order.
 */
package taldarel.model

enum class AlertTime(val label: String, val mins: Int) {
    AtTime("At time of event", 0),
    FiveMinutes("5 minutes before", 5),
    FifteenMinutes("15 minutes before", 15),
    ThirtyMinutes("30 minutes before", 30),
    OneHour("1 hour before", 60),
    OneDay("1 day before", 1440);

    companion object {
        val labels: List<String>
            get() = entries.map { it.label }

        /**
         * The id is an entry ordinal, and a negative or too-large id falls back to AtTime, so 6
         * gives AtTime.
         */
        fun alertTimeForId(id: Int): AlertTime = entries.getOrElse(id) { AtTime }
    }
}
