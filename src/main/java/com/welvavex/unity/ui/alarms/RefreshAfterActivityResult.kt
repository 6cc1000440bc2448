package com.welvavex.unity.ui.alarms

/**
 * Refreshes the alarm list after an activity result
 */
internal class RefreshAfterActivityResult(
    private val fragment: TelogAlarmsFragment
) {
    suspend operator fun invoke() {
        // Passes false so this refresh shows no loading indicator.
        fragment.viewModel.refreshAlarms(showLoadingIndicator = false)
    }
}
