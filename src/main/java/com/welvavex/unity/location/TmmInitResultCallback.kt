/*
 * Receives the TMM initialization result produced by TmmInitContract and stores the returned
 * configuration on the TMMClient object.
 */
package com.welvavex.unity.location

import androidx.activity.result.ActivityResultCallback
import com.welvavex.common.util.AppLog
import com.welvavex.tmmv2.DataResult
import com.welvavex.tmmv2.TMMClient
import com.welvavex.tmmv2.TMMConfig

class TmmInitResultCallback : ActivityResultCallback<DataResult<TMMConfig?>> {

    override fun onActivityResult(result: DataResult<TMMConfig?>) {
        AppLog.logInfo("TMM: initialize result: $result")

        if (result.isOk()) {
            val tmmConfig = result.data
            logTmm("TMM: initialized: $tmmConfig")
            // The config is stored only when the result is ok and both the API and location V2
            // ports are set; otherwise TMMClient keeps whatever config it already had.
            if (tmmConfig != null &&
                tmmConfig.apiPort != null &&
                tmmConfig.locationV2Port != null) {
                val tmm = TMMClient
                tmm.config = tmmConfig
            }
        }
    }
}
