/*
 * Client-select dialog whose view model, after the base setup, is replaced by the one
 * DashboardCoordinator holds.
 */
package taldarel.application.settings.clientSelect

import android.os.Bundle

import taldarel.coordinators.DashboardCoordinator

class ClientSelectDashboardFragment : ClientSelectFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = DashboardCoordinator.clientSelectViewModel
    }
}
