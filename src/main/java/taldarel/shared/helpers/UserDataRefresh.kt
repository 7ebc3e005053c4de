/*
 * Refreshes the signed-in user's session as a chain of asynchronous calls: an optional token
 * refresh, then a profile fetch, then a trainer check. Each step starts only after the one before
 * it succeeds. Outcomes that need the caller's action are reported through three optional
 * callbacks, which should be set before refreshUserInfo is called. Profile and trainer selection
 * are written into the given UserPreferences.
 */
package taldarel.shared.helpers

import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit
import taldarel.App
import taldarel.model.Token
import taldarel.model.Trainer
import taldarel.model.User
import taldarel.model.UserType
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.JWTToken
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserDataRefresh(val prefs: UserPreferences) {

    private val jwt = JWTToken(App.appContext)
    private val api: PtdAPI = NetworkProvider.ptdApi()

    /**
     * Each callback is optional. If it is left null, that outcome happens silently.
     */
    var logout: (() -> Unit)? = null
    var noValidTrainers: (() -> Unit)? = null
    var selectNewTrainer: ((List<Trainer>) -> Unit)? = null

    fun refreshUserInfo() {
        // A missing token or expiry ends the session at once, without any network call.
        if (jwt.token == null || jwt.expires == null) {
            logout?.invoke()
            return
        }

        val today = LocalDate.now()
        // Counts whole months until expiry. A token with 10 months and 20 days left gives 10 and
        // is refreshed, while one with 11 months and 5 days left gives 11 and goes straight to the
        // profile fetch.
        val monthDiff = ChronoUnit.MONTHS.between(today, jwt.expires)
        if (jwt.expires != null && monthDiff < 11) {
            // Any failed refresh, whether a network error, an error status or an empty token,
            // leads to logout.
            api.jwtRefresh().enqueue(object : Callback<Token> {
                override fun onResponse(call: Call<Token>, response: Response<Token>) {
                    if (response.isSuccessful) {
                        val result = response.body()
                        val token = result?.token

                        if (token != null) {
                            // The new token is stored before fetchUserProfile runs.
                            jwt.token = token
                            fetchUserProfile()
                        } else
                            logout?.invoke()
                    } else
                        logout?.invoke()
                }
                override fun onFailure(call: Call<Token>, t: Throwable) {
                    logout?.invoke()
                }
            })
        } else
            fetchUserProfile()
    }

    /**
     * Failures and unsuccessful responses here end the chain without invoking any callback.
     */
    private fun fetchUserProfile() {
        api.getUserProfile().enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                if (response.isSuccessful) {
                    val user = response.body()
                    // A successful response without a body stores a null user, and the trainer
                    // check still runs.
                    prefs.currentUser = user
                    checkUserTrainers()
                }
            }

            override fun onFailure(call: Call<User>, t: Throwable) {
            }
        })
    }

    private fun checkUserTrainers() {
        api.getTrainers().enqueue(object: Callback<List<Trainer>> {
            override fun onResponse(call: Call<List<Trainer>>, response: Response<List<Trainer>>) {
                if (response.isSuccessful) {
                    val trainers = response.body()

                    // An empty or missing trainer list is reported through noValidTrainers, and no
                    // selection changes.
                    if (trainers == null || trainers.isEmpty())
                        noValidTrainers?.invoke()

                    else if (prefs.userType == UserType.trainer)
                        // Trainer users always take the first trainer in the list.
                        prefs.selectedTrainer = trainers.first()

                    else if (trainers.size > 1) {
                        val selectedTrainer = prefs.selectedTrainer

                        // A client with several trainers keeps the current selection if its
                        // trainer_id is still listed. Otherwise the caller is asked to choose. A
                        // client with exactly one trainer gets that trainer selected
                        // automatically.
                        if (selectedTrainer == null || !trainers.map { it.trainer_id }.contains(selectedTrainer.trainer_id))
                            selectNewTrainer?.invoke(trainers)

                    } else
                        prefs.selectedTrainer = trainers.first()
                }
            }

            override fun onFailure(call: Call<List<Trainer>>, t: Throwable) {
            }
        })
    }
}
