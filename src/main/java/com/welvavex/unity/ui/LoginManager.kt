package com.welvavex.unity.ui

import android.content.Intent
import com.welvavex.common.Platform
import com.welvavex.common.db.DatabaseHelper
import com.welvavex.common.model.global.DeviceUsers
import com.welvavex.common.model.global.Organisation
import com.welvavex.common.model.global.OrganisationSsoConfig
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.OrganisationManager
import com.welvavex.unity.data.Token
import com.welvavex.unity.db.ConfigSyncService
import com.welvavex.unity.db.SyncSummary
import com.welvavex.unity.db.config.UserData
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.ws.OrganisationApi
import com.welvavex.unity.ws.SyncService
import com.welvavex.unity.ws.SyncTasks
import com.welvavex.unity.ws.TokenManager
import com.welvavex.util.android.AndroidPlatform
import com.welvavex.util.android.ws.WebServiceException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The sign-in flow shared by the platforms: organisation lookup, sign-in with a password, a
 * stored organisation or a link token, the EULA request, and the hand-over to the sync that
 * loads the signed-in user's data. The platform subclass (AndroidLoginManager) shows it.
 */
abstract class LoginManager {

    /** Asks the sign-in screen to dismiss its progress. Sticky. */
    class HideProgressEvent

    /** A message for the sign-in screen; null clears it. Sticky. */
    class MessageEvent(val message: String?)

    /** The user must accept the EULA before signing in. Sticky. */
    class LoginRequiredEvent

    /** A sign-in attempt has ended, successfully or not. */
    class LoginResultEvent

    companion object {
        /** The one manager, kept across sign-in screen recreations. */
        @JvmStatic
        var instance: LoginManager? = null

        @JvmStatic
        fun current(): LoginManager? = instance
    }

    abstract fun setOrganisation(organisationName: String)
    abstract fun setSsoUserId(userId: String?)
    abstract fun setSsoDisplayableId(displayableId: String)
    abstract fun setLoginFlag(isLoggered: Boolean)
    abstract fun showProgress(message: String)
    abstract fun hideProgress()
    abstract fun showLoginScreen(showDefault: Boolean)
    abstract fun loginWithSso(userName: String, displayableName: String)
    abstract fun loginWithAzureUser(userUniqueId: String)
    abstract fun isArcgisLoginAvailable(): Boolean
    abstract fun onSsoConfigSuccess(organisationSsoConfig: OrganisationSsoConfig)
    abstract fun onArcGISOnlineLoginClick(organisationSsoConfig: OrganisationSsoConfig)

    private fun string(id: Int): String = Platform.getInstance<Platform>().getStringById(id)

    /** On the main thread: the sign-in screen shows the message in its views. */
    fun showErrorMessage(message: String?) {
        Platform.getInstance<Platform>().post { EventBus.getDefault().postSticky(MessageEvent(message)) }
    }

    fun clearMessage() {
        showErrorMessage(null)
    }

    /** Receives the manager's own events while a sign-in screen is in front. */
    open fun onStart(sender: Any) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    open fun unsubscribe() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The sign-in screen was created (isStart: a fresh start). With a known organisation it shows
     * the credentials view for it, else the organisation view. Returns whether an organisation is
     * known.
     */
    open fun onLoginStateChanged(sender: Any, isStart: Boolean): Boolean {
        val organisation = OrganisationManager.getCurrentOrganisation()
        if (organisation == null) {
            showLoginScreen(true)
            return false
        }
        setOrganisation(organisation.description ?: "")
        showLoginScreen(false)
        return true
    }

    /**
     * Looks the organisation up on the directory server and saves it; then the credentials view
     * is shown for it, or the lookup's error.
     */
    fun switchOrganisation(organisationName: String) {
        clearMessage()
        if (organisationName.isEmpty()) {
            showErrorMessage(string(R.string.er_organisation_required))
            return
        }
        showProgress(string(R.string.fetchingOrganisation))
        CoroutineScope(Dispatchers.IO).launch {
            val answer = OrganisationApi(organisationName).getOrganisationDetails()
            EventBus.getDefault().postSticky(HideProgressEvent())
            if (answer.isFailure) {
                // a server's refusal comes with an empty message: the failure's own text then
                showErrorMessage(answer.message.ifEmpty {
                    DialogArgs.resolveErrorMessages(null, null, WebServiceException.ErrorStatus.FAILURE, false).b
                })
                return@launch
            }
            val description = answer.value!!
            SettingsStore.getDefaultStore().putString(State.Prefs.pk_login_organisation.name, description)
            OrganisationManager.getCurrentOrganisation()?.tenant?.let {
                SettingsStore.getDefaultStore().putString(State.Prefs.pk_login_tenant.name, it)
            }
            setOrganisation(description)
            Platform.getInstance<Platform>().post { showLoginScreen(false) }
        }
    }

