/*
 * Base activity that ties each screen to the app-wide session, sync, device and login state. On
 * create it registers the launchers for TMM registration, builds an SSO auth context when the
 * organisation uses SSO, and on a fresh start may show artifact update and work order notification
 * dialogs. On each resume it registers with EventBus, updates the external receiver icon, wires
 * the settings button and retries TMM registration; on pause it unregisters. EventBus handlers
 * react to sync completion, dialog confirmations, classification changes, reauthentication results
 * and device connection changes. Helpers, mostly called by subclasses, manage progress dialogs,
 * badges, the search bar, the nav drawer and work order screens, reading user, module and
 * classification from State.session.
 */
package com.welvavex.unity.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.brasario.px.mobile.BrasarioPX
import com.google.android.material.navigation.NavigationView
import com.microsoft.aad.adal.AuthenticationCallback
import com.microsoft.aad.adal.AuthenticationResult
import com.microsoft.aad.adal.AuthenticationContext
import com.welvavex.common.Platform
import com.welvavex.common.location.PositioningConfigUtils
import com.welvavex.common.util.AlertActivity
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.tmmv2.TMMClient
import com.welvavex.tpsdk.TPSDKManager
import com.welvavex.tpsdk.ui.BTSelectActivity
import com.welvavex.unity.App
import com.welvavex.unity.AuthExceptionHandler
import com.welvavex.unity.ClassificationRef
import com.welvavex.unity.R
import com.welvavex.unity.ServiceEvent
import com.welvavex.unity.State
import com.welvavex.unity.SyncCompleteEvent
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.OrganisationManager
import com.welvavex.unity.db.SyncSummary
import com.welvavex.unity.db.work.DomainItemUtil
import com.welvavex.unity.forms.FormExtras
import com.welvavex.unity.location.TmmInitContract
import com.welvavex.unity.location.TmmInitResultCallback
import com.welvavex.unity.location.TmmRegisterCallback
import com.welvavex.unity.location.TmmRegisterContract
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.ui.login.AzureLoginHelper
import com.welvavex.unity.ui.login.LoginActivity
import com.welvavex.unity.ui.settings.SettingsActivity
import com.welvavex.unity.ui.sync.WorkOrderNotificationDialog
import com.welvavex.unity.util.PickListItem
import com.welvavex.unity.ws.SyncInProgressException
import com.welvavex.unity.ws.SyncStateManager
import com.welvavex.util.android.ActivityTrackingApplication
import com.welvavex.util.android.dialog.SupportTaskProgressDialogFragment
import com.welvavex.util.android.task.SimpleTaskResult
import events.DeviceConnectionEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Arrays
import java.util.Date

/**
 * Base activity with the behaviour shared by the app's screens.
 */
@SuppressLint("Registered")
open class BaseFragmentActivity : AppCompatActivity() {

    /** View model for this activity  */
    val baseViewModel by viewModels<BaseFragmentActivityViewModel>()

    @JvmField
    protected var lastRefreshNanos: Long = 0
    /**
     * Set only in onCreate when the current organisation uses SSO; it stays null otherwise.
     */
    protected var authContext: AuthenticationContext? = null
    /**
     * Ordinal taken from the shared stackCount when this instance was created; it is used only in
     * the memory log lines.
     */
    private var stackItem = 0
    /**
     * Close button of the search bar. createSearchBar captures it and openCloseSearchView toggles
     * it; it is null until a search bar has been set up.
     */
    private var searchViewClose: View? = null // search bar close button

    /**
     * Whether the activity should finish itself when the system asks it to trim memory.
     */
    protected fun finishOnTrimMemory(): Boolean {
        // This method is not open, so subclasses cannot override it, and onTrimMemory finishes the
        // activity only when it returns true.
        return false
    }

    /**
     * Saves lastRefreshNanos so that after recreation a sticky sync event that was already handled
     * does not trigger another refresh; onRestoreInstanceState reads it back.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        AppLog.logInfo("BaseFragmentActivity: " + javaClass.simpleName + ".onSaveInstanceState")
        bundle.putLong(ICICLE_LAST_REFRESH_NANOS, lastRefreshNanos)
        super.onSaveInstanceState(bundle)
    }

    /**
     * Launcher for the TMM initialisation contract. It is handed to the registration callback so
     * that a registration result can continue into initialisation.
     */
    protected var tmmActivityInitializeLauncher: ActivityResultLauncher<String>? = null
    /**
     * Launcher for the TMM registration contract, used by initialiseTMM. Both launchers are null
     * until onCreate registers them.
     */
    protected var tmmActivityResultLauncher: ActivityResultLauncher<String>? = null

    /**
     * Return true where TMM registration should be performed directly.
     * (Default is true)
     */
    open fun shouldInitialiseTMM(): Boolean {
        // A subclass that returns false stops initialiseTMM from launching registration on each
        // resume.
        return true
    }

