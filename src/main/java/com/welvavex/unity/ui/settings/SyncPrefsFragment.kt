/*
 * Binds each control on the sync settings screen to the settings store: the auto-sync switch, a
 * download interval, a minimum upload interval and a Wi-Fi-only switch. Values are read from the
 * store when the screen is created and written back from each change or click listener. The
 * auto-sync switch sets whether the other three controls are enabled, both at creation and on each
 * click. Only the download interval is validated.
 */
package com.welvavex.unity.ui.settings

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.widget.Toast
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.R
import com.welvavex.unity.State

class SyncPrefsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.prefs_sync, rootKey)

        //automatic synchronization
        val syncEnabled = findPreference<SwitchPreference?>(getString(R.string.pk_auto_sync_enable))
        // The switch shows true when nothing is stored yet.
        syncEnabled?.setChecked(
            SettingsStore.getDefaultStore().getBooleanForId(R.string.pk_auto_sync_enable, true)
        )
        val downloadIntervalKey = State.Prefs.AUTO_SYNC_DOWNLOAD_INTERVAL_SECONDS
        val downloadIntervalPref = findPreference<EditTextPreference?>(downloadIntervalKey.toString())
        if (downloadIntervalPref != null) {
            downloadIntervalPref.setText(
                SettingsStore.getDefaultStore().getString(downloadIntervalKey.name, "")
            )
            // The interval fields and the Wi-Fi switch start enabled only when the auto-sync
            // switch is checked; the !! expects that switch to be present in the layout.
            downloadIntervalPref.setEnabled(syncEnabled?.isChecked!!)
            downloadIntervalPref.setSummary(downloadIntervalPref.getText())
            downloadIntervalPref.setOnPreferenceChangeListener { _, newValue ->
                val newText = newValue as String
                // An empty entry is accepted without parsing: it clears the summary and stores an
                // empty string.
                if (TextUtils.isEmpty(newText)) {
                    downloadIntervalPref.setSummary("")
                    SettingsStore.getDefaultStore().putString(
                        State.Prefs.AUTO_SYNC_DOWNLOAD_INTERVAL_SECONDS.toString(), newText
                    )
                    return@setOnPreferenceChangeListener true
                }
                try {
                    //only allow zero or at least one minute
                    val seconds = newText.toInt()
                    // Only 0 and values of 60 or more are accepted. 30 and -5 are rejected with a
                    // toast, while 0, 60 and 3600 pass. Non-numeric text such as "abc" makes toInt
                    // throw and lands in the catch below.
                    if (seconds < 60 && seconds != 0) {
                        Toast.makeText(
                            getActivity(),
                            getString(R.string.auto_sync_download_interval_too_small, 60),
                            Toast.LENGTH_LONG
                        )
                            .show()
                        // Returning false keeps the previous text in the field and skips the store
                        // write.
                        return@setOnPreferenceChangeListener false
                    }
                    //set the preference summary and persist this in user preferences
                    downloadIntervalPref.setSummary(newValue as CharSequence?)
                    SettingsStore.getDefaultStore().putString(
                        State.Prefs.AUTO_SYNC_DOWNLOAD_INTERVAL_SECONDS.toString(),
                        newValue
                    )
                    return@setOnPreferenceChangeListener true
                } catch (nfe: NumberFormatException) {
                    //user entered an invalid number.  Display an error message and do not accept the change
                    Toast.makeText(getActivity(), R.string.auto_sync_invalid_number, Toast.LENGTH_LONG)
                        .show()
                    return@setOnPreferenceChangeListener false
                }
            }


            downloadIntervalPref.setPositiveButtonText(R.string.dialog_ok)
            downloadIntervalPref.setNegativeButtonText(R.string.dialog_cancel)
            val act = requireActivity() as SettingsActivity
            // Passes the numeric input type to the activity's keyboard setup for this field.
            act.setKeyboardSubmit(downloadIntervalPref, InputType.TYPE_CLASS_NUMBER)
        }

        val uploadIntervalKey = State.Prefs.AUTO_SYNC_MINIMUM_UPLOAD_INTERVAL_SECONDS
        val uploadIntervalPref = findPreference<EditTextPreference?>(uploadIntervalKey.toString())
        if (uploadIntervalPref != null) {
            uploadIntervalPref.setText(
                SettingsStore.getDefaultStore().getString(uploadIntervalKey.name, "")
            )
            uploadIntervalPref.setEnabled(syncEnabled?.isChecked!!)
            uploadIntervalPref.setSummary(uploadIntervalPref.getText())
            // Unlike the download interval, any text, including empty or non-numeric text, is
            // shown and stored as entered.
            uploadIntervalPref.setOnPreferenceChangeListener { _, newValue ->
                val newText = newValue as String
                uploadIntervalPref.setSummary(newText)
                SettingsStore.getDefaultStore().putString(
                    State.Prefs.AUTO_SYNC_MINIMUM_UPLOAD_INTERVAL_SECONDS.toString(),
                    newText
                )
                true
            }
            uploadIntervalPref.setPositiveButtonText(R.string.dialog_ok)
            uploadIntervalPref.setNegativeButtonText(R.string.dialog_cancel)
            val act = requireActivity() as SettingsActivity
            act.setKeyboardSubmit(uploadIntervalPref, InputType.TYPE_CLASS_NUMBER)
        }


        val wifiOnlyPolicy = findPreference<SwitchPreference?>(
            State.Prefs.AUTO_SYNC_WIFI_ONLY.toString()
        )
        if (wifiOnlyPolicy != null) {
            val currentVal = SettingsStore.getDefaultStore().getBoolean(
                State.Prefs.AUTO_SYNC_WIFI_ONLY.toString(),
                false
            )
            wifiOnlyPolicy.setChecked(currentVal)
            wifiOnlyPolicy.setEnabled(syncEnabled?.isChecked!!)
            // The click listener runs after the switch has toggled itself, so isChecked already
            // holds the new state when it is saved.
            wifiOnlyPolicy.onPreferenceClickListener =
                Preference.OnPreferenceClickListener { _ ->
                    SettingsStore.getDefaultStore()
                        .putBoolean(
                            State.Prefs.AUTO_SYNC_WIFI_ONLY.toString(),
                            wifiOnlyPolicy.isChecked()
                        )
                    true
                }
        }
        // Each click on the master switch copies its new checked state to the enabled state of
        // whichever other controls exist. It also saves that state under the auto-sync key, so the
        // controls follow it without reopening the screen.
        syncEnabled?.let { pref ->
            syncEnabled.onPreferenceClickListener =
                Preference.OnPreferenceClickListener { _ ->
                    downloadIntervalPref?.let { downloadIntervalPref.setEnabled(pref.isChecked) }
                    uploadIntervalPref?.setEnabled(pref.isChecked)
                    wifiOnlyPolicy?.setEnabled(pref.isChecked)
                    SettingsStore.getDefaultStore().putBoolean(
                        getString(
                            R.string.pk_auto_sync_enable
                        ), pref.isChecked()
                    )
                    true
                }
        }
    }

    override fun onResume() {
        super.onResume()
        val act = requireActivity() as SettingsActivity
        val ab = act.getSupportActionBar()
        // The title is set only when the activity has an action bar; otherwise resume does nothing
        // more.
        if (ab != null) {
            ab.setTitle(getString(R.string.pr_sync_title))
        }
    }
}
