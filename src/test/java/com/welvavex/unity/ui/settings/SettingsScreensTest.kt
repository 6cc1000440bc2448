package com.welvavex.unity.ui.settings

import androidx.preference.ListPreference
import androidx.preference.SwitchPreference
import com.welvavex.common.db.DatabaseManager
import com.welvavex.common.location.PositioningConfigUtils
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.model.config.ArtifactType
import com.welvavex.unity.util.BackupUtil
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.empowerbarcodescanner.ScannerIntentFactory
import com.welvavex.unity.mlkitbarcodescanner.MLkitBarcodeScanningActivity
import com.welvavex.unity.ui.AndroidWebViewScreen
import com.welvavex.unity.ui.CopyrightListScreen
import com.welvavex.unity.ui.login.AndroidLoginManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowEnvironment
import stubs.platform.PlatformServer

/**
 * The settings screen of a signed-in user (platform server stand-in): each entry opens its
 * preference screen, change password opens the organisation's change-password page, and About shows
 * the version; the buttons of the Data, Backup and Storage screens, GPS's pole height and units; on a
 * handheld, the hardware barcode scanner's settings.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before fun signIn() {
        PlatformSession.freshProcess(server)
        // the device's own storage is emulated (the storage screen asks)
        ContextCompat.getExternalFilesDirs(RuntimeEnvironment.getApplication(), null).filterNotNull()
            .forEach { ShadowEnvironment.setExternalStorageEmulated(it, true) }
        PlatformSession.signInAndSync()
        AndroidLoginManager().onSyncComplete(11, null)
    }

    @After fun stop() {
        FormDefinitionStore.clearCache()
        // the positioning configuration the GPS screen picked lives as long as the process
        SettingsStore.getOverrideStore().removeKey(State.UserSpecificPrefs.pk_positioning_configuration.name)
        PositioningConfigUtils.reset()
    }

    private fun settings(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun shown(screen: SettingsActivity): PreferenceFragmentCompat {
        shadowOf(Looper.getMainLooper()).idle()
        return screen.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
    }

    @Test fun eachEntryOpensItsPreferenceScreen() {
        val screen = settings()
        val root = shown(screen)
        val entries = (0 until root.preferenceScreen.preferenceCount).map { root.preferenceScreen.getPreference(it) }
            .filter { it.isVisible && it.fragment != null }
        assertEquals(listOf("Storage", "Sync", "Gps", "Data", "Backup", "About", "ChangePwd"),
            entries.map { it.fragment!!.substringAfterLast('.').removeSuffix("PrefsFragment") })
        for (entry in entries) {
            root.preferenceScreen.findPreference<Preference>(entry.key)!!.performClick()
            val opened = shown(screen)
            assertEquals(entry.fragment, opened.javaClass.name)
            assertTrue("${entry.key} shows nothing", opened.preferenceScreen.preferenceCount > 0)
            screen.supportFragmentManager.popBackStackImmediate()
        }
    }

    /** The entry under [key] of the settings screen opened; the preference screen it shows. */
    private fun entry(screen: SettingsActivity, key: Int): PreferenceFragmentCompat {
        shown(screen).preferenceScreen.findPreference<Preference>(screen.getString(key))!!.performClick()
        return shown(screen)
    }

    /** The OK of the dialog the screen shows last. */
    private fun confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Text typed into the edit dialog of the preference under [key], then its OK. */
    private fun type(prefs: PreferenceFragmentCompat, key: String, text: String) {
        prefs.findPreference<Preference>(key)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (prefs.parentFragmentManager.findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG") as DialogFragment).dialog!!
        dialog.findViewById<EditText>(android.R.id.edit).setText(text)
        (dialog as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Data's "clear work orders", confirmed, removes the user's work database and says so. */
    @Test fun dataClearsTheWorkOrdersOnConfirmation() {
        val work = DatabaseManager.getInstance().getHelper("work.db").file
        assertTrue(work.exists())
        val screen = settings()
        entry(screen, R.string.pk_data).findPreference<Preference>(screen.getString(R.string.pk_clear_wo_cache))!!.performClick()
        confirm()
        PlatformSession.await("the cache cleared") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Cache cleared" } }
        assertFalse(work.exists())
    }

    /**
     * Backup's "send latest backups", confirmed, uploads a new backup to the platform, and with the platform down says so with
     * its counts; "clear backups", confirmed, empties the backup folder.
     */
    @Test fun backupSendsTheLatestBackupAndClearsTheBackups() {
        val screen = settings()
        val backup = entry(screen, R.string.pk_backup)
        backup.findPreference<Preference>(screen.getString(R.string.pk_send_latest_backups))!!.performClick()
        confirm()
        val sent = PlatformSession.await("the upload's end") {
            screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull { it.arguments?.getString("ARG_TITLE") == "Upload succeeded" }
        }
        // the uploaded backup is the platform's and leaves the device
        assertTrue(server.artifacts().toString(), server.artifacts().any { it["name"].asText().matches(Regex("bak-.*\\.zip")) })
        assertEquals(0L, BackupUtil.getBackupSize())

        // its OK; then with the platform server down, the send fails, says how many of its files went, and leaves the backup
        (sent.dialog as android.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        server.close()
        try {
            backup.findPreference<Preference>(screen.getString(R.string.pk_send_latest_backups))!!.performClick()
            confirm()
            val failed = PlatformSession.await("the failed upload's end") {
                screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull { it.arguments?.getString("ARG_TITLE") == "Upload failed" }
            }
            assertEquals("Upload failed after 0 of 1 files.", failed.arguments?.getString("ARG_MESSAGE"))
        } finally {
            server = PlatformSession.startServer()
        }
        assertTrue(BackupUtil.getBackupSize() > 0)
        backup.findPreference<Preference>(screen.getString(R.string.pk_clear_backups))!!.performClick()
        confirm()
        assertEquals(0L, BackupUtil.getBackupSize())
    }

    /** Storage's basemap folder set to a folder that is not there: the screen offers to create it, and the maps go there. */
    @Test fun storageCreatesTheMapsFolderTyped() {
        val screen = settings()
        type(entry(screen, R.string.pk_storage), ArtifactType.Type.BasemapCache.name, "FieldMaps")
        confirm()
        assertEquals("FieldMaps", State.getSession().mapsDir)
        assertTrue(File(State.getSession().getStorageDir(ArtifactType.Type.BasemapCache, "FieldMaps")).isDirectory)
    }

    /** GPS: the positioning configuration picked shows its pole height, which the typed height overrides; the units switch turns metres off. */
    @Test fun gpsTakesThePoleHeightAndTheUnits() {
        val screen = settings()
        val gps = entry(screen, R.string.pk_gps)
        val configs = gps.findPreference<ListPreference>(State.UserSpecificPrefs.pk_positioning_configuration.name)!!
        configs.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        list.performItemClick(list.getChildAt(1) ?: list.adapter.getView(1, null, list), 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("TMM receiver", configs.summary)
        assertTrue(gps.findPreference<Preference>(State.Prefs.pk_pole_height.name)!!.isVisible)

        type(gps, State.Prefs.pk_pole_height.name, "1.8")
        assertEquals(1.8, PositioningConfigUtils.getInstance().positioningConfig.overriddenAntennaHeight, 1e-9)
        gps.findPreference<SwitchPreference>(screen.getString(R.string.pk_units_metric))!!.performClick()
        assertFalse(State.getSession().useMetricUnits())
    }

    @Test fun changePasswordOpensTheOrganisationsPage() {
        val screen = settings()
        shown(screen).preferenceScreen.findPreference<Preference>(screen.getString(R.string.pk_change_pwd))!!.performClick()
        shown(screen).findPreference<Preference>(screen.getString(R.string.pk_change_pwd))!!.performClick()
        val page: Intent = shadowOf(screen).nextStartedActivity
        assertEquals(AndroidWebViewScreen::class.java.name, page.component!!.className)

        val web = Robolectric.buildActivity(AndroidWebViewScreen::class.java, page).setup().get()
        val url = Uri.parse(shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals(server.directoryUrl.removeSuffix("/directory/") + "/webviews/change-password/index.html",
            url.buildUpon().clearQuery().build().toString())
        assertEquals("field.worker", url.getQueryParameter("username"))
    }

    @Test fun aboutShowsTheVersionAndItsMapCopyrightListsTheNotices() {
        val screen = settings()
        shown(screen).preferenceScreen.findPreference<Preference>(screen.getString(R.string.pk_about))!!.performClick()
        // the package's version (the manifest's), and DEV for a build without a build hash
        assertEquals("Version 1.0 (1) DEV", shown(screen).findPreference<Preference>(screen.getString(R.string.pk_version_name))!!.summary)
        shown(screen).findPreference<Preference>(screen.getString(R.string.pk_about_maps_copyright))!!.performClick()
        val next: Intent = shadowOf(screen).nextStartedActivity
        assertEquals(CopyrightListScreen::class.java.name, next.component!!.className)

        val list = Robolectric.buildActivity(CopyrightListScreen::class.java, next).setup().get().findViewById<ListView>(android.R.id.list)
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        assertEquals(listOf("First copyright", "Second copyright", "Third copyright"),
            rows.map { it.findViewById<TextView>(R.id.copyright_item_title).text.toString() })
        assertEquals("By First copyright author", rows[0].findViewById<TextView>(R.id.copyright_item_author).text.toString())
    }

    /**
     * On a Welvavex TSC5 (a model DeviceChecker names) the settings list the hardware barcode scanner's screen: its
     * timeout, typed in, and its default-scanner switch, turned off, are what the scanner chooser then opens with.
     */
    @Test fun onAHandheldTheBarcodeScannerSettingsChooseTheScanner() {
        ShadowBuild.setManufacturer("Welvavex Inc.")
        ShadowBuild.setModel("TSC5")
        val screen = settings()
        shown(screen).preferenceScreen.findPreference<Preference>(screen.getString(R.string.pk_empower_barcode_scanner))!!
            .also { assertTrue(it.isVisible) }.performClick()
        val scanner = shown(screen) as EmpowerBarcodeScannerPrefsFragment
        scanner.findPreference<Preference>(screen.getString(R.string.pk_empower_barcode_scanner_timeout))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val timeout = (scanner.parentFragmentManager.findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG") as DialogFragment).dialog as AlertDialog
        timeout.findViewById<EditText>(android.R.id.edit)!!.setText("12")
        timeout.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val app = RuntimeEnvironment.getApplication()
        assertEquals(12L, ScannerIntentFactory.createScannerIntent(app).getLongExtra("TIMEOUT_IN_SECONDS", 0))

        scanner.findPreference<Preference>(screen.getString(R.string.pk_empower_barcode_scanner_default_scanner))!!.performClick()
        assertEquals(MLkitBarcodeScanningActivity::class.java.name, ScannerIntentFactory.createScannerIntent(app).component!!.className)
    }
}
