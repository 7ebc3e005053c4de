/*
 * Hosts the app's bottom-navigation shell: taps on the nav bar become TabBarSection requests to a
 * TabBarCoordinator, and local broadcasts from elsewhere in the app open a workout screen, jump to
 * the tracking tab, refresh which tabs are enabled, or log out. onCreate wires things in order:
 * the shared receiver first, then preferences and a UserDataRefresh whose callbacks route to the
 * coordinator, then the nav bar listener and the coordinator itself. onResume refreshes the
 * schedule, the dashboard and user info each time the screen comes back. Which tabs are enabled
 * depends on the user type and trainerViewingAsClient in UserPreferences.
 */
package taldarel.application.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taldarel.ptd.R
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import taldarel.App
import taldarel.InitialActivity
import taldarel.application.workout.WorkoutActivity
import taldarel.coordinators.TabBarCoordinator
import taldarel.coordinators.TabBarSection
import taldarel.model.ScheduleEvent
import taldarel.model.ScheduleEventLogbookType
import taldarel.model.UserType
import taldarel.model.Workout
import taldarel.shared.helpers.LocalNotificationsManager
import taldarel.shared.helpers.UserDataRefresh
import taldarel.store.JWTToken
import taldarel.store.UserPreferences

class MainActivity : AppCompatActivity() {

