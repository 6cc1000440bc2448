/*
 * Runs a feature's RTU workflow actions through confirmation dialogs whose button callbacks push
 * form state back to the delegate listener. subscribe must first receive an AndroidFormManager so
 * the hosting activity is known, because every dialog is shown on that activity's fragment
 * manager. Each action builds an RtuActionsAlertDialog from string resources, attaches a callback
 * and shows it. Uninstall drives the editable state, dormant mode the required state, install the
 * visible state and tamper the enabled state. The sync-recommended dialog either requests a work
 * sync or opens the Bluetooth scan screen for this feature's recorder.
 */
package com.welvavex.unity.ui

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.welvavex.common.Platform
import com.welvavex.unity.R
import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.forms.AndroidFormManager
import com.welvavex.unity.forms.FormStateListener
import com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity
import com.welvavex.unity.util.localizedString
import com.welvavex.unity.ws.SyncInProgressException
import com.welvavex.unity.ws.SyncStateManager
import com.welvavex.util.android.AndroidPlatform
import com.welvavex.util.android.dialog.RtuActionsAlertDialog

class RtuWorkflowActions(featureDetail: FeatureDetail, rtuActionManagerDelegate: FormStateListener) : FeatureActionHandler(rtuActionManagerDelegate, featureDetail) {

    /**
     * Each flag is set to true when its action's dialog is opened and is never reset in this
     * class.
     */
    private var installAction = false
    private var unInstallAction = false
    private var tamperAction = false
    private var dormantAction = false

    override fun subscribe(sender: Any?) {
        super.subscribe(sender)
        // The activity is captured only when the sender is an AndroidFormManager; any other sender
        // leaves it unset.
        if(sender is AndroidFormManager) {
            activity = sender.target as FragmentActivity
        }
    }

    override fun onUninstall() {
        unInstallAction = true
        // Of all the dialogs here, only this one is built with an empty third string and the final
        // flag true.
        val dialog: RtuActionsAlertDialog = RtuActionsAlertDialog.newInstance(
                getStringResource(R.string.rtu_uninstall_dialog_title),
                getStringResource(R.string.rtu_uninstall_dialog_message),
                "",
                getStringResource(R.string.rtu_uninstall_dialog_confirm),
                true)

        dialog.setCallback(object : RtuActionsAlertDialog.ButtonCallback {
            override fun onCancel() {
            }

            override fun onButton1() {
            }

            override fun onButton2() {
                // Passes the dialog's dormant-mode checkbox to the delegate, so a checked box
                // makes the editable state true and an unchecked one false.
                delegate.setEditableState(dialog.isDormantModeChecked)
            }
        })

        dialog.show(activity.supportFragmentManager, RtuActionsAlertDialog.logTag)
    }

    override fun onEnableDormantMode() {
        dormantAction = true
        val dialog = RtuActionsAlertDialog.newInstance(
                getStringResource(R.string.rtu_dormant_mode_dialog_title),
                getStringResource(R.string.rtu_dormant_mode_dialog_message),
                "",
                getStringResource(R.string.rtu_dormant_mode_dialog_confirm),
                false
        )

        dialog.setCallback(object : RtuActionsAlertDialog.ButtonCallback {
            override fun onCancel() {
            }

            override fun onButton1() {
            }

            override fun onButton2() {
                // Only confirming marks the form required; cancelling or the first button leaves
                // the state unchanged.
                delegate.setRequiredState(true)
            }
        })
        dialog.show(activity.supportFragmentManager, RtuActionsAlertDialog.logTag)
    }

    override fun onInstall() {
        installAction = true
        val dialog = RtuActionsAlertDialog.newInstance(
                getStringResource(R.string.where_to_install),
                getStringResource(R.string.workflow_action_desc_install_rtu_method),
                getStringResource(R.string.install_on_new_site),
                getStringResource(R.string.install_on_existing_site),
                false
        )

        dialog.setCallback(object : RtuActionsAlertDialog.ButtonCallback {
            override fun onCancel() {}

            // The two site choices map to opposite visible states: the first button gives true and
            // the second gives false.
            override fun onButton1() {
                delegate.setVisibleState(true)
            }

            override fun onButton2() {
                delegate.setVisibleState(false)
            }
        })
        dialog.show(activity.supportFragmentManager, RtuActionsAlertDialog.logTag)
    }

