package com.welvavex.unity.location

import android.content.Context
import android.content.Intent
import com.welvavex.tmmv2.DataResult
import com.welvavex.tmmv2.TMMConfig
import d.a_2

class TmmRegisterContract : a_2<String, DataResult<TMMConfig>>() {

    override fun a(context: Context, applicationId: String): Intent {
        logTmm("TMM: registerTmm: $applicationId")
        return Intent("com.welvavex.tmm.REGISTER").apply {
            putExtra("applicationID", applicationId)
        }
    }

    /**
     * resultCode is never read. Any returned intent is parsed, and a missing intent yields
     * DataResult(null).
     */
    override fun c(resultCode: Int, result: Intent?): DataResult<TMMConfig> {
        val config = result?.let { parseConfig(it) }
        return DataResult(config)
    }
}
