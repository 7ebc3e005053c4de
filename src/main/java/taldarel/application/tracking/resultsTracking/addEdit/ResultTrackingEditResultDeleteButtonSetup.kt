/*
 * Configures the Delete button on the edit result form so a press opens a confirmation dialog;
 * deleteRecord runs only when Delete is chosen there, while Cancel, having no listener, just
 * closes the dialog.
 */
package taldarel.application.tracking.resultsTracking.addEdit

import android.app.AlertDialog
import android.content.Context

import com.thejuki.kformmaster.model.FormButtonElement

// The Delete button asks before the record is deleted
internal class ResultTrackingEditResultDeleteButtonSetup(
    private val context: Context,
    private val deleteRecord: () -> Unit) : (FormButtonElement) -> Unit {
    override fun invoke(element: FormButtonElement) {
        element.value = "Delete"
        element.onClick = {
            AlertDialog.Builder(context)
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete this result?")
                .setPositiveButton("Delete") { _, _ -> deleteRecord() }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }
}
