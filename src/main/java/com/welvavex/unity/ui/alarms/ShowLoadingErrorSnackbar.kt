package com.welvavex.unity.ui.alarms

import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarDuration
import com.welvavex.unity.R
import com.welvavex.unity.util.getString2

/**
 * Shows error snackbar when alarm loading fails
 */
internal class ShowLoadingErrorSnackbar(
    private val scaffoldState: ScaffoldState
) {
    suspend operator fun invoke() {
        // Indefinite duration keeps the error shown until it is dismissed or Retry is tapped, and
        // this call suspends until then.
        scaffoldState.snackbarHostState.showSnackbar(
            message = getString2(R.string.telog_alarm_loading_error),
            actionLabel = getString2(R.string.telog_alarm_retry),
            duration = SnackbarDuration.Indefinite
        )
    }
    
}
