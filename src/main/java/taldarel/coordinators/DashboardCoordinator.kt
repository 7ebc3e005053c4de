/*
 * Drives navigation for the dashboard area. It keeps the current FragmentActivity, builds view
 * models whose callbacks point back into its private show methods, and those methods replace or
 * overlay fragments in the main container. start must run before any navigation, because it stores
 * the activity and shows the dashboard. The dashboard, channel-list and chat view models are
 * cached, while the settings and client-select ones are built fresh on every read. The chosen chat
 * channel is stored as JSON in the default shared preferences, where create reads it when building
 * the chat view model.
 */
package taldarel.coordinators

import android.content.Intent

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager

import com.google.gson.Gson
import com.taldarel.ptd.R

import taldarel.App
import taldarel.application.assessments.detail.AssessmentViewModel
import taldarel.application.assessments.instructions.AssessmentInstructionsViewModel
import taldarel.application.assessments.video.AssessmentVideoViewModel
import taldarel.application.attachments.AttachmentsViewModel
import taldarel.application.dashboard.DashboardFragment
import taldarel.application.dashboard.DashboardViewModel
import taldarel.application.dashboard.trainerProfile.TrainerProfileFragment
import taldarel.application.forms.detail.FormViewModel
import taldarel.application.messages.channels.MessengerChannelsFragment
import taldarel.application.messages.channels.MessengerChannelsViewModel
import taldarel.application.messages.chat.MessengerChatFragment
import taldarel.application.messages.chat.MessengerChatPhotoViewerFragment
import taldarel.application.messages.chat.MessengerChatVideoViewerFragment
import taldarel.application.messages.chat.MessengerChatViewModel
import taldarel.application.messages.chat.MessengerVideoRecordFragment
import taldarel.application.settings.clientSelect.ClientSelectDashboardFragment
import taldarel.application.settings.clientSelect.ClientSelectViewModel
import taldarel.application.settings.menu.SettingsMenuFragment
import taldarel.application.settings.menu.SettingsMenuViewModel
import taldarel.model.Message
import taldarel.model.MessengerChannel
import taldarel.store.JWTToken

object DashboardCoordinator: EventCoordinator() {
    
    private const val KEY_SELECTED_CHANNEL = "ptd.selected.channel"
    /**
     * This is a lateinit property, so any navigation call or logout made before start or update
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: FragmentActivity
    
    /**
     * These cache slots are null until first read. Setting one back to null makes the next getter
     * read build a new instance through create.
     */
    private var dashboardVM: DashboardViewModel? = null
    private var messengerChannelsVM: MessengerChannelsViewModel? = null
    private var messengerChatVM: MessengerChatViewModel? = null
    
    private val sharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(App.appContext)
    
    val dashboardViewModel: DashboardViewModel
    get() {
        // The instance is built through this object's create, so its callbacks are bound to this
        // coordinator's navigation methods.
        if (dashboardVM == null) {
            dashboardVM = create(DashboardViewModel::class.java)
        }
        return dashboardVM!!
    }
    val messengerChannelsViewModel: MessengerChannelsViewModel
    get() {
        if (messengerChannelsVM == null) {
            messengerChannelsVM = create(MessengerChannelsViewModel::class.java)
        }
        return messengerChannelsVM!!
    }
    val messengerChatViewModel: MessengerChatViewModel
    get() {
        if (messengerChatVM == null) {
            messengerChatVM = create(MessengerChatViewModel::class.java)
        }
        return messengerChatVM!!
    }
    
    // The selected channel is persisted as JSON in the default shared preferences
    var selectedChannel: MessengerChannel
    get() {
        val json = sharedPreferences?.getString(KEY_SELECTED_CHANNEL, null)
        return Gson().fromJson(json, MessengerChannel::class.java)
    }
    set(value) {
        val json = Gson().toJson(value)
        // apply updates the in-memory preferences at once and writes to disk later, so a read
        // right after this sees the new channel.
        sharedPreferences?.edit()?.putString(KEY_SELECTED_CHANNEL, json)?.apply()
    }
    
    /**
     * There is no cache here, so two reads return two separate view models.
     */
    val settingsViewModel: SettingsMenuViewModel
        get() = create(SettingsMenuViewModel::class.java)
    
    val clientSelectViewModel: ClientSelectViewModel
        get() = create(ClientSelectViewModel::class.java)
    
    /**
     * The activity is stored before showDashboard, which needs it for its fragment transaction.
     */
    override fun start(activity: FragmentActivity) {
        super.start(activity)
        this.activity = activity
        showDashboard()
    }
    
    /**
     * The new activity is stored first so that later navigation runs against it.
     */
    override fun update(activity: FragmentActivity) {
        this.activity = activity
        super.update(activity)
    }
    
    /**
     * A reference is kept so the settings and client-select callbacks can refresh the dashboard.
     * It stays null until showDashboard runs.
     */
    internal var dashboard: DashboardFragment? = null
    private fun showDashboard() {
        // The replace is not added to the back stack, so the dashboard stays the root that back
        // navigation returns to.
        dashboard = DashboardFragment.newInstance()
        dashboard?.let { fragment ->
            activity.supportFragmentManager
                .beginTransaction()
                .replace(R.id.mainContainer, fragment)
                .commit()
        }
    }
    
