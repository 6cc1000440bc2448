/*
 * Builds the storage settings screen. It loads a static layout, then adds one storage-type list
 * for each visible artifact type and one folder text field for each visible type that has a
 * directory label. A storage-type change is written straight to the settings store as a numeric id
 * and shown in the list's summary together with free space. A folder change goes through a chain
 * of checks (non-empty, exists, is a directory, writable), and each failed check opens a dialog. A
 * missing folder rejects the change at once; only the dialog's OK path creates that folder and
 * saves it.
 */
package com.welvavex.unity.ui.settings

import android.app.AlertDialog
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.FileUtils
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.model.config.ArtifactType
import com.welvavex.util.android.AndroidPlatform
import com.welvavex.util.android.FileErrorCode
import java.io.File
import java.io.IOException

class StoragePrefsFragment : PreferenceFragmentCompat() {

    /**
     * Creates the list preference for one artifact type. The debuggable flag picks which entry
     * arrays it uses, the session's current type is preselected, and the list is locked when a
     * forced value exists for the user. The entry arrays must line up index by index with storage
     * type ids, because the id is used directly as the entry index.
     */
    private fun createStorageTypePref(artifactType: ArtifactType.Type, debuggable: Boolean) {
        val lp = ListPreference(requireActivity()).apply {
            key = artifactType.storageTypeParameterName
            setTitle(artifactType.storageTypeResourceId)
            // Debuggable builds also offer the SD card storage type
            if (debuggable) {
                setEntries(R.array.pr_storage_type_names)
                setEntryValues(R.array.pr_storage_type_values)
            } else {
                setEntries(R.array.pr_storage_type_names_no_sdcard)
                setEntryValues(R.array.pr_storage_type_values_no_sdcard)
            }
        }
        // Ids outside the current entry list fall back to the type's default. For example, with
        // three entries only ids 0 to 2 are kept, so a stored id of 3 selects the default instead
        // of indexing past the array.
        val maxStorageTypeId = lp.getEntries().size - 1
        var storageType = State.session.getStorageType(artifactType)
        if (storageType.id > maxStorageTypeId || storageType.id < 0) {
            // Set the default storage type
            storageType = artifactType.defaultStorageType
        }
        lp.summary =
            getStorageSummary(resources, lp.getEntries()[storageType.id].toString(), storageType)
        // Select the current storage type
        lp.setValueIndex(storageType.id)
        // The preference is locked when a storage type is forced for the current user
        lp.setEnabled(
            TextUtils.isEmpty(
                State.getGlobalParameterValueForUser(
                    "FORCE_APP_STORAGE_TYPE_" + artifactType.id,
                    State.session.currentUserId
                )
            )
        )
        // Parses the chosen value into a storage type and stores its id as a long under the same
        // name used as the list key. It then refreshes the selected index and summary, and
        // returning true lets the list keep the new value too.
        lp.setOnPreferenceChangeListener { _, newValue ->
            val newStorageType = State.StorageType.parse(newValue.toString())
            val store: SettingsStore = SettingsStore.getDefaultStore()
            store.putLong(artifactType.storageTypeParameterName, newStorageType.id.toLong())
            // Now properly select the preference value that user selected
            lp.setValueIndex(newStorageType.id)
            lp.summary = getStorageSummary(
                resources,
                lp.getEntries()[newStorageType.id].toString(),
                newStorageType
            )
            return@setOnPreferenceChangeListener true
        }
        preferenceScreen.addPreference(lp)
    }

