/*
 * Asks the Cityworks API, one feature at a time and in a fixed order, whether the user is licensed
 * for viewing and editing inspections, viewing and editing work orders, and the mobile app. The
 * answer has three states: null when any request fails or returns no value, true only when all
 * five features are licensed, and false otherwise. The requests run one after another, and the
 * first failure returns null at once, so the later features are never queried.
 */
package com.welvavex.unity.cityworks.authorization

import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.authorization.LicensedFeature
import com.welvavex.common.util.AppLog

/**
 * Feature specific checks placed here.
 */
internal object LicensedFeatureChecks {
    /**
     * Must be called from a coroutine and suspends for up to five requests in a row. A null result
     * means the check could not be completed, which callers should keep apart from false, meaning
     * not licensed.
     */
    suspend fun isLicenced(cityworksAPI: CityworksApi): Boolean? {
        val cityworksViewInspectionResult = cityworksAPI.isFeatureLicensed(featureId = LicensedFeature.ViewInspections)
        // Each flag is declared without a value so that it is assigned exactly once, after its
        // request has passed the failure guard.
        val hasViewInspectionLicense: Boolean
        val hasEditInspectionLicense: Boolean
        val hasViewWorkOrderLicense: Boolean
        val hasEditWorkOrderLicense: Boolean
        val hasLicenseForMobile: Boolean

        // A missing value counts as a failure, just like isFailure. An unlicensed feature must
        // therefore come back as false, not null, for the checks to go on.
        if (cityworksViewInspectionResult.value == null || cityworksViewInspectionResult.isFailure) {
            AppLog.logInfo("LicensedFeatureCheck Request for View Inspections has failed. Error Code = ${cityworksViewInspectionResult.errorCode}")
            return null
        }
        hasViewInspectionLicense = cityworksViewInspectionResult.value ?: false
        AppLog.logInfo("Cityworks user licenced for 'View Inspections': $hasViewInspectionLicense")

        val cityworksEditInspectionResult = cityworksAPI.isFeatureLicensed(featureId = LicensedFeature.EditInspections)
        if (cityworksEditInspectionResult.value == null || cityworksEditInspectionResult.isFailure) {
            AppLog.logInfo("LicensedFeatureCheck Request for Edit Inspections has failed. Error Code = ${cityworksEditInspectionResult.errorCode}")
            return null
        }
        hasEditInspectionLicense = cityworksEditInspectionResult.value ?: false
        AppLog.logInfo("Cityworks user licenced for 'Edit Inspections': $hasEditInspectionLicense")

        val cityworksViewWorkOrderResult = cityworksAPI.isFeatureLicensed(featureId = LicensedFeature.ViewWorkOrder)
        if (cityworksViewWorkOrderResult.value == null || cityworksViewWorkOrderResult.isFailure) {
            AppLog.logInfo("LicensedFeatureCheck Request for View WorkOrder has failed. Error Code = ${cityworksViewWorkOrderResult.errorCode}")
            return null
        }
        hasViewWorkOrderLicense = cityworksViewWorkOrderResult.value ?: false
        AppLog.logInfo("Cityworks user licenced for 'View WorkOrder': $hasViewWorkOrderLicense")

        val cityworksEditWorkOrderResult = cityworksAPI.isFeatureLicensed(featureId = LicensedFeature.EditWorkOrder)
        if (cityworksEditWorkOrderResult.value == null || cityworksEditWorkOrderResult.isFailure) {
            AppLog.logInfo("LicensedFeatureCheck Request for Edit WorkOrders has failed. Error Code = ${cityworksEditWorkOrderResult.errorCode}")
            return null
        }
        hasEditWorkOrderLicense = cityworksEditWorkOrderResult.value ?: false
        AppLog.logInfo("Cityworks user licenced for 'Edit WorkOrders': $hasEditWorkOrderLicense")

        // The mobile licence is checked last, so a failure here still returns null after the four
        // earlier requests have been made and logged.
        val cityworksResult = cityworksAPI.isFeatureLicensed(featureId = LicensedFeature.WelvavexUnityMobile)
        if (cityworksResult.value == null || cityworksResult.isFailure) {
            AppLog.logInfo("LicensedFeatureCheck Request for Welvavex Unity Mobile has failed. Error Code = ${cityworksResult.errorCode}")
            return null
        }
        hasLicenseForMobile = cityworksResult.value ?: false
        AppLog.logInfo("Cityworks user licenced for 'Welvavex Unity Mobile': $hasLicenseForMobile")

        // For example, if View Inspections, View WorkOrder, Edit WorkOrders and mobile are all
        // true but Edit Inspections is false, the result is false rather than null.
        return hasViewInspectionLicense && hasEditInspectionLicense && hasViewWorkOrderLicense && hasEditWorkOrderLicense && hasLicenseForMobile
    }
}
