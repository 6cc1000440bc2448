/*
 * Builds the data-management settings screen and wires each preference to an action: confirm
 * dialogs that clear caches, maps, artifacts, permission settings or backups, and uploads of the
 * local database or backups. Uploads start in uploadFiles, which picks one of three paths. SSO
 * credentials either upload at once or first get a token through ADAL. An organisation with an SSO
 * provider hands off to AuthExceptionHandler and parks a SelectedDataPrefItem in App. Anything
 * else goes through sendBackupsForUnityLogin. Authentication results come back as ServiceEvents
 * tagged TAG_DATA_PREFS_AUTHENTICATION_REQUEST or as an Intent read in onCreatePreferences. The
 * fragment is on the EventBus only between onCreate and onDestroy, and onAttach must run before
 * any method that dereferences applicationContext.
 */
package com.welvavex.unity.ui.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.Preference.OnPreferenceClickListener
import androidx.preference.PreferenceFragmentCompat
import com.microsoft.aad.adal.AuthenticationCallback
import com.microsoft.aad.adal.AuthenticationResult
import com.welvavex.common.Platform
import com.welvavex.common.db.DatabaseHelper
import com.welvavex.common.location.PositioningConfigUtils
import com.welvavex.common.model.global.DeviceUsers
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.common.util.FileUtils
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.App
import com.welvavex.unity.AuthExceptionHandler
import com.welvavex.unity.AuthSession
import com.welvavex.unity.R
import com.welvavex.unity.ServiceEvent
import com.welvavex.unity.State
import com.welvavex.unity.data.Credentials
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.OrganisationManager
import com.welvavex.unity.db.config.UserData
import com.welvavex.unity.settings.CacheManager
import com.welvavex.unity.ui.login.ArcGisAuthManager
import com.welvavex.unity.ui.login.AzureLoginHelper
import com.welvavex.unity.util.ArcGisRuntimeBase
import com.welvavex.unity.util.BackupUtil
import com.welvavex.unity.ws.TokenManager
import com.welvavex.util.android.FileErrorCode
import com.welvavex.util.android.task.UploadFilesTask
import java.io.File
import java.io.FileFilter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Open so that a subclass can override addPrefs and supply a different preference layout while
 * keeping all the click wiring below.
 */
open class DataPrefsFragment : PreferenceFragmentCompat() {
    /***
     * Used to bind preferences views to the layout resource bound by the client
     * @param rootKey Key to identify the PreferenceScreen from the hierarchy
     */
    protected open fun addPrefs(rootKey: String?) {
        // Every findPreference lookup in onCreatePreferences reads keys from the inflated
        // resource. A key absent from the XML just leaves that action unwired, because each lookup
        // is null-checked.
        setPreferencesFromResource(R.xml.prefs_data, rootKey)
    }

    /**
     * Snapshot of the stored login name taken in onCreatePreferences. Null disables the send and
     * clear-backup preferences. Null or empty skips the form-prompt user lookup.
     */
    var username: String? = null
    /**
     * Assigned in onAttach and dereferenced with !! in onCreatePreferences and
     * refreshPreferenceSummaries, so calling either before attach throws NullPointerException.
     */
    private var applicationContext: Context? = null

    /**
     * This hook was called immediately after the fragment is associated with its activity.
     * @param context
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps the application context rather than the activity, so this retained fragment does
        // not hold on to an activity that is recreated on configuration change.
        applicationContext = requireActivity().applicationContext
    }

    /**
     * Delivered by EventBus only while this fragment is registered, that is between onCreate and
     * onDestroy.
     */
    @Subscribe
    fun onAuthenticationEvent(serviceEvent: ServiceEvent) {
        // Only events carrying the tag this fragment passed to storeCredentials or onAuthEvent are
        // handled; other ServiceEvents fall through untouched.
        if (TAG_DATA_PREFS_AUTHENTICATION_REQUEST == serviceEvent.tag) {
            if (serviceEvent.isSuccessful) {
                // eventData must be a Map, otherwise the cast throws. Comparing with true means a
                // missing, null or non-Boolean entry reads as false. For example,
                // {ATTACHMENTS=true} with no latest-backups key gives true and false.
                val includeAttachments = true == (serviceEvent.eventData as Map<*, *>)[KEY_ATTACHMENTS]
                val onlyLatestBackups =
                    true == (serviceEvent.eventData as Map<*, *>)[KEY_ONLY_LATEST_BACKUPS]
                BackupUtil.startUpload(
                    serviceEvent.credentials,
                    includeAttachments, onlyLatestBackups
                )
            } else {
                // A failed authentication only shows a toast; no upload starts and nothing is
                // retried.
                Platform.getInstance<Platform>().showToastText(
                    "Error authenticating: " + serviceEvent.errorMessage,
                    Toast.LENGTH_SHORT
                )
            }
        }
    }

