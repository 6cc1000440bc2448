/*
 * Holds an API call's success flag, call tag and optional payload.
 */
package com.welvavex.unity.ui.rtu.site

data class ExistingSiteInstallApiState(
    val isSuccess : Boolean = false,
    var apiCallTag : APICallTag? = null,
    val data : Any? = null
)
