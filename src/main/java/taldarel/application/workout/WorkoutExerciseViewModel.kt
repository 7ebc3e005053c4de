/*
 * Tracks one exercise's results during a workout. lastResult starts at the exercise's latest saved
 * record and is replaced after each logged set, while cardResults keeps the newest result for each
 * card id.
 */
package taldarel.application.workout

import androidx.lifecycle.ViewModel
import taldarel.model.Exercise
import taldarel.model.ResultRecord
import taldarel.shared.helpers.MultiObserver

class WorkoutExerciseViewModel(val exercise: Exercise) : ViewModel() {

    val lastResult: MultiObserver<ResultRecord> = MultiObserver()
    var setCount = 0
    var cardResults = hashMapOf<String, ResultRecord>()

    init {
        lastResult.value = exercise.exResults?.latest_record
    }

    fun updateLastResult(result: ResultRecord, cardId: String?) {
        // The incremented count goes into the new record, so the first logged set carries 1.
        setCount++
        lastResult.value = ResultRecord(
                result.date,
                result.note,
                result.note_id,
                result.records,
                setCount)
        if (cardId != null) {
            cardResults[cardId] = result
        }
    }
}
