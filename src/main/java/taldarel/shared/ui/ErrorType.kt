/*
 * Pairs each failure the app reports with the string resources ErrorDialog puts in its title and
 * message, so a new case needs both strings.
 */
package taldarel.shared.ui

import androidx.annotation.StringRes
import com.taldarel.ptd.R

enum class ErrorType(@StringRes val title: Int, @StringRes val message: Int) {
    Loading(R.string.error_loading_title, R.string.error_loading_message),
    Saving(R.string.error_saving_title, R.string.error_saving_message),
    Delete(R.string.error_delete_title, R.string.error_delete_message),
    Login(R.string.error_login_title, R.string.error_login_message),
    InvalidSubscription(R.string.error_subscription_title, R.string.error_subscription_message),
    VideoDuration(R.string.error_video_duration_title, R.string.error_video_duration_message),
}
