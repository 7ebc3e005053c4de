/*
 * Holds one workout for its list and card pages. It builds one exercise model per exercise, then
 * two flat lists that put each section before that section's entries, and it checks in the
 * schedule event the workout came from. The row callbacks are vars the hosting screen can replace,
 * and workoutResultAdded starts as null. exerciseModels must be built before init runs, because
 * init reads it by a running index.
 */
package taldarel.application.workout

import androidx.lifecycle.ViewModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import taldarel.application.workout.card.WorkoutCardViewModel
import taldarel.model.Exercise
import taldarel.model.ScheduleEvent
import taldarel.model.Workout
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences

class WorkoutViewModel(
    val workout: Workout,
    val event: ScheduleEvent?,
    var didSelectPastResults: (Exercise) -> Unit,
    var didSelectVideo: (Exercise) -> Unit,
    var didSelectInstructions: (Exercise) -> Unit,
    var didSelectListAddResult: (WorkoutExerciseViewModel, String?, Int) -> Unit,
    var didSelectCardAddResult: (WorkoutExerciseViewModel, String?, Int) -> Unit
) : ViewModel() {

    private val api: PtdAPI = NetworkProvider.ptdApi()

    /** Called after a result has been saved for any exercise of this workout */
    var workoutResultAdded: (() -> Unit)? = null

    /** One model per exercise, shared by the list and the cards */
    val exerciseModels: List<WorkoutExerciseViewModel> =
        workout.workoutSections.flatMap { section -> section.exercises.map { WorkoutExerciseViewModel(it) } }

    /** Each section followed by its exercise models */
    val listSections: List<Any>

    /** Each section (chapter card) followed by one card per exercise */
    val cardSections: List<Any>

    init {
        val list = mutableListOf<Any>()
        val cards = mutableListOf<Any>()
        // This counts exercises across all sections in the same nested order that built
        // exerciseModels, so the index picks the matching model. For example, sections of 2 and 3
        // exercises give indexes 0 to 4 and card ids "0" to "4".
        var index = 0
        workout.workoutSections.forEach { section ->
            list.add(section)
            cards.add(section)
            section.exercises.forEach { _ ->
                val model = exerciseModels[index]
                list.add(model)
                cards.add(WorkoutCardViewModel(index.toString(), model))
                index++
            }
        }
        listSections = list
        cardSections = cards
    }

    /** Checks in the schedule event this workout was opened from */
    fun checkin(complete: (Result<Boolean>) -> Unit) {
        // Without an event or stored identifiers it returns at once, and complete is never called.
        val event = event ?: return
        val identifiers = UserPreferences().identifiers ?: return

        // The check-in state is flipped locally before the request, and the server is sent
        // checked_in_as as read after that flip.
        event.toggleCheckin()

        api.scheduleEventCheckin(identifiers.trainer, identifiers.client, event.id, event.checked_in_as)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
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
