/*
 * The logbook kinds an event can point to, each with its type string.
 */
package taldarel.model

enum class ScheduleEventLogbookType(val type: String) {
    Adherence("Adherence Chart"),
    FoodDiary("Food Diary"),
    ProgressPhoto("Progress Photos"),
    ResultsTracking("Results Tracking"),
    Multiple("Multiple")
}
