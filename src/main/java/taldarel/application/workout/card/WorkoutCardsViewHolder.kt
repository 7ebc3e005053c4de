/*
 * Shows one exercise card: its name, its parameters, a thumbnail Glide loads from the poster URL,
 * the count of saved sets and a nested preview list. The nested RecyclerView gets its layout
 * manager and dividers once per holder, while bind installs a fresh preview adapter for each card.
 * The button fields are public so the creator can wire them and read the bound card from model.
 */
package taldarel.application.workout.card

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.taldarel.ptd.R

import taldarel.application.workout.WorkoutExercisePreviewAdapter

class WorkoutCardsViewHolder(
    item: View,
    val context: Context
) : WorkoutCardsBaseViewHolder<WorkoutCardViewModel>(item) {

    /**
     * Set on every bind; reading it before the first bind throws.
     */
    lateinit var model: WorkoutCardViewModel
    lateinit var adapter: WorkoutExercisePreviewAdapter

    var name: TextView = item.findViewById(R.id.workout_exercise_name)
    var params: TextView = item.findViewById(R.id.workout_exercise_params)
    var thumb: ImageView = item.findViewById(R.id.workout_exercise_thumb)
    var instructions: ImageButton = item.findViewById(R.id.exercise_info_btn)
    var results: ImageButton = item.findViewById(R.id.exercise_results_btn)
    var videoBtn: ImageButton = item.findViewById(R.id.exercise_video_btn)
    var fullscreenVideo: ImageButton = item.findViewById(R.id.exercise_fullscreen_btn)
    var sets: TextView = item.findViewById(R.id.workout_card_footer_sets)
    private var preview: RecyclerView = item.findViewById(R.id.workout_exercise_preview_list_view)

    /**
     * Done once per holder rather than in bind, so a recycled holder does not gain one more
     * divider each time.
     */
    init {
        preview.layoutManager = LinearLayoutManager(context)
        preview.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    override fun bind(model: WorkoutCardViewModel) {
        this.model = model
        name.text = model.exercise.name
        params.text = model.exercise.parameters
        Glide.with(thumb).load(model.exercise.poster_url).into(thumb)
        fullscreenVideo.visibility = if (model.exercise.has_video) View.VISIBLE else View.GONE
        sets.text = "Sets saved: ${model.exerciseViewModel.setCount}"

        // A new adapter on each bind keeps a recycled holder from showing the previous card's
        // preview, and the card's id goes with it.
        adapter = WorkoutExercisePreviewAdapter(model.exerciseViewModel, false, model.id)
        preview.adapter = adapter
    }
}
