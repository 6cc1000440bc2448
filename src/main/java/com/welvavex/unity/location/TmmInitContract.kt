/*
 * Activity result contract that asks, by intent action, for a TMM configuration and passes this
 * app's id as the applicationID extra.
 */
package com.welvavex.unity.location

import android.content.Context
import android.content.Intent
import com.welvavex.tmmv2.DataResult
import com.welvavex.tmmv2.TMMConfig
import androidx.activity.result.contract.ActivityResultContract

class TmmInitContract : ActivityResultContract<String, DataResult<TMMConfig?>>() {

    override fun createIntent(context: Context, applicationId: String): Intent {
        logTmm("TMM: initializeTmm $applicationId")
        return Intent("com.welvavex.tmm.SocketServerPort").apply { putExtra("applicationID", applicationId) }
    }
    override fun parseResult(resultCode: Int, result: Intent?): DataResult<TMMConfig?> {
        // resultCode is not checked; a null result intent gives DataResult(null).
        val config = result?.let { parseConfig(it) }
        return DataResult(config)
    }

}
