/*
 * Base for the card list's view holders, each binding its own model type.
 */
package taldarel.application.workout.card

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class WorkoutCardsBaseViewHolder<T>(item: View) : RecyclerView.ViewHolder(item) {
    abstract fun bind(model: T)
}
