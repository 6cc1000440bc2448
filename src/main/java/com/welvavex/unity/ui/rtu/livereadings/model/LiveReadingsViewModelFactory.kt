/*
 * Builds a LiveReadingsViewModel for a given Bluetooth device and feature id through the provider
 * factory.
 */
package com.welvavex.unity.ui.rtu.livereadings.model

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice

class LiveReadingsViewModelFactory(
    private val application: Application,
    private val device: DiscoveredBluetoothDevice,
    private val featureId: Long
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * A LiveReadingsViewModel is returned for any requested class, so callers must request that
     * type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LiveReadingsViewModel(
            application = application,
            device = device,
            featureId = featureId
        ) as T
}
