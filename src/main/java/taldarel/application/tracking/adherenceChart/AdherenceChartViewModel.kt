/*
 * Loads and saves the adherence chart for one selected day, caching the charts returned for the
 * Monday-to-Sunday week around it. setCurrentDate stores the day as a Date and as a server-format
 * string. update then either serves the chart from the cached week or calls fetchChart, which
 * records the new week range and requests charts for that date. Results reach the UI through the
 * chart and loading LiveData, and failures through displayLoadingError, which the owner must
 * assign. saveChart sends one chart and reports the outcome to its caller.
 */
package taldarel.application.tracking.adherenceChart

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Date
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import taldarel.model.AdherenceChart
import taldarel.model.AdherenceChartPostResult
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.shared.helpers.serverDate
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdherenceChartViewModel: ViewModel() {

    private val api = NetworkProvider.ptdApi()

    /**
     * Holds View.VISIBLE while a request runs and View.GONE once it ends.
     */
    var loading = MutableLiveData<Int>()

    /**
     * Chart dates are matched against this string by plain equality, so both must use the same
     * format.
     */
    private val _currentDate = MutableLiveData<String>()
    val currentDate: LiveData<String>
    get() = _currentDate

    private val _selectedDate = MutableLiveData<Date>()
    val selectedDate: LiveData<Date>
        get() = _selectedDate

    private val _chart = MutableLiveData<AdherenceChart>()
    val chart: LiveData<AdherenceChart>
        get() = _chart

    /**
     * Charts from the last successful fetch. dateRange is the week they are taken to cover, and
     * null forces the next update to fetch.
     */
    private var chartsForCurrentWeek: List<AdherenceChart> = listOf()
    private var dateRange: ClosedRange<Date>? = null
    lateinit var displayLoadingError: () -> Unit

    /**
     * Sets LiveData values directly, so it must be called on the main thread.
     */
    fun setCurrentDate(date: Date){
        _selectedDate.value = date
        _currentDate.value = date.serverDate()
        update(date)
    }

    fun setChart(chart: AdherenceChart) {
        _chart.value = chart
    }

    /**
     * Returns the first cached chart whose date equals currentDate, or null if the cache has none
     * for that day.
     */
    fun getChartForCurrentDate(): AdherenceChart? {
        return chartsForCurrentWeek.filter { chart ->
            chart.date == currentDate.value
        }.firstOrNull()
    }

    private fun update(day: Date) {
        val range = dateRange
        if (range != null) {
            // Inside the cached week no request is made, and if no chart matches, chart keeps its
            // previous value.
            if (!range.contains(day)) {
                fetchChart()
            }
            else {
                getChartForCurrentDate()?.let {
                    setChart(it)
                }
            }
        } else {
            fetchChart()
        }
    }

    // Week from Monday to Sunday that contains the given date
    private fun createDateRange(date: Date) {
        // Converts the Date to a LocalDate in the device time zone. For a Sunday, with(MONDAY)
        // gives the Monday six days earlier and with(SUNDAY) gives the same day.
        val ld = Instant.ofEpochMilli(date.time).atZone(ZoneId.systemDefault()).toLocalDate()
        val mondayofWeek = ld.with(DayOfWeek.MONDAY)
        val sundayofWeek = ld.with(DayOfWeek.SUNDAY)

        // valueOf parses the yyyy-mm-dd text as local midnight, so the range runs from Monday
        // 00:00 to Sunday 00:00.
        val mondayDate = java.sql.Date.valueOf(mondayofWeek.toString())
        val sundayDate = java.sql.Date.valueOf(sundayofWeek.toString())
        dateRange = mondayDate..sundayDate
    }

    private fun fetchChart() {

        // The range is stored before the request is made, and a failed request clears it again.
        selectedDate.value?.let {
            createDateRange(it)
        }

        val date = currentDate.value
        if (date != null) {
            val identifiers = UserPreferences().identifiers
            loading.value = View.VISIBLE
            identifiers?.let {
                api.getAdherenceChart(it.trainer, it.client, date)
                    .enqueue(object : Callback<List<AdherenceChart>> {
                        // On Android, Retrofit delivers these callbacks on the main thread, which
                        // setting LiveData values requires.
                        override fun onResponse(
                            call: Call<List<AdherenceChart>>,
                            response: Response<List<AdherenceChart>>
                        ) {
                            if (response.isSuccessful) {
                                // A successful response without a body counts as an empty week.
                                chartsForCurrentWeek = response.body() ?: listOf()
                                getChartForCurrentDate()?.let {
                                    setChart(it)
                                }
                                loading.value = View.GONE
                            }
                            else {
                                // Clearing the range makes the next date change fetch again.
                                dateRange = null
                                loading.value = View.GONE
                                displayLoadingError()
                            }
                        }

                        override fun onFailure(call: Call<List<AdherenceChart>>, t: Throwable) {
                            dateRange = null
                            loading.value = View.GONE
                            displayLoadingError()
                        }
                    })
            }
        } else {
            // Without a current date string there is nothing to request, so the error is shown at
            // once.
            displayLoadingError()
        }
    }

    /**
     * complete receives success(true) on an HTTP success, or a failure holding the response
     * message or the network error; it is not called when no identifiers are stored.
     */
    fun saveChart(chart: AdherenceChart, complete: (Result<Boolean>) -> Unit) {
        val identifiers = UserPreferences().identifiers
        loading.value = View.VISIBLE
        identifiers?.let {
            api.updateAdherenceChart(it.trainer, it.client, chart)
                .enqueue(object: Callback<AdherenceChartPostResult> {
                    override fun onResponse(call: Call<AdherenceChartPostResult>, response: Response<AdherenceChartPostResult>) {
                        if (response.isSuccessful) {
                            loading.value = View.GONE
                            complete(Result.success(true))
                        } else {
                            loading.value = View.GONE
                            complete(Result.failure(Exception(response.message())))
                        }
                    }
                    override fun onFailure(call: Call<AdherenceChartPostResult>, t: Throwable) {
                        loading.value = View.GONE
                        complete(Result.failure(t))
                    }
                })
        }

    }

}
