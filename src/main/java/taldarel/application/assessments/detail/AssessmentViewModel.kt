/*
 * Holds an Assessment and the callbacks the detail screen calls for instructions, attachments and
 * a video chosen by test and sheet id.
 */
package taldarel.application.assessments.detail

import androidx.lifecycle.ViewModel
import taldarel.model.Assessment

class AssessmentViewModel(
    val item: Assessment,
    val didSelectInstructions: () -> Unit,
    val didSelectAttachments: () -> Unit,
    val didSelectVideo: (testId: String, sheetId: String) -> Unit
) : ViewModel()
