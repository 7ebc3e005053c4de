/*
 * Holds the string names of in-app events. scheduleEventsUpdated, scheduleNotificationsBuffer and
 * scheduleNotificationsUpdated are the local broadcast actions that make LocalNotificationsManager
 * refetch the schedule and reset its alarms.
 */
package taldarel.shared.helpers

object Notification {
    const val forceLogout = "forceLogout"
    const val didLogout = "didLogout"
    const val eventData = "eventData"
    const val didSelectTracking = "didSelectTracking"
    const val didSelectWorkout = "didSelectWorkout"
    const val workoutData = "workoutData"
    const val trackingTypeData = "trackingTypeData"
    const val trainerViewingAsClientChanged = "trainerViewingAsClientChanged"
    const val scheduleNotificationsUpdated = "scheduleNotificationsUpdated"
    const val scheduleEventsUpdated = "scheduleEventsUpdated"
    const val scheduleNotificationsBuffer = "scheduleNotificationsBuffer"
    const val userProfileUpdated = "userProfileUpdated"
}
