/*
 * A row with exit and check-in buttons; the bound Boolean shows check-in when true and removes it
 * from the layout when false.
 */
package taldarel.application.workout.card

import android.view.View
import android.widget.Button

import com.taldarel.ptd.R

class WorkoutCardsCompleteViewHolder(item: View) : WorkoutCardsBaseViewHolder<Boolean>(item) {

    var exit: Button = item.findViewById(R.id.workout_complete_exit)
    var checkin: Button = item.findViewById(R.id.workout_complete_checkin)

    override fun bind(model: Boolean) {
        checkin.visibility = if (model) View.VISIBLE else View.GONE
    }
}
