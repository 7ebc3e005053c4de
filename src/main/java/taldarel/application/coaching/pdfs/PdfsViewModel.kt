/*
 * Supplies the PDF list for an attachment list screen. fetchItems requests the coaching PDFs for
 * the stored trainer and client, sets each entry's type to Pdf, caches the list in items and
 * reports the outcome through the callback. didSelect passes a tapped attachment to the callback
 * given at construction.
 */
package taldarel.application.coaching.pdfs

import kotlin.Result
import taldarel.application.coaching.itemList.AttachmentViewModel
import taldarel.model.Attachment
import taldarel.model.AttachmentType
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PdfsViewModel(var didSelectAttachment: (Attachment) -> Unit) : AttachmentViewModel() {
    override var items: List<Attachment> = listOf()
    override val title = "PDFs"
    private val api: PtdAPI = NetworkProvider.ptdApi()

    override fun fetchItems(complete: (Result<List<Attachment>>) -> Unit) {
        // When no identifiers are stored, no request is made and complete is never called.
        UserPreferences().identifiers?.let { uids ->
            api.getCoachingPdfs(uids.trainer, uids.client).enqueue(object : Callback<List<Attachment>?> {
                override fun onResponse(call: Call<List<Attachment>?>, response: Response<List<Attachment>?>) {
                    if (response.isSuccessful) {
                        // Each entry is rebuilt with the Pdf type regardless of what the server
                        // sent. A null body gives an empty list.
                        items = response.body()?.map {
                            Attachment(it.name, AttachmentType.Pdf.type, it.url, it.body)
                        } ?: listOf()
                        complete(Result.success(items))

                    } else {
                        // On an unsuccessful HTTP status, items keeps its previous contents and
                        // the status message becomes the failure.
                        complete(Result.failure(Exception(response.message())))
                    }
                }

                override fun onFailure(call: Call<List<Attachment>?>, t: Throwable) {
                    // Transport or parsing errors reach the caller unchanged.
                    complete(Result.failure(t))
                }
            })
        }
    }

    override fun didSelect(item: Attachment) {
        didSelectAttachment(item)
    }
}
