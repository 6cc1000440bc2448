/*
 * Runs the Android side of login by forwarding login state to the current LoginActivity and by
 * driving two sign-in paths. The Azure AD path gets a token, either interactively (the result
 * comes back as an AuthenticationEvent on EventBus) or silently. The ArcGIS path opens an OAuth
 * page in custom tabs, then fetchArcgisOnlineCredentials loads a Portal and stores the credential
 * in CredentialVault. After a sync it configures positioning, starts location tracking and opens
 * either a module screen or the module list. onStart or onLoginStateChanged must register the
 * activity first, or the UI calls do nothing; unsubscribe clears it.
 */
package com.welvavex.unity.ui.login

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.Credential
import com.esri.arcgisruntime.security.OAuthLoginManager
import com.esri.arcgisruntime.security.OAuthTokenCredential
import com.microsoft.aad.adal.ADALError
import com.microsoft.aad.adal.AuthenticationCallback
import com.microsoft.aad.adal.AuthenticationException
import com.microsoft.aad.adal.AuthenticationResult
import com.welvavex.common.Platform
import com.welvavex.common.location.PositioningConfigUtils
import com.welvavex.common.model.global.Organisation
import com.welvavex.common.model.global.OrganisationSsoConfig
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.common.util.SettingsStore
import com.welvavex.tpsdk.TPSDKManager
import com.welvavex.unity.App
import com.welvavex.unity.AuthExceptionHandler
import com.welvavex.unity.R
import com.welvavex.unity.data.OrganisationManager
import com.welvavex.unity.db.SyncSummary
import com.welvavex.unity.location.BaseLocationTrackingService
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.model.common.ModuleWebMapConfig
import com.welvavex.unity.ui.AppSwitcher
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ui.DialogArgs
import com.welvavex.unity.ui.DomainItemListScreen
import com.welvavex.unity.ui.LoginManager
import com.welvavex.unity.ui.ModuleListScreen
import com.welvavex.util.android.ActivityTrackingApplication
import com.welvavex.util.android.AndroidPlatform
import com.welvavex.util.android.CredentialVault
import com.welvavex.util.android.PermissionHelper
import com.welvavex.util.android.dialog.SupportTaskProgressDialogFragment
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AndroidLoginManager : LoginManager() {
    /**
     * Weak, so this manager does not keep a finished LoginActivity alive. It is set by onStart and
     * onLoginStateChanged and cleared by unsubscribe. While it is null or cleared, every
     * UI-forwarding method silently does nothing.
     */
    private var activityWeakReference: WeakReference<LoginActivity>? = null

    private val appChooserManager: AppSwitcher = AppSwitcher.getInstance()

    /**
     * Locks on this instance, the same monitor as unsubscribe, onStart and the synchronized block
     * in loginWithSso.
     */
    @Synchronized
    private fun getLoginActivity(): LoginActivity? {
        return activityWeakReference?.get()
    }

    companion object {

        /**
         * Builds the intent for a module's first screen: the map screen only when the module's
         * default screen is "map" (case-insensitive) and the list was not forced. Example:
         * defaultScreen "MAP" with null or false gives the map, with true gives
         * DomainItemListScreen.
         */
        fun createModuleIntent(
            activity: FragmentActivity,
            module: Module,
            userId: Long,
            forceWorkOrderListScreen: Boolean?
        ): Intent {

            val defaultModuleScreen = module.defaultScreen
            // Comparing with true makes a null flag behave like false.
            val startMap =  "map".equals(defaultModuleScreen, true) && true != forceWorkOrderListScreen

            AppLog.logInfo("User selected module $module with default ${if(startMap) "map" else "list"} screen")

            // Throws if the module has no id; the id is required by both screens.
            val moduleId = module.id!!
            val moduleIntent: Intent
            if(startMap) {
                // Opens the module's map screen
                moduleIntent = App.newMapIntent(activity, userId, moduleId, null, false, Long.MIN_VALUE, null, false, false, false, null, null)
            } else {
                moduleIntent = Intent(activity, DomainItemListScreen::class.java)
                moduleIntent.putExtra("EXTRA_CURRENT_MODULE_ID", moduleId)
                // If a DomainItemListScreen is already in the task, the activities above it are
                // finished instead of a second copy being stacked.
                moduleIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            return moduleIntent
        }
    }

    /**
     * The same config builds the manager that launches the browser page and the one that reads the
     * redirect intent, so both steps use the same portal URL, client id and redirect URI. A null
     * config passes null for both values.
     */
    private fun createOAuthLoginManager(organisationSsoConfig: OrganisationSsoConfig?): OAuthLoginManager {
        return OAuthLoginManager(
            organisationSsoConfig?.baseUrl,
            organisationSsoConfig?.clientId,
            "trimbleunity-app://auth",
            -1
        )
    }

    /**
     * Starts the module screen if the app chooser allows the module.
     *
     * @param currentUserId - logged in user id
     * @param syncNotification - sync notification.
     * */
    private fun startModuleScreen(activity: Activity, module: Module, currentUserId: Long, syncNotification: SyncSummary?) {
        // When the switcher returns false, nothing is started.
        if(appChooserManager.switchAppForModule(module)) {
            // Passing true forces the list branch of createModuleIntent, so this path always opens
            // DomainItemListScreen, never the map.
            val moduleIntent = createModuleIntent(activity as FragmentActivity, module, currentUserId, true)
            moduleIntent.putExtra("EXTRA_CURRENT_USER_ID", currentUserId)
            moduleIntent.putExtra("EXTRA_SYNC_NOTIFICATION", syncNotification)
            // Uses the same request code 2 as startModuleListScreen.
            activity.startActivityForResult(moduleIntent, 2)
        }
    }

    /**
     * Starts module list screen.
     *
     * @param currentUserId - Current logged in user's id.
     * */
    private fun startModuleListScreen(activity: Activity, currentUserId: Long) {
        val moduleListIntent = Intent(activity, ModuleListScreen::class.java)
        moduleListIntent.putExtra("EXTRA_CURRENT_USER_ID", currentUserId)
        activity.startActivityForResult(moduleListIntent, 2)
    }

    /**
     * Only ADAL AuthenticationExceptions produce feedback; any other exception is dropped here
     * without a message. Cancellation shows an inline error, offline and invalid-request errors
     * show a dialog naming the organisation, and any other code shows a toast with the raw code.
     */
    private fun handleAuthException(exception: Exception, organisationName: String) {
        if (exception is AuthenticationException) {
            when (exception.code) {
                ADALError.AUTH_FAILED_CANCELLED -> {
                    showErrorMessage(Platform.getInstance<Platform>().getStringById(R.string.er_user_cancelled_auth))
                }
                ADALError.DEVICE_CONNECTION_IS_NOT_AVAILABLE -> {
                    val title = Platform.getInstance<Platform>().getStringById(R.string.er_sso_login_offline_title)
                    val message = Platform.getInstance<Platform>().getFormattedStringById(R.string.er_sso_login_offline, organisationName)
                    AppUiHelper.getInstance().showDialog(DialogArgs<Any>(title, message))
                }
                ADALError.SERVER_INVALID_REQUEST -> {
                    val title = Platform.getInstance<Platform>().getStringById(R.string.er_sso_login_server_title)
                    val message = Platform.getInstance<Platform>().getFormattedStringById(R.string.er_sso_login_server, organisationName)
                    AppUiHelper.getInstance().showDialog(DialogArgs<Any>(title, message))
                }
                else -> {
                    Platform.getInstance<Platform>().showToastText("Error getting the token (Error code: ${exception.code})", 0)
                }
            }
        }
    }

    /**
     * Runs after the superclass has handled the completed sync. It first applies the positioning
     * config to TPSDK when one exists, then starts tracking for the user, then navigates. With no
     * current activity, no screen is opened, but tracking is still started.
     */
    override fun onSyncComplete(userId: Long, syncNotification: SyncSummary?) {
        super.onSyncComplete(userId, syncNotification)

        PositioningConfigUtils.getInstance().getPositioningConfig()?.let {
            TPSDKManager.getInstance().configure(it)
        }

        if(AppLog.isLoggable(Log.DEBUG)) {
            AppLog.logDebug("Launching location tracking service after successful login")
        }
        BaseLocationTrackingService.triggerService(userId)

        val activity = ActivityTrackingApplication.getCurrentActivity()
        if (activity != null) {
            val defaultModule = findDefaultModule(userId)

            if (defaultModule != null) {
                // A default module with a web map config that is not a WebGIS module goes to the
                // module list. Every other default module goes through startModuleScreen.
                if (ModuleWebMapConfig.get(defaultModule.id) != null && !Module.isWebGISModule(defaultModule.id)) {
                    startModuleListScreen(activity, userId)
                } else {
                    startModuleScreen(activity, defaultModule, userId, syncNotification)
                }
            } else {
                startModuleListScreen(activity, userId)
            }
        }
    }

    override fun setOrganisation(organisationName: String) {
        // Posted through the platform's post rather than called directly, unlike the other setters
        // below.
        AndroidPlatform.getInstance().post {
            getLoginActivity()?.setOrganisation(organisationName)
        }
    }

    override fun setSsoUserId(userId: String?) {
        getLoginActivity()?.onOrganisationLookupStarted(userId)
    }

    override fun setSsoDisplayableId(displayableId: String) {
        getLoginActivity()?.onOrganisationLookupFinished(displayableId)
    }

    override fun setLoginFlag(isLoggered: Boolean) {
    }

    override fun showProgress(message: String) {
        // -1 is passed through as LoginActivity.showProgress's second argument.
        getLoginActivity()?.showProgress(message, -1)
    }

    override fun showLoginScreen(showDefault: Boolean) {
        getLoginActivity()?.switchView(showDefault)
    }

    /**
     * Starts an interactive Azure token request. It only starts if a LoginActivity is registered
     * and requestPermissions returns true for the account permissions (request code 11).
     * AuthCallback receives the result and reposts it as an AuthenticationEvent for
     * onAuthenticationEvent. The redirect URI combines the package name with a code from string
     * resources.
     */
    override fun loginWithSso(userName: String, displayableName: String) {
        val currentOrganisation = OrganisationManager.getCurrentOrganisation()
        val redirectUrl = "msauth://com.welvavex.unity/${Platform.getInstance<Platform>().getStringById(R.string.azure_redirect_url_code)}"

        // Reads the reference under the same lock as getLoginActivity.
        val activity = synchronized(this) {
            activityWeakReference?.get()
        }
        if (activity != null && PermissionHelper.requestPermissions(activity, PermissionHelper.accountPermissions, R.string.adal_permissions_denied, 0, 11)) {
            AzureLoginHelper.createAuthContext(activity, currentOrganisation)
                    .acquireToken(activity, currentOrganisation?.ssoResource, currentOrganisation?.clientId, redirectUrl, "", AuthCallback(currentOrganisation))
        }
    }

    /**
     * Signs in silently with a known Azure unique id. The progress dialog is dismissed on every
     * path: success, error, or no current organisation (the elvis branch). On success the
     * displayable id goes to the activity and becomes the login user name, with a null second
     * argument.
     */
    override fun loginWithAzureUser(userUniqueId: String) {
        val activity = getLoginActivity()
        if (activity != null) {
            val authenticatingProgress = SupportTaskProgressDialogFragment
                    .createIndeterminate(Platform.getInstance<Platform>().getStringById(R.string.ws_authenticating_progress_message))
            authenticatingProgress.show(activity.supportFragmentManager, null)

            val organisationData = OrganisationManager.getCurrentOrganisation()
            val context = AzureLoginHelper.createAuthContext(activity, organisationData)

            organisationData?.let { organisation: Organisation ->
                context.acquireTokenSilentAsync(
                    organisation.ssoResource,
                    organisation.clientId,
                    userUniqueId,
                    object : AuthenticationCallback<AuthenticationResult> {
                        override fun onSuccess(result: AuthenticationResult) {
                            val displayableId = result.userInfo.displayableId
                            setSsoDisplayableId(displayableId)

                            authenticatingProgress.dismiss()
                            clearMessage()
                            loginWithCredentials(displayableId, null)
                        }

                        override fun onError(exc: Exception) {
                            authenticatingProgress.dismiss()
                            // Throws if the organisation has no description.
                            handleAuthException(exc, organisation.description!!)
                        }
                    })
                } ?: authenticatingProgress.dismiss()
        } else {
            // Logs only; no dialog was shown, so nothing needs dismissing.
            AppLog.logFatal("AndroidLoginManager.ssoAcquireTokenSilent activity was null")
        }
    }

    /**
     * Finishes ArcGIS sign-in from the intent that the OAuth redirect delivers. Once the token
     * future completes, it builds a Portal with login required and attaches the credential. On
     * LOADED it stores the credential JSON in CredentialVault (checked later by
     * isArcgisLoginAvailable), posts a LoginResultEvent and logs in with the credential's user
     * name on the IO dispatcher. FAILED_TO_LOAD shows the load error's cause message.
     */
    fun fetchArcgisOnlineCredentials(intent: Intent?, organisationSsoConfig: OrganisationSsoConfig?) {
        val arcgisLoginManager = createOAuthLoginManager(organisationSsoConfig)
        val credentialListenableFuture =
            arcgisLoginManager.fetchOAuthTokenCredentialAsync(intent)
        credentialListenableFuture?.addDoneListener {
            try {
                // Clears the redirect data on the intent before it is used further.
                intent?.data = null
                clearMessage()
                AppUiHelper.getInstance().startTask(
                    Platform.getInstance<Platform>().getStringById(R.string.login_arcgis_login_dialog), -1, false
                )
                // Inside the done listener, get does not block. A failed fetch or a credential of
                // another type throws, and the catch below reports it through showLoginError.
                val credential = credentialListenableFuture.get() as OAuthTokenCredential
                val portal = Portal(organisationSsoConfig?.baseUrl, true)
                portal.credential = credential
                portal.loadAsync()
                portal.addDoneLoadingListener {
                    if (portal.loadStatus == LoadStatus.LOADED) {
                        CredentialVault.storePassword(portal.credential.toJson())

                        EventBus.getDefault().post(LoginManager.LoginResultEvent())
                        CoroutineScope(Dispatchers.IO).launch {
                            loginWithStoredOrganisation(portal.credential.username)
                        }
                    } else if (portal.loadStatus == LoadStatus.FAILED_TO_LOAD) {
                        showLoginError(R.string.login_arcgis_login_failed, portal.loadError.cause?.message)
                    }
                }
            } catch (e: Exception) {
                AppLog.logFatal("Error while authenticating using ESRI credentials: " + e.message)
                showLoginError(R.string.login_arcgis_portal_failed, e.message)
            }
        }
    }

    override fun hideProgress() {
        getLoginActivity()?.dismissProgress()
    }

    /**
     * Online, the given resource is formatted with the detail message; offline, the generic
     * no-network text is shown instead. A LoginResultEvent is posted in both cases so subscribers
     * learn the attempt has ended.
     */
    fun showLoginError(stringResourceId: Int, message: String?) {
        if (BaseNetworkUtils.getInstance().isOnline()) {
            showErrorMessage(Platform.getInstance<Platform>().getFormattedStringById(stringResourceId, message))
        } else {
            showErrorMessage(Platform.getInstance<Platform>().getStringById(R.string.er_no_network))
        }
        EventBus.getDefault().post(LoginManager.LoginResultEvent())
    }

    /**
     * Carries one interactive Azure outcome from AuthCallback to onAuthenticationEvent. Which
     * constructor is used decides whether result or error is set, so exactly one of them is
     * non-null.
     */
    class AuthenticationEvent {
        private var result: AuthenticationResult? = null
        private var error: Exception? = null
        private var organisationName: String
        private var silent = false

        constructor(error: Exception, shouldClearUserDetails: Boolean, organisationName: String) {
            this.error = error
            this.silent = shouldClearUserDetails
            this.organisationName = organisationName
        }

        constructor(result: AuthenticationResult, shouldClearUserDetails: Boolean, organisationName: String) {
            this.result = result
            this.silent = shouldClearUserDetails
            this.organisationName = organisationName
        }

         fun getResult(): AuthenticationResult? {
            return result
        }

        fun getError(): Exception? {
            return error
        }

         fun getOrganisationName(): String {
            return organisationName
        }
    }

    // Handles the result of an Azure authentication
    @Subscribe(sticky = true)
    fun onAuthenticationEvent(event: AuthenticationEvent) {
        // With sticky = true, an event already posted as sticky is also delivered when this
        // subscriber registers. Removing it here stops the same outcome from being handled again
        // on a later registration.
        EventBus.getDefault().removeStickyEvent(event)
        // Throws if no LoginActivity is registered when the event arrives.
        val activity = getLoginActivity()!!
        val dialogFragment = activity.supportFragmentManager.findFragmentByTag("TAG_PROGESS_AZURE") as? DialogFragment
        dialogFragment?.dismiss()
        if (event.getResult() != null) {
            val result = event.getResult()!!
            val displayableId = result.userInfo.displayableId
            clearMessage()
            // Saves the displayable id and the Azure user id under their settings keys before
            // starting the credential login.
            SettingsStore.getDefaultStore().putStringForId(R.string.pk_azure_sso_displayable_id, displayableId)
            SettingsStore.getDefaultStore().putStringForId(R.string.pk_azure_sso_user_id, result.userInfo.userId)
            loginWithCredentials(displayableId, null)
        } else if (event.getError() != null) {
            val exception = event.getError()
            exception?.let {
                handleAuthException(exception, event.getOrganisationName())
            }
        }
    }

    /**
     * A non-empty vault entry means an ArcGIS credential JSON was stored by an earlier successful
     * portal load.
     */
    override fun isArcgisLoginAvailable(): Boolean {
        val password = CredentialVault.getPassword()
        return !TextUtils.isEmpty(password)
    }

    override fun onSsoConfigSuccess(organisationSsoConfig: OrganisationSsoConfig) {
        // A successful SSO config lookup goes straight into the ArcGIS browser flow.
        onArcGISOnlineLoginClick(organisationSsoConfig)
    }
    
    override fun onArcGISOnlineLoginClick(organisationSsoConfig: OrganisationSsoConfig) {
        // Try arcgis
        CoroutineScope(Dispatchers.IO).launch {

            // With no recorded auth error message, a new OAuth browser login starts; otherwise the
            // stored vault credential is reused without opening the browser.
            if (AuthExceptionHandler.getInstance().getAuthErrorMessage().isEmpty()) {
                // Work that touches the activity is posted through the platform; the coroutine
                // itself runs on the IO dispatcher.
                Platform.getInstance<Platform>().post {
                    // Launching web browser
                    if (BaseNetworkUtils.getInstance().isOnline()) {
                        try {
                            createOAuthLoginManager(organisationSsoConfig)
                                .launchOAuthBrowserPageInCustomTabs(getLoginActivity())
                        } catch (e: Exception) {
                            AppLog.logFatal("Error while launching OAuthBrowserPageIn CustomTabs: " + e.message)
                            showLoginError(R.string.login_arcgis_portal_failed, e.message)
                        }
                    } else {
                        showErrorMessage(Platform.getInstance<Platform>().getStringById(R.string.er_no_network))
                    }
                }
            } else {
                // The vault holds the credential JSON saved by fetchArcgisOnlineCredentials; only
                // its user name is used here.
                val credential = Credential.fromJson(CredentialVault.getPassword())
                loginWithStoredOrganisation(credential.username)
            }
        }
    }

    override fun onLoginStateChanged(sender: Any, isStart: Boolean): Boolean {
        // Only a LoginActivity sender replaces the reference; other senders leave it as it is.
        if (sender is LoginActivity) {
            activityWeakReference = WeakReference(sender)
        }
        return super.onLoginStateChanged(sender, isStart)
    }

    @Synchronized
    override fun unsubscribe() {
        super.unsubscribe()
        // Cleared after the superclass unsubscribes, so later UI calls become no-ops.
        activityWeakReference = null
    }

    @Synchronized
    override fun onStart(sender: Any) {
        if (sender is LoginActivity) {
            // Registered before calling super, so anything the superclass triggers can already
            // reach the activity.
            activityWeakReference = WeakReference(sender)
        }
        super.onStart(sender)
    }
}
