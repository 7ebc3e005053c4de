/*
 * Shows an alert with an ErrorType's title and message strings; both displayError overloads build
 * it through the private builder and differ only in their buttons, where a null listener just
 * closes the dialog.
 */
package taldarel.shared.ui

import android.app.AlertDialog
import android.content.Context
import com.taldarel.ptd.R

object ErrorDialog {

    // With a retry the dialog offers Retry and Cancel, without one a single OK
    fun displayError(context: Context, type: ErrorType, retry: (() -> Unit)? = null) {
        val builder = builder(context, type)
        if (retry == null) {
            builder.setPositiveButton(R.string.error_button_ok, null)
        } else {
            builder.setPositiveButton(R.string.error_button_retry) { _, _ -> retry() }
            builder.setNegativeButton(R.string.error_button_cancel, null)
        }
        builder.create().show()
    }

    /**
     * Same dialog with one closing button labelled by the caller instead of OK.
     */
    fun displayError(context: Context, type: ErrorType, dismissTitle: String) {
        builder(context, type).setPositiveButton(dismissTitle, null).create().show()
    }

    private fun builder(context: Context, type: ErrorType) =
        AlertDialog.Builder(context)
            .setTitle(type.title)
            .setMessage(type.message)
}
