/*
 * Fills a chapter card with a WorkoutSection's title, note and upper-cased exercise count. The
 * adapter, not bind, controls the letsGo button's visibility and click.
 */
package taldarel.application.workout.card

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.taldarel.ptd.R

import taldarel.model.WorkoutSection
import taldarel.shared.helpers.pluralise

class WorkoutCardsChapterViewHolder(
    item: View
) : WorkoutCardsBaseViewHolder<WorkoutSection>(item) {

    var title: TextView = item.findViewById(R.id.workout_chapter_title)
    var info: TextView = item.findViewById(R.id.workout_section_info)
    var notes: TextView = item.findViewById(R.id.workout_section_notes)

    var letsGo: TextView = item.findViewById<Button>(R.id.letsGoButton)

    override fun bind(model: WorkoutSection) {
        title.text = model.title
        notes.text = model.note
        // Builds a count text with the raw number, passes it through pluralise with the same
        // count, then upper-cases the result.
        info.text = "${model.exercises.size} exercise".pluralise(model.exercises.size).uppercase()
    }
}
