/*
 * Wraps one x/y tilt reading stamped with its creation time. isValid accepts it only while both
 * axes are non-null, non-NaN numbers and it is under 500 ms old. displayText formats a value in
 * the default locale with grouping separators and four decimals, or returns empty text for null or
 * NaN.
 */
package com.welvavex.common.model.location

import annotations.ExposedApi
import java.util.Date
import java.util.Locale

class TiltEvent(val x: Double?, val y: Double?) {

    object Staleness {
        const val STALE_MAX_MILLIS = 500
    }

    val date = Date()

    fun combinedTilt() : Double? {
        return BasePositionMetaData.calculateTilt(x, y)
    }

    fun isValid(): Boolean {
        if (x == null || y == null || x.isNaN() || y.isNaN()) {
            return false
        }
        val diff = Date().time - date.time
        return diff < Staleness.STALE_MAX_MILLIS
    }

    companion object {
        @JvmStatic
        @ExposedApi
        fun displayText(value: Double?): String {
            var text = ""
            if (value != null && !value.isNaN()) {
                text = String.format(Locale.getDefault(), "%1$,.4f", value)
            }

            return text
        }
    }
}
