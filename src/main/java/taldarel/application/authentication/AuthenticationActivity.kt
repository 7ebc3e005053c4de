/*
 * Hosts the authentication flow and registers the device for push notifications once sign-in
 * finishes. On creation it inflates its layout, gives AuthenticationCoordinator a completion
 * callback, then starts the coordinator with this activity. When the coordinator calls that
 * callback, the activity launches InitialActivity and starts push registration. Registration runs
 * in an AsyncTask: a background thread gets a Pushy device token and sends it to the server. Pushy
 * begins listening only after the server accepts the token.
 */
package taldarel.application.authentication

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.taldarel.ptd.R
import me.pushy.sdk.Pushy
import okhttp3.ResponseBody
import taldarel.InitialActivity
import taldarel.coordinators.AuthenticationCoordinator
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthenticationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        // This is assigned before start is called, so the coordinator already holds the callback
        // when the flow begins.
        AuthenticationCoordinator.loginComplete = {
            Log.i("PTD", "AUTH COMPLETE!!!!")
            startActivity(InitialActivity.newIntent(this))
            pushRegister()
        }
        AuthenticationCoordinator.start(this)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, AuthenticationActivity::class.java)
        }
    }

    private fun pushRegister() {
        RegisterForPushNotificationsAsync(this).execute()
    }

    /**
     * The task holds the activity reference for its whole run, because both Pushy calls need it as
     * their context.
     */
    class RegisterForPushNotificationsAsync(var activity: AuthenticationActivity) : AsyncTask<Void?, Void?, Any>() {
        private val api: PtdAPI = NetworkProvider.ptdApi()

        /**
         * The return is either the token String or the caught Exception, which is why the result
         * type is Any and onPostExecute tells them apart with a type check.
         */
        override fun doInBackground(vararg params: Void?): Any {
            try {
                // Assign a unique token to this device
                val deviceToken: String = Pushy.register(activity)

                // enqueue returns at once, so the token is returned before the server answers, and
                // listening starts later in the callback.
                api.registerNotificationToken("android",deviceToken).enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        // Any non-2xx status leaves Pushy not listening.
                        if (response.isSuccessful) {
                            // Start the Pushy service
                            Pushy.listen(activity)
                        }
                    }
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

                    }
                })
                // Return the token
                return deviceToken
            } catch (exc: Exception) {
                // Return exc to onPostExecute
                return exc
            }
        }

        /**
         * The message is built from the exception text, or from the token when registration
         * succeeded.
         */
        override fun onPostExecute(result: Any) {
            val message: String
            if (result is Exception) {
                message = result.message.toString()
            } else {
                message = "Pushy device token 2: $result\n\n(copy from logcat)"
            }
        }
    }
}
