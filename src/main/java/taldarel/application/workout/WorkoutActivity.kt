/*
 * Runs a workout screen by reading the Workout and optional ScheduleEvent from the launch Intent,
 * storing both on the shared WorkoutCoordinator, and letting it drive the UI. newIntent writes the
 * same "workout" and "event" keys that onCreate reads back.
 */
package taldarel.application.workout

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.taldarel.ptd.R
import taldarel.coordinators.WorkoutCoordinator
import taldarel.model.ScheduleEvent
import taldarel.model.Workout

class WorkoutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workout)

        supportActionBar?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.colorAccent)))
        supportActionBar?.elevation = 0f
        window.statusBarColor = resources.getColor(R.color.colorAccent)

        val workout = intent.extras?.get("workout") as Workout
        val event = intent.extras?.get("event") as? ScheduleEvent
        WorkoutCoordinator.workout = workout
        WorkoutCoordinator.event = event
        // On first creation the coordinator starts the flow. After a recreation with saved state,
        // such as a rotation, it only updates against the new activity instance.
        if (savedInstanceState == null) {
            WorkoutCoordinator.start(this)
        } else {
            WorkoutCoordinator.update(this)
        }
    }

    companion object {
        fun newIntent(context: Context, workout: Workout, event: ScheduleEvent?): Intent {
            val intent = Intent(context, WorkoutActivity::class.java)
            intent.putExtra("workout", workout)
            intent.putExtra("event", event)
            return intent
        }
    }
}
