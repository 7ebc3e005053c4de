/*
 * Holds the state for a screen that creates or edits one food diary meal: visibility flags for
 * each panel, the picked photo, the list of added food rows, and the latest suggestion and search
 * results. Searches go through nixApi, and their callbacks feed setSuggestions and
 * setSearchResults, which set both the stored list and the matching visibility flags together. The
 * add and remove methods rebuild the row list and pass it to setFoodItems. Saving and deleting
 * read the trainer and client identifiers from UserPreferences and call api; a null entry means a
 * new entry is created, otherwise that entry is edited, and on success onDismiss runs before the
 * complete callback.
 */
package taldarel.application.tracking.foodDiary.add

import android.content.Context
import android.net.Uri
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import taldarel.model.FoodDiaryEntry
import taldarel.model.FoodItem
import taldarel.model.FoodItemBranded
import taldarel.model.FoodItemCommon
import taldarel.model.FoodItemResult
import taldarel.model.FoodItemSearchResults
import taldarel.model.FoodItemSuggestion
import taldarel.model.FoodItemSuggestions
import taldarel.networking.NetworkProvider
import taldarel.networking.NutritionixAPI
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * entry is null for a new meal; when set, its id is sent on edit and delete, and its photo_url and
 * food_items count decide the initial flags in init. onDismiss is invoked only after a successful
 * save or delete.
 */
class FoodDiaryAddMealViewModel(val entry: FoodDiaryEntry?, var onDismiss: () -> Unit, var onSearch: () -> Unit) : ViewModel()  {
    private val api: PtdAPI = NetworkProvider.ptdApi()
    private val nixApi: NutritionixAPI = NetworkProvider.nutritionixAPI()

    // a place to keep the (optional) call references so they can be cancelled on setting a new search
    private var searchCall: Call<FoodItemSearchResults?>? = null
    private var suggestionsCall: Call<FoodItemSuggestions?>? = null


    /**
     * Each display flag holds an android.view.View visibility constant, VISIBLE or GONE, for the
     * view to bind; the setters below are what keep these flags in step with the stored lists.
     */
    var displayFoodItems = MutableLiveData<Int>()
    var displaySuggestions = MutableLiveData<Int>()
    var displaySearchResults = MutableLiveData<Int>()
    var displaySearchNoResults = MutableLiveData<Int>()
    var displaySearchLoadingResults = MutableLiveData<Int>()
    var displayMealPhoto = MutableLiveData<Int>()
    var photoBtnLabel = MutableLiveData<String>()
    /**
     * Holds the content Uri the user picked; null means no new photo, and saveFoodDiaryEntry then
     * sends the text-only request.
     */
    var photo = MutableLiveData<Uri?>()



    // data store
    private val _items = MutableLiveData<List<FoodDiaryFoodItemViewModel>>()
    val items: LiveData<List<FoodDiaryFoodItemViewModel>> = _items
    private val _suggestions = MutableLiveData<List<FoodItemSuggestion>>()
    val suggestions: LiveData<List<FoodItemSuggestion>> = _suggestions
    private val _searchResults = MutableLiveData<List<FoodItemResult>>()
    val searchResults: LiveData<List<FoodItemResult>> = _searchResults

    /**
     * postValue schedules each update on the main thread, so these initial flags arrive after
     * construction rather than synchronously. Example: an entry with two food items and a
     * non-empty photo_url starts with the food list and photo VISIBLE and the button reading
     * Remove photo; a null entry starts with every panel GONE and Add photo.
     */
    init {
        displayFoodItems.postValue(if ((entry?.food_items ?: listOf()).count() > 0) VISIBLE else GONE)
        displaySuggestions.postValue(GONE)
        displaySearchResults.postValue(GONE)
        displaySearchNoResults.postValue(GONE)
        displaySearchLoadingResults.postValue(GONE)
        displayMealPhoto.postValue(if (!entry?.photo_url.isNullOrEmpty()) VISIBLE else GONE)
        photoBtnLabel.postValue(if (!entry?.photo_url.isNullOrEmpty()) "Remove photo" else "Add photo")
    }

