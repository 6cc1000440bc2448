/*
 * Maps an inspection status string to a display asset set. The status is first converted to a
 * mobile status name: not started, started and completed map to their own assets, and any other
 * name falls back to NotStarted.
 */
package com.welvavex.unity.ui

import com.welvavex.unity.cityworks.inspections.InspectionDomainItems
import com.welvavex.unity.db.config.WorkOrderStatusGroupData

object InspectionStatusAssetResolver {
    @JvmStatic
    fun resolveAssets(inspectionStatus: String?): CityworksInspectionStatusAssets {
        val status = InspectionDomainItems.toMobileStatusName(inspectionStatus)
        return when (status) {
            WorkOrderStatusGroupData.Name.MOBILE_NOT_STARTED -> CityworksInspectionStatusAssets.NotStarted
            WorkOrderStatusGroupData.Name.MOBILE_STARTED -> CityworksInspectionStatusAssets.InProgress
            WorkOrderStatusGroupData.Name.MOBILE_COMPLETED -> CityworksInspectionStatusAssets.Completed
            else -> CityworksInspectionStatusAssets.NotStarted
        }
    }
}
