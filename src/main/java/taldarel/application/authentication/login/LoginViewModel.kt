/*
 * Wraps three PtdAPI calls (login, user profile and trainer list) in Retrofit asynchronous
 * callbacks, each reporting a Kotlin Result to the caller. It also carries three navigation
 * callbacks, supplied at construction, for the caller to invoke when sign-in ends. A 2xx response
 * becomes a success holding the body, which may be null. Any other status, or a transport error,
 * becomes a failure. For login the failure message is the status code; for the other two calls it
 * is the response's reason phrase.
 */
package taldarel.application.authentication.login

import androidx.lifecycle.ViewModel
import taldarel.model.Token
import taldarel.model.Trainer
import taldarel.model.User
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The three callbacks are vars, so whoever holds the view model can replace them after
 * construction.
 */
class LoginViewModel(var loginComplete: () -> Unit, var selectTrainer: (List<Trainer>) -> Unit, var selectClient: () -> Unit) : ViewModel() {

    /**
     * One API instance is obtained per view model and shared by all three calls.
     */
    private val api: PtdAPI = NetworkProvider.ptdApi()

    fun attemptLogin(email: String, password: String, bundle: String, complete: (Result<Token?>) -> Unit) {
        api.login(email, password, bundle).enqueue(object : Callback<Token> {
            override fun onResponse(call: Call<Token>, response: Response<Token>) {
                if (response.isSuccessful) {
                    // A successful response without a body yields a success holding null rather
                    // than a failure.
                    complete(Result.success(response.body()))
                } else {
                    // The status code is reported so the caller can tell an expired subscription apart
                    complete(Result.failure(Exception(response.code().toString())))
                }
            }

            override fun onFailure(call: Call<Token>, t: Throwable) {
                // Wrapping the Throwable gives a message that begins with its class name, so it
                // never matches a bare status code such as "403".
                complete(Result.failure(Exception(t)))
            }
        })
    }

    fun getUserProfile(complete: (Result<User?>) -> Unit) {
        api.getUserProfile().enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                if (response.isSuccessful) {
                    complete(Result.success(response.body()))
                } else {
                    // Here the message is the HTTP reason phrase rather than the numeric code, so
                    // callers cannot branch on the status.
                    complete(Result.failure(Exception(response.message())))
                }
            }

            override fun onFailure(call: Call<User>, t: Throwable) {
                complete(Result.failure(Exception(t)))
            }
        })
    }

    /**
     * Same mapping as getUserProfile. A 2xx response with no body gives a success holding null,
     * which the caller treats as an empty list.
     */
    fun getTrainers(complete: (Result<List<Trainer>?>) -> Unit) {
        api.getTrainers().enqueue(object : Callback<List<Trainer>> {
            override fun onResponse(call: Call<List<Trainer>>, response: Response<List<Trainer>>) {
                if (response.isSuccessful) {
                    complete(Result.success(response.body()))
                } else {
                    complete(Result.failure(Exception(response.message())))
                }
            }

            override fun onFailure(call: Call<List<Trainer>>, t: Throwable) {
                complete(Result.failure(Exception(t)))
            }
        })
    }


}