    /**
     * Registers the activity result contracts required for TMM initialization and registration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppLog.logInfo("BaseFragmentActivity.onCreate: ${javaClass.simpleName}.onCreate savedState: ${savedInstanceState != null}")
        super.onCreate(savedInstanceState)

        //Register the activity result contract for TMM initialization and registration, performed at the activity level.
        tmmActivityInitializeLauncher = registerForActivityResult(TmmInitContract(),
            TmmInitResultCallback())
        // The registration callback receives the initialisation launcher, so that launcher must be
        // registered first. registerForActivityResult is only allowed before the activity reaches
        // STARTED, which is why both calls run here on every creation, including recreation.
        tmmActivityResultLauncher = registerForActivityResult(TmmRegisterContract(),
            TmmRegisterCallback(tmmActivityInitializeLauncher!!))

        // Takes the next value of the counter shared by all instances, and onDestroy decrements it
        // again. With two live activities, for example, a third gets stackItem 3.
        stackItem = ++stackCount

        App.registerLifecycleCallbacks(application)

        // If creating a context for SSO login, set it up here.
        val organisation = OrganisationManager.getCurrentOrganisation()
        // A null organisation, or one without SSO, leaves authContext null.
        if (organisation != null && organisation.isSso()) {
            authContext = AzureLoginHelper.createAuthContext(applicationContext, organisation)
        }

        // Dialogs are offered only on a fresh start. After recreation the fragment manager
        // restores any dialog fragment that was already showing, so showing it again would
        // duplicate it.
        if (savedInstanceState == null) {

            // Show the available artifact updates
            val currentUserId = State.session.currentUserId
            // -1 marks that no user is logged in. The artifact notice is also skipped when offline
            // and on ArtifactListActivity itself.
            if (currentUserId != -1L && BaseNetworkUtils.getInstance().isOnline && this !is ArtifactListActivity) {
                showUpdateNotices()
            }

            // Show work order notification
            val summary = intent.getSerializableExtra(EXTRA_SYNC_NOTIFICATION) as? SyncSummary
            // The summary comes from the launching intent under EXTRA_SYNC_NOTIFICATION. A missing
            // extra, a value of another type or an empty summary shows nothing.
            if (currentUserId != -1L && summary != null && !summary.isEmpty) {
                AppLog.logInfo("${callingActivity}: Show WorkOrder Notification dialog. Current user ID: $currentUserId")
                WorkOrderNotificationDialog.newInstance(summary, currentUserId).show(supportFragmentManager, null)
            }
        }

        // Each observer runs only while the activity is at least STARTED. It is cancelled when the
        // activity stops and starts again from scratch on the next start. The three are launched
        // separately so that a long-running collector does not hold back the others.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeTemplatePages()
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeDomainItemExtras()
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeFilteredTemplates()
            }
        }
    }

    override fun onStart() {
        AppLog.logInfo("BaseFragmentActivity: " + javaClass.simpleName + ".onStart")
        super.onStart()
    }

    override fun onStop() {
        AppLog.logInfo("BaseFragmentActivity: " + javaClass.simpleName + ".onStop")
        super.onStop()
    }

    override fun onResume() {
        AppLog.logInfo("BaseFragmentActivity: " + javaClass.simpleName + ".onResume")
        // Registering here and unregistering in onPause keeps exactly one registration at a time,
        // since EventBus rejects registering the same subscriber twice. Sticky events, such as the
        // last SyncCompleteEvent, are delivered on registration, so a sync that finished while the
        // screen was paused still reaches it.
        EventBus.getDefault().register(this)

        // if we are connected to a device, show the external receiver icon
        toggleExternalReceiver()

        // set up settings button for all devices
        // but only when we have a settings button
        val settingsButton = findViewById<View?>(R.id.settings_button)
        // Layouts without a settings_button get no listener.
        if (settingsButton != null) {
            settingsButton.setOnClickListener { launchSettingsView() }
        }

        // Runs on every resume, so registration is retried for as long as the TMM config is
        // missing.
        initialiseTMM()

        super.onResume()
    }

    override fun onPause() {
        AppLog.logInfo("BaseFragmentActivity: " + javaClass.simpleName + ".onPause")
        // From here until the next onResume, none of the @Subscribe handlers below is called.
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        AppLog.logInfo("BaseFragmentActivity: " + javaClass.simpleName + ".onDestroy")
        // Pairs with the increment in onCreate.
        stackCount--
        super.onDestroy()
    }

    /**
     * Dismiss a task progress dialog fragment if it's being displayed.
     */
    fun dismissProgress() {
        // Finds the dialog by the tag shared with showProgress; if none is showing, nothing
        // happens.
        Platform.getInstance<Platform>().runOrPost(true, Runnable {
            val frag = supportFragmentManager.findFragmentByTag("TaskProgressDialog")
            if (frag is DialogFragment) {
                frag.dismiss()
            }
        })
    }

    /**
     * Show or update a task progress dialog fragment.
     * @param message Message to show in progress dialog.
     * @param current Current integer progress position if it can be determined, or a negative number.
     */
    fun showProgress(message: String, current: Int) {
        // Reuses the dialog under the "TaskProgressDialog" tag and creates it only when absent, so
        // repeated calls update a single dialog. The fifth creation option is current >= 0:
        // showProgress("Loading", -1) creates it with false and showProgress("Loading", 3) with
        // true. That option stays as first created for later calls.
        Platform.getInstance<Platform>().runOrPost(true, Runnable {
            var frag = supportFragmentManager.findFragmentByTag("TaskProgressDialog") as? SupportTaskProgressDialogFragment
            if (frag == null) {
                frag = SupportTaskProgressDialogFragment.createWithOptions(
                    -1L, null, message, true, current >= 0, false
                )
                frag.show(supportFragmentManager, "TaskProgressDialog")
            }
            // Runs for both a new and an existing dialog, so the first call's message and position
            // also go through setProgress.
            frag.setProgress(message, current)
        })
    }

