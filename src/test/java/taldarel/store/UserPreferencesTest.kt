/*
 * Checks how UserPreferences combines the signed-in user from the stored token with the chosen
 * trainer or client into a pair of ids, and what reset does. Each test writes a token through a
 * JWTToken on the app context and then reads identifiers from a separate UserPreferences, so the
 * tests expect the two to share that state. The second test also listens for the "forceLogout"
 * local broadcast that reset is expected to send.
 */
package taldarel.store

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Base64
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import taldarel.App
import taldarel.model.Trainer
import taldarel.model.User
import taldarel.model.UserIdentifiers
import taldarel.model.UserType

@RunWith(RobolectricTestRunner::class)
class UserPreferencesTest {

    /**
     * Builds a three-part token from a fixed header, the payload in URL-safe Base64 without
     * padding or line breaks, and a made-up signature.
     */
    private fun token(payload: String) = "e30." +
            Base64.encodeToString(payload.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) + ".sig"

    @Test
    fun tokenGivesExpiryUserTypeAndTheClientsIdentifiers() {
        val jwt = JWTToken(App.appContext)
        jwt.token = token("""{"user_id":7,"user_type":"client","exp":1893456000}""")
        // 1893456000 seconds after the epoch is midnight UTC on 1 January 2030, which the
        // assertion gives as the expiry date.
        assertEquals(LocalDate.of(2030, 1, 1), jwt.expires)
        assertEquals(UserType.client, jwt.userType)

        val preferences = UserPreferences()
        preferences.selectedTrainer = Trainer(3, "Tess", "Trainer", null)
        // A client's pair is the selected trainer's id (3) first and the token's user_id (7)
        // second.
        assertEquals(UserIdentifiers(3, 7), preferences.identifiers)
    }

    @Test
    fun aTrainerViewsAsTheChosenClientAndNoTrainerForcesLogout() {
        JWTToken(App.appContext).token = token("""{"user_id":3,"user_type":"trainer","exp":1893456000}""")
        val preferences = UserPreferences()
        preferences.selectedTrainer = Trainer(3, "Tess", "Trainer", null)
        preferences.trainerViewingAsClient = User(12, "Cal", "Client", null, null)
        // For a trainer, the second id comes from the client being viewed (12), not from the
        // token's user_id (3).
        assertEquals(UserIdentifiers(3, 12), preferences.identifiers)

        var loggedOut = false
        LocalBroadcastManager.getInstance(App.appContext).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { loggedOut = true }
        }, IntentFilter("forceLogout"))
        preferences.reset()
        assertNull(preferences.identifiers)
        // LocalBroadcastManager delivers on the main looper, so the receiver runs only once the
        // queued work is drained here.
        ShadowLooper.idleMainLooper()
        assertTrue(loggedOut)
    }
}
