package com.welvavex.unity.ws.telog

import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.json.work.telog.TelogRecorder
import com.welvavex.unity.json.work.telog.TelogRecorderAndTemplates
import com.welvavex.unity.ws.TaskResultHandler
import kotlinx.coroutines.Job

/**
 * Interface for launching asynchronous tasks to the Telog module.
 */
interface TelogLaunchAPI {

    /**
     * Unlike the other launchers, this returns no Job, so callers cannot cancel or join it. The
     * outcome reaches them only through progressDlg, as a SuccessResponse or an ErrorResponse.
     */
    fun launchPostBatteryReplacementTimeInfo(batteryReplacementModels:List<BatteryReplacementModel>, progressDlg: TaskResultHandler<SuccessResponse, ErrorResponse>)


    /**
     * Get recorder data and templates.
     */
    fun launchGetRecorderAndTemplates(
        featureDetail: FeatureDetail, delegate: TaskResultHandler<TelogRecorderAndTemplates, ErrorResponse>
    ): Job


    /**
     * Create a Site
     */
    fun launchCreateSite(
        siteValuesMap: Map<String, Any>, rtuDomainItem: DomainItem,
        progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ): Job

    /**
     * Set the template settings for an RTU.
     */
    fun launchSetTemplateForRTU(
        rtuDomainItemId: String, templateSettings: TemplateSettings, delegate: TaskResultHandler<TelogRecorder, ErrorResponse>
    ): Job

    /**
     * Set the template settings (as Json String) for an RTU.
     */
    fun launchSetTemplateForRTU(
        rtuDomainItemId: String, templateSettingsJson: String, delegate: TaskResultHandler<TelogRecorder, ErrorResponse>
    ): Job

    /**
     * Set the template for an RTU in Legacy.
     */
    fun launchLegacySetTemplateForRTU(
        rtuDomainItemId: String, templateName : String, delegate: TaskResultHandler<TelogRecorder, ErrorResponse>
    ): Job

    /**
     * Copies the configuration of an old RTU to an RTU.
     */
    fun launchCopyOldRTUConfig(
        rtuDomainItemID: String,
        otherRecId: String,
        delegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ): Job

    /**
     * Get the channel assignments of an old RTU
     */
    fun launchGetOldRTUAssignments(
        rtuDomainItem: DomainItem,
        progressDelegate: TaskResultHandler<MutableMap<Int, Int>, ErrorResponse>
    ): Job

    /**
     * Launches the auto-match channel assignments retrieval
     */
    fun launchGetAutoMatchChannelAssignmentForRTU(
        rtuDomainItemId: String,
        siteDomainItemId: String,
        progressDelegate: TaskResultHandler<MutableMap<Int, Int>, ErrorResponse>
    ): Job

    /**
     * Post the auto channel assignments for an RTU in a Site
     */
    fun launchPostAutoChannelAssignments(
        rtuDomainItemId: String, siteDomainItem: DomainItem,
        progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ): Job

    /**
     * Get the measurements for a Site
     */
    fun launchGetMeasurements(
        siteDomainItemId: String,
        progressDelegate: TaskResultHandler<ArrayList<SiteMeasurement>, ErrorResponse>
    ): Job

    /**
     * Assign Selected channels for an RTU in a Site
     */
    fun launchPostSelectedChannelAssignments(
        rtuDomainItemId: String,
        siteDomainItem: DomainItem,
        selectedChannelAssignments: MutableMap<Int, Int>,
        progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ): Job

    /**
     * Update the Sensors for an RTU
     */
    fun launchUpdateSensorsToRTU(
        rtuDomainItemId: String,
        sensors: List<TelogSensor>,
        delegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ): Job

    /**
     * Update the Sensors (as Json String) for an RTU
     */
    fun launchUpdateSensorsToRTU(
        rtuDomainItemId: String,
        sensorsJson: String,
        delegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ): Job

    /**
     * Assign an RTU to a selected Site
     */
    fun launchAssignRTUToSite(
        selectedSiteDomainItemListItem: DomainItemListItem, rtuDomainItemId:String, assignRTUToSiteUrl:String,
        delegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ): Job

    /**
     * Uninstall an RTU from its Site
     */
    fun launchUninstallRTUFromSite(
        rtuDomainItemId:String,
        delegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ): Job

    /**
     * Get the channel data for an RTU
     */
    fun launchAssignChannelsForRTU(
        rtuDomainItemId: String, progressDelegate: TaskResultHandler<ArrayList<RTUChannel>, ErrorResponse>
    ): Job

    /**
     * Enable or disable dormant mode for an RTU
     */
    fun launchEnableDormantMode(
        rtuDomainItemId: String,
        delegate: TaskResultHandler<SuccessResponse, ErrorResponse>, enableDormantMode: Boolean
    ): Job


}
