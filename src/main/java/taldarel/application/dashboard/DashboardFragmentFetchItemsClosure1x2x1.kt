package taldarel.application.dashboard

internal class DashboardFragmentFetchItemsClosure1x2x1(private val fragment: DashboardFragment) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.didSelectLogout.invoke()
    }
}
