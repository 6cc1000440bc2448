package com.welvavex.common.location

import com.welvavex.common.util.AppLog
import com.welvavex.unity.db.config.GlobalParameterData
import java.util.Locale

/**
 * Utility to determine the transformation direction.
 */
object TransformDirection {

    /**
     * While true, resolveDirection returns null without looking at the name. Only loadDisabledFlag
     * changes it.
     */
    private var disabled: Boolean = false

    @JvmStatic
    fun resolveDirection(transformationName: String): Boolean? {
        return if (disabled) null else determineDirection(transformationName)
    }

    /**
     * Determine the direction of a transformation from a given transformation name.
     *
     * @param transformationName The transformation name
     * @return True if the transformation is forward, False if it is reverse, null if failed to determine the direction for the transformation.
     */
    @JvmStatic
    private fun determineDirection(transformationName: String): Boolean? {
        val lowerCaseName = transformationName.lowercase(Locale.getDefault())
        // Matching is case-insensitive. Forward means "_to_" comes before "wgs_1984":
        // "nad83_to_wgs_1984" has 5 < 9, so true. "wgs_1984_to_nad83" has 8 > 0, so false.
        val index1 = lowerCaseName.indexOf("_to_")
        val index2 = lowerCaseName.indexOf("wgs_1984")
        return when {
            index1 == -1 || index2 == -1 -> {
                AppLog.logError("Failed to determine transformation direction: $transformationName")
                null
            }
            index1 < index2 -> {
                AppLog.logDebug("Forward transformation: $transformationName")
                true
            }
            else -> {
                AppLog.logDebug("Reverse transformation: $transformationName")
                false
            }
        }
    }

    /**
     * Direction detection is skipped when the given parameter's value is "true".
     */
    @JvmStatic
    fun loadDisabledFlag(data: GlobalParameterData?) {
        // Matches "true" in any case. A null parameter or null value re-enables detection.
        disabled = data?.`val`?.lowercase() == "true"
    }
}
