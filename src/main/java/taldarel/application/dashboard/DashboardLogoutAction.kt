/*
 * When invoked, runs the fragment's view model logout callback.
 */
package taldarel.application.dashboard

internal class DashboardLogoutAction(private val fragment: DashboardFragment) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.didSelectLogout.invoke()
    }
}
