/*
 * Holds an accuracy limit read from JSON: optional horizontal, overall and vertical values sharing
 * one unit, plus readable unit names.
 */
package com.welvavex.unity.json.config.formdefinition

import com.welvavex.unity.StringResources
import com.welvavex.unity.util.getString
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class AccuracyTolerance(
    val horizontal: Double?,
    val value: Double?,
    val vertical: Double?,
    val unit: String,
    val allowForceCollection: Boolean = false
) : java.io.Serializable {
    companion object {
        const val METER = "meter"
        const val FOOT = "foot"

        @JvmStatic
        fun getUnitDisplayName(unit: String): String {
            // Other units, such as "yard", are returned unchanged.
            return when (unit) {
                METER -> getString(StringResources.unit_meter)
                FOOT -> getString(StringResources.unit_foot)
                else -> unit
            }
        }

        @JvmStatic
        fun fromString(accuracyTolerance: String): AccuracyTolerance {
            // Default Json rejects unknown keys, and every key except allowForceCollection (false
            // if absent) is required, even the nullable ones.
            return Json.decodeFromString<AccuracyTolerance>(accuracyTolerance)
        }
    }

}
