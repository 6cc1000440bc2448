/*
 * Holds the recorder and APN settings that the wizard edits, together with the wizard's current
 * step. Settings are plain constructor properties, and those declared var can be changed later.
 * The step lives in a StateFlow so screens can observe it.
 */
package com.welvavex.unity.ui.rtu.wizard

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.welvavex.telog.adapter.DiscoveredBluetoothDevice

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class WizardViewModel(
    application: Application,
    val recorderType: String,
    val recorderSerialNumber: String,
    var recorderDestination: String,
    val device: DiscoveredBluetoothDevice?,
    val isAddWorkFlow: Boolean,
    val isBluetoothMode: Boolean,
    var isConfigureApn: Boolean,
    var apn: String,
    var apnUsername: String,
    var apnPassword: String,
    var enableDormantMode: Boolean) : AndroidViewModel(application) {

    /**
     * Steps run in declared order, but a flow may start partway through.
     */
    enum class WizardStep {
        RECORDER_REVIEW,
        CALL_CONFIGURATION,
        DORMANT_MODE
    }

    // State information for the wizard screen
    val wizardStepMutableStateFlow = MutableStateFlow(WizardStep.RECORDER_REVIEW)
    /**
     * This is the read-only view for collectors. Changes go through wizardStepMutableStateFlow,
     * which stays public so the factory can set the starting step.
     */
    val wizardStepStateFlow: StateFlow<WizardStep> = wizardStepMutableStateFlow.asStateFlow()
}
