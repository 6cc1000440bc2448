package com.welvavex.unity.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.welvavex.unity.App
import com.welvavex.unity.R
import com.welvavex.unity.data.CopyrightListItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.settings.CopyrightListBuilder
import com.welvavex.unity.ui.CopyrightListScreen

class AboutPrefsFragment : PreferenceFragmentCompat() {
    /**
     * Number of version clicks in the current quick run, where each gap from the previous click
     * was under half a second; a slower click resets it to 1.
     */
    private var versionClickCount: Int = 0
    /**
     * System.nanoTime() of the previous version click; 0 until the first click.
     */
    private var versionLastClickNanos: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance is kept across configuration changes, so the click counter fields
        // survive a rotation.
        retainInstance = true
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.prefs_about, rootKey)
        // p is reused for each lookup, and each handler is attached only when the preference
        // exists.
        var p = findPreference<Preference>(getString(R.string.pk_about_mapping))
        if (p != null) {
            p.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://developers.arcgis.com/android/")))
                true
            }
        }
        p = findPreference(getString(R.string.pk_about_maps_copyright))
        if (p != null) {
            p.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Add the copyrights of the basemap definitions
                val basemaps = FormDefinitionStore.findAllBasemapDefinitions(false)
                // The builder's entries come first, and basemap entries are appended after them in
                // the order findAllBasemapDefinitions returns.
                val copyrights = CopyrightListBuilder.buildCopyrightList()
                for (basemap in basemaps) {
                    val copyrightText = basemap.getCopyrightText()
                    if (!TextUtils.isEmpty(copyrightText))                     // Don't include definitions without a copyright
                        copyrights.add(
                            CopyrightListItem(
                                getString(R.string.copyright_title, basemap.getTitle()),
                                basemap.getAuthor(),
                                copyrightText
                            )
                        )
                }
                val intent = Intent(activity, CopyrightListScreen::class.java)
                // The merged list goes into a single extra under the key EXTRA_COPYRIGHTS.
                intent.putExtra("EXTRA_COPYRIGHTS", copyrights)
                startActivity(intent)
                true
            }
        }
        p = findPreference(getString(R.string.pk_privacy_policy))
        if (p != null) {
            p.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/Corporate/Privacy.aspx")))
                true
            }
        }
        p = findPreference(getString(R.string.pk_version_name))
        if (p != null) {
            // Dynamically retrieve the app version name and include app's build hash
            val resId_version_build = resources.getIdentifier("version_build_hash", "string", requireActivity().packageName)
            // If the build hash resource is not available, we assign the default text of DEV.
            val build_hash = if (resId_version_build != 0) getString(resId_version_build) else "DEV"
            // The summary is the version text, a space, then the hash; a version text of 2.1
            // without the resource gives "2.1 DEV".
            val versionText = App.getVersionText(activity) + " " + build_hash
            p.summary = versionText
            p.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Handle unlocking developer settings after 5 quick consecutive clicks
                val now = System.nanoTime()
                // 500000000 ns is 0.5 s: clicks at 0, 0.3, 0.6, 0.9 and 1.2 s count 1 through 5
                // and reveal the developer row, while any pause of 0.5 s or more starts again at
                // 1.
                if (now - versionLastClickNanos < 500000000) {
                    versionClickCount++
                } else {
                    versionClickCount = 1
                }
                versionLastClickNanos = now
                // Further quick clicks set the row visible again, and nothing here hides it.
                if (versionClickCount >= 5) {
                    val devPref = findPreference<Preference>(getString(R.string.pk_dev_settings))
                    devPref?.isVisible = true
                }
                true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Update the toolbar title
        val actionBar = (requireActivity() as SettingsActivity).supportActionBar
        // The title is set on every resume, so it comes back after leaving a sub-page; the cast
        // throws ClassCastException if the host is not SettingsActivity.
        actionBar?.title = getString(R.string.pr_about_title)
    }
}
