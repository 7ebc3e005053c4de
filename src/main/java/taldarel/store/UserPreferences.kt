/*
 * Keeps the signed-in user, the selected trainer, the client a trainer is viewing, and schedule
 * and results settings in the app's default shared preferences, with profile objects stored as
 * Gson JSON strings. Public typed properties wrap private string properties that read and write
 * the raw keys, and most profile and schedule setters also send a local broadcast so listeners can
 * refresh. The client id and user type come from a JWTToken built from the app context, and
 * identifiers joins the trainer id with that client id.
 */
package taldarel.store

import android.content.Intent
import android.content.SharedPreferences

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager

import com.google.gson.Gson

import taldarel.App
import taldarel.model.Trainer
import taldarel.model.User
import taldarel.model.UserIdentifiers
import taldarel.model.UserType

class UserPreferences {

    /**
     * Fetched again on every access, so nothing is cached here. If it is null, every read returns
     * its default and every write does nothing.
     */
    private val sharedPreferences: SharedPreferences?
        get() = PreferenceManager.getDefaultSharedPreferences(App.appContext)

    private val KEY_USER_PROFILE = "ptd.user"
    private val KEY_TRAINER_PROFILE = "ptd.trainer"
    private val KEY_TRAINER_CLIENT = "ptd.trainer.client"
    private val KEY_SCHEDULE_EVENTS = "ptd.settings.events"
    private val KEY_SCHEDULE_EVENT_TIME = "ptd.settings.event.time"
    private val KEY_RESULTS_LEFT_AXIS = "ptd.settings.results.left"
    private val KEY_RESULTS_RIGHT_AXIS = "ptd.settings.results.right"
    private val KEY_RESULTS_FILTER = "ptd.settings.results.filter"

    private var user: String?
        get() = sharedPreferences?.getString(KEY_USER_PROFILE, null)
        set(profile) {
            sharedPreferences?.edit()?.putString(KEY_USER_PROFILE, profile)?.apply()
        }

    private var trainer: String?
        get() = sharedPreferences?.getString(KEY_TRAINER_PROFILE, null)
        set(profile) {
            sharedPreferences?.edit()?.putString(KEY_TRAINER_PROFILE, profile)?.apply()
        }

    private var trainerUser: String?
        get() = sharedPreferences?.getString(KEY_TRAINER_CLIENT, null)
        set(profile) {
            sharedPreferences?.edit()?.putString(KEY_TRAINER_CLIENT, profile)?.apply()
        }

    /**
     * Assigning null to currentUser and trainerViewingAsClient goes through their setters, so
     * reset also sends the userProfileUpdated and trainerViewingAsClientChanged broadcasts. Gson
     * writes null as the JSON text null, which the getters parse back to null.
     */
    fun reset() {
        trainer = null
        trainerUser = null
        user = null
        currentUser = null
        trainerViewingAsClient = null
    }

    var currentUser: User?
        get() {
            if (user == null)
                return null
            // The stored string was written by this setter or by updateUser.
            return Gson().fromJson(user, User::class.java)
        }
        set(user) {
            this.user = Gson().toJson(user)
            LocalBroadcastManager.getInstance(
                    App.appContext).sendBroadcast(Intent("userProfileUpdated"))
        }

    var selectedTrainer: Trainer?
        get() {
            if (trainer == null)
                return null
            return Gson().fromJson(trainer, Trainer::class.java)
        }
        set(trainer) {
            this.trainer = Gson().toJson(trainer)
            LocalBroadcastManager.getInstance(
                    App.appContext).sendBroadcast(Intent("userProfileUpdated"))
        }

    var trainerViewingAsClient: User?
        get() {
            if (trainerUser == null)
                return null
            return Gson().fromJson(trainerUser, User::class.java)
        }
        set(user) {
            this.trainerUser = Gson().toJson(user)
            LocalBroadcastManager.getInstance(
                    App.appContext).sendBroadcast(Intent("trainerViewingAsClientChanged"))
        }

    var client: Int? = null
        get() {
            // The value is worked out again on each read. For a client token it is the token's own
            // user id. For any other user type it is the client_id of the viewed client, or null
            // when no client is being viewed.
            val token = JWTToken(App.appContext)
            return if (token.userType == UserType.client)
                token.userId
            else
                trainerViewingAsClient?.client_id
        }

    val identifiers: UserIdentifiers?
        get() {
            // Both the trainer id and the client id are needed. If either is missing, reading this
            // property broadcasts forceLogout before it returns null, so it should be read only
            // when a session is expected.
            return if (this.selectedTrainer?.trainer_id != null && client != null) {
                UserIdentifiers(selectedTrainer!!.trainer_id, client!!)
            } else {
                LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(Intent("forceLogout"))
                null
            }
        }

    val userType
        get() = JWTToken(App.appContext).userType

    var scheduleEvents: Boolean
        get() = sharedPreferences?.getBoolean(KEY_SCHEDULE_EVENTS, true) ?: true
        set(enabled) {
            sharedPreferences?.let {
                it.edit().putBoolean(KEY_SCHEDULE_EVENTS, enabled).apply()
                LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(Intent("scheduleNotificationsUpdated"))
            }
        }

    var scheduleEventTime: Int
        get() = sharedPreferences?.getInt(KEY_SCHEDULE_EVENT_TIME, 0) ?: 0
        set(minutes) {
            sharedPreferences?.let {
                it.edit().putInt(KEY_SCHEDULE_EVENT_TIME, minutes).apply()
                // This is a different action from the enable toggle's
                // scheduleNotificationsUpdated, so listeners can tell a timing change apart from
                // an on/off change.
                LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(Intent("scheduleNotificationsBuffer"))
            }
        }

    var resultsLeftAxis: Int
        get() = sharedPreferences?.getInt(KEY_RESULTS_LEFT_AXIS, 0) ?: 0
        set(index) {
            sharedPreferences?.edit()?.putInt(KEY_RESULTS_LEFT_AXIS, index)?.apply()
        }

    var resultsRightAxis: Int
            get() = sharedPreferences?.getInt(KEY_RESULTS_RIGHT_AXIS, -1) ?: -1
            set(index) {
                sharedPreferences?.edit()?.putInt(KEY_RESULTS_RIGHT_AXIS, index)?.apply()
            }

    var resultsFilter : Int
        get() = sharedPreferences?.getInt(KEY_RESULTS_FILTER, 0) ?: 0
        set(frequency) {
            sharedPreferences?.edit()?.putInt(KEY_RESULTS_FILTER, frequency)?.apply()
        }

    fun updateUser(value: User) {
        // Writes the same key as the currentUser setter but sends no userProfileUpdated broadcast,
        // so listeners are not notified of this change.
        user = Gson().toJson(value)
    }

}