    /**
     * Sticky and delivered on the main thread. The latest SyncCompleteEvent arrives again at each
     * registration in onResume, and the isNewerThan check against lastRefreshNanos keeps one event
     * from refreshing twice.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSyncCompleteEvent(syncCompleteEvent: SyncCompleteEvent) {
        // only refresh for sync events newer than the last refresh
        if (syncCompleteEvent.isNewerThan(lastRefreshNanos)) {
            val summary = syncCompleteEvent.syncSummary
            refresh(syncCompleteEvent.userId, syncCompleteEvent.syncResult, summary, syncCompleteEvent.isBackground)
        }
    }

    open fun refresh(userId: Long,
        result: SimpleTaskResult?,
        summary: SyncSummary?,
        isBackground: Boolean
    ) {
        // Subclasses override this to reload their data and must call super so lastRefreshNanos
        // advances. Otherwise the sticky sync event would pass the check again on every resume.
        lastRefreshNanos = System.nanoTime()
    }

    fun setStatusBarColor() {
        val window = window
        // Window.statusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared. The other status bar methods below repeat these two
        // steps with other colours.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(
            this,
            R.color.rtu_wizard_toolbar_bg_color
        )
    }

    fun setDefaultStatusBarColor() {
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(
            this, R.color.welvavex_gray
        )
    }

    fun resetStatusBarColor() {
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(
            this, R.color.welvavex_gray
        )
    }

    fun refreshStatusBarColor(color: Int) {
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The argument goes through ContextCompat.getColor, so callers pass a colour resource id,
        // not an already resolved colour int.
        window.statusBarColor = ContextCompat.getColor(
            this, color
        )
    }

    /**
     * Restores the last refresh time and shows the search close button when the search view is expanded.
     *
     * @param bundle the app state
     */
    override fun onRestoreInstanceState(bundle: Bundle) {
        AppLog.logInfo("BaseFragmentActivity: " + javaClass.simpleName + ".onRestoreInstanceState savedState: true")
        super.onRestoreInstanceState(bundle)
        // The default of 0 makes any sync event count as newer when no value was saved.
        lastRefreshNanos = bundle.getLong(ICICLE_LAST_REFRESH_NANOS, 0L)
        val searchView = findViewById<View?>(R.id.search_view)
        if (searchView is SearchView) {
            val searchViewClose: View? = findViewById<View>(R.id.search_view_close)
            if (searchViewClose != null) {
                // The SearchView restores its own expanded state, but the separate close button
                // does not. It is therefore shown again here whenever the search view is not
                // iconified.
                if (!searchView.isIconified) {
                    searchViewClose.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Toggle the device connect icon.
     */
    protected fun toggleExternalReceiver() {
        val externalReceiver = findViewById<View?>(R.id.external_receiver)
        if (externalReceiver != null) {
            // Visible only while TPSDKManager reports a connection; layouts without
            // external_receiver are skipped. Called on each resume and after every connection
            // event.
            if (TPSDKManager.getInstance2().isConnected) {
                externalReceiver.visibility = View.VISIBLE
            } else {
                externalReceiver.visibility = View.GONE
            }
        }
    }

    /**
     * Show the launch settings view
     */
    open fun launchSettingsView() {
        val preferencesIntent = Intent(this, SettingsActivity::class.java)
        preferencesIntent.putExtra("EXTRA_IS_SMALL_SETTING_SCREEN", true)
        // Started for a result under REQUEST_CODE_PREFERENCES, so its result arrives in
        // onActivityResult.
        startActivityForResult(preferencesIntent, REQUEST_CODE_PREFERENCES)
    }

    /**
     * Requests an online work sync when the network is available.
     */
    fun refreshWorkOrderList() {
        AppLog.logInfo(String.format("Online sync requested by user %s from work order list at %s",
            State.session.currentUserId, Date()))

        // When requireNetwork returns false the request is dropped after logging; nothing is
        // queued for later.
        if (!DialogHelper.requireNetwork(this)) {
            AppLog.logInfo("  Network offline, not syncing.")
            return
        }
        // SyncInProgressException means a sync is already running, so the request is ignored
        // rather than repeated.
        try {
            SyncStateManager.getInstance().requestWorkSync()
        } catch (ignored: SyncInProgressException) {
            // a sync is already running
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // An active login context sees the result first, because interactive sign-in in the auth
        // library completes through onActivityResult. This activity is then recorded as the
        // current one before the default handling runs.
        val ctx = AzureLoginHelper.getActiveContext()
        ctx?.onActivityResult(requestCode, resultCode, data)

        ActivityTrackingApplication.setCurrentActivity(this)
        super.onActivityResult(requestCode, resultCode, data)
    }

    //handle the exit button
    @Subscribe(sticky = true)
    fun onDialogConfirm(event: ConfirmDialogEvent<*>) {
        // Removed on receipt so the same confirmation is not delivered again at the next
        // registration. Only the exit dialog's Confirm logs out. onConfirmGenericDialog also
        // receives ConfirmDialogEvent, and receives it first because of its priority 1000.
        EventBus.getDefault().removeStickyEvent(event)
        if ("TAG_CONFIRM_EXIT" == event.tag && event.type == DialogEvent.Type.Confirm) {
            logoutAfterConfirm()
        }
    }

    /**
     * Refresh the classification label when the classification changes
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onDomainItemClassificationChangedEvent(event: ClassificationRef) {
        // Because the subscription is sticky, the label and title also catch up with the latest
        // classification at each registration in onResume.
        bindClassificationLabel(findViewById(R.id.application), event.classificationId)
        updateTitleFromClassification(event.classificationId)
    }

    /**
     * Log out
     */
    fun logoutAfterConfirm() {
        // The same logout(true) and redirect sequence ends the auth failure paths below.
        State.session.logout(true)
        // Start login activity.
        App.redirectToLogin(this)
    }

    /**
     * Restarts at the login screen, clearing the current user.
     *
     * @param intent the app state
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Any new intent delivered to a running instance sends the user back to login. The current
        // user is cleared to -1, and the new intent's data is forwarded to LoginActivity, started
        // with CLEAR_TOP and NEW_TASK.
        val i = Intent(this, LoginActivity::class.java)
        State.session.currentUserId = -1L
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.data = intent.data
        startActivity(i)
    }

    /**
     * Logs the memory trim request and finishes the activity when [finishOnTrimMemory] allows it.
     */
    override fun onTrimMemory(level: Int) {
        // stackItem identifies which instance wrote these log lines.
        AppLog.ignore(this, "${javaClass.simpleName}.onTrimMemory: $stackItem level $level")
        if (finishOnTrimMemory()) {
            AppLog.ignore(this, "${javaClass.simpleName}.onTrimMemory: $stackItem level $level FINISHING")
            finish()
        }
        super.onTrimMemory(level)
    }

    /**
     * if the system is running low on memory, something seriously bad is happening,
     * log the fact we're in trouble.
     */
    override fun onLowMemory() {
        AppLog.ignore(this, "${javaClass.simpleName}.onLowMemory $stackItem")
        super.onLowMemory()
    }


    override fun onBackPressed() {
        try {
            // super.onBackPressed can throw IllegalStateException once the fragment manager has
            // saved its state. The exception is logged and not rethrown, so that back press is
            // lost instead of crashing the app.
            super.onBackPressed()
        } catch (e: IllegalStateException) {
            AppLog.logFatalWithException(
                "IllegalStateException thrown when calling super.onBackPressed(), logging and hiding this exception: " + e.message, e
            )
        }
    }

    protected fun showUpdateNotices() {
        // Looks up the dialog by the tag it is shown under below.
        val fragment = supportFragmentManager.findFragmentByTag("ArtifactsAvailableDialogFragment")
        val dialogFragment = fragment as? ArtifactSelectionDialogFragment
        if (ArtifactRegistry.hasArtifacts()) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            if (dialogFragment != null) {
                // Equality is by element and order (see equal), so the same artifacts in another
                // order count as changed and the dialog is replaced. When all four lists match,
                // the open dialog is kept and the transaction begun above is never committed.
                if (equal(dialogFragment.basemaps, ArtifactRegistry.getBasemapArtifacts()) &&
                    equal(dialogFragment.geodatabases, ArtifactRegistry.getArcgisReplicaArtifacts()) &&
                    equal(dialogFragment.geoidGridFiles, ArtifactRegistry.getGeoidGridArtifacts()) &&
                    equal(dialogFragment.assetHierarchies, ArtifactRegistry.getReplicaArtifacts())
                ) {
                    return
                }
                fragmentTransaction.remove(dialogFragment)
            }

            // show(transaction, tag) adds the new dialog and commits the transaction, so removing
            // the old dialog and adding the new one happen together.
            ArtifactSelectionDialogFragment.newInstance(ArtifactRegistry.getBasemapArtifacts(),
                ArtifactRegistry.getArcgisReplicaArtifacts(),
                ArtifactRegistry.getGeoidGridArtifacts(),
                ArtifactRegistry.getReplicaArtifacts())
                .show(fragmentTransaction, "ArtifactsAvailableDialogFragment")
        } else {
            // With no artifacts left, an open dialog is closed; with no dialog open, nothing
            // happens.
            dialogFragment?.dismiss() //There is no more artifact to download or update, dismiss it.
        }
    }

    @Subscribe(priority = 1000)
    open fun onCancelGenericDialog(event: GenericDialogCancelEvent<*>) {
        // Priority 1000 delivers this before default-priority subscribers. Cancelling the auth
        // exception dialog logs out and returns to login.
        val tag = event.tag
        if ("DIALOG_TAG_AUTH_EXCEPTION" == tag) {
            State.session.logout(true)
            App.redirectToLogin(this)
        }
    }

    @Subscribe(priority = 1000)
    open fun onConfirmGenericDialog(event: ConfirmDialogEvent<*>) {
        val tag = event.tag
        // A null tag, or any tag not listed, does nothing here.
        if (tag != null) {
            when (tag) {
                "DIALOG_TAG_ARCGIS_AUTH_EXCEPTION" -> {
                    // The outcome comes back as a ServiceEvent with this same tag and is handled
                    // by onArcgisAuthenticationEvent.
                    AuthExceptionHandler.getInstance().onAuthEvent("DIALOG_TAG_ARCGIS_REAUTHENTICATION", null)
                }
                "DIALOG_TAG_AUTH_EXCEPTION" -> {
                    // When recovering from a 401 error, it can be very helpful to force
                    // a re-authentication to obtain a long lived SSO token.

                    // Normally access tokens are short and retaining them for too long can cause
                    // 401 failure.
                    val organisation = OrganisationManager.getCurrentOrganisation()
                    val redirectUrl = "msauth://com.welvavex.unity/" +
                        getString(R.string.azure_redirect_url_code)
                    val ctx = AzureLoginHelper.createAuthContext(this, organisation)
                    // organisation!! throws if no organisation is current. On success only a toast
                    // is shown; on error the session is logged out and the user is sent to login.
                    ctx.acquireToken(this, organisation!!.ssoResource,
                        organisation.clientId, redirectUrl, "",
                        object : AuthenticationCallback<AuthenticationResult> {
                            override fun onSuccess(authenticationResult: AuthenticationResult?) {
                                Toast.makeText(this@BaseFragmentActivity,
                                    Platform.getInstance<Platform>().getStringById(R.string.azure_auth_exception_login_successful),
                                    Toast.LENGTH_SHORT).show()
                            }

                            override fun onError(exc: Exception) {
                                Toast.makeText(this@BaseFragmentActivity,
                                    "Error getting the token: ${ exc.message
                                        }", Toast.LENGTH_SHORT).show()
                                State.session.logout(true)
                                App.redirectToLogin(this@BaseFragmentActivity)
                            }
                        })
                }
                "DIALOG_TAG_VEHICLE_NOT_SETUP" -> {
                    // Consume the event so lower priority subscribers don't handle it.
                    EventBus.getDefault().removeStickyEvent(event)
                    // cancelEventDelivery stops lower-priority subscribers, such as
                    // onDialogConfirm, from getting this event. EventBus allows this only from a
                    // POSTING-mode handler, which this is. Removing the sticky copy keeps later
                    // registrations from receiving it.
                    EventBus.getDefault().cancelEventDelivery(event)
                    AppUiHelper.getInstance().syncForms()
                }
            }
        }
    }

    @Subscribe
    fun onArcgisAuthenticationEvent(event: ServiceEvent) {
        if ("DIALOG_TAG_ARCGIS_REAUTHENTICATION" == event.tag) {
            // Success only shows a toast. Failure logs out and redirects to login, like the token
            // error path above.
            if (event.isSuccessful) {
                Toast.makeText(this,
                    Platform.getInstance<Platform>().getStringById(R.string.azure_auth_exception_login_successful),
                    Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this,
                    "Error getting the token for arcgis online: ",
                    Toast.LENGTH_SHORT).show()
                State.session.logout(true)
                App.redirectToLogin(this)
            }
        }
    }

    /**
     * Offers the device selection screen when a connection fails and updates the external receiver icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceConnectionChanged(event: DeviceConnectionEvent) {
        AppLog.logInfo(
            javaClass.simpleName + ".onDeviceConnectionChanged: " + event
        )
        try {
            if (event.status == TPSDKManager.Status.CONNECTION_FAILED) {
                // Alerts only for a failed manual connect, or an automatic one whose
                // autoConnectAttemptCount is at least 1. An automatic attempt with count 0, for
                // example, shows nothing.
                if (!event.auto || event.autoConnectAttemptCount >= 1) {

                    val alertIntent = Intent(this, AlertActivity::class.java)
                    alertIntent.putExtra(
                        "EXTRA_TITLE",
                        getString(R.string.connect_failed_title)
                    )
                    // A null device leaves the name in the message empty.
                    val device = event.device
                    alertIntent.putExtra(
                        "EXTRA_MESSAGE",
                        getString(
                            R.string.connect_failed_message, if (null == device) "" else device.name
                        )
                    )
                    alertIntent.putExtra(
                        "EXTRA_OK_TEXT",
                        getString(R.string.connect_failed_open_device_selection_screen)
                    )
                    alertIntent.putExtra(
                        "EXTRA_CANCEL_TEXT",
                        getString(R.string.connect_failed_dismiss)
                    )
                    // AlertActivity receives the class to start on OK and its launch flags.
                    // SINGLE_TOP on the alert itself reuses an alert that is already on top
                    // instead of stacking another.
                    alertIntent.putExtra("EXTRA_ACTION", BTSelectActivity::class.java)
                    alertIntent.putExtra("EXTRA_FLAGS", Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    alertIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(alertIntent)
                }
            }
            // Runs for every status, so the icon follows both connects and disconnects. Any error
            // while building the alert is logged, not thrown.
            toggleExternalReceiver()
        } catch (ex: Exception) {
            AppLog.logFatalWithException("Error attempting to display dialog: " + ex.message, ex)
        }
    }

    /**
     * This allows an extending activity to set the color of the work order count badge.
     * @param view badge view such as TextView
     * @param colour Color int
     */
    protected fun setColour(view: View, colour: Int) {
        // Only GradientDrawable backgrounds can be recoloured. Any other or null background is
        // logged by class name and left unchanged.
        if (view.background is GradientDrawable) {
            val badgeShapeDrawable = view.background as? GradientDrawable
            badgeShapeDrawable?.setColor(colour)
        } else {
            AppLog.logFatal("Don't know how to set 'work order count badge' background colour, unknown background type:" + if (view.background != null) view.background.javaClass.getName() else "null")
        }
    }

    /**
     * Update the work order count badges, or the RTU count label for RTU classifications.
     */
    open fun setWorkOrderCounts(workOrderCount: Int,
        priorityWorkOrderCount: Int,
        priorityWorkOrderColour: Int,
        rtuWorkOrderCount: Int) {
        val classification = DomainItemClassification.get(State.session.currentClassificationId)
        // RTU classifications put "alias (count)" in the application label and hide both badges;
        // for example, alias "Sites" with rtuWorkOrderCount 4 gives "Sites (4)". This branch uses
        // work_order_count and work_order_priority_count without null checks, so the layout must
        // contain both.
        if (classification != null && classification.isTelogRTUClassification()) {
            val rtusLabel: String = classification.classificationAliasName + " (" + rtuWorkOrderCount + ")"
            val applicationView = findViewById<View>(R.id.application)
            if (applicationView is TextView) {
                applicationView.text = rtusLabel
            }
            findViewById<View>(R.id.work_order_count).visibility = View.GONE
            findViewById<View>(R.id.work_order_priority_count).visibility = View.GONE
        } else {
            // If we are currently showing work order count, set the count.
            val workOrderCountView = findViewById<View?>(R.id.work_order_count)
            if (workOrderCountView is TextView) {
                workOrderCountView.freezesText = true
                // A count of zero or less hides the badge. freezesText makes the TextView save its
                // text across recreation.
                if (workOrderCount > 0) {
                    workOrderCountView.visibility = View.VISIBLE
                    workOrderCountView.text = workOrderCount.toString()
                } else {
                    workOrderCountView.visibility = View.GONE
                }
            }
            // If we are currently showing work order priority count, set the count.
            val workOrderPriorityCountView = findViewById<View?>(R.id.work_order_priority_count)
            if (workOrderPriorityCountView is TextView) {
                workOrderPriorityCountView.freezesText = true
                if (priorityWorkOrderCount > 0) {
                    workOrderPriorityCountView.visibility = View.VISIBLE
                    workOrderPriorityCountView.text = priorityWorkOrderCount.toString()
                    // Only the priority badge is recoloured.
                    setColour(workOrderPriorityCountView, priorityWorkOrderColour)
                } else {
                    workOrderPriorityCountView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The default argument is read at call time. A null id or an unknown classification leaves the
     * title unchanged.
     */
    open fun updateTitleFromClassification(classificationId: Long? = State.session.currentClassificationId){
        classificationId?.let {
            val classification = DomainItemClassification.get(classificationId)
            if (classification != null) {
                baseViewModel.setToolBarTitle(classification.classificationAliasName)
            }
        }
    }

    private fun equal(collection1: Collection<*>, collection2: Collection<*>): Boolean {
        // Compares in order using element equals: [a, b] against [a, b] is true, but [a, b]
        // against [b, a] is false.
        return Arrays.equals(collection1.toTypedArray(), collection2.toTypedArray())
    }

    /**
     * Launches TMM registration when there is no TMM config yet but the positioning config uses TMM.
     */
    fun initialiseTMM() {
        if (!shouldInitialiseTMM()) return

        // Registration starts only when TMMClient has no config and the positioning config is a
        // TMM one; otherwise nothing happens. The launcher is null until onCreate has run.
        if (TMMClient.config == null) {
            val positioningConfig = PositioningConfigUtils.getInstance().positioningConfig
            if (positioningConfig != null && positioningConfig.isTMMPositioningConfig) {
                AppLog.logInfo("TMM: initialiseTMM: Config null and we have a TMM positioning config, launching registration.")
                tmmActivityResultLauncher?.launch("TMM_APP_ID_PLACEHOLDER")
            }
        }
    }

    /**
     * Show work order detail screen
     *
     * @param domainItemId  Work Order Id
     * @param currentUserId
     * @param moduleId
     */
    open fun launchDomainItemDetailView(context: Activity?, domainItemId: Long, currentUserId: Long, moduleId: Long) {

        // The intent is built with the passed context but started from this activity.
        val attributeIntent = Intent(context, WorkOrderDetailScreen::class.java)

        //Pass in the parameters from the intent bundle
        attributeIntent.putExtra("EXTRA_CURRENT_USER_ID", currentUserId)
        attributeIntent.putExtra("EXTRA_CURRENT_MODULE_ID", moduleId)
        attributeIntent.putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(domainItemId))
        startActivity(attributeIntent)
    }

    /**
     * Launches the domain item create screen (aka Work Order Screen)
     *
     */
    open fun launchDomainItemCreateScreen(workOrderTypeId: Long, currentUserId: Long,
                                         currentModuleId: Long, formExtras: FormExtras?) {
        // Records a custom event carrying the type id before the edit screen opens in create mode.
        val eventMap: MutableMap<String, Any> = LinkedHashMap()
        eventMap["WorkorderTypeId"] = workOrderTypeId
        BrasarioPX.with().custom("Create Workorder", eventMap)

        val woIntent = Intent(this, WorkOrderEditScreen::class.java)
        woIntent.putExtra("EXTRA_CURRENT_USER_ID", currentUserId)
        woIntent.putExtra("EXTRA_CURRENT_MODULE_ID", currentModuleId)
        woIntent.putExtra("EXTRA_IS_CREATE", true)
        woIntent.putExtra("EXTRA_WORK_ORDER_TYPE_ID", workOrderTypeId)
        woIntent.putExtra("FORM_EXTRAS", formExtras)
        startActivity(woIntent)
    }

    /**
     * Handle the Cityworks activity when the CBM work order menu item is selected from the nav drawer
     *
     * @param menuId        cityworks menu item ID
     * @param selectedFeatures List of selected items from which the interaction is done
     */
    fun createCityworksActivityWithFeatures(menuId: Int, selectedFeatures: List<FeatureListItem>) {
        // Searches only the current module's classifications. The menu id picks which flag to
        // match and the first match is used; other ids, or no match, do nothing. The !! assumes no
        // null values in the map.
        val classifications = DomainItemClassification.getByModuleId(State.session.currentModuleId).values
        val domainItem: DomainItemClassification? = when (menuId) {
            R.id.cityworks_menu_inspection_type -> {
                classifications.find { domainItemClassification: DomainItemClassification? -> domainItemClassification!!.isCityworksInspectionClassification }
            }
            R.id.cityworks_menu_workorder_type -> {
                classifications.find { domainItemClassification: DomainItemClassification? -> domainItemClassification!!.isCityworksWorkOrderClassification }
            }
            else -> null
        }
        if (domainItem != null) {
            baseViewModel.createCityworksActivityWithFeatures(domainItem, selectedFeatures)
        }
    }

    protected open fun openCloseSearchView(showOrHide: Int, collapseItem: Boolean) {
        // Two-argument form for callers without the pipe recording flag; it passes false.
        openCloseSearchView(showOrHide, collapseItem, false)
    }

    protected open fun openCloseSearchView(showOrHide: Int, collapseItem: Boolean, isPipeRecordingType: Boolean) {
        // The base version only shows or hides the close button; the other two arguments are for
        // subclasses.
        this.searchViewClose?.visibility = showOrHide
    }

    /**
     * Sets up the search bar of this screen, if it has one, for the module from the intent.
     */
    protected open fun createSearchBar(): View? {
        // Returns null when the layout has no search_bar.
        val moduleId = App.getCurrentModuleId(intent)
        val searchBar = findViewById<View?>(R.id.search_bar)
        if (searchBar != null) {
            createSearchBar(searchBar, moduleId)
        }
        return searchBar
    }

    fun createSearchBar(searchBar: View, moduleId: Long?) {
        val searchView = searchBar.findViewById<View>(R.id.search_view) as? SearchView
        val closeButton = searchBar.findViewById<View>(R.id.search_view_close)
        // Replaced on every call, and set to null if this search bar has no close button.
        this.searchViewClose = closeButton
        if (searchView != null && closeButton != null) {
            closeButton.setOnClickListener {
                // Iconifying collapses the search view, which runs the close listener below and
                // hides the close button again.
                searchView.isIconified = true
            }
            searchView.setOnSearchClickListener {
                // RTU classifications search by serial number
                val classification: DomainItemClassification? = DomainItemClassification.get(State.session.currentClassificationId)
                // The third argument is true only for an RTU classification.
                openCloseSearchView(View.VISIBLE, false, classification != null && classification.isTelogRTUClassification())
            }
            searchView.setOnCloseListener(SearchView.OnCloseListener {
                openCloseSearchView(View.GONE, true)
                // Returning false lets the SearchView carry out its default close handling.
                return@OnCloseListener false
            })
        }

        // The label and title are bound even when the bar has no search view.
        bindClassificationLabel(searchBar.findViewById(R.id.application), State.session.currentClassificationId)
        updateTitleFromClassification()
    }

    /**
     * reinitialize the nav drawer content for the current classification,
     * specifying whether it should be fully enabled or not
     */
    protected open fun reloadDrawer(enabled: Boolean) {
        val drawer = findViewById<DrawerLayout>(R.id.drawer)
        // Screens without a drawer are skipped. With one, nav_view and its drawer_compose_view
        // must exist, and the content is rebuilt for the current classification on each call.
        if (drawer != null) {
            val classification = DomainItemClassification.get(State.session.currentClassificationId)

            val navigationView = findViewById<NavigationView>(R.id.nav_view)
            val composeView = navigationView.findViewById<ComposeView>(R.id.drawer_compose_view)

            composeView.setContent {
                ReloadDrawerContent(enabled, this, drawer, classification)
            }
        }
    }

    /**
     * Creates a work order, asking for the work order type when there is more than one.
     */
    protected open fun createWorkOrder(selectedItemIds: List<FeatureListItem>?) {
        val domainItemOptions = DomainItemUtil.getCreatableClassificationTypes()
        val classification = DomainItemClassification.get(State.session.currentClassificationId)

        // if only 1 set of Domain Items (Work Orders, etc.) was found, create it...
        val allClassifications = domainItemOptions.size
        // domainItemOptions maps each classification to its creatable types. One classification
        // with one type skips the picker and posts that type's id; for example, {A: [t1]} posts
        // WorkOrderTypeArgs(t1.id).
        if (allClassifications == 1 && domainItemOptions.values.iterator().next()?.size == 1) {
            val onlyDomainItem = domainItemOptions.values.iterator().next()!![0]
            EventBus.getDefault().post(WorkOrderTypeArgs(onlyDomainItem.id))
            return
        }
        // An empty map shows a dialog saying new items are not allowed.
        if (domainItemOptions.isEmpty()) {
            AppUiHelper.getInstance().showDialog(DialogArgs<Any>(R.string.app_does_not_allow_new_domain_items_title,
                R.string.app_does_not_allow_new_domain_items))
        } else {
            if (classification != null && classification.isCityworksClassification()) {
                // For this classification kind with nothing selected, the view model handles
                // creation and no picker is shown.
                if (selectedItemIds == null || selectedItemIds.isEmpty()) {
                    baseViewModel.createCityworksActivity()
                    return
                }
            }
            // multiple classifications to choose from or a single classification with more than one domain item associated
            // and we're not in Cityworks mode or, in Cityworks mode, we selected items from the list to interact with

            val dataSet = ArrayList<PickListItem<*>>()
            // Flattens the map into picker rows: each classification is a header row (null id,
            // header flag true) followed by its types. {A: [t1, t2], B: [t3]} gives A, t1, t2, B,
            // t3; a null list adds only the header.
            for (domainItemsClassification in domainItemOptions) {
                val statusClassification = domainItemsClassification.key
                dataSet.add(PickListItem<Long?>(null, statusClassification.classificationAliasName, true, false, null))
                for (item in domainItemsClassification.value.orEmpty()) {
                    dataSet.add(PickListItem<Long?>(item.id, item.description, false, false, null))
                }
            }
            // The chosen type is delivered through WorkOrderTypePublisher.
            WorkOrderTypeDialogFragment.newInstance(ArrayList(dataSet)).showDialog(this, WorkOrderTypePublisher)
        }
    }

    companion object {
        /**
         * Request code for the settings screen.
         */
        private const val REQUEST_CODE_PREFERENCES = 1
        /**
         * Shared by all instances and changed only in onCreate and onDestroy.
         */
        private var stackCount = 0
        private const val ICICLE_LAST_REFRESH_NANOS = "ICICLE_LAST_REFRESH_NANOS"

        @JvmStatic
        protected fun createCommonNavOverflowItems(activity: FragmentActivity): List<OverflowListItem> {
            val list: ArrayList<OverflowListItem> = ArrayList<OverflowListItem>()

            // Uses the active icon when the session has pending changes. The choice is made when
            // the list is built, so it only changes when the list is rebuilt.
            @DrawableRes val triggerSyncIconId = if (State.session.hasPendingChanges())
                R.drawable.ic_action_trigger_sync_grey_active else R.drawable.ic_action_trigger_sync_grey

            // The click handler casts the activity it is given to FragmentActivity before
            // requesting the sync.
            list.add(OverflowButtonItem(triggerSyncIconId, "triggerSync",
                activity.getString(R.string.trigger_sync)) { innerActivity: Activity, view: View? ->
                    onTriggerSyncClicked(innerActivity as FragmentActivity, view)
            })

            return list
        }

        @JvmStatic
        fun getRtuHeaderDrawable(rtuType: String?): Int {
            // Matching ignores case by lowercasing first, so "RS-33U" gives rtu_rs_33u. Some
            // models share an image, such as "3254" and "afc-rpm". Null or unknown types give the
            // placeholder.
            @DrawableRes val rtuDrawableRes = when(rtuType?.lowercase()) {
                "rs-33u" -> R.drawable.rtu_rs_33u
                "ru-33" -> R.drawable.rtu_ru_33
                "ru-32m" -> R.drawable.rtu_ru_32m
                "rs-33" -> R.drawable.rtu_rs_33
                "pr-32" -> R.drawable.rtu_pr_32
                "rg-32" -> R.drawable.rtu_rg_32
                "ru-35" -> R.drawable.rtu_ru_35
                "rs-45" -> R.drawable.rtu_rs_45
                "ru-32ima" -> R.drawable.rtu_ru_32ima
                "ru-32ma" -> R.drawable.rtu_ru_32ma
                "pr-32a" -> R.drawable.rtu_pr_32a
                "pr-32i" -> R.drawable.rtu_pr_32i
                "pr-32ia" -> R.drawable.rtu_pr_32ia
                "rg-32a" -> R.drawable.rtu_rg_32a
                "ilr-32a" -> R.drawable.rtu_ilr_32a
                "hpr-32" -> R.drawable.rtu_hpr_32
                "hpr-32i" -> R.drawable.rtu_hpr_32i
                "hpr-32a" -> R.drawable.rtu_hpr_32a
                "hpr-32ia" -> R.drawable.rtu_hpr_32ia
                "3307a" -> R.drawable.rtu_3307a
                "3330" -> R.drawable.rtu_3330
                "3314" -> R.drawable.rtu_3314
                "afc-rpm", "3254" -> R.drawable.rtu_afc_rpm
                "afc-rpmi", "3255", "afc-rpm-i" -> R.drawable.rtu_afc_rpmi
                else -> R.drawable.rtu_type_placeholder
            }
            return rtuDrawableRes
        }

        private fun onTriggerSyncClicked(activity: FragmentActivity, view: View?) {
            // Same offline check and sync request as refreshWorkOrderList, without its opening log
            // line.
            if (!DialogHelper.requireNetwork(activity)) {
                AppLog.logInfo("  Network offline, not syncing.")
                return
            }
            try {
                SyncStateManager.getInstance().requestWorkSync()
            } catch (ignored: SyncInProgressException) {
                // a sync is already running
            }
        }

        private fun bindClassificationLabel(classificationLabel: TextView?, classificationId: Long?) {
            // A null label or id does nothing. An unknown classification hides the label, and
            // nothing in this method makes it visible again.
            if (classificationLabel != null && classificationId != null) {
                val classification: DomainItemClassification? = DomainItemClassification.get(classificationId)
                if (classification != null) {
                    classificationLabel.freezesText = true
                    classificationLabel.text = classification.classificationAliasName
                } else {
                    classificationLabel.visibility = View.GONE
                }
            }
        }

        /**
         * Intent extra keys used by other screens; each value is the same as its constant's name.
         */
        const val EXTRA_DEVICE = "EXTRA_DEVICE"
        const val EXTRA_RECORDER_SERIAL_NUMBER: String = "EXTRA_RECORDER_SERIAL_NUMBER"
        const val EXTRA_RECORDER_TYPE: String = "EXTRA_RECORDER_TYPE"
        const val EXTRA_APN_PASSWORD: String = "EXTRA_APN_PASSWORD"
        const val EXTRA_APN_USERNAME: String = "EXTRA_APN_USERNAME"
        const val EXTRA_APN: String = "EXTRA_APN"

        /**
         * Sync summary to show in the work order notification dialog.
         */
        const val EXTRA_SYNC_NOTIFICATION = "EXTRA_SYNC_NOTIFICATION"
        const val EXTRA_RECORDER_DESTINATION: String = "EXTRA_RECORDER_DESTINATION"
        const val EXTRA_RECORDER_TEMPLATES: String = "EXTRA_RECORDER_TEMPLATES"
        const val EXTRA_RECORDER: String = "EXTRA_RECORDER"
        const val EXTRA_IS_BLUETOOTH_MODE: String = "EXTRA_IS_BLUETOOTH_MODE"
        const val EXTRA_IS_LIVE_DATA_MODE: String = "EXTRA_IS_LIVE_DATA_MODE"
        const val EXTRA_IS_CONFIGURE_APN: String = "EXTRA_IS_CONFIGURE_APN"
        const val EXTRA_IS_LEGACY_TEMPLATE_API: String = "EXTRA_IS_LEGACY_TEMPLATE_API"
        const val EXTRA_ENABLE_DORMANT_MODE: String = "EXTRA_ENABLE_DORMANT_MODE"
        const val EXTRA_IS_ADD_WORKFLOW: String = "EXTRA_IS_ADD_WORKFLOW"
        const val EXTRA_IS_DOMAIN_ITEM_SEARCH: String = "EXTRA_IS_DOMAIN_ITEM_SEARCH"
        const val EXTRA_FEATURE_ID: String = "EXTRA_FEATURE_ID"
    }
}
