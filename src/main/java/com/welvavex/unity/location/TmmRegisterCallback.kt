/*
 * Reacts to the registration result by logging it. It launches the initialize step only when the
 * result is ok and the config carries both apiPort and locationPort.
 */
package com.welvavex.unity.location

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import com.welvavex.common.util.AppLog
import com.welvavex.tmmv2.DataResult
import com.welvavex.tmmv2.TMMConfig

/**
 * The initialize launcher is supplied by the caller; this class only calls launch on it.
 */
class TmmRegisterCallback(
    private val initializeLauncher: ActivityResultLauncher<String>
) : ActivityResultCallback<DataResult<TMMConfig?>> {

    override fun onActivityResult(result: DataResult<TMMConfig?>) {
        AppLog.logInfo("TMM: registerCallback: $result")
        if (result.isOk()) {
            val config = result.data
            logTmm("TMM: registered: $config")

            val apiPort = config?.apiPort
            val locationPort = config?.locationPort
            // Only these two ports gate the launch; the other ports and registrationResult are not
            // checked.
            if (apiPort != null && locationPort != null) {
                initializeLauncher.launch("YOUR_TMM_APPLICATION_ID")
            }
        }
    }
}
