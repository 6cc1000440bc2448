/*
 * Builds a WizardViewModel from values given to the factory and fixes up a few fields after
 * construction. It sets isConfigureApn from the APN, fills in a default destination when adding,
 * and chooses the first step from the connection mode. modelClass is not consulted.
 */
package com.welvavex.unity.ui.rtu.wizard

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.welvavex.telog.TelogProtocolService
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice

class WizardViewModelFactory(
    private val application: Application,
    private var recorderType: String = "",
    private var recorderSerialNumber: String = "",
    private var recorderDestination: String = "",
    private var device: DiscoveredBluetoothDevice? = null,
    private var isAddWorkFlow: Boolean = true,
    private var isBluetoothMode: Boolean = true,
    private var apn: String = "",
    private var apnUsername: String = "",
    private var apnPassword: String = "",
    private var enableDormantMode: Boolean = false
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isConfigureApn comes from apn.isNotEmpty(). An empty apn gives false, and any non-empty
        // apn gives true.
        val vm = WizardViewModel(
            application,
            recorderType,
            recorderSerialNumber,
            recorderDestination,
            device,
            isAddWorkFlow,
            isBluetoothMode,
            apn.isNotEmpty(),
            apn,
            apnUsername,
            apnPassword,
            enableDormantMode)

        // Only an add workflow that has no destination gets the service default. A non-add
        // workflow keeps an empty destination as it is.
        if (vm.recorderDestination.isEmpty() && vm.isAddWorkFlow) {
            vm.recorderDestination = TelogProtocolService.getDefaultDestination()
        }

        // This overrides the model's initial RECORDER_REVIEW. Outside Bluetooth mode the wizard
        // opens at DORMANT_MODE, which skips the review and call configuration steps.
        vm.wizardStepMutableStateFlow.value =
            if (vm.isBluetoothMode) WizardViewModel.WizardStep.RECORDER_REVIEW else WizardViewModel.WizardStep.DORMANT_MODE

        // The cast is unchecked, so it assumes the caller asked for WizardViewModel.
        return vm as T
    }
}
