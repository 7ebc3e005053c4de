/*
 * Binds one exercise row of the workout list: name, parameters, poster thumbnail, saved-set count,
 * latest result, a nested preview list and circuit connector graphics. The holder is its own
 * LifecycleOwner, moved from INITIALIZED to CREATED by onAppear and to DESTROYED by onDisappear,
 * so anything observing with this owner follows the row's visibility. bind first returns reused
 * views to a default (params shown, result text empty, all connectors shown) and then narrows
 * them, so a recycled row keeps nothing from its previous model.
 */
package taldarel.application.workout.list

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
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
import taldarel.model.Circuit

class WorkoutListCircuitViewHolder(item: View, val context: Context): WorkoutListBaseViewHolder<WorkoutExerciseViewModel>(item), LifecycleOwner {
    /**
     * Replaced with a new preview adapter on every bind, so it always refers to the most recently
     * bound model.
     */
    lateinit var adapter: WorkoutExercisePreviewAdapter
    /**
     * Backs getLifecycle; only onAppear and onDisappear change its state after construction.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    var header: LinearLayout = item.findViewById(R.id.workout_exercise_header)
    var name: TextView = item.findViewById(R.id.workout_exercise_name)
    var thumb: ImageView = item.findViewById(R.id.workout_exercise_thumb)
    var params: TextView = item.findViewById(R.id.workout_exercise_params)
    var instructions: ImageButton = item.findViewById(R.id.exercise_info_btn)
    var results: ImageButton = item.findViewById(R.id.exercise_results_btn)
    var video: ImageButton = item.findViewById(R.id.exercise_video_btn)
    var sets: TextView = item.findViewById(R.id.workout_card_footer_sets)
    var latest: TextView = item.findViewById(R.id.workout_card_footer_last_result)
    var circuitStart: ConstraintLayout = item.findViewById(R.id.workout_list_circuit_start)
    var circuitConnected: ConstraintLayout = item.findViewById(R.id.workout_list_circuit_connected)
    var circuitEnd: ConstraintLayout = item.findViewById(R.id.workout_list_circuit_end)
    var preview: RecyclerView = item.findViewById(R.id.workout_exercise_preview_list_view)

    init {
        // The row starts INITIALIZED and stays there until onAppear is called.
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    fun onAppear() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    fun onDisappear() {
        // LiveData removes observers whose owner reaches DESTROYED, so observers tied to this
        // holder stop when the row disappears.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun bind(model: WorkoutExerciseViewModel) {
        name.text = model.exercise.name
        params.text = model.exercise.parameters
        params.visibility = View.VISIBLE
        // Empty parameters hide the view so the row shows no blank line.
        if (model.exercise.parameters.length == 0) {
            params.visibility = View.GONE
        }
        Glide.with(this.thumb).load(model.exercise.poster_url).into(thumb)
        sets.text = String.format( "Sets saved: %s", model.setCount)
        // Cleared first because the text below is set only when both a last record and sorted
        // result columns exist; otherwise a recycled row would show an older result.
        latest.text = ""

        // Use most recent record and sorted columns to display results
        model.lastResult.value?.let { record ->
            model.exercise.exResults?.columnsSorted?.let { columns ->
                latest.text = String.format("Last: %s - %s", record.date, record.values(columns))
            }
        }

        // The preview list gets a fresh adapter and layout manager each bind, built from the
        // current model.
        adapter = WorkoutExercisePreviewAdapter(model, true, null)
        preview.layoutManager = LinearLayoutManager(context)
        preview.adapter = adapter
        preview.addItemDecoration( DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // All three connectors are shown, then the when below hides the ones that do not apply.
        this.circuitStart.visibility = View.VISIBLE
        this.circuitConnected.visibility = View.VISIBLE
        this.circuitEnd.visibility = View.VISIBLE

        // For example, Start leaves start and connected visible, Connected leaves only connected,
        // End leaves connected and end, and None hides all three.
        when (model.exercise.circuit) {
            Circuit.Start -> { this.circuitEnd.visibility = View.GONE }
            Circuit.None -> {
                this.circuitStart.visibility = View.GONE
                this.circuitConnected.visibility = View.GONE
                this.circuitEnd.visibility = View.GONE
            }
            Circuit.Connected -> {
                this.circuitStart.visibility = View.GONE
                this.circuitEnd.visibility = View.GONE
            }
            Circuit.End -> {
                this.circuitStart.visibility = View.GONE
                this.circuitConnected.visibility = View.GONE
            }
        }
    }
}