    private fun showMessengerChannels(trainer: Boolean) {
        // The flag is set on the cached view model before the fragment is created, so the fragment
        // reads the mode that was just chosen.
        messengerChannelsViewModel.viewAsTrainer = trainer
        activity.supportFragmentManager
            .beginTransaction()
            .replace(R.id.mainContainer, MessengerChannelsFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }
    
    private fun showChat(channel: MessengerChannel) {
        // Drop the cached chat view model so it is rebuilt for the new channel
        messengerChatVM = null
        // The order matters: the cache is cleared and the channel stored before the fragment asks
        // for the view model. create then reads this channel when it rebuilds the chat view model.
        selectedChannel = channel
        activity.supportFragmentManager
            .beginTransaction()
            .replace(R.id.mainContainer, MessengerChatFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }
    
    private fun showChatVideo(item: Message) {
        // The viewer opens only when the message has a video URL; otherwise nothing happens. show
        // commits the transaction, so back closes the dialog.
        item.videoURL?.let {
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.addToBackStack(null)
            MessengerChatVideoViewerFragment(it).show(transaction, "chat-video")
        }
    }
    
    private fun showChatPhoto(item: Message) {
        // This mirrors the video path, using the image URL and the tag "chat-photo".
        item.imageUrl?.let {
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.addToBackStack(null)
            MessengerChatPhotoViewerFragment(it).show(transaction, "chat-photo")
        }
    }
    
    private fun showChatVideoRecord() {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        // Each call opens a new recorder dialog on top of the current screen.
        MessengerVideoRecordFragment.newInstance().show(transaction, "chat-record-video")
    }
    
    private fun showSettings(trainer: Boolean) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        val fragment = SettingsMenuFragment.newInstance(trainer)
        fragment.show(transaction,"settingsMenu")
        // When settings report a new profile image, the dashboard reloads it, if one is showing.
        fragment.didUpdateProfileImage = {
            dashboard?.reloadProfileImage()
        }
    }
    
    private fun showTrainerProfile(bio: String) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        TrainerProfileFragment(bio).show(transaction,"trainerProfile")
    }
    
    /**
     * The fragment is added with no container id or tag, so it is not placed into mainContainer
     * and the dashboard underneath is not replaced.
     */
    private fun showClientSelect() {
        activity.supportFragmentManager
            .beginTransaction()
            .add(ClientSelectDashboardFragment(), null)
            .addToBackStack(null)
            .commit()
    }
    
    /**
     * ClientSelectViewModel calls this. It has the same effect as reloadDashboard.
     */
    private fun clientSelected() {
        dashboard?.userUpdated()
    }
    
    fun reloadDashboard() {
        dashboard?.userUpdated()
    }
    
    /**
     * This clears the stored preferences and the JWT token, then sends a local "didLogout"
     * broadcast. The activity is used as the broadcast context, so it must already be set.
     */
    fun logout() {
        prefs.reset()
        JWTToken(App.appContext).token = null
        val intent = Intent("didLogout")
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
    }
    
    // Builds view models wired to this coordinator's navigation callbacks
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Five classes are delegated to the base create. The rest are built here with method
        // references to this object, and any other class throws IllegalArgumentException.
        val viewModel = when (modelClass) {
            AssessmentViewModel::class.java ->
                super.create(modelClass)
            AssessmentInstructionsViewModel::class.java ->
                super.create(modelClass)
            AttachmentsViewModel::class.java ->
                super.create(modelClass)
            AssessmentVideoViewModel::class.java ->
                super.create(modelClass)
            FormViewModel::class.java ->
                super.create(modelClass)
            SettingsMenuViewModel::class.java ->
                SettingsMenuViewModel(this::logout)
            MessengerChannelsViewModel::class.java ->
                MessengerChannelsViewModel(this::showChat)
            // selectedChannel is read once, at build time, so a chat view model stays tied to that
            // channel. showChat clears the cache for this reason.
            MessengerChatViewModel::class.java ->
                MessengerChatViewModel(
                    selectedChannel,
                    this::showChatPhoto,
                    this::showChatVideo,
                    this::showChatVideoRecord
                )
            ClientSelectViewModel::class.java ->
                ClientSelectViewModel(this::clientSelected)
            // Each constructor argument is a navigation callback. For example, opening messages
            // calls showMessengerChannels with the trainer flag.
            DashboardViewModel::class.java ->
                DashboardViewModel(
                    this::showMessengerChannels,
                    this::showSettings,
                    this::showTrainerProfile,
                    this::showWorkout,
                    this::showAssessment,
                    this::showForm,
                    this::showAttachment,
                    this::showClientSelect,
                    this::logout
                )
            else -> throw IllegalArgumentException("No ViewModel registered for $modelClass")
        }
        // Each branch returns an instance of the class it matched, so the cast holds. Unmatched
        // classes have already thrown by this point.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
