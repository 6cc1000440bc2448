/*
 * Holds a tilt limit read from JSON, a value with its unit, and names that unit for display.
 */
package com.welvavex.unity.json.config.formdefinition

import com.welvavex.unity.StringResources
import com.welvavex.unity.util.getString
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class TiltTolerance(
    val value: Double,
    val unit: String,
    val allowForceCollection: Boolean = false
) : java.io.Serializable {
    companion object {
        const val DEGREE = "degree"

        @JvmStatic
        fun getUnitDisplayName(unit: String): String {
              // Only "degree" is localized; any other unit is returned as given.
              return when (unit) {
                DEGREE -> getString(StringResources.unit_degree)
                else -> unit
            }
        }

        @JvmStatic
        fun fromString(tiltTolerance: String): TiltTolerance {
            // A missing value or unit, or any unknown key, makes this throw.
            return Json.decodeFromString<TiltTolerance>(tiltTolerance)
        }
    }
}
