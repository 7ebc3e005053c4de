/*
 * Fetches the client's coaching spreadsheets for the stored trainer and client, caches them in
 * items, and reports the outcome through the completion callback. A tap is forwarded to the
 * callback given at construction.
 */
package taldarel.application.coaching.spreadsheets

import taldarel.application.coaching.itemList.AttachmentViewModel
import taldarel.model.Attachment
import taldarel.model.AttachmentType
import taldarel.networking.NetworkProvider
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SpreadsheetsViewModel(var didSelectAttachment: ((attachment: Attachment) -> Unit)): AttachmentViewModel() {
    private val api = NetworkProvider.ptdApi()
    override val title: String = "Spreadsheets"
    override var items: List<Attachment> = listOf()

    override fun fetchItems(complete: ((Result<List<Attachment>>) -> Unit)) {
        // With no stored identifiers the request is skipped and complete is never called.
        UserPreferences().identifiers?.let {
            api.getCoachingSpreadsheets(it.trainer, it.client).enqueue(object: Callback<List<Attachment>> {
                override fun onResponse(call: Call<List<Attachment>>, response: Response<List<Attachment>>) {
                    if (response.isSuccessful) {
                        items = response.body()?.map {
                            // Each entry is rebuilt with its type forced to the spreadsheet type,
                            // keeping only the name, url and body.
                            Attachment(name = it.name, type = AttachmentType.Spreadsheet.type, url = it.url, body = it.body)
                        } ?: listOf()
                        complete(Result.success(items))
                    } else {
                        // On an error status, items keeps its earlier list and the failure carries
                        // the HTTP status message.
                        complete(Result.failure(Exception(response.message())))
                    }
                }
                override fun onFailure(call: Call<List<Attachment>>, t: Throwable) {
                    complete(Result.failure(t))
                }
            })
        }
    }

    override fun didSelect(item: Attachment) {
        didSelectAttachment(item)
    }
}
