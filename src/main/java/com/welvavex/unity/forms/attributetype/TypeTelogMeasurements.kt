/*
 * A field type that, like the alarms type, accepts any value but parses and serializes none. Its
 * companion builds the measurement web page URL from the MOBILE_WEBVIEWS_URL global parameter, a
 * site id, a time window and optional measurement id lists. getAuthenticatedWebviewUrl then
 * appends a token for the session credentials and the encoded server URL. getSelectionSummary
 * formats how many measurements exist and how many are checked.
 */
package com.welvavex.unity.forms.attributetype

import annotations.ExposedApi
import com.fasterxml.jackson.databind.JsonNode
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.ResourceIds
import com.welvavex.unity.State
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.ws.TokenManager
import com.welvavex.unity.ws.telog.SiteMeasurementViewModel
import com.welvavex.util.android.ws.WebServiceException
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.joda.time.DateTime

class TypeTelogMeasurements : BaseAbstractType() {
    override fun isValidType(value: Serializable?): Boolean {
        return true
    }

    override fun parseStringValue(attributeDefinition: AttributeDefinition?, strVal: String?): Serializable? {
        return null
    }

    override fun valueToString(customFieldData: CustomFieldData?): String? {
        return null
    }

    override fun serializeToJavascript(customFieldData: CustomFieldData?): String {
        return "null"
    }

    override fun parseJsonNode(attributeDefinition: AttributeDefinition?, jsonValue: JsonNode?): Serializable? {
        return null
    }

    companion object {

        /**
         * Dates are formatted with a numeric offset and then URL-encoded, so "+0100" becomes
         * "%2B0100" and ":" becomes "%3A". If encoding throws, the unencoded text is used. Id
         * lists become "[1,2,3]", unencoded, and a null list leaves that parameter empty.
         */
        @ExposedApi
        private fun buildWebviewUrl(siteId: Int, startDateTime: DateTime, endDateTime: DateTime,
                                    selectedMeasurementIds: List<Int>?, visibleMeasurementIds: List<Int>?): String {
            var startDateTimeEncoded = DateTimeUtils.formatWithPattern(startDateTime, "yyyy-MM-dd'T'HH:mm:ssZ")
            var endDateTimeEncoded = DateTimeUtils.formatWithPattern(endDateTime, "yyyy-MM-dd'T'HH:mm:ssZ")

            try {
                startDateTimeEncoded = URLEncoder.encode(startDateTimeEncoded, "UTF-8")
                endDateTimeEncoded = URLEncoder.encode(endDateTimeEncoded, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                AppLog.logErrorWithException("Unsupported Encoding Exception while encoding dates: $startDateTimeEncoded and $endDateTimeEncoded", e)
            }

            // The parameter value is used as the URL prefix, and the page path is appended after a
            // "/".
            val parameter = FormDefinitionStore.getGlobalParameter(null, "MOBILE_WEBVIEWS_URL")
            AppLog.logInfo("Using mobile webviews URL from global parameter: " + parameter.getVal())

            val selectedMeasurementIdsEncoded = if (selectedMeasurementIds == null) "" else "[" + selectedMeasurementIds.joinToString(",") + "]"
            val visibleMeasurementIdsEncoded = if (visibleMeasurementIds == null) "" else "[" + visibleMeasurementIds.joinToString(",") + "]"

            return String.format("%s/telog-measurements/index.html?siteId=%s&startDateTime=%s&endDateTime=%s&selectedMeasurementIds=%s&visibleMeasurementIds=%s",
                    parameter.getVal(), siteId, startDateTimeEncoded, endDateTimeEncoded,
                    selectedMeasurementIdsEncoded, visibleMeasurementIdsEncoded)
        }

        /**
         * The token is appended as is, and the session server URL is URL-encoded. A
         * WebServiceException from the token fetch, or an encoding failure, is logged and gives
         * null.
         */
        @ExposedApi
        fun getAuthenticatedWebviewUrl(siteName: Int, startDateTime: DateTime,
                                        endDateTime: DateTime, selectedMeasurementIds: List<Int>?, visibleMeasurementIds: List<Int>?): String? {
            val url = buildWebviewUrl(siteName, startDateTime, endDateTime, selectedMeasurementIds, visibleMeasurementIds)

            val credentials = State.getSession().credentials
            var authenticatedUrl: String? = null
            try {
                val authToken: String = TokenManager.getInstance().getAuthToken(credentials)
                authenticatedUrl = url + "&token=" + authToken
                authenticatedUrl = authenticatedUrl + "&url=" + URLEncoder.encode(State.getSession().serverUrl, "UTF-8")
            } catch (e: WebServiceException) {
                AppLog.logFatalWithException("Web service error fetching token from TokenManager", e)
            } catch (e: UnsupportedEncodingException) {
                AppLog.logFatalWithException("Failed to encode parameter, unsupported encoding", e)
            }

            return authenticatedUrl
        }

        /**
         * A null list counts as zero. With 5 measurements and 2 checked, the count text for 5 and
         * the selected text for 2 are combined through measurementSelectionSummary. With none
         * checked, only the count text is returned.
         */
        fun getSelectionSummary(measurementViewModels: List<SiteMeasurementViewModel>?): String {
            val numMeasurements = measurementViewModels?.size ?: 0
            val selectedMeasurements = measurementViewModels?.filter { it.checked }?.size ?: 0

            var selectionSummaryText = Platform.getInstance<Platform>().formatResource(ResourceIds.measurementCount, numMeasurements, numMeasurements)

            if(selectedMeasurements > 0){
                selectionSummaryText =  Platform.getInstance<Platform>().getFormattedStringById(StringResources.measurementSelectionSummary, *arrayOf(selectionSummaryText, Platform.getInstance<Platform>().formatResource(ResourceIds.selectedMeasurementCount, selectedMeasurements, selectedMeasurements)))
            }

            return selectionSummaryText
        }
    }
}
