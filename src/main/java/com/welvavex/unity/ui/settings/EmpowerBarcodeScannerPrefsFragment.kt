/*
 * Shows the barcode scanner settings: two switches and a numeric timeout field. Each control is
 * loaded from SettingsStore under a key taken from State.Prefs and writes changes back to that
 * key, so the store, not only the preference's own XML key, holds the value. The timeout field
 * uses the app's dialog button texts, and SettingsActivity sets its keyboard for numeric input
 * with a submit action. onResume sets the toolbar title and needs a SettingsActivity host.
 */
package com.welvavex.unity.ui.settings

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import androidx.preference.PreferenceFragmentCompat
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.R
import com.welvavex.unity.State

class EmpowerBarcodeScannerPrefsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.prefs_empower_barcodescanner, rootKey)

        val p = findPreference<SwitchPreference>(getString(R.string.pk_empower_barcode_scanner_default_scanner))
        if (p != null) {
            val canUseLastKey = State.Prefs.pk_empower_barcodescanner_default_scanner.toString()
            // The stored value, defaulting to true, replaces the switch's own state when the
            // screen is built.
            p.isChecked = SettingsStore.getDefaultStore().getBoolean(canUseLastKey, true)

            // The click listener runs after the switch has toggled, so isChecked is the new value
            // being saved.
            p.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Save the setting
                SettingsStore.getDefaultStore().putBoolean(canUseLastKey, p.isChecked)
                true
            }
        }
        val beepsPref = findPreference<SwitchPreference>(getString(R.string.pk_empower_barcode_scanner_enablebeeps))
        if (beepsPref != null) {
            val beepsKey = State.Prefs.pk_empower_barcodescanner_enablebeeps.toString()
            // Same pattern as the default-scanner switch: beeps default to on and each toggle is
            // written back.
            beepsPref.isChecked = SettingsStore.getDefaultStore().getBoolean(beepsKey, true)

            beepsPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Save the setting
                SettingsStore.getDefaultStore().putBoolean(beepsKey, beepsPref.isChecked)
                true
            }
        }

        // Set up our handler for the EmpowerBarcodeScannerTimeout edit field.
        val editPref = findPreference<EditTextPreference>(getString(R.string.pk_empower_barcode_scanner_timeout))
        if (editPref != null) {
            val timeoutKey = State.Prefs.pk_empower_barcodescanner_timeout.toString()
            // Update the prompt (called a "summary") with the stored value.
            val timeout = SettingsStore.getDefaultStore().getLong(timeoutKey, 30).toString()

            // The stored timeout, default 30, replaces the field's text, and the summary shows the
            // same number.
            editPref.setText(timeout)
            editPref.setSummary(getString(R.string.pr_empower_barcode_scanner_timeout_summary, timeout))

            // Our listener is called whenever a new value is entered.
            editPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val newTimeout = newValue.toString().toLongOrNull() ?: 30L

                // Blank or non-numeric input parses to null and stores 30, while "45" stores 45;
                // returning true lets the field accept the entered text.
                SettingsStore.getDefaultStore().putLong(timeoutKey, newTimeout)

                // Update the field's summary.
                editPref.summary = getString(R.string.pr_empower_barcode_scanner_timeout_summary, newTimeout.toString())
                true
            }

            // The edit dialog uses the app's OK and Cancel strings.
            editPref.setPositiveButtonText(R.string.dialog_ok)
            editPref.setNegativeButtonText(R.string.dialog_cancel)

            // Numeric input; the keyboard action submits the value.
            val settingsActivity = requireActivity() as SettingsActivity
            // The field and the numeric input type are handed to the host activity, which must be
            // a SettingsActivity for the cast above to succeed.
            settingsActivity.setKeyboardSubmit(editPref, EditorInfo.TYPE_CLASS_NUMBER)
        }
    }

    override fun onResume() {
        super.onResume()
        // Update the toolbar title
        val actionBar = (requireActivity() as SettingsActivity).supportActionBar
        // The title is reset on every resume, as in AboutPrefsFragment.
        actionBar?.title = getString(R.string.pr_empower_barcode_scanner_title)
    }
}
