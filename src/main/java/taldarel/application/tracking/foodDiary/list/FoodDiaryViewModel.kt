/*
 * Holds one day's food diary for a screen: meals, drink counts, MyFitnessPal meals and macro
 * totals, each exposed as LiveData. Selecting a date goes through setCurrentDate and then update,
 * which reads the cached diary if the date falls in the cached Monday-to-Sunday range, or
 * otherwise calls fetchFoodDiary. fetchFoodDiary chains into fetchMyFitnessPal when the diary says
 * it uses it. Visibility state is held as View.GONE/View.VISIBLE ints. Drink counts are edited in
 * memory and only sent to the server by saveDrinks.
 */
package taldarel.application.tracking.foodDiary.list

import android.util.Log
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Date
import okhttp3.ResponseBody
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import taldarel.model.FoodDiary
import taldarel.model.FoodDiaryDrink
import taldarel.model.FoodDiaryEntry
import taldarel.model.FoodDiaryMacros
import taldarel.model.FoodDiaryPayload
import taldarel.model.MyFitnessPal
import taldarel.model.MyFitnessPalMeals
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.shared.helpers.serverDate
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FoodDiaryViewModel(
    var didSelectAddMeal: () -> Unit,
    var didSelectEditMeal: (FoodDiaryEntry) -> Unit,
    var didSelectMyFitnessPal: (MyFitnessPalMeals) -> Unit,
    var didSelectMyFitnessPalTotals: () -> Unit
): ViewModel() {
    /**
     * Spinner visibility for fetches; it stays VISIBLE across both the diary request and the
     * follow-up MyFitnessPal request.
     */
    var loading: MutableLiveData<Int> = MutableLiveData()
    var saving: MutableLiveData<Int> = MutableLiveData()
    /**
     * Must be assigned before any fetch can fail, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var displayLoadingError: () -> Unit
    /**
     * VISIBLE only when neither diary meals nor MyFitnessPal meals exist for the day.
     */
    var displayEmpty: MutableLiveData<Int> = MutableLiveData()

    /**
     * The three visibility properties are declared above, so they already exist when this block
     * runs.
     */
    init {
        this.loading.value = View.GONE
        this.saving.value = View.GONE
        this.displayEmpty.value = View.GONE
    }

    private val api: PtdAPI = NetworkProvider.ptdApi()

    /**
     * Holds the serverDate string of the selected day; every per-day lookup below matches entries
     * against it.
     */
    private val _currentDate = MutableLiveData<String>()
    val currentDate: LiveData<String> = _currentDate

    private val _selectedDate = MutableLiveData<Date>()
    val selectedDate: LiveData<Date> = _selectedDate

    private val _meals = MutableLiveData<List<FoodDiaryEntry>>()
    val meals: LiveData<List<FoodDiaryEntry>> = _meals

    private val _drinks = MutableLiveData<FoodDiaryDrink>()
    val drinks: LiveData<FoodDiaryDrink> = _drinks

    private val _myFitnessPal = MutableLiveData<MyFitnessPalMeals>()
    val myFitnessPal: LiveData<MyFitnessPalMeals> = _myFitnessPal

    private val _totals = MutableLiveData<FoodDiaryMacros>()
    val totals: LiveData<FoodDiaryMacros> = _totals

    /**
     * The last diary received; it is kept across days so dates in the same week avoid a request.
     */
    private var diary: FoodDiary? = null
    private var mfp: MyFitnessPal? = null
    /**
     * Closed Monday-to-Sunday range the cached diary is taken to cover; null until the first
     * fetch.
     */
    private var diaryDateRange: ClosedRange<Date>? = null

    /**
     * Both date values are set before update because fetchFoodDiary and the lookup methods read
     * them.
     */
    fun setCurrentDate(date: Date) {
        _selectedDate.value = date
        _currentDate.value = date.serverDate()
        this.update(date)
    }

    /**
     * For example, an empty list with MyFitnessPal meals null shows the empty state, while an
     * empty list with MyFitnessPal meals present hides it.
     */
    fun setMeals(meals: List<FoodDiaryEntry>) {
        _meals.value = meals
        if (meals.isNotEmpty()) {
            displayEmpty.value = View.GONE
        } else if (_myFitnessPal.value?.meals.isNullOrEmpty()) {
            displayEmpty.value = View.VISIBLE
        } else {
            displayEmpty.value = View.GONE
        }
    }

    fun setDrinks(drinks: FoodDiaryDrink) {
        _drinks.value = drinks
    }

    fun setMFP(mfp: MyFitnessPalMeals?) {
        _myFitnessPal.value = mfp
        // A null meals value counts as empty here, because null == false is false.
        if (meals.value?.isEmpty() == false) {
            displayEmpty.value = View.GONE
        } else if (mfp == null) {
            displayEmpty.value = View.VISIBLE
        } else {
            displayEmpty.value = View.GONE
        }
    }

    /**
     * Returns an empty list rather than null when no diary is cached, so setMeals always gets a
     * list.
     */
    fun getMealsForCurrentDate(): List<FoodDiaryEntry> {
        return diary?.diary?.filter {
            it.date_string == currentDate.value
        } ?: listOf()
    }

    /**
     * Falls back to an all-zero record for the day so the drink counters always have an object to
     * edit. Its date is "" if no date is set.
     */
    fun getDrinksForCurrentDate(): FoodDiaryDrink {
        return diary?.drinks?.firstOrNull {
            it.date == currentDate.value
        } ?: FoodDiaryDrink(
            date = currentDate.value ?: "",
            water = 0,
            coffee = 0,
            tea = 0,
            juice = 0,
            milk = 0,
            alcohol = 0
        )
    }

    /**
     * Filters the map to the entry keyed by the current date string, then takes its value, giving
     * null when no key matches.
     */
    fun getMfpForCurrentDate(): MyFitnessPalMeals? {
        return mfp?.mfp_meals?.filter { mfp ->
            mfp.key == currentDate.value
        }?.values?.firstOrNull()
    }

    fun getTotalsForCurrentDate(): FoodDiaryMacros? {
        return diary?.total_macros?.firstOrNull {
            it.date == currentDate.value
        }
    }

    /**
     * On a cache hit, all four LiveData values are rebuilt from memory with no network call.
     * contains compares full timestamps against bounds set at local midnight.
     */
    private fun update(day: Date) {
        if (diaryDateRange != null) {
            if (!diaryDateRange!!.contains(day)) {
                fetchFoodDiary()
            } else {
                setMeals(getMealsForCurrentDate())
                setDrinks(getDrinksForCurrentDate())
                setMFP(getMfpForCurrentDate())
                _totals.value = getTotalsForCurrentDate()
            }
        } else {
            fetchFoodDiary()
        }
    }

    /**
     * Always goes to the network, even when the date is inside the cached range.
     */
    fun reloadSelectedDate() {
        fetchFoodDiary()
    }

    /**
     * The range is recorded before the request, so it is set whatever the response turns out to
     * be.
     */
    private fun fetchFoodDiary() {
        // Create date range
        selectedDate.value?.let { createDateRange(it) }

        // Without a date string there is nothing to request, so the error callback fires
        // immediately.
        if (currentDate.value != null) {
            val identifiers = UserPreferences().identifiers

            loading.value = View.VISIBLE

            if (identifiers != null) {
                api.getFoodDiary(
                    identifiers.trainer,
                    identifiers.client,
                    currentDate.value!!)
                        .enqueue(object : Callback<FoodDiaryPayload> {
                            override fun onResponse(call: Call<FoodDiaryPayload>, response: Response<FoodDiaryPayload>) {
                                if (response.isSuccessful) {
                                    // Parse data

                                    response.body()?.let {
                                        // A successful response with a null body keeps whatever
                                        // diary was cached before.
                                        diary = FoodDiary(it)
                                    }

                                    // Populate views
                                    setMeals(getMealsForCurrentDate())
                                    setDrinks(getDrinksForCurrentDate())
                                    _totals.value = getTotalsForCurrentDate()

                                    // Loading is cleared here only when no MyFitnessPal request
                                    // follows; otherwise fetchMyFitnessPal clears it.
                                    if (diary?.using_mfp == true) {
                                        fetchMyFitnessPal()
                                    } else {
                                        loading.value = View.GONE
                                    }
                                } else {
                                    loading.value = View.GONE
                                    displayLoadingError()
                                }
                            }

                            override fun onFailure(call: Call<FoodDiaryPayload>, t: Throwable) {
                                loading.value = View.GONE
                                displayLoadingError()
                            }
                        })
            }
        } else {
            displayLoadingError()
        }
    }

    /**
     * Only called from a successful diary fetch, after currentDate was checked to be non-null,
     * which is why the !! holds.
     */
    private fun fetchMyFitnessPal() {
        val identifiers = UserPreferences().identifiers

        if (identifiers != null) {
            api.getFoodDiaryMyFitnessPal(
                identifiers.trainer,
                identifiers.client,
                currentDate.value!!)
                    .enqueue(object: Callback<MyFitnessPal> {
                        override fun onResponse(
                            call: Call<MyFitnessPal>,
                            response: Response<MyFitnessPal>
                        ) {
                            // In both the failure and the non-success paths, no error callback
                            // fires, and the previously shown MyFitnessPal meals stay as they
                            // were.
                            if (response.isSuccessful) {
                                mfp = response.body()
                                setMFP(getMfpForCurrentDate())
                                loading.value = View.GONE
                            } else {
                                Log.i("mfp", "1")
                                loading.value = View.GONE
                            }
                        }

                        override fun onFailure(call: Call<MyFitnessPal>, t: Throwable) {
                            Log.i("mfp", "2")
                            loading.value = View.GONE
                        }
                    })
        }
    }

    /**
     * Takes the date in the device's time zone and moves it to Monday and Sunday of the same ISO
     * week. For example, a Wednesday gives the Monday two days earlier and the Sunday four days
     * later, and a Sunday gives the Monday six days earlier. The results are turned into Dates at
     * local midnight by round-tripping through the yyyy-mm-dd text.
     */
    private fun createDateRange(date: Date) {
        // Parse date
        val currentDate = Instant.ofEpochMilli(date.time).atZone(ZoneId.systemDefault()).toLocalDate()

        val weekStart = currentDate.with(DayOfWeek.MONDAY)
        val weekEnd = currentDate.with(DayOfWeek.SUNDAY)

        val start = java.sql.Date.valueOf(weekStart.toString())
        val end = java.sql.Date.valueOf(weekEnd.toString())

        diaryDateRange = start..end
    }

    /**
     * Sends the whole current drink record. Non-success responses report the HTTP message through
     * complete, and transport failures pass the throwable on.
     */
    fun saveDrinks(complete: (Result<Boolean>) -> Unit) {
        val value = _drinks.value

        if (value != null && currentDate.value != null) {
            val identifiers = UserPreferences().identifiers

            saving.value = View.VISIBLE

            if (identifiers != null) {
                api.saveFoodDiaryDrinks(identifiers.trainer, identifiers.client, value)
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>,response: Response<ResponseBody>) {
                            if (response.isSuccessful) {
                                saving.value = View.GONE
                            } else {
                                saving.value = View.GONE
                                complete(Result.failure(Exception(response.message())))
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            saving.value = View.GONE
                            complete(Result.failure(t))
                        }
                    })
            }
        }
    }

    /**
     * Ids 0 to 5 map to water, coffee, tea, juice, milk and alcohol, and any other id changes
     * nothing. The record is changed in place: when it came from the cached diary, the cached
     * entry changes as well. Setting it again makes observers fire.
     */
    fun increaseDrink(id: Int) {
        val value = _drinks.value

        if (value != null) {
            when(id) {
                0 -> value.water = value.water + 1
                1 -> value.coffee = value.coffee + 1
                2 -> value.tea = value.tea + 1
                3 -> value.juice = value.juice + 1
                4 -> value.milk = value.milk + 1
                5 -> value.alcohol = value.alcohol + 1
            }
            setDrinks(value)
        }
    }

    /**
     * Each count stops at zero, so decreasing water at 0 leaves it at 0.
     */
    fun decreaseDrink(id: Int) {
        val value = _drinks.value

        if (value != null) {
            when(id) {
                0 -> if (value.water > 0) { value.water = value.water - 1 }
                1 -> if (value.coffee > 0) { value.coffee = value.coffee - 1 }
                2 -> if (value.tea > 0) { value.tea = value.tea - 1 }
                3 -> if (value.juice > 0) { value.juice = value.juice - 1 }
                4 -> if (value.milk > 0) { value.milk = value.milk - 1 }
                5 -> if (value.alcohol > 0) { value.alcohol = value.alcohol - 1 }
            }
            setDrinks(value)
        }
    }
}