    override fun onTamperCall() {
        // The description is resolved here and passed to showTamperDialog, which other callers can
        // give their own text.
        val desc = localizedString(R.string.workflow_action_desc_select_tamper_method)
        showTamperDialog(desc)
    }

    override fun onRtuApplyTemplate() {
        // Applying a template opens no dialog and resets the form through the delegate.
        delegate.onReset()
    }

    /**
     * Every dialog and the scan launch read this, so calling them before subscribe has set it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var activity: FragmentActivity

    fun getStringResource(stringId: Int): String {
        // Resolves through the AndroidPlatform singleton, whereas the tamper dialog uses
        // localizedString instead.
        return Platform.getInstance<AndroidPlatform>().getStringById(stringId)
    }

    fun showSyncRecommendedDialog() {
        val dialog : RtuActionsAlertDialog = RtuActionsAlertDialog.newInstance(
                getStringResource(R.string.telog_sync_recommended),
                getStringResource(R.string.telog_sync_recommended_message),
                getStringResource(R.string.trigger_sync),
                getStringResource(R.string.telog_sync_recommended_skip_and_display),
                false)
        dialog.setCallback(object : RtuActionsAlertDialog.ButtonCallback {
            override fun onCancel() {
            }

            override fun onButton1() {
                try {
                    // If a sync is already running, the SyncInProgressException is swallowed, so
                    // the dialog closes without a second request or any error.
                    SyncStateManager.getInstance().requestWorkSync()
                } catch (e: SyncInProgressException) {
                }
            }

            override fun onButton2() {
                launchBluetoothScan()
            }
        })
        dialog.show(activity.supportFragmentManager, RtuActionsAlertDialog.logTag)
    }

    fun launchBluetoothScan() {
        // Both lookups use !!, so a feature missing recType or serialNumber throws before any
        // intent is built.
        val recorderType = featureDetail.attributes["recType"]!!.value.toString()
        val recorderSerialNumber = featureDetail.attributes["serialNumber"]!!.value.toString()
        // The scan screen opens in Bluetooth live-data mode rather than the add workflow, carrying
        // the recorder type, serial number and this feature's id.
        val bluetoothScanIntent = Intent(activity, BluetoothScanActivity::class.java)
        bluetoothScanIntent.putExtra("EXTRA_RECORDER_TYPE", recorderType)
        bluetoothScanIntent.putExtra("EXTRA_RECORDER_SERIAL_NUMBER", recorderSerialNumber)
        bluetoothScanIntent.putExtra("EXTRA_IS_BLUETOOTH_MODE", true)
        bluetoothScanIntent.putExtra("EXTRA_IS_ADD_WORKFLOW", false)
        bluetoothScanIntent.putExtra("EXTRA_IS_LIVE_DATA_MODE", true)
        bluetoothScanIntent.putExtra("EXTRA_FEATURE_ID", featureDetail.id)
        activity.startActivity(bluetoothScanIntent)
    }

    fun showTamperDialog(description : String) {
        tamperAction = true
        val dialog = RtuActionsAlertDialog.newInstance(
                localizedString(R.string.select_tamper_method),
                description,
                localizedString(R.string.tamper_by_bluetooth),
                localizedString(R.string.tamper_manually),
                false)

        dialog.setCallback(object : RtuActionsAlertDialog.ButtonCallback {
            override fun onCancel() {
            }

            override fun onButton1() {
                // Bluetooth tampering sets the enabled state to true, and the manual choice sets
                // it to false.
                delegate.setEnabledState(true)
            }

            override fun onButton2() {
                delegate.setEnabledState(false)
            }
        })

        dialog.show(activity.supportFragmentManager, RtuActionsAlertDialog.logTag)
    }
}