    /**
     * Built when the activity is constructed; onCreate hands it this activity through start or
     * update before any other call on it here.
     */
    private val tabBarCoordinator = TabBarCoordinator()
    private lateinit var prefs: UserPreferences
    private lateinit var notifications: LocalNotificationsManager
    private lateinit var navView: BottomNavigationView
    private lateinit var userDataRefresh: UserDataRefresh

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // One receiver object is registered for six actions; onReceive tells them apart by
        // intent.action, and the single unregisterReceiver call in onDestroy removes it from all
        // six.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            receiver,
            IntentFilter("didSelectWorkout")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            receiver,
            IntentFilter("didSelectTracking")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            receiver,
            IntentFilter("didLogout")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            receiver,
            IntentFilter("userProfileUpdated")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            receiver,
            IntentFilter("trainerViewingAsClientChanged")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            receiver,
            IntentFilter("forceLogout")
        )

        notifications = LocalNotificationsManager(this)
        prefs = UserPreferences()
        userDataRefresh = UserDataRefresh(prefs)
        // These callbacks are set in onCreate, before the first refreshUserInfo call in onResume,
        // so every refresh result has a route to the coordinator; trainers and clients get
        // different no-access screens.
        userDataRefresh.noValidTrainers = {
            if (prefs.userType == UserType.trainer) {
                tabBarCoordinator.showNoAccessTrainer()
            } else {
                tabBarCoordinator.showNoAccessClient()
            }
        }
        userDataRefresh.selectNewTrainer = { trainers ->
            tabBarCoordinator.showTrainerSelect(trainers)
        }
        userDataRefresh.logout = {
            tabBarCoordinator.logout()
        }

        navView = findViewById(R.id.nav_view)
        navView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        // A null bundle means a fresh launch, so the coordinator starts from scratch; after
        // recreation, such as a rotation, it only updates against the new activity instance.
        if (savedInstanceState == null) {
            tabBarCoordinator.start(this)
        } else {
            tabBarCoordinator.update(this)
        }

        // Clients keep the menu's default enabled state, while trainers go through
        // updateTabBarState so their tabs start disabled until a client is being viewed.
        if (prefs.userType == UserType.trainer) {
            updateTabBarState()
        }

        KeyboardVisibilityEvent.setEventListener(
            this,
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    // Hides the bottom bar while the soft keyboard is open and shows it again when
                    // the keyboard closes.
                    navView.visibility = if (isOpen) BottomNavigationView.GONE else BottomNavigationView.VISIBLE
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registrations in onCreate; without it LocalBroadcastManager would keep
        // delivering to, and holding, a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only on first launch, so data changed on
        // other screens is picked up here.
        notifications.fetchSchedule()
        tabBarCoordinator.reloadDashboard()
        userDataRefresh.refreshUserInfo()
    }

    /**
     * Returning true lets the nav bar mark the tapped item as selected; an unknown id returns
     * false and the selection stays as it was.
     */
    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_home -> {
                tabBarCoordinator.showTabBarSection(TabBarSection.Dashboard)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_programs -> {
                tabBarCoordinator.showTabBarSection(TabBarSection.Programs)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_coaching -> {
                tabBarCoordinator.showTabBarSection(TabBarSection.Coaching)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_schedule -> {
                tabBarCoordinator.showTabBarSection(TabBarSection.Schedule)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_tracking -> {
                tabBarCoordinator.showTabBarSection(TabBarSection.Tracking)
                return@OnNavigationItemSelectedListener true
            }
        }
        return@OnNavigationItemSelectedListener false
    }

    private fun displayWorkout(workout: Workout, event: ScheduleEvent?) {
        startActivity(WorkoutActivity.newIntent(this, workout, event))
    }

    private fun displayTrackingType(type: ScheduleEventLogbookType) {
        // Setting the selected item fires the listener above, which shows the Tracking section;
        // the coordinator then narrows that section to the given logbook type.
        navView.selectedItemId = R.id.navigation_tracking
        tabBarCoordinator.showTrackingSection(type)
    }

    private fun updateTabBarState() {
        // Index 0, the home item, is never changed here, so it keeps whatever state the layout
        // gives it.
        val scheduleTab = navView.menu.getItem(1)
        val programTab = navView.menu.getItem(2)
        val coachingTab = navView.menu.getItem(3)
        val trackingTab = navView.menu.getItem(4)

        // A trainer with no client selected ends with all four tabs disabled. Otherwise each tab
        // follows the viewed client's has flags, and a missing flag or a missing has object counts
        // as enabled. For example, has_programs false and has_coaching null leave programs
        // disabled and coaching enabled.
        if (prefs.userType == UserType.trainer) {
            for (tab in listOf(scheduleTab, programTab, coachingTab, trackingTab)) {
                tab.isEnabled = false
            }
            if (prefs.trainerViewingAsClient == null) {
                return
            }
        }

        scheduleTab.isEnabled = true
        programTab.isEnabled = prefs.trainerViewingAsClient?.has?.has_programs ?: true
        coachingTab.isEnabled = prefs.trainerViewingAsClient?.has?.has_coaching ?: true
        trackingTab.isEnabled = prefs.trainerViewingAsClient?.has?.has_tracking ?: true
    }

    private fun logout() {
        // Finishing after starting InitialActivity means back navigation cannot return to this
        // screen.
        val intent = InitialActivity.newIntent(this)
        intent.addFlags(0)
        startActivity(intent)
        finish()
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // didSelectWorkout uses a hard cast, so it throws if workoutData is missing, while
            // eventData is optional through as?. didLogout goes through this activity's own
            // logout, whereas forceLogout goes through the coordinator and is ignored once no JWT
            // token is stored.
            when (intent.action) {
                "didSelectWorkout" -> displayWorkout(intent.extras?.get("workoutData") as Workout, intent.extras?.get("eventData") as? ScheduleEvent)
                "didSelectTracking" -> displayTrackingType(intent.extras?.get("trackingTypeData") as ScheduleEventLogbookType)
                "didLogout" -> logout()
                "userProfileUpdated" -> updateTabBarState()
                "trainerViewingAsClientChanged" -> updateTabBarState()
                "forceLogout" -> if (JWTToken(App.appContext).token != null) tabBarCoordinator.logout()
            }
        }
    }

    companion object {
        /**
         * Builds an intent that starts this activity.
         */
        fun newIntent(context: Context) = Intent(context, MainActivity::class.java)
    }
}
