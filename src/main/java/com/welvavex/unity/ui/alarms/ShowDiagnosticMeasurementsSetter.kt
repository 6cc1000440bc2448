package com.welvavex.unity.ui.alarms

import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State

/**
 * Function object, so the setter can be passed wherever a (Boolean) -> Unit callback is expected.
 */
internal object ShowDiagnosticMeasurementsSetter : (Boolean) -> Unit {
    fun setShowDiagnosticMeasurements(showDiagnosticMeasurements: Boolean) {
        // Written to the override store, keyed by the preference enum's name.
        SettingsStore.getOverrideStore().putBoolean(
            State.UserSpecificPrefs.pk_telog_show_diagnostic_measurements.name,
            showDiagnosticMeasurements
        )
    }

    override fun invoke(value: Boolean) {
        setShowDiagnosticMeasurements(value)
    }
}
