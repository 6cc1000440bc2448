/*
 * Activity result contract for registration. It sends the application id in a REGISTER action
 * Intent and maps the reply through parseConfig into a DataResult.
 */
package com.welvavex.unity.location

import android.content.Context
import android.content.Intent
import com.welvavex.tmmv2.DataResult
import com.welvavex.tmmv2.TMMConfig
import androidx.activity.result.contract.ActivityResultContract

class TmmRegisterContract : ActivityResultContract<String, DataResult<TMMConfig?>>() {

    override fun createIntent(context: Context, applicationId: String): Intent {
        logTmm("TMM: registerTmm: $applicationId")
        return Intent("com.welvavex.tmm.REGISTER").apply {
            // The extra key is spelled applicationID, with a capital D.
            putExtra("applicationID", applicationId)
        }
    }

    override fun parseResult(resultCode: Int, result: Intent?): DataResult<TMMConfig?> {
        // resultCode is ignored; a null reply Intent yields DataResult(null).
        val config = result?.let { parseConfig(it) }
        return DataResult(config)
    }
}
