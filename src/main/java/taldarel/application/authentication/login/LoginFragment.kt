/*
 * Login screen that runs the sign-in sequence through LoginViewModel's asynchronous calls: login,
 * then the user profile, then the trainer list, and finally one of the view model's navigation
 * callbacks. Each step starts only from the success branch of the step before it. Any failure
 * hides the progress bar and shows an ErrorDialog. Along the way it stores the token in JWTToken,
 * and the current user and selected trainer in UserPreferences. Users who are not clients first
 * see TrainerIntroductionFragment, and dismissing it resumes the trainer fetch.
 */
package taldarel.application.authentication.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.taldarel.ptd.R
import taldarel.App
import taldarel.application.authentication.trainer.TrainerIntroductionFragment
import taldarel.coordinators.AuthenticationCoordinator
import taldarel.model.UserType
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.shared.ui.setSingleTapOnClickListener
import taldarel.store.JWTToken
import taldarel.store.UserPreferences

class LoginFragment : Fragment() {
    private lateinit var viewModel: LoginViewModel
    private lateinit var trainerIntro: TrainerIntroductionFragment
    /**
     * prefs is assigned in onActivityCreated, before the login click handler is installed, so
     * every callback that reads it runs after it is set.
     */
    private lateinit var prefs: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = AuthenticationCoordinator.getLoginViewModel()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_login, container, false)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.setShowHideAnimationEnabled(false)
        (activity as AppCompatActivity).supportActionBar?.hide()
        prefs = UserPreferences()
        // The progress bar is shown here and hidden again only on the failure paths. On success it
        // stays visible while navigation proceeds.
        view?.findViewById<View>(R.id.login)!!.setSingleTapOnClickListener {
            view?.findViewById<ProgressBar>(R.id.loading)!!.visibility = View.VISIBLE
            attemptLogin("com.example.appbundle")
        }
    }

    private fun attemptLogin(bundle: String) {
        // The !! assumes the view exists, which holds because this runs only from the login
        // button's click handler.
        val username = view?.findViewById<EditText>(R.id.username)!!.text.toString()
        val password = view?.findViewById<EditText>(R.id.password)!!.text.toString()
        viewModel.attemptLogin(username, password, bundle) { result ->
            if (result.isSuccess) {
                // A successful response with no body stores a null token, and the profile fetch
                // still follows.
                JWTToken(App.appContext).token = result.getOrNull()?.token
                getUserProfile()
            } else {
                // If the fragment has been detached by the time the response arrives, the failure
                // is dropped without touching any views.
                val activity = activity ?: return@attemptLogin
                view?.findViewById<ProgressBar>(R.id.loading)!!.visibility = View.INVISIBLE
                view?.findViewById<EditText>(R.id.password)!!.setText("")
                // LoginViewModel puts the HTTP status code in the exception message. For example,
                // a 403 response gives "403" and shows InvalidSubscription, while a 500 gives
                // "500" and shows the Login error. A missing message defaults to "400", which also
                // leads to the Login error.
                val message = result.exceptionOrNull()?.localizedMessage ?: "400"
                if (message == "403") {
                    ErrorDialog.displayError(activity, ErrorType.InvalidSubscription)
                } else {
                    ErrorDialog.displayError(activity, ErrorType.Login, "Close")
                }
            }
        }
    }

    private fun getUserProfile() {
        viewModel.getUserProfile { result ->
            if (result.isSuccess) {
                prefs.currentUser = result.getOrNull()
                // userType is read right after currentUser is stored. A client goes straight to
                // the trainer list, and any other type sees the introduction first.
                if (prefs.userType == UserType.client) {
                    getTrainers()
                } else {
                    showTrainerIntro()
                }
            } else {
                val activity = activity ?: return@getUserProfile
                view?.findViewById<ProgressBar>(R.id.loading)!!.visibility = View.INVISIBLE
                ErrorDialog.displayError(activity, ErrorType.Loading, "Close")
            }
        }
    }

    private fun getTrainers() {
        viewModel.getTrainers { result ->
            if (result.isSuccess) {
                val trainers = result.getOrNull()
                // A null list counts as zero trainers.
                val count = trainers?.size ?: 0
                val token = JWTToken(App.appContext)
                // The role here comes from JWTToken. A trainer stores the first entry and moves on
                // to client selection. Otherwise, with 3 trainers the user picks one, with 1 it is
                // stored and login completes, and with 0 null is stored and login still completes.
                if (token.userType == UserType.trainer) {
                    prefs.selectedTrainer = trainers?.firstOrNull()
                    viewModel.selectClient()
                } else if (count > 1) {
                    // The !! cannot fail here, because count > 1 is only possible when the list is
                    // non-null.
                    viewModel.selectTrainer(trainers!!)
                } else {
                    prefs.selectedTrainer = trainers?.firstOrNull()
                    viewModel.loginComplete()
                }
            } else {
                val activity = activity ?: return@getTrainers
                view?.findViewById<ProgressBar>(R.id.loading)!!.visibility = View.INVISIBLE
                ErrorDialog.displayError(activity, ErrorType.Loading, "Close")
            }
        }
    }

    private fun showTrainerIntro() {
        // The !! throws if the fragment is no longer attached to an activity.
        val fm = activity!!.supportFragmentManager
        val ft = fm.beginTransaction()
        ft.addToBackStack(null)
        trainerIntro = TrainerIntroductionFragment()
        trainerIntro.show(ft, "trainerIntro")
        // Dismissing the introduction resumes the flow by fetching trainers, so the same branching
        // in getTrainers applies afterwards.
        trainerIntro.onDismiss = {
            getTrainers()
        }

    }

    companion object {

        /**
         * Returns a fragment with an empty arguments bundle.
         */
        @JvmStatic
        fun newInstance(): LoginFragment {
            return LoginFragment().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }
}
