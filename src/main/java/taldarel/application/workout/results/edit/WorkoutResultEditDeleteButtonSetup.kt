package taldarel.application.workout.results.edit

import android.app.AlertDialog
import android.content.Context

import com.thejuki.kformmaster.model.FormButtonElement

// The Delete button asks before the record is deleted
internal class WorkoutResultEditDeleteButtonSetup(
    private val context: Context,
    private val fragment: WorkoutResultEditFragment) : (FormButtonElement) -> Unit {
    override fun invoke(element: FormButtonElement) {
        element.value = "Delete"
        element.onClick = {
            AlertDialog.Builder(context)
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete this result?")
                .setPositiveButton("Delete") { _, _ -> fragment.deleteRecord() }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }
}