    /**
     * Assigning value directly requires the main thread. A null uri clears the picked photo and
     * hides the preview; the label always names the action the button would take next.
     */
    fun setPhoto(uri: Uri?) {
        photo.value = uri
        if (uri === null) {
            displayMealPhoto.value = GONE
            photoBtnLabel.value = "Add photo"
        } else {
            displayMealPhoto.value = VISIBLE
            photoBtnLabel.value = "Remove photo"
        }
    }

    // update functions
    fun setFoodItems(items: List<FoodDiaryFoodItemViewModel>) {
        // updated store

        _items.value = items

        // display control
        if (items.count() > 0) {
            // An empty list hides the food item panel rather than showing an empty one.
            displayFoodItems.value = VISIBLE
        } else {
            displayFoodItems.value = GONE
        }
    }

    /**
     * Called with an empty list to hide the panel, as searchForSuggestions does for a blank query.
     */
    fun setSuggestions(suggestions: List<FoodItemSuggestion>) {
        // updated store
        _suggestions.value = suggestions

        // display control
        if (suggestions.count() > 0) {
            displaySuggestions.value = VISIBLE
        } else {
            displaySuggestions.value = GONE
        }
    }

    /**
     * Every finished search, including a failed one turned into an empty list, hides the loading
     * indicator, then exactly one of the results or no-results panels is shown. Example: three
     * results show the list; zero show the no-results message.
     */
    fun setSearchResults(searchResults: List<FoodItemResult>) {
        // updated store
        _searchResults.value = searchResults

        // display control
        if (searchResults.count() > 0) {
            displaySearchLoadingResults.value = GONE
            displaySearchNoResults.value = GONE
            displaySearchResults.value = VISIBLE
        } else {
            displaySearchLoadingResults.value = GONE
            displaySearchNoResults.value = VISIBLE
            displaySearchResults.value = GONE
        }
    }

