/*
 * Drives sign-in: start stores the activity and puts the login screen into the authentication
 * container. Its factory gives LoginViewModel three callbacks: finish, go to trainer selection or
 * go to client selection. The selection screens are added on top and can report completion as
 * well. Every path to completion funnels through authenticationComplete into loginComplete, which
 * the caller must assign before any completion fires.
 */
package taldarel.coordinators

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.taldarel.ptd.R
import taldarel.application.authentication.login.LoginFragment
import taldarel.application.authentication.login.LoginViewModel
import taldarel.application.settings.clientSelect.ClientSelectFragment
import taldarel.application.settings.clientSelect.ClientSelectViewModel
import taldarel.application.settings.trainerSelect.TrainerSelectFragment
import taldarel.application.settings.trainerSelect.TrainerSelectViewModel
import taldarel.model.Trainer

object AuthenticationCoordinator: Coordinator, ViewModelProvider.Factory {
    private lateinit var activity: FragmentActivity
    private var userTrainers: List<Trainer> = emptyList()

    /**
     * Invoked once authentication finishes; calling it while unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginComplete: () -> Unit

    override fun start(activity: FragmentActivity) {
        this.activity = activity

        showLogin()
    }

    override fun update(activity: FragmentActivity) {
        this.activity = activity
    }

    fun getLoginViewModel(): LoginViewModel =
        create(LoginViewModel::class.java)

    /**
     * Not put on the back stack, so pressing back cannot pop the login screen and leave the
     * container empty.
     */
    private fun showLogin() {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.authenticationContainer, LoginFragment.newInstance())
            .commit()
    }

    private fun showTrainerSelect(trainers: List<Trainer>) {
        val viewModel = create(TrainerSelectViewModel::class.java)

        // Added with no container id and no tag, so it sits in no layout container; the back-stack
        // entry lets back remove it.
        activity.supportFragmentManager.beginTransaction()
            .add(TrainerSelectFragment(trainers, viewModel), null)
            .addToBackStack(null)
            .commit()
    }

    fun getClientSelectViewModel(): ClientSelectViewModel =
        create(ClientSelectViewModel::class.java)

    private fun showClientSelect() {
        activity.supportFragmentManager.beginTransaction()
            .add(ClientSelectFragment(), null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * View models get this stable function reference, which reads loginComplete only when called,
     * so the callback can be assigned after the view models are built.
     */
    private fun authenticationComplete() {
        loginComplete()
    }

    /**
     * Each branch wires the view model to private navigation methods of this object; an
     * unregistered class throws IllegalArgumentException, and the final cast holds because each
     * branch builds the matched type.
     */
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        val viewModel: ViewModel

        when {
            modelClass == LoginViewModel::class.java -> {
                viewModel = LoginViewModel(
                    ::authenticationComplete,
                    ::showTrainerSelect,
                    ::showClientSelect
                )
            }

            modelClass == TrainerSelectViewModel::class.java -> {
                viewModel = TrainerSelectViewModel(
                    userTrainers,
                    ::authenticationComplete
                )
            }

            modelClass == ClientSelectViewModel::class.java -> {
                viewModel = ClientSelectViewModel(
                    ::authenticationComplete
                )
            }

            else -> throw IllegalArgumentException("No ViewModel registered for $modelClass")
        }

        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
