/*
 * Builds the positioning settings screen: a list of every stored positioning config plus a leading
 * "None" entry, a pole height field tied to the selected config, a receiver entry and a status
 * entry. Changing the config writes the chosen id to the override store, clears the stored pole
 * height and calls applyPositioningConfig. That method reloads PositioningConfigUtils and restarts
 * LocationManager2 positioning, passing in the config that was active before. The receiver entry
 * is hidden while a TMM config is active. Tapping it licenses TPSDK first if needed and then opens
 * receiver selection. Device status and licensing results arrive as sticky EventBus events, which
 * are only received between onResume and onPause.
 */
package com.welvavex.unity.ui.settings

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.brasario.px.mobile.BrasarioPX
import com.welvavex.common.Platform
import com.welvavex.common.location.PositioningConfigUtils
import com.welvavex.common.model.location.PositioningConfig
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.common.util.SettingsStore
import com.welvavex.tmmv2.TMMClient
import com.welvavex.tpsdk.TPSDKManager
import com.welvavex.tpsdk.ui.BTSelectActivity
import com.welvavex.tpsdk.ui.StatusActivity
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.location.LocationManager2
import com.welvavex.unity.location.PositionProvider
import com.welvavex.unity.ui.BaseFragmentActivity
import com.welvavex.unity.ui.settings.locationstatus.TMMLocationStatusScreen
import com.welvavex.util.android.PermissionHelper
import events.DeviceConnectionEvent
import events.TPSDKLicensingEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Manages Positioning settings.
 */
class GpsPrefsFragment : PreferenceFragmentCompat() {

    companion object {
        /**
         * Request code that onRequestPermissionsResult matches to open BTSelectActivity.
         */
        private const val ACTION_BT_LOCATION_SELECT = 2022
    }

