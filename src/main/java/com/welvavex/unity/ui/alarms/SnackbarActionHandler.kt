package com.welvavex.unity.ui.alarms

import androidx.compose.material.ScaffoldState
import com.welvavex.common.util.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles when user taps Retry button on error snackbar
 */
internal class SnackbarActionHandler(
    private val scaffoldState: ScaffoldState,
    private val scope: CoroutineScope,
    private val fragment: TelogAlarmsFragment
) : () -> Unit {
    
    override fun invoke() {
        AppLog.logDebug("Snackbar Action Performed")
        // The error snackbar has indefinite duration, so it is dismissed here before retrying.
        scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
        // Runs in the given scope, so cancelling that scope cancels the retry.
        scope.launch {
            fragment.viewModel.loadMoreAlarms()
        }
    }
}
