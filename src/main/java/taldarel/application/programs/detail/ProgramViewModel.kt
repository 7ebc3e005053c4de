/*
 * Loads one program from the API for the stored trainer and client identifiers, and exposes it
 * together with visibility values for a loading indicator and the instructions. fetchProgram
 * reports the outcome through its completion callback, and on success the LiveData is updated
 * before that callback runs.
 */
package taldarel.application.programs.detail

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import taldarel.model.Attachment
import taldarel.model.Program
import taldarel.model.ProgramListItem
import taldarel.model.Workout
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProgramViewModel(
    var programItem: ProgramListItem,
    var didSelectWorkout: (Workout) -> Unit,
    var didSelectAttachments: (List<Attachment>) -> Unit
) : ViewModel() {

    private val api: PtdAPI = NetworkProvider.ptdApi()
    /**
     * These hold View.VISIBLE or View.GONE rather than booleans, so they can be bound straight to
     * a view's visibility.
     */
    var loading = MutableLiveData<Int>()
    var instructions = MutableLiveData<Int>()

    /**
     * Only this class writes the program, and the screen observes it through the read-only program
     * property.
     */
    private val _program = MutableLiveData<Program?>()
    val program: LiveData<Program?> = _program

    fun fetchProgram(complete: (Result<Boolean>) -> Unit) {
        val preferences = UserPreferences()
        val identifiers = preferences.identifiers
        loading.value = View.VISIBLE
        if (identifiers != null) {
            api.getProgram(identifiers.trainer, identifiers.client, programItem.id).enqueue(object : Callback<Program> {
                override fun onResponse(call: Call<Program>, response: Response<Program>) {
                    if (response.isSuccessful) {
                        val program = response.body()
                        // Called before the program is published, so observers of program never
                        // see it unmapped.
                        program?.mapResultsToExercises()
                        _program.value = program
                        loading.value = View.GONE
                        // Instructions show only when non-empty, and a null body or empty
                        // instructions both give View.GONE.
                        instructions.value = if (program?.instructions?.isNotEmpty() == true) View.VISIBLE else View.GONE
                        complete(Result.success(true))
                    } else {
                        // A non-successful reply fails with the HTTP status message and leaves
                        // program unchanged.
                        complete(Result.failure(Exception(response.message())))
                    }
                }

                override fun onFailure(call: Call<Program>, t: Throwable) {
                    complete(Result.failure(t))
                }
            })
        }
    }
}
