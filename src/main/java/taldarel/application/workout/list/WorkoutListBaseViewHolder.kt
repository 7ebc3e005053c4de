/*
 * Base for the workout list's view holders, each binding its own model type.
 */
package taldarel.application.workout.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class WorkoutListBaseViewHolder<T>(item: View) : RecyclerView.ViewHolder(item) {
    abstract fun bind(model: T)
}
