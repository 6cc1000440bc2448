/*
 * Hosts the settings screens in a toolbar activity. If no user database directory is open on
 * create, it restores the last login directory and undoes that in onDestroy together with an auth
 * reset. SettingsFragment picks one of three preference layouts from EXTRA_IS_SMALL_SETTING_SCREEN
 * and the SSO flag, and can push DataPrefsFragment onto the stack. For SSO organisations an auth
 * context is created, and onActivityResult forwards results to it. setKeyboardSubmit makes the
 * keyboard's Done action press OK in EditTextPreference dialogs.
 */
package com.welvavex.unity.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import app.ui.binding.SettingsActivityBinding
import com.welvavex.common.db.DatabaseHelper
import com.welvavex.common.model.global.Organisation
import com.welvavex.unity.App
import com.welvavex.unity.AuthExceptionHandler
import com.welvavex.unity.AuthSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.OrganisationManager
import com.welvavex.unity.empowerbarcodescanner.DeviceChecker
import com.welvavex.unity.settings.CacheManager
import com.welvavex.unity.ui.BaseFragmentActivity
import com.welvavex.unity.ui.applyBottomInsets
import com.welvavex.unity.ui.applyTopInsets
import com.welvavex.unity.ui.login.AzureLoginHelper
import com.welvavex.unity.ws.SyncStateManager

class SettingsActivity : BaseFragmentActivity() {

    // Set to true only when no database directory was open on create and the last login directory had to be restored.
    // The directory is reset again in onDestroy, so it must not be set a second time.
    private var resetUserDbHelper = false

    private lateinit var binding: SettingsActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyTopInsets(findViewById<View>(R.id.toolbar))
        applyBottomInsets(findViewById<View>(R.id.settings))
        if (!DatabaseHelper.hasDirectory()) {
            resetUserDbHelper = true
            // resetUserDbHelper is set first, so onDestroy undoes this restore.
            CacheManager.restoreLastLoginDirectory()
        }
        // After recreation the fragment manager restores SettingsFragment itself, so it is only
        // added on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settings, SettingsFragment())
                .commit()
        }

        // Initialize the Azure auth context only if the user is an SSO user.
        val organisation: Organisation? = OrganisationManager.getCurrentOrganisation()
        if (organisation != null && organisation.isSso()) {
            // authContext stays null for non-SSO organisations, and onActivityResult then forwards
            // nothing.
            authContext = AzureLoginHelper.createAuthContext(applicationContext, organisation)
        }
    }

    override fun onResume() {
        super.onResume()
        setSupportActionBar(binding.toolbar)
        // The up arrow is mapped to back by onSupportNavigateUp.
        configureActivityToolbar()
    }

    private fun configureActivityToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

            // Choose right screen to display
            if (requireActivity().intent.getBooleanExtra(EXTRA_IS_SMALL_SETTING_SCREEN, false)) {
                // With the small screen extra, SSO users get the SSO variant of the small layout.
                // Without the extra, root_preferences is used whatever the SSO state.
                if (State.session.credentials.isSsoEnabled) {
                    setPreferencesFromResource(R.xml.root_preferences_small_sso, rootKey)
                }else {
                    setPreferencesFromResource(R.xml.root_preferences_small, rootKey)
                }
            } else setPreferencesFromResource(R.xml.root_preferences, rootKey)

            // The scanner entry is revealed only on supported devices; elsewhere it keeps the
            // visibility set in the XML.
            if (DeviceChecker.isSupportedWelvavexDevice()) {
                val scanner =
                    findPreference<Preference?>(getString(R.string.pk_empower_barcode_scanner))
                scanner?.isVisible = true
            }
        }

        override fun onResume() {
            super.onResume()
            var toolbar = (requireActivity() as SettingsActivity).supportActionBar
            toolbar?.title = getString(R.string.settings)

            // DataPrefsFragment replaces this fragment and is added to the back stack, so back
            // returns here. This happens only when App.selectedDataPrefItem is non-null and
            // EXTRA_SHOW_FRAGMENT is a non-empty string; the string's content is otherwise unused.
            App.selectedDataPrefItem?.let {
                requireActivity().intent.getStringExtra(EXTRA_SHOW_FRAGMENT)?.let { fragmentClassName ->
                    if (fragmentClassName.isEmpty()) return@let
                    activity?.supportFragmentManager
                        ?.beginTransaction()
                        ?.addToBackStack(null)
                        ?.replace(R.id.settings, DataPrefsFragment())?.commit()
                }
            }
        }
    }

    override fun onDestroy() {
        // Closing the small settings screen restarts auto sync.
        if (intent.getBooleanExtra(EXTRA_IS_SMALL_SETTING_SCREEN, false)) {
            SyncStateManager.getInstance().startAutoSync()
        }
        if (resetUserDbHelper) {
            // Undoes the directory restore from onCreate: auth is reset, auth preferences are
            // cleared, the directory is reset, and the flag is cleared.
            AuthExceptionHandler.getInstance().onAuthRequired()
            AuthSession.getInstance().clearAuthPreferences()
            DatabaseHelper.resetDirectory()
            resetUserDbHelper = false
        }
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    // Needed for SSO flow.
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards the result to the SSO auth context, when one exists, before the base class
        // handles it.
        authContext?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * On each dialog bind, sets the text colour and, when inputType is non-null, the input type;
     * null keeps the XML type. The Done action finds the last fragment and, if it is a preference
     * dialog, clicks its positive button as if OK were pressed.
     */
    fun setKeyboardSubmit(
        editTextPreference: EditTextPreference, inputType: Int? = null, @ColorRes textColor: Int = R.color.black
    ) {
        editTextPreference.setOnBindEditTextListener { editText: EditText ->

            editText.setTextColor(
                ContextCompat.getColor(
                    applicationContext, textColor
                )
            )
            inputType?.let { inType ->
                editText.inputType = inType
            }

            editText.setOnEditorActionListener { _, actionId, _ ->
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    supportFragmentManager.fragments.lastOrNull()?.let { fragment ->
                        if (fragment is PreferenceDialogFragmentCompat) {
                            (fragment.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)?.callOnClick()
                        }

                    }
                }

                // Returning false leaves the editor action unconsumed.
                false
            }
        }
    }

    companion object {
        const val EXTRA_SHOW_FRAGMENT: String = "SHOW_EXTRA_FRAGMENT"
        const val EXTRA_IS_SMALL_SETTING_SCREEN = "EXTRA_IS_SMALL_SETTING_SCREEN"
    }
}
