package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.welvavex.unity.ui.sync.SyncProgress

/**
 * Holds State objects rather than values, so the reads inside invoke make this composable
 * recompose when any of them changes.
 */
private class ManualTamperContent(
    private val activity: ManualTamperActivity,
    private val processState: State<ManualTamperViewModel.ProcessState>,
    private val enableDormantModeState: State<ManualTamperViewModel.ResponseState>,
    private val callStatusState: State<ManualTamperViewModel.ResponseState>,
    private val callStatusMessage: State<String>,
    private val syncProgress: State<SyncProgress>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Values are read here, during composition, so every redraw gets the latest state.
        drawScreenContent(
            activity = activity,
            processState = processState.value,
            enableDormantModeState = enableDormantModeState.value,
            callStatusState = callStatusState.value,
            callStatusMessage = callStatusMessage.value,
            syncProgress = syncProgress.value
        )

    }
}