    /**
     * This was called to do initial creation of a fragment.
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance survives rotation, so onCreate and its EventBus registration run
        // once per instance rather than once per configuration change.
        retainInstance = true
        // Paired with unregister in onDestroy. Registering needs the @Subscribe methods in this
        // class, and three are present.
        EventBus.getDefault().register(this)
    }

    /**
     * initialises the effect of all the preference modules.
     * @param savedInstanceState
     * @param rootKey Identifies the PreferenceScreen key from the XML hierarchy
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPrefs(rootKey)
        // Read before any configure method runs, because their enabled checks use this value.
        username = SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_username.name, null)
        updateLastSyncSummary()
        // One var is reused for every lookup below, which is why the form-prompt listener captures
        // a separate val.
        var button =
            findPreference<Preference>(applicationContext!!.getString(R.string.pk_clear_wo_cache))
        if (button != null) {
            // Work-order cache clear: only the third of clearCache's three flags is true. Both the
            // success and the failure callback refresh the last-sync summary and reset positioning
            // config.
            button.onPreferenceClickListener = Preference.OnPreferenceClickListener { p ->
                AlertDialog.Builder(activity)
                    .setTitle(R.string.pr_clear_work_order_cache_confirm_title)
                    .setMessage(R.string.pr_clear_work_order_cache_confirm)
                    .setIcon(R.drawable.ic_error_black)
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .setPositiveButton(R.string.dialog_ok) { dialog, which ->
                        CacheManager.clearCache(
                            false, false, true,
                            getClearCacheCallback(true), getClearCacheCallback(false)
                        )
                    }
                    .show()
                // Returning true marks the click as handled.
                true
            }
        }

        // General cache clear: the same call as the work-order button, but with only the first
        // flag true.
        button = findPreference(applicationContext!!.getString(R.string.pk_clear_cache))
        if (button != null) {
            button.onPreferenceClickListener = Preference.OnPreferenceClickListener { p ->
                AlertDialog.Builder(activity)
                    .setTitle(R.string.pr_clear_cache_confirm_title)
                    .setMessage(R.string.pr_clear_cache_confirm)
                    .setIcon(R.drawable.ic_error_black)
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .setPositiveButton(R.string.dialog_ok) { dialog, which ->
                        CacheManager.clearCache(
                            true, false, false,
                            getClearCacheCallback(true), getClearCacheCallback(false)
                        )
                    }
                    .show()
                true
            }
        }
        // ---------------- Navigation preferences -----------
        button = findPreference(applicationContext!!.getString(R.string.pk_clear_permissions))
        if (button != null) {
            // Runs immediately with no confirmation dialog, and the toast is shown whatever
            // clearKey did.
            button.onPreferenceClickListener = Preference.OnPreferenceClickListener { p ->
                SettingsStore.getDefaultStore()
                    .clearKey("PERMISSION_PREFIX_")
                Platform.getInstance<Platform>().showToast(R.string.permissions_preferences_cleared, Toast.LENGTH_SHORT)
                true
            }
        }
        // ---------------- Map preferences -----------
        button = findPreference(applicationContext!!.getString(R.string.pk_clear_network_maps))
        if (button != null) {
            // The confirm text embeds the session's geoDbPath, so the user sees which directory
            // will go. On OK, clearNetworkMaps deletes the files synchronously inside the dialog's
            // click callback.
            button.onPreferenceClickListener = Preference.OnPreferenceClickListener { p ->
                AlertDialog.Builder(activity)
                    .setTitle(R.string.pr_clear_network_maps_confirm_title)
                    .setMessage(
                        applicationContext!!.getString(
                            R.string.pr_clear_network_maps_confirm,
                            State.getSession().geoDbPath
                        )
                    )
                    .setIcon(R.drawable.ic_error_black)
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .setPositiveButton(R.string.dialog_ok) { dialog, which ->
                        clearNetworkMaps(
                            activity,
                            getClearMapsCallback(R.string.network_maps_clear_success),
                            getClearMapsCallback(R.string.network_maps_clear_fail)
                        )
                    }
                    .show()
                true
            }
        }
        button = findPreference<Preference>(applicationContext!!.getString(R.string.pk_clear_base_maps))
        if (button != null) {
            // The message is formatted with basemapDir. Deletion is delegated to
            // CacheManager.deleteCacheFiles, and only the toast text differs between outcomes.
            button.onPreferenceClickListener = Preference.OnPreferenceClickListener { p ->
                AlertDialog.Builder(activity)
                    .setTitle(R.string.pr_clear_base_maps_confirm_title)
                    .setMessage(
                        applicationContext!!.getString(
                            R.string.pr_clear_base_maps_confirm,
                            State.getSession().basemapDir
                        )
                    )
                    .setIcon(R.drawable.ic_error_black)
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .setPositiveButton(R.string.dialog_ok) { dialog, which ->
                        CacheManager.deleteCacheFiles(
                            getClearMapsCallback(R.string.base_maps_clear_success),
                            getClearMapsCallback(R.string.base_maps_clear_fail)
                        )
                    }
                    .show()
                true
            }
        }
        // ---------------- Artifact preferences -----------
        button = findPreference<Preference>(getString(R.string.pk_clear_artifacts))
        if (button != null) {
            button.onPreferenceClickListener = Preference.OnPreferenceClickListener { p ->
                AlertDialog.Builder(activity)
                    .setTitle(R.string.pr_clear_artifacts_confirm_title)
                    .setMessage(R.string.pr_clear_artifacts_confirm)
                    .setIcon(R.drawable.ic_error_black)
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .setPositiveButton(R.string.dialog_ok) { dialog, which ->
                        CacheManager.resetOfflineState(
                            getClearMapsCallback(
                                R.string.pr_artifacts_cleared
                            )
                        )
                    }
                    .show()
                true
            }
        }
        // ---------------- Form preferences -----------
        button = findPreference(applicationContext!!.getString(R.string.pk_restore_form_copy_prompts))
        if (button != null) {
            // A val copy is needed because the lambda would capture the var button by reference
            // and, after the reassignments below, see the clear-backups preference instead.
            val promptsButton: Preference = button
            var user: UserData? = null
            // User data is looked up only with a non-empty username and an existing database
            // directory; otherwise user stays null and the prompts count as enabled.
            if (!TextUtils.isEmpty(username) && DatabaseHelper.hasDirectory()) {
                user = FormDefinitionStore.usersByName.get(username)
            } else {
                if (AppLog.isLoggable(Log.DEBUG))
                    AppLog.logDebug("No user currently logged in for form copy prompts")
            }
            // Prompts count as disabled only when a user exists and a non-empty value is stored
            // under that preference key for the user's id.
            val disablePrompts = user != null && !TextUtils.isEmpty(
                FormDefinitionStore.getGlobalUserPreference(
                    user.id, "PREF_HIDE_COPY_DATA_PROMPT_FORM_DEFINITION_IDS"
                )
            )
            button.setSummary(if (disablePrompts) R.string.pr_restore_form_copy_prompts_disabled else R.string.pr_restore_form_copy_prompts_enabled)
            // The restore listener is attached only in the disabled state; with prompts enabled a
            // click does nothing special.
            if (disablePrompts) {
                // Copied into a val for the lambda; the !! below cannot fail because
                // disablePrompts implies user is non-null.
                val finalUser = user
                button.onPreferenceClickListener = Preference.OnPreferenceClickListener { p ->
                    AppLog.logInfo("User $finalUser requested to restore form copy prompts")
                    FormDefinitionStore.deleteGlobalUserPreference(
                        finalUser!!.id, "PREF_HIDE_COPY_DATA_PROMPT_FORM_DEFINITION_IDS"
                    )
                    // The summary flips right away, but the listener stays attached, so a second
                    // click deletes the key again and repeats the toast.
                    promptsButton.setSummary(R.string.pr_restore_form_copy_prompts_enabled)
                    Toast.makeText(
                        activity, R.string.pr_restore_form_copy_prompts_success,
                        Toast.LENGTH_SHORT
                    ).show()
                    true
                }
            }
        }

        // ---------------- Attachment preferences -----------
        button = findPreference(applicationContext!!.getString(R.string.pk_send_database))
        // Plain database send; the next call configures the variant that includes attachments.
        configureSendDatabasePreference(button, false)

        button = findPreference(
            applicationContext!!.getString(R.string.pk_send_database_with_attachments)
        )
        configureSendDatabasePreference(button, true)

        button = findPreference(applicationContext!!.getString(R.string.pk_send_latest_backups))
        // The latest-backups send uses its own configure method, because both its summary and its
        // upload call differ.
        configureSendLatestDatabasePreference(button)

        button = findPreference(applicationContext!!.getString(R.string.pk_clear_backups))
        configureClearBackupsPreference(button)

        // This block resumes provider SSO started in uploadFiles. If App.selectedDataPrefItem is
        // pending and the activity intent carries an Intent under EXTRA_INTENT, that Intent is
        // passed to completeAuthorization with the saved tag and flags.
        val org = OrganisationManager.getCurrentOrganisation()
        if (org != null) {
            val providers = OrganisationManager.getSsoConfigCache()[org.description]
            if (!providers.isEmpty() && App.selectedDataPrefItem != null) {
                val data = requireActivity().intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
                if (App.selectedDataPrefItem.tag != null && data != null) {
                    ArcGisAuthManager().completeAuthorization(
                        data, App.selectedDataPrefItem.tag!!,
                        mapOf(
                            KEY_ATTACHMENTS to App.selectedDataPrefItem.attachments,
                            KEY_ONLY_LATEST_BACKUPS to App.selectedDataPrefItem.onlyLatestBackups
                        )
                    )
                }
                // Cleared even when there was no intent or tag, so a pending request without a
                // result is dropped rather than retried later.
                App.selectedDataPrefItem = null
            }
        }
    }

    /**
     * Called when the fragment is no longer in use. This is called
     * after {@link #onStop()} and before {@link #onDetach()}.
     */
    override fun onDestroy() {
        // Unregistering here stops the three subscribers from receiving events after destruction.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onRefreshDataPrefsEvent(runtimeBase: ArcGisRuntimeBase?) {
        // Removes the object from EventBus's sticky cache so later sticky registrations are not
        // handed the same refresh again.
        EventBus.getDefault().removeStickyEvent(runtimeBase)
        // The summary refresh is deferred through Platform.post rather than run on the thread that
        // delivered the event.
        Platform.getInstance<Platform>().post(Runnable { refreshPreferenceSummaries() })
    }

