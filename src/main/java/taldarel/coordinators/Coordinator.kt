package taldarel.coordinators

import androidx.fragment.app.FragmentActivity

/**
 * Shows the screens of one part of the app: start shows its first screen in the activity,
 * update hands it the activity again after that activity was re-created.
 */
interface Coordinator {
    fun start(activity: FragmentActivity)
    fun update(activity: FragmentActivity)
}
