/*
 * Runs ArcGIS portal sign-in as an AuthExceptionHandler. The access token is kept as a JSON
 * credential in CredentialVault. It is reused while unexpired, refreshed once expired, and
 * otherwise obtained through a browser OAuth flow in a Custom Tab. onAuthEvent asks
 * getAuthErrorMessage for a token: with one it posts a ServiceEvent carrying the session
 * credentials, and without one it launches the browser. completeAuthorization then exchanges the
 * returned intent for a token and loads a Portal with it, and onPortalLoaded stores the credential
 * and posts a ServiceEvent with either credentials or an error message.
 */
package com.welvavex.unity.ui.login

import android.content.Intent
import android.widget.Toast
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.Credential
import com.esri.arcgisruntime.security.OAuthLoginManager
import com.esri.arcgisruntime.security.OAuthTokenCredential
import com.welvavex.common.Platform
import com.welvavex.common.model.global.DeviceUsers
import com.welvavex.common.model.global.OrganisationSsoConfig
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.App
import com.welvavex.unity.AuthExceptionHandler
import com.welvavex.unity.R
import com.welvavex.unity.ServiceEvent
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.OrganisationManager
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ui.GenericDialogCancelEvent
import com.welvavex.unity.ui.ConfirmDialogEvent
import com.welvavex.util.android.ActivityTrackingApplication
import com.welvavex.util.android.CredentialVault
import com.welvavex.util.android.task.BaseTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Date

class ArcGisAuthManager : AuthExceptionHandler() {

    companion object {

        /**
         * Retrieves the stored credential for connecting to the ArcGIS portal.
         */
        fun getStoredCredential(): Credential? {
            // Parses whatever JSON the vault holds; the vault is written by onSessionCleared, the
            // refresh path of getAuthErrorMessage and onPortalLoaded.
            return Credential.fromJson(CredentialVault.getPassword())
        }
    }

    /**
     * Creates the Login Manager used for authentication and authorisation with ArcGIS Online for user onBoarding
     *
     * @return a configured [OAuthLoginManager] instance
     */
    private fun createLoginManager(): OAuthLoginManager {
        val ssoConfig = selectedSsoConfig
        // Portal URL and client ID come from the current organisation's SSO config, and the
        // redirect URI literal is the same one written into the credential JSON in
        // onSessionCleared.
        return OAuthLoginManager(ssoConfig.baseUrl, ssoConfig.clientId, "exampleapp://auth.example", -1)
    }

