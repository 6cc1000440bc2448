/*
 * Shows the backup preferences by giving their XML to DataPrefsFragment through addPrefs.
 */
package com.welvavex.unity.ui.settings

import com.welvavex.unity.R

class BackupPrefsFragment : DataPrefsFragment() {
    override fun addPrefs(rootKey: String?) {
        setPreferencesFromResource(R.xml.prefs_backup, rootKey)
    }
}
