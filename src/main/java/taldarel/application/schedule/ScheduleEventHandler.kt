/*
 * Turns a schedule event into the item it links to (a workout, an assessment or an admin form) by
 * fetching it over the network and passing it to callbacks. Each public entry point stores its
 * success and error lambdas in fields and then starts an asynchronous Retrofit request, using the
 * trainer and client identifiers from UserPreferences. The response callbacks read those fields
 * only when they run, so a second call made before the first finishes replaces the callbacks the
 * first will use. A workout needs two requests: first the event, then the program that holds the
 * workout. Loading is signalled both through the displayLoading/hideLoading lambdas and through
 * the loading LiveData, which holds View visibility constants.
 */
package taldarel.application.schedule

import android.util.Log
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson

import taldarel.model.AdminForm
import taldarel.model.Assessment
import taldarel.model.Attachment
import taldarel.model.AttachmentType
import taldarel.model.Program
import taldarel.model.ScheduleEvent
import taldarel.model.Workout
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScheduleEventHandler {

    /**
     * One API client is taken from NetworkProvider for each handler instance and shared by every
     * request it makes.
     */
    private val api: PtdAPI = NetworkProvider.ptdApi()

    /**
     * These fields hold the defaults named here until an entry point assigns the caller's lambdas;
     * they are vars because every call overwrites them.
     */
    private var didSelectWorkout: (workout: Workout) -> Unit = ScheduleEventIgnoreSelectedWorkout
    private var didSelectAssessment: (assessment: Assessment) -> Unit = ScheduleEventIgnoreSelectedAssessment
    private var didSelectForm: (form: AdminForm) -> Unit = ScheduleEventIgnoreSelectedForm
    private var didSelectCoaching: (attachment: Attachment) -> Unit = ScheduleEventIgnoreSelectedCoaching
    /**
     * displayLoading and hideLoading are public, so the screen sets them directly. displayLoading
     * runs before a request is enqueued and hideLoading runs when the request ends.
     */
    var displayLoading: () -> Unit = ScheduleEventIgnoreDisplayLoading
    var hideLoading: () -> Unit = ScheduleEventIgnoreHideLoading
    private var error: () -> Unit = ScheduleEventIgnoreError

    /**
     * The value is View.VISIBLE or View.GONE and is set with value, so these writes must run on
     * the main thread, where Retrofit on Android delivers its callbacks.
     */
    var loading = MutableLiveData<Int>()

    fun workout(
        event: ScheduleEvent,
        workout: (workout: Workout) -> Unit,
        error: () -> Unit
    ) {
        // The callbacks go into fields before the fetch starts, because the Retrofit callbacks run
        // later and read the fields rather than these parameters.
        didSelectWorkout = workout
        this.error = error
        fetchWorkoutEvent(event.id)
    }

    private fun fetchWorkoutEvent(id: Int) {
        // Identifiers are read fresh on each call, and no request is enqueued when they are null.
        val identifiers = UserPreferences().identifiers
        loading.value = View.VISIBLE
        displayLoading()
        identifiers?.let {
            api.getScheduleEvent(it.trainer, it.client, id)
                .enqueue(object : Callback<ScheduleEvent> {
                    override fun onResponse(
                        call: Call<ScheduleEvent>,
                        response: Response<ScheduleEvent>
                    ) {
                        if (response.isSuccessful) {
                            response.body()?.let { event ->
                                val programId = event.linked_item?.data?.get("program_id") as? String
                                val workoutId = event.linked_item?.data?.get("workout_number") as? String
                                programId?.let { progId ->
                                    workoutId?.let { wId ->
                                        fetchWorkoutForEvent(progId.toInt(), wId.toInt(), id)
                                    }
                                }
                            }
                        } else {
                            Log.e("workout", response.message())
                            hideLoading()
                            error()
                        }
                    }

                    override fun onFailure(call: Call<ScheduleEvent>, t: Throwable) {
                        Log.e("workout", t.message.orEmpty())
                        hideLoading()
                        error()
                    }
                })
        }
    }

    /**
     * This method does not call displayLoading or set loading itself, so the loading state comes
     * from whoever calls it.
     */
    fun fetchWorkoutForEvent(program: Int, workout: Int, eventId: Int) {
        val identifiers = UserPreferences().identifiers
        identifiers?.let {
            // The event id is sent to the API as a string, while the program id stays an Int.
            api.getProgramForEvent(it.trainer, it.client, program, eventId.toString()).enqueue(object :
                Callback<Program> {
                override fun onResponse(
                    call: Call<Program>,
                    response: Response<Program>
                ) {
                    if (response.isSuccessful) {
                        val result = response.body()
                        // body() returns the same deserialized Program both times, so the exercise
                        // mapping done here is present on the object that workout(workout) reads
                        // on the next line.
                        result?.mapResultsToExercises()
                        // If no workout matches the number, didSelectWorkout is not called, but
                        // hideLoading still runs below.
                        response.body()?.workout(workout)?.let { selectedWorkout ->
                            didSelectWorkout(selectedWorkout)
                        }
                        hideLoading()
                    } else {
                        Log.e("workout", response.message())
                        hideLoading()
                        error()
                    }
                }

                override fun onFailure(call: Call<Program>, t: Throwable) {
                    Log.e("workout", t.message.orEmpty())
                    hideLoading()
                    error()
                }
            })
        }
    }

    fun assessment(
        event: ScheduleEvent,
        assessment: (assessment: Assessment) -> Unit,
        error: () -> Unit
    ) {
        // The same pattern as workout(): the callbacks are stored before the asynchronous fetch
        // reads them.
        didSelectAssessment = assessment
        this.error = error

        fetchAssessmentEvent(event.id)
    }


    private fun fetchAssessmentEvent(
        id: Int) {
        val identifiers = UserPreferences().identifiers
        loading.value = View.VISIBLE
        displayLoading()
        identifiers?.let {
            api.getScheduleEvent(it.trainer, it.client, id)
                .enqueue(object : Callback<ScheduleEvent> {
                    override fun onResponse(
                        call: Call<ScheduleEvent>,
                        response: Response<ScheduleEvent>
                    ) {
                        if (response.isSuccessful) {
                            // Unlike the workout path, this path sets loading to GONE before
                            // delivering the result.
                            loading.value = View.GONE

                            response.body()?.let {
                                // The data map is serialized back to JSON and parsed as
                                // Assessment, so its keys must match the field names Gson uses for
                                // Assessment.
                                val assessment =
                                    Gson().fromJson(
                                        Gson().toJson(it.linked_item?.data),
                                        Assessment::class.java
                                    )

                                didSelectAssessment(assessment)
                            }
                            hideLoading()
                        } else {
                            loading.value = View.GONE
                            hideLoading()
                            error()
                        }
                    }

                    override fun onFailure(call: Call<ScheduleEvent>, t: Throwable) {
                        loading.value = View.GONE
                        hideLoading()
                        error()
                    }
                })
        }
    }

    fun form(
        event: ScheduleEvent,
        form: (form: AdminForm) -> Unit,
        error: () -> Unit
    ) {
        didSelectForm = form
        this.error = error

        fetchFormEvent(event.id)
    }

    private fun fetchFormEvent(id: Int) {
        val identifiers = UserPreferences().identifiers
        loading.value = View.VISIBLE
        displayLoading()
        identifiers?.let {
            api.getScheduleEvent(it.trainer, it.client, id)
                .enqueue(object : Callback<ScheduleEvent> {
                    override fun onResponse(
                        call: Call<ScheduleEvent>,
                        response: Response<ScheduleEvent>
                    ) {
                        if (response.isSuccessful) {
                            loading.value = View.GONE

                            response.body()?.let {
                                // Here the whole linked_item, not only its data map, is converted
                                // into an AdminForm through a Gson round trip.
                                val form =
                                    Gson().fromJson(
                                        Gson().toJson(it.linked_item),
                                        AdminForm::class.java
                                    )

                                didSelectForm(form)
                            }
                            hideLoading()
                        } else {
                            // Both failure paths reset loading, hide the indicator and then call
                            // the stored error callback, in that order.
                            loading.value = View.GONE
                            hideLoading()
                            error()
                        }
                    }

                    override fun onFailure(call: Call<ScheduleEvent>, t: Throwable) {
                        loading.value = View.GONE
                        hideLoading()
                        error()
                    }
                })
        }
    }

    fun coaching(
        event: ScheduleEvent,
        attachment: (attachment: Attachment) -> Unit,
        error: () -> Unit
    ) {
        // Stores the attachment and error callbacks in the same way as the other entry points.
        didSelectCoaching = attachment
        this.error = error

        if (event.sub_type == AttachmentType.Doc.type) {

        } else {

        }
    }
}
