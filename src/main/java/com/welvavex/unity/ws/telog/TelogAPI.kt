package com.welvavex.unity.ws.telog

import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.json.work.telog.TelogRecorder
import com.welvavex.unity.json.work.telog.TelogRecorderAndTemplates
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.TaskResultHandler
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import org.joda.time.DateTime

/**
 * Most calls report their outcome through a TaskResultHandler whose failure type is ErrorResponse.
 * The call itself returns nothing. A few calls instead return an Answer directly:
 * setEnableDormantMode, setPendingRecorderEnableDormantMode, getCallStatusUpdateTime and
 * getCallStatusTamper. Several success types are nullable, such as TelogRecorderAndTemplates? and
 * SuccessResponse?, so a handler must accept null on success. The list and map results are
 * non-null. getAutoMatchChannelAssignmentForRTU, getOldRTUAssignments and
 * postSelectedChannelAssignments all use the same Map<Int, Int> shape. setTemplateForRTU is
 * overloaded: one version takes a template name and the other takes TemplateSettings, and both
 * report a TelogRecorder?. In enableDormantMode the Boolean flag comes after the delegate, while
 * in setEnableDormantMode it comes after the id. getCallStatusTamper is the only call that takes a
 * CoroutineScope from the caller.
 */
interface TelogAPI {

    /**
     * Get recorder and templates for specific feature.
     *
     * @param featureDetail
     * @param delegate
     */
    suspend fun getRecorderAndTemplates(featureDetail: FeatureDetail, delegate: TaskResultHandler<TelogRecorderAndTemplates, ErrorResponse>)

    /**
     * Set template for RTU. <rtuDomainItemId> must be an id of RTU type domain item.
     * <delegate> success or failure
     * @param templateName name of the template
     * @param rtuDomainItemId  RTU type domain item id
     * @param delegate  success or failure
     */
    suspend fun setTemplateForRTU(rtuDomainItemId: String, templateName: String, delegate: TaskResultHandler<TelogRecorder, ErrorResponse>)

    /**
     * Set template for RTU. <rtuDomainItemId> must be an id of RTU type domain item.
     * [templateSettings] settings selected by user on form
     * <delegate> success or failure
     *
     * @param rtuDomainItemId  rtu domain item id
     * @param templateSettings  settings selected by user on form
     * @param delegate  success or failure
     */
    suspend fun setTemplateForRTU(rtuDomainItemId: String, templateSettings: TemplateSettings, delegate: TaskResultHandler<TelogRecorder, ErrorResponse>)

    /**
     * Get Measurement
     *
     * @param siteDomainItemId
     * @param progressDelegate
     */
    suspend fun getMeasurements(siteDomainItemId: String, progressDelegate: TaskResultHandler<ArrayList<SiteMeasurement>, ErrorResponse>)

    /**
     * Assign RTU to Site
     *
     * @param selectedSiteDomainItemListItem
     * @param rtuDomainItemId
     * @param assignRTUToSiteUrl
     * @param delegate
     */
    suspend fun assignRTUToSite(selectedSiteDomainItemListItem: DomainItemListItem, rtuDomainItemId: String, assignRTUToSiteUrl: String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>)

    /**
     * Get Channels for rtu
     *
     * @param rtuDomainItemId
     * @param progressDelegate
     */
    suspend fun assignChannelsForRTU(rtuDomainItemId: String, progressDelegate: TaskResultHandler<ArrayList<RTUChannel>, ErrorResponse>)

    /**
     * Get auto match channel assignment
     *
     * @param rtuDomainItemId
     * @param siteDomainItemId
     * @param progressDelegate
     */
    suspend fun getAutoMatchChannelAssignmentForRTU(rtuDomainItemId: String, siteDomainItemId: String, progressDelegate: TaskResultHandler<MutableMap<Int, Int>, ErrorResponse>)

    /**
     * Enable dormant mode of recorder
     * @param delegate
     * @param rtuDomainItemId
     * @param enableDormantMode
     */
    suspend fun enableDormantMode(rtuDomainItemId: String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>, enableDormantMode: Boolean)

    /**
     *
     * @param recorderId
     * @param enableDormantMode
     * @return answer of the request
     */
    suspend fun setEnableDormantMode(recorderId: String, enableDormantMode: Boolean): Answer<String>

    /**
     *
     * @param pendingRecorderId
     * @param enableDormantMode
     * @return answer of the request
     */
    suspend fun setPendingRecorderEnableDormantMode(pendingRecorderId: String, enableDormantMode: Boolean): Answer<String>

    /**
     * Copy configuration from old rtu to new rtu
     *
     * @param rtuDomainItemId
     * @param otherRecId
     * @param delegate
     */
    suspend fun copyOldRTUConfig(rtuDomainItemId: String, otherRecId: String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>)

    /**
     * Get old rtu assignments
     *
     * @param rtuDomainItem
     * @param progressDelegate
     */
    suspend fun getOldRTUAssignments(rtuDomainItem: DomainItem, progressDelegate: TaskResultHandler<MutableMap<Int, Int>, ErrorResponse>)

    /**
     * Uninstall an RTU from a Site
     *
     * @param rtuDomainItemId
     * @param delegate
     */
    suspend fun uninstallRTUFromSite(rtuDomainItemId: String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>)

    /**
     * Create site
     *
     * @param siteValuesMap
     * @param rtuDomainItem
     * @param progressDelegate
     */
    suspend fun createSite(siteValuesMap: Map<String, Any>, rtuDomainItem: DomainItem, progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>)

    /**
     * Update sensors for rtu
     *
     * @param rtuDomainItemId
     * @param sensors
     * @param delegate
     */
    suspend fun updateSensorsForRTU(rtuDomainItemId: String, sensors: List<TelogSensor>, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>)

    /**
     * Post selected channel assignments
     *
     * @param rtuDomainItemId
     * @param siteDomainItem
     * @param selectedChannelAssignments
     * @param progressDelegate
     */
    suspend fun postSelectedChannelAssignments(rtuDomainItemId: String, siteDomainItem: DomainItem, selectedChannelAssignments: Map<Int, Int>, progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>)

    /**
     * Set Automatic Channel Assignments
     *
     * @param rtuDomainItemId
     * @param siteDomainItem
     * @param progressDelegate
     */
    suspend fun postAutoChannelAssignments(rtuDomainItemId: String, siteDomainItem: DomainItem, progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>)

    /**
     * Requests call status update for active rtu
     *
     * @param recorderId
     */
    suspend fun getCallStatusUpdateTime(recorderId: String): Answer<DateTime?>

    /**
     * Requests call status update for active rtu
     *
     * @param scope
     * @param rtuId
     * @param previousUpdateTime
     * @param tamperStatus
     */
    suspend fun getCallStatusTamper(scope: CoroutineScope, rtuId: String, previousUpdateTime: DateTime?, tamperStatus: TamperStatus): Answer<String>

    /**
     * This is the only SuccessResponse handler here whose success type is non-null, so a success
     * result is never null for this call. The whole list is passed in one call.
     */
    suspend fun postBatteryReplacementTimeInfo(list: List<BatteryReplacementModel>, progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>)
}
