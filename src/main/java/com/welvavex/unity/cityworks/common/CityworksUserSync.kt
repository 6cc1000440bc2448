/*
 * Decides whether Cityworks modules are enabled, using the cached CWI classification, a GIS token
 * and two licence checks, and stores the outcome in visibilityState. checkCityworksStatus returns
 * early when there is no classification or when the token or either licence check comes back null,
 * leaving modules untouched. Only when both licence results exist does it write every matching
 * module's enabled flag to the Module table. downloadCityworksUserDetails decodes the same token
 * into the session's Cityworks username and employee SID, then swaps the username for the
 * employee's full name from the API.
 */
package com.welvavex.unity.cityworks.common

import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.crew.EmployeeBase
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.authentication.TokenPayloadDecoder
import com.welvavex.unity.cityworks.authorization.LicensedFeatureChecks
import com.welvavex.unity.cityworks.authorization.LicensedServiceChecks
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.common.Module
import java.io.IOException

object CityworksUserSync {
    @JvmStatic
    var visibilityState = CityworksOperationalState()

    @JvmStatic
    fun getCityworksClassification(): DomainItemClassification? {
        return DomainItemClassification.domainItemClassificationByShortCodeCache[DomainItemClassification.ShortCodes.CWI]
    }

    /**
     * Loads the module for each classification of the application, sets its enabled flag and
     * writes the row back by its id.
     */
    private fun updateModulesEnabled(applicationId: Long, enabled: Boolean) {
        val classifications = FormDefinitionStore.findModuleClassifications(false, applicationId)
        classifications.forEach {
            val selection = "id = ?"
            val selectionArgs = arrayOf(it.applicationId.toString())
            val module = Module.findById(false, it.applicationId)
            AppLog.logInfo("Setting the visible status of Cityworks App ID ${it.applicationId} to $enabled")
            module.isEnabled = enabled
            val contentValues = Module.TABLE.toContentValues(module)
            Module.TABLE.updateRows(false, selection, selectionArgs, contentValues)
        }
        // Clears the per-user module cache so later lookups rebuild it from the updated rows.
        FormDefinitionStore.modulesByUser.clear()
    }

    /**
     * Checks the status of Cityworks user licenses and GIS credentials.
     */
    internal suspend fun checkCityworksStatus(cityworksApi: CityworksApi) {
        val classificationId = getCityworksClassification()?.id
        // This flag only feeds the log line below.
        val isGisUsernameEmpty = CityworksTokenManager.getUsername().isEmpty()

        AppLog.logInfo("checkCityworksStatus: classification=$classificationId, gisToken isEmpty=$isGisUsernameEmpty")

        // Without a CWI classification nothing is written, and the state is built from false
        // alone.
        if (getCityworksClassification() == null) {
            visibilityState = CityworksOperationalState(false)
            return
        }

        val apiUrl = CityworksApiUrl.getApiUrl()
        val gisToken = CityworksTokenManager.getToken(apiUrl)
        if (gisToken == null) {
            AppLog.logInfo("-----")
            // An empty username means credentials were never set; otherwise the null token is
            // treated as a failed request.
            if (CityworksTokenManager.getUsername().isEmpty()) {
                AppLog.logInfo("Cityworks GIS credentials not configured (gisToken is empty). Not changing Cityworks application visibility.")
            } else {
                AppLog.logInfo("Cityworks Token request failed (network error). Not changing Cityworks application visibility.")
            }
            AppLog.logInfo("-----")
            // Failure keeps the same state as a fully licensed check, so visibility does not flip
            // on a transient error.
            visibilityState = CityworksOperationalState(true, true)
            return
        }

        val featuresLicenced = LicensedFeatureChecks.isLicenced(cityworksApi)
        val servicesLicenced = LicensedServiceChecks.isLicenced(cityworksApi)

        // A null from either check means the request failed, so the modules are left as they are.
        if (featuresLicenced == null || servicesLicenced == null) {
            AppLog.logInfo("-----")
            AppLog.logInfo("Cityworks user licence requests failed. Not changing Cityworks application visibility.")
            AppLog.logInfo("-----")
            visibilityState = CityworksOperationalState(true, true)
            return
        }

        // Both licences are required: for example, features true and services false gives false,
        // disabling every matching module.
        val cityworksLicenseEnabled = featuresLicenced && servicesLicenced

        AppLog.logInfo("-----")
        AppLog.logInfo("Cityworks user is licenced to use Unity Cityworks App: $cityworksLicenseEnabled")
        AppLog.logInfo("-----")

        updateModulesEnabled(getCityworksClassification()!!.id.toLong(), cityworksLicenseEnabled)

        visibilityState = CityworksOperationalState(true, cityworksLicenseEnabled)
    }

    internal suspend fun downloadCityworksUserDetails(cityworksApi: CityworksApi) {
        try {
            val apiUrl = CityworksApiUrl.getApiUrl()
            val gisToken = CityworksTokenManager.getToken(apiUrl)
            // A missing token or an undecodable payload ends the method quietly and leaves the
            // session unchanged.
            val payload = gisToken?.let { TokenPayloadDecoder.decodeToken(it) }
            if (payload == null) {
                return
            }
            State.session.cityworksUsername = payload.loginName
            State.session.cityworksEmployeeSid = payload.employeeSid
            // Without an employee SID, the login name from the token remains the session username.
            val id = payload.employeeSid ?: return
            val employees = cityworksApi.fetchEmployees(listOf(id.toInt()))
            // The first employee's full name replaces the login name, and an empty or null list
            // sets the username to null.
            val employeeList = employees.value as List<EmployeeBase>?
            State.session.cityworksUsername = employeeList?.firstOrNull()?.fullName
        } catch (e: IOException) {
            // Only IOException is caught, and the session may already hold the token's login name
            // and SID.
            AppLog.logFatal("Cannot get Payload details from Cityworks token")
        }
    }
}