    /**
     * This was called when the fragment is visible to the user and actively running.
     */
    override fun onResume() {
        super.onResume()
        // Throws ClassCastException if this fragment is hosted by any activity other than
        // SettingsActivity.
        val activity = requireActivity() as SettingsActivity
        val actionBar = activity.supportActionBar
        actionBar?.title = getString(R.string.pr_data_server_title)
    }

    @Subscribe
    fun onUploadFilesTask(task: UploadFilesTask?) {
        // Once an upload finishes, any pending SSO item is cleared so its flags cannot trigger
        // completeAuthorization on the next onCreatePreferences.
        App.selectedDataPrefItem = null
        BackupUtil.onUploadComplete(task)
    }

    private fun configureClearBackupsPreference(button: Preference?) {
        if (button != null) {
            // Same condition as both send preferences: a logged-in username and a non-null config
            // sync.
            val enabled = (username != null
                    && FormDefinitionStore.getUnityConfigSync() != null)
            button.isEnabled = enabled
            // Returning false leaves the click unconsumed; the listener still shows the
            // confirmation first.
            button.onPreferenceClickListener = OnPreferenceClickListener {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.pr_clear_backups_title)
                    .setMessage(R.string.pr_clear_backups_confirm)
                    .setIcon(R.drawable.ic_warning_black)
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .setPositiveButton(R.string.dialog_ok) { dialog, which ->
                        BackupUtil.clearBackups(
                            true
                        )
                    }
                    .show()
                false
            }
        }
    }

    /**
     * Summary shows CacheManager.getCacheSizeLabel for the chosen attachment mode, and
     * refreshPreferenceSummaries recomputes it later.
     */
    private fun configureSendDatabasePreference(preference: Preference?, includeAttachments: Boolean) {
        if (preference != null) {
            val enabled = (username != null
                    && FormDefinitionStore.getUnityConfigSync() != null)
            preference.isEnabled = enabled
            preference.setSummary(CacheManager.getCacheSizeLabel(includeAttachments))
            preference.onPreferenceClickListener = OnPreferenceClickListener {
                // Checks run in order: network, then artifacts URL, then confirmation. A failing
                // check shows a dialog with no buttons and returns false.
                if (!BaseNetworkUtils.getInstance().isOnline()) {
                    AppLog.logError("Aborting network operation with no network connection")
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.er_no_network_title)
                        .setMessage(R.string.er_no_network)
                        .setIcon(R.drawable.ic_error_black)
                        .show()
                    return@OnPreferenceClickListener false
                }
                // An empty or null artifacts URL means there is nowhere to upload, so the
                // confirmation is never shown.
                if (TextUtils.isEmpty(State.getSession().getArtifactsUrl(null))) {
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.er_file_upload_no_url_title)
                        .setMessage(R.string.er_file_upload_no_url)
                        .setIcon(R.drawable.ic_error_black)
                        .show()
                    return@OnPreferenceClickListener false
                }
                // The title depends on includeAttachments, but both variants share the same
                // message and the same uploadFiles call, with onlyLatestBackups left at its
                // default of false.
                AlertDialog.Builder(activity)
                    .setTitle(
                        if (includeAttachments) R.string.pr_send_db_with_attachments_title else R.string.pr_send_db_confirm_title
                    )
                    .setMessage(R.string.pr_send_db_confirm)
                    .setIcon(R.drawable.ic_warning_black)
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .setPositiveButton(R.string.dialog_ok) { dialog, which ->
                        uploadFiles(
                            includeAttachments
                        )
                    }
                    .show()
                false
            }
        }
    }

    private fun configureSendLatestDatabasePreference(preference: Preference?) {
        if (preference != null) {
            val enabled = (username != null
                    && FormDefinitionStore.getUnityConfigSync() != null)
            preference.isEnabled = enabled
            // Uses computeCacheSize(false, true) for the summary, the same arguments
            // refreshPreferenceSummaries passes through updateSendLatestDatabasePreference.
            preference.setSummary(CacheManager.computeCacheSize(false, true))
            preference.onPreferenceClickListener = OnPreferenceClickListener {
                if (!BaseNetworkUtils.getInstance().isOnline()) {
                    AppLog.logError("Aborting network operation with no network connection")
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.er_no_network_title)
                        .setMessage(R.string.er_no_network)
                        .setIcon(R.drawable.ic_error_black)
                        .show()
                    return@OnPreferenceClickListener false
                }
                if (TextUtils.isEmpty(State.getSession().getArtifactsUrl(null))) {
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.er_file_upload_no_url_title)
                        .setMessage(R.string.er_file_upload_no_url)
                        .setIcon(R.drawable.ic_error_black)
                        .show()
                    return@OnPreferenceClickListener false
                }
                // On OK the upload excludes attachments and restricts itself to the latest
                // backups.
                AlertDialog.Builder(activity)
                    .setTitle(
                        R.string.pr_send_latest_backups_title
                    )
                    .setMessage(R.string.pr_send_db_confirm)
                    .setIcon(R.drawable.ic_warning_black)
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .setPositiveButton(R.string.dialog_ok) { dialog, which ->
                        uploadFiles(
                            false, true
                        )
                    }
                    .show()
                false
            }
        }
    }

    /**
     * Success and failure callbacks differ only in the toast text. For example,
     * getClearCacheCallback(false) refreshes last sync, resets positioning config and shows
     * config_clear_fail. The returned Runnable is never null despite the nullable type.
     */
    private fun getClearCacheCallback(clearOk: Boolean): Runnable? {
        val messageId = if (clearOk) R.string.config_clear_success else R.string.config_clear_fail
        return Runnable {
            updateLastSyncSummary()
            PositioningConfigUtils.reset()
            Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shared by the map and artifact clears; it only shows a short toast with the given message.
     */
    private fun getClearMapsCallback(messageId: Int): Runnable? {
        return Runnable { Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Recomputes just the three upload summaries. Enabled state and the last-sync summary are left
     * as they were.
     */
    private fun refreshPreferenceSummaries() {
        var preference = findPreference<Preference>(
            applicationContext!!.getString(R.string.pk_send_database)
        )
        updateSendDatabasePreference(preference, false)
        preference = findPreference(applicationContext!!.getString(R.string.pk_send_database_with_attachments))
        updateSendDatabasePreference(preference, true)
        preference = findPreference(applicationContext!!.getString(R.string.pk_send_latest_backups))
        updateSendLatestDatabasePreference(preference)
    }

    private fun sendBackupsForUnityLogin(
        creds: Credentials,
        includeAttachments: Boolean, onlyLatestBackups: Boolean
    ) {
        // Without a password, SSO or a stored token the user has to authenticate first
        if (null == creds.password && !creds.isSsoEnabled && TokenManager.getInstance().tokenString == null) {
            // Parks the credentials and flags under the request tag. The result is expected back
            // as a ServiceEvent with that tag, which onAuthenticationEvent decodes using the same
            // two keys. For example, attachments true gives {ATTACHMENTS=true,
            // ONLY_LATEST_BACKUPS=false}.
            AuthSession.getInstance().storeCredentials(
                TAG_DATA_PREFS_AUTHENTICATION_REQUEST,
                creds, hashMapOf(
                    KEY_ATTACHMENTS to includeAttachments,
                    KEY_ONLY_LATEST_BACKUPS to onlyLatestBackups
                )
            )
        } else {
            // A password, SSO flag or existing token is enough to upload directly, without an
            // authentication round trip.
            BackupUtil.startUpload(creds, includeAttachments, onlyLatestBackups)
        }
    }

    private fun updateLastSyncSummary() {
        val preference = findPreference<Preference>(
            applicationContext!!.getString(R.string.pk_last_sync)
        )
        if (preference != null) {
            // Label comes from CacheManager.getLastSyncLabel; this runs at setup and after every
            // cache-clear callback.
            preference.summary = CacheManager.getLastSyncLabel()
        }
    }

    private fun updateSendDatabasePreference(preference: Preference?, includeAttachments: Boolean) {
        if (preference != null) {
            preference.summary = CacheManager.getCacheSizeLabel(includeAttachments)
        }
    }

    private fun updateSendLatestDatabasePreference(preference: Preference?) {
        if (preference != null) {
            preference.summary = CacheManager.computeCacheSize(false, true)
        }
    }

    private fun uploadFiles(
        includeAttachments: Boolean,
        onlyLatestBackups: Boolean = false
    ) {
        // Artifact credentials are fetched once and used by every branch below, including the ADAL
        // callback.
        val creds = State.getSession().getCredentialsForArtifact(null)
        val org = OrganisationManager.getCurrentOrganisation()
        // SSO credentials that already carry an ssoUsername upload immediately; otherwise a token
        // is requested first.
        if (creds.isSsoEnabled) {
            if (creds.ssoUsername != null) {
                BackupUtil.startUpload(creds, includeAttachments, onlyLatestBackups)
            } else {
                val redirectUrl =
                    "msauth://com.welvavex.unity/" + getString(R.string.azure_redirect_url_code)
                // With no current organisation, no token is requested and no message is shown.
                if (org != null) {
                    // ADAL interactive token request for the organisation's resource and client
                    // id, with an empty login hint.
                    AzureLoginHelper.createAuthContext(requireActivity(), org).acquireToken(
                        activity,
                        org.ssoResource, org.clientId,
                        redirectUrl, "", object : AuthenticationCallback<AuthenticationResult> {
                            // On failure only a toast appears, with the exception message; the
                            // upload is not attempted.
                            override fun onError(e: Exception) {
                                Toast.makeText(
                                    activity, "Error getting the token: " + e.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            override fun onSuccess(authenticationResult: AuthenticationResult) {
                                // New credentials take the displayable id up to the first "@" as
                                // username. For example, "abc@def" gives "abc", and a value with
                                // no "@" is kept whole. userId goes into the fifth argument, and
                                // every other field is copied from creds.
                                val userNameNewWithDomain =
                                    authenticationResult.userInfo.displayableId
                                val passwordNew = authenticationResult.userInfo.userId
                                val newCreds: Credentials = Credentials(
                                    userNameNewWithDomain.split("@".toRegex()).toTypedArray()[0],
                                    creds.password,
                                    creds.tenant,
                                    creds.isSsoEnabled,
                                    passwordNew,
                                    creds.supportToken
                                )
                                BackupUtil.startUpload(newCreds, includeAttachments, onlyLatestBackups)
                            }
                        })
                }
            }
        } else {
            // Check if the logged in organisation has a SSO provider configured
            if (org != null) {
                val providers =
                    OrganisationManager.getSsoConfigCache()[org.description]
                // Provider flow is used only when the organisation has cached SSO providers, a
                // provider name resolves for its description, and this is not a support session.
                if (!providers.isEmpty()) {
                    val ssoProviderId = org.description?.let { DeviceUsers.getSsoProviderNameForOrg(it) }
                    val isSupportSession =
                        SettingsStore.getDefaultStore().getBoolean(State.Prefs.pk_is_support_org.name, false)
                    if (ssoProviderId != null && !isSupportSession) {
                        // The pending item lets onCreatePreferences finish authorization with the
                        // same tag and flags when the activity comes back with the result intent.
                        val item = SelectedDataPrefItem()
                        item.tag = TAG_DATA_PREFS_AUTHENTICATION_REQUEST
                        item.attachments = includeAttachments
                        item.onlyLatestBackups = onlyLatestBackups
                        App.selectedDataPrefItem = item
                        // onAuthEvent runs on a background runnable, so uploadFiles returns before
                        // authentication starts.
                        Platform.getInstance<Platform>().runInBackground(Runnable {
                            AuthExceptionHandler.getInstance()
                                .onAuthEvent(
                                    TAG_DATA_PREFS_AUTHENTICATION_REQUEST,
                                    hashMapOf(
                                        KEY_ATTACHMENTS to includeAttachments,
                                        KEY_ONLY_LATEST_BACKUPS to onlyLatestBackups
                                    )
                                )
                        })
                        // Return prevents falling through to the credential path once provider
                        // authentication has been started.
                        return
                    }
                }
                // An organisation without usable providers, or a support session, uses the same
                // credential path as having no organisation at all.
                sendBackupsForUnityLogin(creds, includeAttachments, onlyLatestBackups)
            } else {
                sendBackupsForUnityLogin(creds, includeAttachments, onlyLatestBackups)
            }
        }
    }

    /**
     * Carries the request tag and both upload flags across the provider-authentication round trip,
     * held in App.selectedDataPrefItem until onCreatePreferences or onUploadFilesTask clears it.
     */
    inner class SelectedDataPrefItem {
        var attachments = false
        var tag: String? = null
        var onlyLatestBackups = false
    }

    companion object {
        /**
         * Must match in storeCredentials, onAuthEvent and the filter in onAuthenticationEvent, or
         * authentication results are silently ignored.
         */
        private const val TAG_DATA_PREFS_AUTHENTICATION_REQUEST =
            "TAG_DATA_PREFS_AUTHENTICATION_REQUEST"
        /**
         * The two map keys are written in three places and read in onAuthenticationEvent; renaming
         * one side makes its flag read as false.
         */
        private const val KEY_ATTACHMENTS = "ATTACHMENTS"
        private const val KEY_ONLY_LATEST_BACKUPS = "ONLY_LATEST_BACKUPS"

        /**
         * Deletes the geoDbPath tree with an accept-all filter on the calling thread. Only a
         * SUCCESS result selects success; any other code selects error. The chosen callback runs
         * on the UI thread only when the context is an Activity; otherwise nothing is reported.
         */
        fun clearNetworkMaps(activity: Context?, success: Runnable?, error: Runnable?) {
            // clear geodatabase maps that were downloaded for network use
            val deleteResult = FileUtils.getInstance()
                .deleteRecursively(File(State.getSession().geoDbPath), FileFilter { true })
            val postRunnable = if (deleteResult == FileErrorCode.SUCCESS) success else error
            if (activity is Activity && postRunnable != null) {
                activity.runOnUiThread(postRunnable)
            }
        }
    }
}
