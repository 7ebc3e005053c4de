/*
 * Decides the first screen at launch. It reads the stored JWT through JWTToken and opens
 * MainActivity only when both the token and its expiry are non-null, otherwise
 * AuthenticationActivity.
 */
package taldarel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import taldarel.application.authentication.AuthenticationActivity
import taldarel.application.main.MainActivity
import taldarel.store.JWTToken

/**
 * The launcher: opens the main frame when a session is stored, else the login, in a fresh task.
 */
class InitialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val jwt = JWTToken(App.appContext)
        // A token without an expiry, or an expiry without a token, sends the user to
        // authentication.
        val intent = if (jwt.token != null && jwt.expires != null) {
            MainActivity.newIntent(this)
        } else {
            AuthenticationActivity.newIntent(this)
        }
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
        // pressing back on the next screen does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, InitialActivity::class.java)
    }
}
