/*
 * Shows one exercise card in the workout list: the name, an optional parameter line, a poster
 * thumbnail, the saved-set count, the last result and a nested preview list. The holder also acts
 * as its own LifecycleOwner. The registry starts at INITIALIZED. The owning code then moves it to
 * CREATED through onAppear and to DESTROYED through onDisappear. Those two calls are the only way
 * the state changes after construction.
 */
package taldarel.application.workout.list

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.taldarel.ptd.R

import taldarel.application.workout.WorkoutExercisePreviewAdapter
import taldarel.application.workout.WorkoutExerciseViewModel

class WorkoutListViewHolder(
    item: View,
    val context: Context
) : WorkoutListBaseViewHolder<WorkoutExerciseViewModel>(item),
    LifecycleOwner {

    /**
     * Returns the registry declared below, so anything observing this holder follows the state set
     * by onAppear and onDisappear.
     */
    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * Property initializers and init blocks run in declaration order, so this registry already
     * exists when the init block sets its first state.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Replaced with a new preview adapter on every bind. Reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: WorkoutExercisePreviewAdapter

    var header: LinearLayout
    var name: TextView
    var thumb: ImageView
    var params: TextView
    var instructions: ImageButton
    var results: ImageButton
    var video: ImageButton
    var sets: TextView
    var latest: TextView
    private var preview: RecyclerView

    init {
        header = item.findViewById(R.id.workout_exercise_header)
        name = item.findViewById(R.id.workout_exercise_name)
        thumb = item.findViewById(R.id.workout_exercise_thumb)
        params = item.findViewById(R.id.workout_exercise_params)
        instructions = item.findViewById(R.id.exercise_info_btn)
        results = item.findViewById(R.id.exercise_results_btn)
        video = item.findViewById(R.id.exercise_video_btn)
        sets = item.findViewById(R.id.workout_card_footer_sets)
        latest = item.findViewById(R.id.workout_card_footer_last_result)
        preview = item.findViewById(R.id.workout_exercise_preview_list_view)

        // Sets the starting state before onAppear or onDisappear is called.
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    /**
     * Raises the lifecycle to CREATED so observers tied to this holder become active.
     */
    fun onAppear() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * Moves the lifecycle to DESTROYED, the end state for observers bound to this holder.
     */
    fun onDisappear() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    /**
     * Fills every view from the model. A recycled holder can carry values from an earlier
     * exercise, so each view is reset on every call.
     */
    override fun bind(model: WorkoutExerciseViewModel) {
        name.text = model.exercise.name
        params.text = model.exercise.parameters
        // Visibility is set back to VISIBLE first, because an earlier bind may have hidden this
        // view. An empty parameters string then hides it again.
        params.visibility = View.VISIBLE
        if (model.exercise.parameters.isEmpty()) {
            params.visibility = View.GONE
        }

        Glide.with(thumb).load(model.exercise.poster_url).into(thumb)

        sets.text = "Sets saved: ${model.setCount}"

        // Cleared first, so the footer stays blank unless both the last record and the sorted
        // result columns are non-null.
        latest.text = ""
        model.lastResult.value?.let { record ->
            model.exercise.exResults?.columnsSorted?.let { columns ->
                latest.text = "Last: ${record.date} - ${record.values(columns)}"
            }
        }

        // Builds a fresh preview adapter and layout manager for this model on each bind.
        adapter = WorkoutExercisePreviewAdapter(model, true, null)
        preview.layoutManager = LinearLayoutManager(context)
        preview.adapter = adapter
        preview.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

}