    /**
     * The outcome is delivered only through complete, from the Retrofit callback; if
     * UserPreferences has no identifiers, nothing is sent and complete is never called. date is
     * passed as its own call argument, apart from the form fields.
     */
    fun saveFoodDiaryEntry(context: Context, date: String, name: String, description: String, complete: (Result<Boolean>) -> Unit) {
        val identifiers = UserPreferences().identifiers

        // Each row becomes a FoodItem of its item and amount; with no rows yet, foodItems is null
        // and Gson serialises it as the JSON literal null.
        val foodItems = items.value?.map {
            FoodItem(
                    it.item,
                    it.amount
            )
        }

        val foodItemsJSON = Gson().toJson(foodItems)

        val newEntryPhoto: MultipartBody.Part? = when {
            photo.value != null -> {
                // The pattern yyyyMMdd_HHmmss uses the current local time, giving fd_ followed by
                // eight date digits, an underscore, six time digits and .jpg.
                val filename = "fd_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpg"

                try {
                    val path: String? = photo.value!!.path

                    println(path)

                    // The whole image is read into memory and sent as image/jpeg under the form
                    // field food_diary_photo whatever its actual format. If openInputStream
                    // returns null, let is skipped and the part is null, so the request falls back
                    // to the text-only form.
                    context.contentResolver.openInputStream(photo.value!!)?.let { stream ->
                        MultipartBody.Part.createFormData(
                                "food_diary_photo",
                                filename,
                                stream.readBytes().toRequestBody("image/jpeg".toMediaType())
                        )
                    }
                } catch (e: FileNotFoundException) {
                    // A missing file is logged and treated as no photo, so the save still goes
                    // ahead without one.
                    println(e.localizedMessage)
                    null
                }
            }
            else -> null
        }

        when {
            // Four branches: new or existing entry, each with or without a photo part. Photo
            // requests send every text field as its own text/plain part, while text-only requests
            // build one multipart form with the fields name, description and food_items.
            entry == null -> {
                when {
                    newEntryPhoto != null -> {
                        if (identifiers != null) {
                            api.foodDiaryAddEntryPhoto(
                                    trainerId = identifiers.trainer,
                                    clientId = identifiers.client,
                                    date = date,
                                    entryName = name.toRequestBody("text/plain".toMediaType()),
                                    entryDescription = description.toRequestBody("text/plain".toMediaType()),
                                    foodItems = foodItemsJSON.toRequestBody("text/plain".toMediaType()),
                                    eatenPhoto = newEntryPhoto
                            ).enqueue(object : Callback<ResponseBody> {
                                // Any non-2xx response becomes a failure carrying the HTTP reason
                                // phrase; only success dismisses the screen, and onDismiss runs
                                // before complete.
                                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                    if (response.isSuccessful) {
                                        onDismiss()
                                        complete(Result.success(true))
                                    } else {
                                        complete(Result.failure(Exception(response.message())))
                                    }
                                }

                                // Network errors and cancellations arrive here and are passed on
                                // unchanged.
                                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                    complete(Result.failure(t))
                                }
                            })
                        }
                    }
                    else -> {
                        // Same three text fields as the photo request, but packed into a single
                        // form body.
                        val requestBody: RequestBody = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("name", name)
                                .addFormDataPart("description", description)
                                .addFormDataPart("food_items", foodItemsJSON)
                                .build()

                        if (identifiers != null) {
                            api.foodDiaryAddEntry(
                                    trainerId = identifiers.trainer,
                                    clientId = identifiers.client,
                                    date = date,
                                    body = requestBody
                            ).enqueue(object : Callback<ResponseBody> {
                                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                    if (response.isSuccessful) {
                                        onDismiss()
                                        complete(Result.success(true))
                                    } else {
                                        complete(Result.failure(Exception(response.message())))
                                    }
                                }

                                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                    complete(Result.failure(t))
                                }
                            })
                        }
                    }
                }
            }
            else -> {
                when {
                    newEntryPhoto != null -> {
                        if (identifiers != null) {
                            // entry.id is usable here because the enclosing branch has already
                            // ruled out a null entry.
                            api.foodDiaryEditEntryPhoto(
                                    trainerId = identifiers.trainer,
                                    clientId = identifiers.client,
                                    entryId = entry.id,
                                    date = date,
                                    entryName = name.toRequestBody("text/plain".toMediaType()),
                                    entryDescription = description.toRequestBody("text/plain".toMediaType()),
                                    foodItems = foodItemsJSON.toRequestBody("text/plain".toMediaType()),
                                    eatenPhoto = newEntryPhoto
                            ).enqueue(object : Callback<ResponseBody> {
                                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                    if (response.isSuccessful) {
                                        onDismiss()
                                        complete(Result.success(true))
                                    } else {
                                        complete(Result.failure(Exception(response.message())))
                                    }
                                }

                                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                    complete(Result.failure(t))
                                }
                            })
                        }
                    }
                    else -> {
                        val requestBody: RequestBody = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("name", name)
                                .addFormDataPart("description", description)
                                .addFormDataPart("food_items", foodItemsJSON)
                                .build()

                        if (identifiers != null) {
                            api.foodDiaryEditEntry(
                                    trainerId = identifiers.trainer,
                                    clientId = identifiers.client,
                                    entryId = entry.id,
                                    date = date,
                                    body = requestBody
                            ).enqueue(object : Callback<ResponseBody> {
                                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                    if (response.isSuccessful) {
                                        onDismiss()
                                        complete(Result.success(true))
                                    } else {
                                        complete(Result.failure(Exception(response.message())))
                                    }
                                }

                                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                    complete(Result.failure(t))
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing, and never calls complete, when there is no entry or no identifiers. The !!
     * assertions are needed because the infix and call gives no smart cast; the check guarantees
     * both values are non-null.
     */
    fun deleteFoodDiaryEntry(complete: (Result<Boolean>) -> Unit) {
        val identifiers = UserPreferences().identifiers

        if ((entry != null) and (identifiers != null)) {
            api.deleteFoodDiaryEntry(identifiers!!.trainer, identifiers.client, entry!!.id).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        onDismiss()
                        complete(Result.success(true))
                    } else {
                        complete(Result.failure(Exception(response.message())))
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    complete(Result.failure(t))
                }
            })
        }
    }

    /**
     * A blank query clears the suggestions and hides that panel without a request. For a real
     * query the previous call is cancelled first, so a slow reply to an older query cannot
     * overwrite newer suggestions; failures, including that cancellation, are ignored, and an
     * unsuccessful response leaves the old list in place.
     */
    fun searchForSuggestions(query: String) {
        if (query.count() > 0 && query.isNotBlank()) {
            suggestionsCall?.cancel()
            suggestionsCall = nixApi.getFoodItemSuggestions(query)
            suggestionsCall?.enqueue(object : Callback<FoodItemSuggestions?> {
                override fun onResponse(call: Call<FoodItemSuggestions?>, response: Response<FoodItemSuggestions?>) {
                    if (response.isSuccessful) {
                        setSuggestions(response.body()?.foods ?: listOf())
                    }
                }

                override fun onFailure(call: Call<FoodItemSuggestions?>, t: Throwable) {

                }
            })
        } else {
            setSuggestions(listOf())
        }
    }

    /**
     * Unlike suggestions, a blank query does nothing, leaving earlier results and flags as they
     * were. Cancelling the previous call makes Retrofit report it through onFailure, which clears
     * the results and hides the loading flag until the newer call answers.
     */
    fun searchForFoodItems(query: String) {
        if (query.count() > 0 && query.isNotBlank()) {
            displaySearchLoadingResults.value = VISIBLE
            searchCall?.cancel()
            searchCall = nixApi.getFoodItemSearch(query)
            searchCall?.enqueue(object : Callback<FoodItemSearchResults?> {
                override fun onResponse(call: Call<FoodItemSearchResults?>, response: Response<FoodItemSearchResults?>) {
                    if (response.isSuccessful) {
                        val results = mutableListOf<FoodItemResult>()

                        val foundCommon = response.body()?.common ?: listOf()
                        val foundBranded = response.body()?.branded ?: listOf()

                        // Common foods are listed before branded ones; a missing body or missing
                        // section counts as empty, so a reply with neither shows the no-results
                        // panel.
                        results += foundCommon
                        results += foundBranded

                        setSearchResults(results)
                    } else {
                        setSearchResults(listOf())
                    }
                }

                override fun onFailure(call: Call<FoodItemSearchResults?>, t: Throwable) {
                    setSearchResults(listOf())
                }
            })
        }
    }

    // handle item add events
    fun addFoodItem(item: FoodItemCommon) {
        // Each add copies the current list and appends, so the same food picked twice becomes two
        // separate rows; a fresh list is set each time so observers see a change.
        val existingItems = _items.value?.toMutableList() ?: mutableListOf()
        existingItems.add(FoodDiaryFoodItemViewModel(item = FoodItem(item)))
        setFoodItems(existingItems)
    }

    /**
     * Same flow as the common-food overload; only the FoodItem constructor chosen differs.
     */
    fun addFoodItem(item: FoodItemBranded) {
        val existingItems = _items.value?.toMutableList() ?: mutableListOf()
        existingItems.add(FoodDiaryFoodItemViewModel(item = FoodItem(item)))
        setFoodItems(existingItems)
    }

    /**
     * Same flow again, building the row straight from a suggestion without a full search.
     */
    fun addFoodItem(item: FoodItemSuggestion) {
        val existingItems = _items.value?.toMutableList() ?: mutableListOf()
        existingItems.add(FoodDiaryFoodItemViewModel(item = FoodItem(item)))
        setFoodItems(existingItems)
    }

    // handle item remove events
    fun removeFoodItem(item: FoodDiaryFoodItemViewModel) {
        val existingItems = _items.value?.toMutableList() ?: mutableListOf()
        // indexOf and remove both compare with equals, so the first matching row is removed; when
        // none matches, nothing is set and observers are not notified.
        val itemIndex = existingItems.indexOf(item)
        if (itemIndex > -1) {
            existingItems.remove(item)
            setFoodItems(existingItems)
        }
    }
}