    /**
     * Returns true only when the folder already exists, is a directory and is writable; in that
     * case it saves the value and resets the summary. Every false return leaves the field's stored
     * text unchanged, and each failure branch shows its own dialog.
     */
    private fun onFolderPreferenceChanged(
        artifactType: ArtifactType.Type,
        preference: Preference,
        newValue: String?
    ): Boolean {

        //first, validate input
        if (!SettingsStore.getDefaultStore().validateNonEmpty(newValue, false)) {
            showEmptyStringErrorDialog(newValue)
            return false
        }

        //second, verify such a directory EXISTS, or ask the user to create one
        val f = File(State.session.getStorageDir(artifactType, newValue))
        // A missing folder is not created here. The change is rejected right away, and creation
        // happens only if the user confirms the dialog.
        if (!f.exists()) {
            //the file does not exist
            AppLog.logError("New " + preference.title + " '" + newValue + "' does not exist")

            //prompt the user for "Do you want to create one?"
            val title =
                getString(R.string.er_pref_dir_not_create_title)
            val message = getString(R.string.er_pref_dir_create, newValue)
            AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNegativeButton(
                    R.string.dialog_cancel,
                    null
                )
                .setPositiveButton(
                    R.string.dialog_ok
                ) { _, _ ->
                    val created = !TextUtils.isEmpty(
                        newValue
                    ) && FileErrorCode.SUCCESS == FileUtils.getInstance().ensureDirectory(
                        File(
                            State.session.getStorageDir(
                                artifactType,
                                newValue
                            )
                        ), false
                    )
                    // created is true only when the value is non-empty and ensureDirectory
                    // returned SUCCESS, so empty input never reaches the directory call.
                    if (created) {
                        if (AppLog.isLoggable(Log.DEBUG)) {
                            AppLog.logDebug("New " + preference.title + " '" + newValue + "' created OK")
                        }

                        //refresh the shared preferences holding the "Directory" preference
                        SettingsStore.getDefaultStore()
                            .putString(artifactType.folderPreference.name, newValue)
                        // The preference is found again by key, which is the artifact type name
                        // set in onCreatePreferences. If it is not found, the dialog just closes,
                        // with the store already updated.
                        val ep =
                            findPreference<EditTextPreference?>(preference.key)
                                ?: return@setPositiveButton

                        // Set default values for EditTextPreference and summary
                        ep.text = newValue
                        ep.setPositiveButtonText(
                            R.string.dialog_ok
                        )
                        ep.setNegativeButtonText(
                            R.string.dialog_cancel
                        )
                        ep.summary = artifactType.folderName
                    } else {
                        //creation failed, notify the user
                        AppLog.logFatal("New " + preference.title + " '" + newValue + "' creation failed")

                        //notify user
                        val title = getString(R.string.er_pref_invalid_title)
                        val message = getString(R.string.er_pref_dir_create_error, newValue)
                        AlertDialog.Builder(requireContext())
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(R.string.ok, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show()
                    }
                }
                .show()
            // Returning false stops the preference from saving the value itself; the dialog
            // callback above writes it later, and only after a successful create.
            return false
        } else if (!f.isDirectory) {
            // A path that exists but is not a directory, such as a plain file with that name, is
            // rejected with an alert.
            AppLog.logFatal("New " + preference.title + " '" + newValue + "' is not valid - a file with this name already exists")
            //notify user about invalid directory content
            val title = getString(R.string.er_pref_invalid_title)
            val message = getString(R.string.er_pref_dir_invalid, newValue)
            AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
            return false
        }

        //create a test file to verify the directory is writable
        val testFile = File(f, "test.log")
        // Writability is checked by creating test.log in the folder. If a file with that name is
        // already there, the check is skipped and the folder is accepted.
        if (!testFile.exists()) {
            var fileCreated: Boolean
            try {
                fileCreated = testFile.createNewFile()
            } catch (e: IOException) {
                AppLog.logError("IOException creating test file '$testFile'")
                // An IOException counts the same as a failed create; both lead to the not-writable
                // dialog.
                fileCreated = false
            }
            if (AppLog.isLoggable(Log.DEBUG)) {
                AppLog.logDebug("Test file '$testFile' was created - $fileCreated")
            }
            if (!fileCreated) {
                AppLog.logFatal("Test file '$testFile' was not created")
                //notify user about invalid directory content
                val title = getString(R.string.er_pref_invalid_title)
                val message = getString(R.string.er_pref_dir_not_writable, newValue)
                AlertDialog.Builder(requireContext())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show()
                return false
            }
            // The test file is removed once created, so a passing check leaves nothing behind.
            testFile.delete()
        }
        // Saves under the artifact type's folder preference name; returning true then lets the
        // EditTextPreference keep its own copy under its key.
        SettingsStore.getDefaultStore()
            .putString(artifactType.folderPreference.name, newValue)
        preference.summary = artifactType.folderName
        return true
    }

    /**
     * Shows an error dialog to the user, based on the string passed
     *
     * @param input the user input
     */
    private fun showEmptyStringErrorDialog(input: String?) {
        // Empty or null input gets the empty-string text; any other input gets the invalid-string
        // text with the input inserted.
        val title = getString(R.string.er_pref_invalid_title)
        val message =
            if (TextUtils.isEmpty(input)) getString(R.string.er_pref_empty_str) else getString(
                R.string.er_pref_invalid_str,
                input
            )
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show()
    }

    /**
     * Inflates the static layout first so preferenceScreen exists. It then appends every
     * storage-type list before any folder field, each group in enum order.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.prefs_storage, rootKey)
        val debuggable = AndroidPlatform.getInstance().isDebuggable
        // Now, create dynamic preferences
        for (artifactType in ArtifactType.Type.entries.toTypedArray()) {
            if (artifactType.isVisible) {
                createStorageTypePref(artifactType, debuggable)
            }
        }
        for (artifactType in ArtifactType.Type.entries.toTypedArray()) {
            // Types whose directoryResourceId is 0 have no label resource and get no folder field.
            if (!artifactType.isVisible || artifactType.directoryResourceId == 0) {
                continue
            }
            val edittextPref = EditTextPreference(requireContext())
            edittextPref.title = getString(artifactType.directoryResourceId)
            edittextPref.dialogMessage = getString(artifactType.directoryResourceId)
            // The key is the enum name, which onFolderPreferenceChanged later uses to find this
            // preference again.
            edittextPref.key = artifactType.name
            // The cast requires the host to be SettingsActivity; any other host throws
            // ClassCastException.
            val act = requireActivity() as SettingsActivity
            act.setKeyboardSubmit(edittextPref)
            edittextPref.summary = artifactType.folderName
            edittextPref.setPositiveButtonText(R.string.dialog_ok)
            edittextPref.setNegativeButtonText(R.string.dialog_cancel)
            edittextPref.setOnPreferenceChangeListener { preference, value ->
                onFolderPreferenceChanged(
                    artifactType,
                    preference,
                    value as String?
                )
            }
            preferenceScreen.addPreference(edittextPref)
        }
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        super.onDisplayPreferenceDialog(preference)
    }

    override fun onResume() {
        super.onResume()

        // The title is set on each resume, and the !! throws if there is no support action bar.
        val act = requireActivity() as SettingsActivity
        val ab = act.supportActionBar
        ab!!.setTitle(R.string.pr_storage_title)
    }

    companion object {
        private fun getStorageSummary(
            resources: Resources,
            entry: String,
            type: State.StorageType
        ): String {
            // Appends the free space of the type's storage directory to the entry label. A
            // positive reading gives the label, a space, then the formatted extra string; a
            // reading of zero or less leaves only the label.
            val dir = State.session.getStorageDir(type)
            var remSpaceMb: String? = null
            val rem = FileUtils.getInstance().getFreeSpace(dir)
            if (rem > 0) {
                remSpaceMb = resources.getString(
                    R.string.pr_dir_remaining_space_summary_extra,
                    FileUtils.getInstance().formatSize(rem)
                )
            }
            return entry + (if (remSpaceMb == null) "" else " $remSpaceMb")
        }
    }
}
