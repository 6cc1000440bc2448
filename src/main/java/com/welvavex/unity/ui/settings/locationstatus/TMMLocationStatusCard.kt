/*
 * Turns optional position metadata into the three labelled cards of the location status screen:
 * receiver, position and corrections, in that order. Each card is a title plus a map from
 * localized row label to display value. Missing metadata or a missing field yields an empty value
 * rather than dropping the row, so every card always shows the same rows.
 */
package com.welvavex.unity.ui.settings.locationstatus

import com.welvavex.common.Platform
import com.welvavex.common.model.location.BasePositionMetaData
import com.welvavex.unity.R
import com.welvavex.unity.model.common.UnityPositionMetaData
import com.welvavex.unity.util.getString

class TMMLocationStatusCard(val title: String) {

    /**
     * mutableMapOf keeps insertion order, so rows appear in the order they are put here. Two
     * labels that resolve to the same string would overwrite each other.
     */
    val properties: MutableMap<String, String> = mutableMapOf()
    companion object {
        // A null positionMetaData is accepted, and every value then becomes an empty string.
        // Correction age falls back to 0, which also renders as empty.
        fun convertToLocationStatusCards(positionMetaData: UnityPositionMetaData?): List<TMMLocationStatusCard> {
            val locationStatusCard = arrayListOf<TMMLocationStatusCard>()

            val receiver = TMMLocationStatusCard(getString(R.string.receiver)).also { card ->
                card.properties[getString(R.string.device_type)] =
                    positionMetaData?.getDisplayValue(BasePositionMetaData.Field.source) ?: ""
                card.properties[getString(R.string.num_of_satellites)] =
                    positionMetaData?.getDisplayValue(BasePositionMetaData.Field.satellites) ?: ""
                card.properties[getString(R.string.battery)] =
                    positionMetaData?.getDisplayValue(BasePositionMetaData.Field.battery) ?: ""
            }
            // add(index, …) needs the index to be at most the current size. Moving this block
            // after a later one would throw IndexOutOfBoundsException.
            locationStatusCard.add(0, receiver)

            // Latitude is read from the y field and longitude from the x field.
            val position = TMMLocationStatusCard(getString(R.string.position)).also { card ->
                card.properties[getString(R.string.latitude)] =
                    positionMetaData?.getDisplayValue(BasePositionMetaData.Field.y) ?: ""
                card.properties[getString(R.string.longitude)] =
                    positionMetaData?.getDisplayValue(BasePositionMetaData.Field.x) ?: ""
                card.properties[getString(R.string.height_above_ellipsoid)] =
                    positionMetaData?.getDisplayValue(BasePositionMetaData.Field.hae) ?: ""
                card.properties[getString(R.string.altitude_msl)] =
                    positionMetaData?.getDisplayValue(BasePositionMetaData.Field.hamsl) ?: ""
                card.properties[getString(R.string.vertical_accuracy)] =
                    positionMetaData?.getDisplayValue(BasePositionMetaData.Field.verticalAccuracy) ?: ""
                card.properties[getString(R.string.horizontal_accuracy)] =
                    positionMetaData?.getDisplayValue(BasePositionMetaData.Field.horizontalAccuracy)
                        ?: ""
                card.properties[getString(R.string.tilt_compensated_position)] =
                    positionMetaData?.getDisplayValue(BasePositionMetaData.Field.tiltCompensatedPosition)
                        ?: ""
                card.properties[getString(R.string.tilt)] =
                    positionMetaData?.getDisplayValue(BasePositionMetaData.Field.rawTilt) ?: ""
                card.properties[getString(R.string.antenna_height)] =
                    positionMetaData?.getDisplayValue(BasePositionMetaData.Field.antennaHeight) ?: ""
            }
            locationStatusCard.add(1, position)

            val corrections = TMMLocationStatusCard(getString(R.string.tmm_corrections)).also { card ->
                val correctionValue = positionMetaData?.correctionAge ?: 0L
                // Ages of zero or below show nothing. A positive age such as 5 is passed as both
                // the plural quantity and the format argument, giving the "5 seconds" style plural
                // text.
                val correctionAgeString = when {
                    correctionValue.toInt() <= 0 -> ""
                    else -> correctionValue.toInt().run {
                        Platform.getInstance<Platform>().formatResource(R.plurals.rtu_tamper_estimated_seconds, this, this)
                    }
                }
                card.properties[getString(R.string.tmm_correction_age)] = correctionAgeString

                // Only these four raw fix types are recognised, and any other value or null gives
                // an empty string. Any "TMM" left in the localized result is then stripped, so
                // "TMM_Float" shows the float label without that prefix.
                val fixType = when (positionMetaData?.getDisplayValue(BasePositionMetaData.Field.fixType)) {
                    "TMM_DGPS" -> getString(R.string.tmm_fix_type_dgps)
                    "TMM_Autonomous" -> getString(R.string.tmm_fix_type_autonomous)
                    "TMM_Float" -> getString(R.string.tmm_fix_type_float)
                    "TMM_Fixed" -> getString(R.string.tmm_fix_type_fixed)
                    else -> ""
                }.replace("TMM", "")
                card.properties[getString(R.string.tmm_fix_type)] = fixType
                card.properties[getString(R.string.tmm_subscription_type)] =
                    positionMetaData?.getDisplayValue(BasePositionMetaData.Field.rtkStatus) ?: ""
            }
            // Index 2 relies on the receiver and position cards already being in the list.
            locationStatusCard.add(2, corrections)

            return locationStatusCard
        }
    }
}