    /**
     * Signs in to the current organisation: a token for the credentials from the platform server,
     * then the sync that loads the user's data (its end comes back through onSyncComplete). A null
     * password is an SSO sign-in, whose token comes from the SSO session.
     */
    fun loginWithCredentials(username: String, password: String?) {
        clearMessage()
        val store = SettingsStore.getDefaultStore()
        store.putString(State.Prefs.pk_login_username.name, username)
        OrganisationManager.getCurrentOrganisation()?.tenant?.let {
            store.putString(State.Prefs.pk_login_tenant.name, it)
        }
        State.getSession().setPassword(password)
        showProgress(string(R.string.ws_authenticating_progress_message))
        Platform.getInstance<Platform>().runInBackground {
            try {
                TokenManager.getInstance().clearToken()
                TokenManager.tokenRejected.set(false)
                val token = TokenManager.getInstance().requestToken(State.getSession().credentials)
                if (token == null) {
                    onLoginFailed(WebServiceException.ErrorStatus.UNAUTHORIZED_UNKNOWN, null)
                } else {
                    onAuthenticated(username)
                }
            } catch (e: WebServiceException) {
                AppLog.logErrorWithException("Sign-in failed: " + e.message, e)
                onLoginFailed(e.errorStatus, e.uiMessage?.message)
            }
        }
    }

    /** Signs in again as the user of the stored organisation (a stored ArcGIS credential). */
    fun loginWithStoredOrganisation(username: String) {
        loginWithCredentials(username, null)
    }

    /** Signs in with a token from a support link (App's deep link). */
    fun loginWithUnityToken(token: Token, orgUrl: String?, orgName: String?, payload: Token.Payload) {
        if (orgName != null) {
            SettingsStore.getDefaultStore().putString(State.Prefs.pk_login_organisation.name, orgName)
            // a link to an organisation this device has not looked up brings its server address
            if (orgUrl != null && OrganisationManager.getOrganisationByName(orgName) == null) {
                OrganisationManager.saveOrganisation(Organisation(description = orgName, url = orgUrl, tenant = payload.tenant))
            }
        }
        payload.tenant?.let { SettingsStore.getDefaultStore().putString(State.Prefs.pk_login_tenant.name, it) }
        SettingsStore.getDefaultStore().putString(State.Prefs.pk_login_username.name, payload.userName)
        State.getSession().setSupportToken(token.token)
        TokenManager.getInstance().setToken(token)
        Platform.getInstance<Platform>().runInBackground { onAuthenticated(payload.userName) }
    }

    /** The SSO provider's sign-in page (the provider's config is known). */
    fun onSsoConfigFailure(organisationSsoConfig: OrganisationSsoConfig) {
        onArcGISOnlineLoginClick(organisationSsoConfig)
    }

    /** Azure SSO once its permissions are granted: the stored SSO user, else a new sign-in. */
    fun loginWithAzureSso() {
        val store = SettingsStore.getDefaultStore()
        val userId = store.getString(string(R.string.pk_azure_sso_user_id), null)
        if (userId != null) {
            loginWithAzureUser(userId)
        } else {
            loginWithSso(store.getString(State.Prefs.pk_login_username.name, "") ?: "",
                store.getString(string(R.string.pk_azure_sso_displayable_id), "") ?: "")
        }
    }

    /** The module a user's sign-in opens directly: the user's only module, if there is one. */
    fun findDefaultModule(userId: Long): Module? {
        val modules = Module.findModulesForUser(false, userId)
        return if (modules.size == 1) modules.values.first() else null
    }

    /** The sign-in sync has ended: the user is signed in. */
    open fun onSyncComplete(userId: Long, syncNotification: SyncSummary?) {
        EventBus.getDefault().postSticky(HideProgressEvent())
        setLoginFlag(true)
        State.getSession().onUserLoggedIn(userId)
        EventBus.getDefault().post(LoginResultEvent())
    }

    private fun onAuthenticated(username: String) {
        val context = AndroidPlatform.getInstance().context
        // the user's own databases: a directory per organisation and user (DeviceUsers)
        val organisation = SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_organisation.name, "") ?: ""
        if (DeviceUsers.isUserAlreadyExist(organisation, username)) DeviceUsers.updateLastLoggedIn(organisation, username)
        else DeviceUsers.insertNewUser(organisation, username)
        DatabaseHelper.setDirectory(DeviceUsers.getUserDirectoryPath(organisation, username))
        State.getInstance().clearCaches()
        // the token came before the user's databases were open: its roles go to config.db now
        TokenManager.getInstance().updateLoggedInUserRoles(TokenManager.getInstance().tokenString)
        // a first sign-in on this device learns the user's id from the server (useraccounts/@me)
        val userId = UserData.findByUsername(username)?.id
            ?: SyncTasks.createUserTask("users", State.getSession().lazyTaskPersistence()).runSynchronously()
                .payload?.toLongOrNull() ?: -1L
        val syncIntent = Intent(context, ConfigSyncService::class.java)
        syncIntent.putExtra("EXTRA_USER_ID", userId)
        // the sign-in sync loads everything (the sync's own default for a missing set)
        syncIntent.putExtra("EXTRA_TASK_SET", SyncService.SyncTaskSet.FULL)
        context.startService(syncIntent)
    }

    private fun onLoginFailed(status: WebServiceException.ErrorStatus, message: String?) {
        EventBus.getDefault().postSticky(HideProgressEvent())
        if (status == WebServiceException.ErrorStatus.LICENSE_NOT_ACCEPTED) {
            EventBus.getDefault().postSticky(LoginRequiredEvent())
        } else {
            showErrorMessage(DialogArgs.resolveErrorMessages(null, message, status, false).b)
        }
        EventBus.getDefault().post(LoginResultEvent())
    }
}