    /**
     * Passed to BrasarioPX.with().screen each time the fragment resumes.
     */
    val brasarioScreenName: String
        get() = "GNSSReceiverSettingsScreen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // PreferenceFragmentCompat.onCreate calls onCreatePreferences during super.onCreate, so
        // the preference hierarchy exists by this point and findPreference can locate the list and
        // pole height entries.
        loadPositioningConfigs()
    }

    /**
     * This is set up as a 3-pass process:
     * 1. All positioning configs are retrieved and the ListPreference's
     *    list is populated.
     * 2. The title of the currently selected config and its pole height are shown.
     * 3. When the positioning config is changed, the stored pole height is cleared
     *    and the new config is applied.
     */
    private fun loadPositioningConfigs() {
        val prefKey = State.UserSpecificPrefs.pk_positioning_configuration
        val lp = findPreference<ListPreference>(prefKey.name)
        val eh = findPreference<EditTextPreference>(State.Prefs.pk_pole_height.name)
        if (lp != null) {
            // The selection is read from the override store rather than the preference's own
            // storage; null means nothing was chosen, and then no entry value matches.
            lp.value = SettingsStore.getOverrideStore().getString(prefKey.name, null)
            val selValue = lp.value
            var selTitle: String? = null

            val configList = PositioningConfig.findAll()
            // Both arrays are one slot longer than the config list: slot 0 holds "None" and config
            // n goes to slot n+1. For example, 3 configs give arrays of size 4 with the configs at
            // slots 1 to 3.
            val entryArray = arrayOfNulls<CharSequence>(configList.size + 1) // Account for the "None" entry
            val valueArray = arrayOfNulls<CharSequence>(configList.size + 1)
            val configMap: MutableMap<String, PositioningConfig> = HashMap()

            // Set "None" values for 0th index
            entryArray[0] = getString(R.string.positioning_config_none)
            // The change listener treats an empty value as "no config" and hides the pole height
            // field.
            valueArray[0] = ""

            // i is pre-incremented inside the loop, so the first config lands in slot 1 and never
            // overwrites "None".
            var i = 0
            for (config in configList) {
                entryArray[++i] = config.description
                val value = config.id.toString()
                // The change listener uses this map to turn the selected id string back into its
                // config without searching the list again.
                configMap[value] = config
                valueArray[i] = value

                // We need to do 2 things here while looping through the positioning configs:
                // 1. Find the title of the selected positioning configuration
                // 2. Load the corresponding pole height associated with the positioning config
                if (!TextUtils.isEmpty(selValue) && selValue.equals(value)) {
                    // Only the config whose id string equals the stored value supplies the summary
                    // and reveals the pole height field. The field shows that config's
                    // overriddenAntennaHeight, or a blank summary when the height is null.
                    selTitle = config.description
                    eh?.isVisible = true

                    // Configure EditTextPreference to match positioning config
                    eh?.summary = config.overriddenAntennaHeight?.toString() ?: ""
                }
            }
            lp.entries = entryArray
            lp.entryValues = valueArray
            // selTitle stays null when nothing matched, which leaves the list without a summary.
            lp.summary = selTitle
            lp.setOnPreferenceChangeListener { preference, newValue ->
                val previousConfig = PositioningConfigUtils.getInstance().positioningConfig
                var title: String? = null
                val newSelValue = newValue?.toString()
                // The new id is written to the override store before applyPositioningConfig resets
                // and re-reads the positioning config.
                SettingsStore.getOverrideStore().putString(preference.key, newSelValue)

                if (!TextUtils.isEmpty(newSelValue)) {
                    val newConfig = configMap[newSelValue]
                    if (newConfig != null) {
                        title = newConfig.description
                        eh?.isVisible = true
                        // Switching configs removes the stored pole height from the default store,
                        // so a height typed for the previous config is not carried over. The
                        // summary then shows the new config's overriddenAntennaHeight.
                        SettingsStore.getDefaultStore().removeKey(State.Prefs.pk_pole_height.name)
                        eh?.let {
                            it.summary = newConfig.overriddenAntennaHeight?.toString() ?: ""
                        }
                    }
                } else {
                    // Choosing "None" hides the pole height field, and the null title clears the
                    // list summary.
                    eh?.isVisible = false
                }
                lp.summary = title
                applyPositioningConfig(previousConfig)
                // Returning true also lets the ListPreference persist its own value.
                true
            }

            // The text is parsed as a Double. "2.5" stores 2.5 and sets the summary to "2.5",
            // while "" or "1,5" give null, so nothing is stored and the summary stays as it was.
            // Returning true still lets the preference keep the typed text.
            eh?.setOnPreferenceChangeListener { preference, newValue ->
                val heightText = newValue as? String
                val newHeight = heightText?.toDoubleOrNull()
                if (newHeight != null) {
                    SettingsStore.getDefaultStore().putDouble(State.Prefs.pk_pole_height.name, newHeight)
                    preference.summary = heightText
                }
                true
            }

            eh?.setOnBindEditTextListener {
                // Shows a decimal number keyboard, pre-fills the current text and puts the cursor
                // at its end, or at 0 when the text is null.
                it.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                it.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                it.setText(eh.text)
                it.setSelection(eh.text?.length ?: 0)
            }
        }
    }

    /**
     * Reloads the config through reset and getInstance, and toggles the receiver entry using the
     * same rule as onCreatePreferences. It clears both warning flags, checks the geoid grid file
     * for TPSDK configs and restarts positioning with the previous config. For TPSDK configs it
     * also configures PositionProvider and invalidates the TPSDK correction configuration.
     */
    private fun applyPositioningConfig(previousConfig: PositioningConfig?) {
        // - Reload the positioning config
        // - Reset all warnings.
        // - Check the geoid grid file
        // - Pass the change on to the location manager

        // Reload the positioning config
        PositioningConfigUtils.reset()
        val posConfig = PositioningConfigUtils.getInstance().positioningConfig
        val usePositioningScreen: Boolean

        if (posConfig != null && posConfig.isTMMPositioningConfig) {
            usePositioningScreen = false
            
            // TMM is started through the host activity only when TMMClient has no config yet; the
            // cast requires the host to be a BaseFragmentActivity.
            if (TMMClient.config == null) {
                (activity as BaseFragmentActivity).initialiseTMM()
            }
        } else {
            usePositioningScreen = true
        }
        val settingsScreenGPS = findPreference<Preference>(getString(R.string.pk_gps_receiver))
        settingsScreenGPS?.isVisible = usePositioningScreen

        // Reset all warnings.
        val positionUtils = PositioningConfigUtils.getInstance()
        // Both flags are cleared so their warnings can be shown again under the new config.
        positionUtils.isWarnedMissingGeoidGridFile = false
        positionUtils.isWarnedNoRTXOffshore = false

        // Check the geoid grid file
        if (posConfig != null && posConfig.isTpsdkPositioningConfig) {
            positionUtils.checkGeoidGridFile()
        }

        if (posConfig != null && posConfig.isTpsdkPositioningConfig) {
            PositionProvider.getInstance().configure(posConfig)
            // getInstance(false) returns a nullable manager; when it is null, no restart happens.
            val locationManager2 = LocationManager2.getInstance(false)
            locationManager2?.restartPositioning(previousConfig)
            val tpsdkMgr = TPSDKManager.getInstance2()
            tpsdkMgr.invalidateCorrectionConfiguration()
        } else if (posConfig != null && posConfig.isTMMPositioningConfig) {
            val locationManager2 = LocationManager2.getInstance(false)
            locationManager2?.restartPositioning(previousConfig)
        } else {
            val locationManager2 = LocationManager2.getInstance(false)
            locationManager2?.restartPositioning(previousConfig)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.prefs_gps, rootKey)
        val posConfig = PositioningConfigUtils.getInstance().positioningConfig
        // The receiver entry is visible when no config is active or the active config is not TMM.
        val usePositioningScreen = posConfig == null || !posConfig.isTMMPositioningConfig
        val positionScreenPref = findPreference<Preference?>(getString(R.string.pk_gps_receiver))

        // Show the receiver screen only if no TMM positioning config is active
        positionScreenPref?.isVisible = usePositioningScreen
        if (positionScreenPref != null) {
            // The summary names the latest configured device and its connection state; with no
            // such device the summary from the XML stays. onDeviceConnected updates it afterwards.
            val savedDevice = TPSDKManager.getInstance2().findLatestConfiguredDevice()
            if (savedDevice != null) {
                positionScreenPref.summary =
                    if (TPSDKManager.getInstance2().isConnectedToDevice(savedDevice)) getString(
                        R.string.gps_prefs_device_connected,
                        savedDevice.name
                    ) else getString(R.string.gps_prefs_device_disconnected, savedDevice.name)
            }
            positionScreenPref.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    // When licensed, TPSDK is configured with the current config and receiver
                    // selection opens on success. When unlicensed and online, licenseApp is
                    // started and its result arrives in onTPSDKLicensingEvent. When offline, only
                    // an alert dialog is shown.
                    if (TPSDKManager.getInstance2().isLicensed) {
                        if (TPSDKManager.getInstance2()
                                .configure(PositioningConfigUtils.getInstance().positioningConfig)
                        ) {
                            showSelectReceiver()
                        } else {
                            Platform.getInstance<Platform>()
                                .showToast(R.string.tpsdk_failed_to_initialise, Toast.LENGTH_LONG)
                        }
                    } else {
                        if (BaseNetworkUtils.getInstance().isOnline) {
                            Platform.getInstance<Platform>().showToast(
                                R.string.tpsdk_licensing_for_first_use,
                                Toast.LENGTH_LONG
                            )
                            TPSDKManager.getInstance2().licenseApp()
                        } else {
                            AlertDialog.Builder(positionScreenPref.context)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(R.string.active_network_connection_required_to_license_tpsdk_title)
                                .setMessage(R.string.active_network_connection_required_to_license_tpsdk)
                                .show()
                        }
                    }
                    // Returning true marks the click as handled.
                    true
                }
        }
        val settingsScreenGpsStatus = findPreference<Preference?>(getString(R.string.pk_gps_status))
        settingsScreenGpsStatus?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                val config = PositioningConfigUtils.getInstance().positioningConfig
                val intent: Intent
                // TMM configs open TMMLocationStatusScreen; every other case, including no config,
                // opens StatusActivity with EXTRA_SETTINGS_SCREEN set.
                if (config != null && config.isTMMPositioningConfig) {
                    intent = Intent(activity, TMMLocationStatusScreen::class.java)
                } else {
                    intent = Intent(activity, StatusActivity::class.java)
                    intent.putExtra("EXTRA_SETTINGS_SCREEN", true)
                }
                activity?.startActivity(intent)
                true
            }
        val isMetric = findPreference<SwitchPreference?>(getString(R.string.pk_units_metric))
        if (isMetric != null) {
            // The switch reads true when no value has been stored.
            isMetric.isChecked =
                SettingsStore.getDefaultStore().getBooleanForId(R.string.pk_units_metric, true)
            isMetric.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference, newValue ->
                    State.session.clearUseMetric()
                    // The session's metric setting is cleared, then the new Boolean from the
                    // SwitchPreference is stored under the same key.
                    val key = getString(R.string.pk_units_metric)
                    SettingsStore.getDefaultStore().putBoolean(key, newValue as Boolean)
                    true
                }
        }
    }

    /**
     * BTSelectActivity opens only when TPSDK configures with the current config and
     * requestBluetoothPermissions returns true. Otherwise onRequestPermissionsResult opens it when
     * a result arrives with ACTION_BT_LOCATION_SELECT.
     */
    private fun showSelectReceiver() {
        if (TPSDKManager.getInstance2()
                .configure(PositioningConfigUtils.getInstance().positioningConfig)
        ) {

            if (PermissionHelper.requestBluetoothPermissions(requireActivity())) {
                val intent = Intent(activity, BTSelectActivity::class.java)
                startActivity(intent)
            }
        } else {
            Platform.getInstance<Platform>()
                .showToast(R.string.tpsdk_failed_to_initialise, Toast.LENGTH_LONG)
        }
    }

    /**
     * As a sticky subscriber, this receives the last posted connection event as soon as onResume
     * registers, so the summary catches up on changes made while the fragment was paused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onDeviceConnected(deviceConnectionEvent: DeviceConnectionEvent) {
        val settingsScreenGPS = findPreference<Preference?>(getString(R.string.pk_gps_receiver))
        if (settingsScreenGPS != null) {
            val status = deviceConnectionEvent.status
            settingsScreenGPS.summary =
                if (status == TPSDKManager.Status.CONNECTED) {
                    getString(
                        R.string.gps_prefs_device_connected,
                        deviceConnectionEvent.device.name
                    )
                } else {
                    getString(
                        R.string.gps_prefs_device_disconnected,
                        deviceConnectionEvent.device.name
                    )
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onTPSDKLicensingEvent(licenseEvent: TPSDKLicensingEvent) {
        AppLog.logInfo("Licensing event received: " + licenseEvent.isSuccessful)
        // The sticky event is removed so the next registration in onResume does not repeat the
        // toast and the receiver selection.
        EventBus.getDefault().removeStickyEvent(licenseEvent)
        if (licenseEvent.isSuccessful) {
            Platform.getInstance<Platform>().showToast(R.string.tpsdk_licensing_successful, Toast.LENGTH_LONG)
            showSelectReceiver()
        } else {
            Platform.getInstance<Platform>().showToast(R.string.tpsdk_licensing_failed, Toast.LENGTH_LONG)
        }
    }

    override fun onResume() {
        super.onResume()
        // This registration pairs with the unregister in onPause, so events reach the fragment
        // only while it is visible.
        EventBus.getDefault().register(this)
        (requireActivity() as SettingsActivity).supportActionBar?.title =
            getString(R.string.pr_gps_title)
        BrasarioPX.with().screen(brasarioScreenName)
    }

    override fun onPause() {
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            ACTION_BT_LOCATION_SELECT -> {
                // This request code opens BTSelectActivity; other codes are passed only to the
                // super call.
                val intent = Intent(activity, BTSelectActivity::class.java)
                startActivity(intent)
            }
        }
    }
}
