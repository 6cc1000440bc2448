package com.welvavex.unity.util

import com.welvavex.common.Platform

/**
 * Get string based on string id
 */
fun Int.text() : String {
    return Platform.getInstance().getString(this)
}

/**
 * Args are spread so each reaches getString as a separate format argument.
 */
fun Int.getStringFormatted(vararg args: Any?) : String {
    return Platform.getInstance().getString(this, *args)
}
