/*
 * Sends a single request for the licence status of nineteen Cityworks services and reduces the
 * returned map of service name to flag into one answer. It returns null when the request fails or
 * has no value, false when the map is empty or any service is unlicensed, and true otherwise.
 * Every returned entry is logged before the decision is made.
 */
package com.welvavex.unity.cityworks.authorization

import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.authorization.LicensedService
import com.welvavex.common.util.AppLog

/**
 * Checks that the Cityworks user is licensed for every service in the list below.
 */
internal object LicensedServiceChecks {
    suspend fun isLicenced(cityworksAPI: CityworksApi): Boolean? {
        val services = listOf(
            LicensedService.Designer,
            LicensedService.Entity,
            LicensedService.Code,
            LicensedService.Inspection,
            LicensedService.InspectionTemplate,
            LicensedService.Attachments,
            LicensedService.Crew,
            LicensedService.Employee,
            LicensedService.Equipment,
            LicensedService.LaborCost,
            LicensedService.EquipmentCost,
            LicensedService.Material,
            LicensedService.MaterialCost,
            LicensedService.UniversalCustomField,
            LicensedService.WorkOrder,
            LicensedService.WorkOrderEntity,
            LicensedService.WorkOrderTemplate,
            LicensedService.Tasks,
            LicensedService.MapService
        )

        val cityworksResult = cityworksAPI.fetchServiceLicenses(services)
        if (cityworksResult.value == null || cityworksResult.isFailure) {
            AppLog.logInfo("LicensedServicesCheck Request has failed. Error Code = ${cityworksResult.errorCode}")
            return null
        }

        val hasLicenseForRequiredServices: MutableMap<String, Boolean>

        (cityworksResult.value ?: emptyMap()).let {
            // An empty response is reported as not licensed (false) rather than as a failed
            // request (null).
            if (it.isEmpty()) {
                AppLog.logInfo("LicensedServicesCheck Response is empty.")
                return false
            }

            for (entry in it) {
                val service = entry.key
                val isLicensed = entry.value
                AppLog.logInfo("Cityworks user licenced for service '$service': $isLicensed")
            }

            // Only unlicensed entries are collected, so this map stays empty when every returned
            // service is licensed.
            hasLicenseForRequiredServices = mutableMapOf()
            for (entry in it) {
                val service = entry.key
                val isLicensed = entry.value
                if (!isLicensed) {
                    hasLicenseForRequiredServices += mapOf(service to isLicensed)
                }
            }
            // For example, a response of {WorkOrder: true, Crew: false} leaves Crew in the map, so
            // the result is false.
            return hasLicenseForRequiredServices.isEmpty()
        }
    }
}