    override fun onSessionCleared() {
        // Runs only when a support access token exists and an organisation is current; otherwise
        // nothing is stored.
        if (supportAccessToken != null) {
            val currentOrganisation = OrganisationManager.getCurrentOrganisation()
            if (currentOrganisation != null) {
                // The SSO provider here is the name saved in preferences, not the per-organisation
                // lookup used by selectedSsoConfig.
                val ssoConfig = FormDefinitionStore.getSsoConfig(
                    SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_sso_provider_name.name, null),
                    currentOrganisation
                )
                val username: String = SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_username.name, "")
                // The credential JSON is assembled by hand from the support tokens, the provider's
                // client ID and portal URL, and the saved username, so that getAuthErrorMessage
                // can later read it back with Credential.fromJson. A username that was never saved
                // becomes an empty string.
                val credential =
                    """{"access_token":"${supportAccessToken}",
                     "canExchangeRefreshToken":true,
                       "clientId":"${ssoConfig.clientId}",
                        "portalUrl":"${ssoConfig.baseUrl}",
                        "redirectUri":"exampleapp://auth.example",
                        "refresh_token":"${supportRefreshToken}",
                        "username":"$username"
                    }
                """.trimIndent()

                CredentialVault.storePassword(credential)
            }
        }
    }

    /**
     * Returns an access token, or an empty string when none can be had; onAuthEvent treats any
     * non-empty result as signed in.
     */
    override fun getAuthErrorMessage(): String {
        if (supportAccessToken != null && !CredentialVault.getPassword().isNullOrEmpty()) {
            // A support token is returned without any expiry check whenever the vault is also
            // non-empty.
            return supportAccessToken!!
        }

        var credential : Credential? = null
        var passwordString : String? = null
        var accessToken = ""
        try {

            passwordString = CredentialVault.getPassword()
            // An empty vault yields "", which makes onAuthEvent start the browser sign-in.
            if (passwordString.isNullOrEmpty()) return ""
            credential = Credential.fromJson(passwordString)
            if (credential == null) {
                return ""
            }

            //check if currentTime is after the expiry time or not
            if (Date().after((credential as OAuthTokenCredential).expiration.time)) {
                AppLog.logInfo("Access token expired. Refreshing.")
            } else {
                accessToken = (credential as OAuthTokenCredential).accessToken
                // restoreFromJson takes a JSON array, so the single credential is wrapped in
                // brackets before it is put into the runtime cache.
                AuthenticationManager.CredentialCache.restoreFromJson("[${credential.toJson()}]")
                return accessToken
            }

        } catch (e: Exception) {
            // Any parse failure lands here and returns the still-empty token. This includes a
            // stored credential that is not an OAuthTokenCredential, because the Kotlin cast
            // throws ClassCastException.
            AppLog.logFatalWithException("Error while parsing ArcGIS Online Credential object", e)
            return accessToken
        }

        //Refresh Token only if token expiration time is expired
        try {
            // refreshToken() returns the new token directly. The refreshed credential then
            // replaces both the cache entry and the vault copy, so the next call finds an
            // unexpired token. If the refresh throws, the empty token is returned.
            accessToken = (credential as OAuthTokenCredential).refreshToken()
            AppLog.logInfo("Access token refreshed. Valid till - ${(credential as OAuthTokenCredential).expiration.time}")
            AuthenticationManager.CredentialCache.restoreFromJson("[${credential.toJson()}]")
            CredentialVault.storePassword(credential.toJson())
        } catch (e: Exception) {
            AppLog.logFatal("Exception in refreshing access token ${e.message}")
        }
        return accessToken
    }

    override fun onAuthEvent(tag: String, eventData: Any?) {
        if (getAuthErrorMessage().isNotEmpty()) {

            EventBus.getDefault()
                .post(ServiceEvent(State.getSession().credentials, null, tag, eventData))
        } else {
            // Without a token the user goes to the browser sign-in, and its result comes back
            // through completeAuthorization.
            createLoginManager().launchOAuthBrowserPageInCustomTabs(ActivityTrackingApplication.getCurrentActivity())
        }
    }

    override fun onAuthRequired() {
        // Clears every source getAuthErrorMessage could take a token from except the vault: the
        // support tokens, the runtime credential cache and the stored preference entry.
        supportAccessToken = null
        supportRefreshToken = null
        AuthenticationManager.CredentialCache.clear()
        SettingsStore.getDefaultStore().removeKey(State.Prefs.pk_ago_credentials.name)
    }


    /**
     * Completes the browser based authentication/authorization present inside a Custom Tab(i.e android browser) using the provided intent.
     *
     * @param dataIntent the intent containing credentials for code session exchange, can be null.
     */
    fun completeAuthorization(dataIntent: Intent?, tag: String, eventData: Any) {
        val tokenFuture = createLoginManager().fetchOAuthTokenCredentialAsync(dataIntent)
        // A null future ends the flow with nothing posted. Otherwise portal loading starts once
        // the token exchange completes.
        if (tokenFuture != null) {
            tokenFuture.addDoneListener {
                loadPortalWithCredential(dataIntent, tokenFuture, this, tag, eventData)
            }
        }
    }

    @Subscribe
    fun onCancelGenericDialog(event: GenericDialogCancelEvent<*>) {
        // Cancelling the auth-exception dialog forces logout. Unregistering first stops this
        // instance from handling later events for the same dialog tag.
        if (event.getTag() == "DIALOG_TAG_ARCGIS_AUTH_EXCEPTION") {
            EventBus.getDefault().unregister(this)
            AppLog.logInfo("Initiating Force Logout!!")
            State.getSession().logout(true)
        }
    }

    @Subscribe
    fun onConfirm(event: ConfirmDialogEvent<*>) {
        // Confirming the same dialog restarts interactive sign-in through the shared handler
        // instance, using the reauthentication tag and empty event data.
        if (event.getTag() == "DIALOG_TAG_ARCGIS_AUTH_EXCEPTION") {
            EventBus.getDefault().unregister(this)
            AppLog.logInfo("Initiating Get ArcGIS Online Token Interactively")
            AuthExceptionHandler.getInstance()
                .onAuthEvent("DIALOG_TAG_ARCGIS_REAUTHENTICATION", "")
        }
    }

    val selectedSsoConfig: OrganisationSsoConfig
        get() {
            val currentOrganisation = OrganisationManager.getCurrentOrganisation()
            // Throws NullPointerException when no organisation is current, because of the !! on
            // its description. Otherwise it looks up the provider name stored for that description
            // and returns its config.
            val ssoProviderNameForOrg: String? =
                DeviceUsers.getSsoProviderNameForOrg(currentOrganisation?.description!!)
            return FormDefinitionStore.getSsoConfig(ssoProviderNameForOrg, currentOrganisation)
    }


    private fun loadPortalWithCredential(
        dataIntent: Intent?, tokenFuture: ListenableFuture<*>, authManager: ArcGisAuthManager,
        tag: String,
        eventData: Any
    ) {
        try {
            // The intent's data is cleared before the token is read.
            if (dataIntent != null) dataIntent.data = null
            val loginTaskListener =
                BaseTask.TaskProgress(Platform.getInstance<Platform>().getStringById(R.string.login_arcgis_login_dialog), -1)
            AppUiHelper.getInstance().setTaskListener(loginTaskListener)
            // get() is called from the future's done listener, so it returns at once. A failed
            // exchange surfaces here as an exception.
            val credential = tokenFuture.get() as OAuthTokenCredential
            // create a portal
            val ssoConfig = authManager.selectedSsoConfig
            // The true flag makes the portal require a signed-in user, so loading it exercises the
            // new credential.
            val portal = Portal(ssoConfig.baseUrl, true)

            portal.credential = credential
            portal.addDoneLoadingListener {
                onPortalLoaded(portal, tag, eventData)
            }
            // load the portal
            portal.loadAsync()
        } catch (e: Exception) {
            // Any failure before loading refreshes the UI, clears the selected data item and shows
            // a toast; no ServiceEvent is posted on this path.
            AppUiHelper.getInstance().refresh()
            App.selectedDataPrefItem = null
            AppLog.logFatal("Error while authenticating using ESRI credentials: ${e.message}")
            Toast.makeText(
                ActivityTrackingApplication.getCurrentActivity(),
                App.getStringOrFallback(R.string.login_arcgis_portal_failed, e.message), Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun onPortalLoaded(portal: Portal, tag: String, eventData: Any) {

        // refresh() runs on both outcomes, matching the error path of loadPortalWithCredential.
        AppUiHelper.getInstance().refresh()
        if (portal.loadStatus == LoadStatus.LOADED) {
            //store credential to vault

            CredentialVault.storePassword(portal.credential.toJson())
            if (portal.credential != null) {
                EventBus.getDefault()
                    .post(
                        ServiceEvent(
                            State.getSession().credentials,
                            null,
                            tag,
                            eventData
                        )
                    )
            } else {
                AppLog.logFatal("Acquire token successful but no token?!?")
                EventBus.getDefault().post(
                    ServiceEvent(
                        null,
                        "Acquire token successful but no token??",
                        tag,
                        eventData
                    )
                )
            }
        } else {
            //load failed

            val message: String
            // The cancelled case gets a fixed message. Other failures prefer the underlying
            // cause's message over the load error's own. In both cases the event carries a null
            // credential.
            message = if (portal.loadError.errorCode == 17) //17 is user cancelled
                "Portal sign in was cancelled by user."
            else "Portal sign in failed: " + (portal.loadError.cause?.message ?: portal.loadError.message)
            EventBus.getDefault().post(ServiceEvent(null, message, tag, eventData))
        }
    }

}
