/*
 * UserDataRefresh is tested against the test backend in two cases. It keeps a token that expires
 * far off, sends one that expires soon for renewal, and calls logout when renewal is refused. It
 * also calls selectNewTrainer with both trainers of a client who has none stored. Both callbacks
 * are plain lambdas set before refreshUserInfo and observed with await.
 */
package taldarel.shared.helpers

import android.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import taldarel.TestBackend
import taldarel.App
import taldarel.TestBackend.await
import taldarel.model.Trainer
import taldarel.networking.NetworkProvider
import taldarel.store.JWTToken
import taldarel.store.UserPreferences

@RunWith(RobolectricTestRunner::class)
class UserDataRefreshTest {
    @Before
    fun startServer() = TestBackend.start()

    @After
    fun stopServer() = TestBackend.stop()

    @Test
    fun theTokenIsRefreshedOnlyWhenItExpiresWithinElevenMonths() {
        val jwt = JWTToken(App.appContext)
        val issued = jwt.token
        Thread.sleep(1100) // a token issued now would differ from this one in its expiry
        var loggedOut = false
        val refresh = UserDataRefresh(UserPreferences())
        refresh.logout = { loggedOut = true }
        refresh.refreshUserInfo()
        // The loaded user shows that the refresh is done, and the token must be unchanged.
        await { UserPreferences().currentUser != null }
        assertEquals(issued, jwt.token)

        // a token about to expire goes to the backend for renewal, which refuses this unsigned one
        val soon = System.currentTimeMillis() / 1000 + 30L * 86400
        val payload = """{"user_id":101,"user_type":"client","exp":$soon}"""
        // The payload segment is base64url without padding or wrapping, as JWT segments are; the
        // header and signature parts are fixed strings.
        jwt.token = "e30." + Base64.encodeToString(payload.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) + ".sig"
        assertFalse(loggedOut)
        refresh.refreshUserInfo()
        await { loggedOut }
    }

    @Test
    fun aClientWithTwoTrainersAndNoneStoredIsAskedToChoose() {
        // Logs in as a client who has two trainers.
        JWTToken(App.appContext).token = NetworkProvider.ptdApi().login("two@example.com", "client", "test").execute().body()!!.token
        // No selected trainer is stored, so the refresh has to offer a choice.
        UserPreferences().selectedTrainer = null
        var offered: List<Trainer>? = null
        val refresh = UserDataRefresh(UserPreferences())
        refresh.selectNewTrainer = { offered = it }
        refresh.refreshUserInfo()
        // Waits until both trainers are offered.
        await { offered?.size == 2 }
    }
}
