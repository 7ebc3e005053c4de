/*
 * Holds a fixed list of attachments and four callbacks, one per attachment kind, for a screen to
 * call when an item is picked.
 */
package taldarel.application.attachments

import androidx.lifecycle.ViewModel
import taldarel.model.Attachment

class AttachmentsViewModel(
        val items: List<Attachment>,
        val didSelectVideo: (Attachment) -> Unit,
        val didSelectPdf: (Attachment) -> Unit,
        val didSelectSpreadsheet: (Attachment) -> Unit,
        val didSelectDoc: (Attachment) -> Unit
) : ViewModel()
