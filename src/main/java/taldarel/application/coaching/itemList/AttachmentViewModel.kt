package taldarel.application.coaching.itemList

import androidx.lifecycle.ViewModel
import taldarel.model.Attachment

/** One coaching category's list: its title (also the rate-limit key), the items last fetched, and what a tap does. */
abstract class AttachmentViewModel : ViewModel() {
    abstract val title: String
    abstract var items: List<Attachment>

    abstract fun fetchItems(complete: (Result<List<Attachment>>) -> Unit)

    abstract fun didSelect(item: Attachment)
}
