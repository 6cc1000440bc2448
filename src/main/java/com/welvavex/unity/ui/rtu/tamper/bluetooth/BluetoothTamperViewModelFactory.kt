/*
 * Builds BluetoothTamperViewModel instances, whose constructor needs recorder, device, APN and
 * mode settings that a no-argument factory cannot supply, by holding those values and passing them
 * on every create call.
 */
package com.welvavex.unity.ui.rtu.tamper.bluetooth

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice

/**
 * view model factory for BluetoothTamperViewModel
 */
class BluetoothTamperViewModelFactory(
    private val application: Application,
    private val recorderId: String,
    private val device: DiscoveredBluetoothDevice,
    private val recorderDestination: String,
    private val isConfigureApn: Boolean,
    private val apn: String,
    private val apnUsername: String,
    private val apnPassword: String,
    private val isEnableDormantMode: Boolean,
    private val isAddWorkFlow: Boolean
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not read, so the result is always a BluetoothTamperViewModel, cast unchecked
     * to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Arguments are positional, and apn, apnUsername and apnPassword are all Strings, so a
        // reordering here would still compile.
        return BluetoothTamperViewModel(
            application,
            recorderId,
            device,
            recorderDestination,
            isConfigureApn,
            apn,
            apnUsername,
            apnPassword,
            isEnableDormantMode,
            isAddWorkFlow
        ) as T
    }
}
