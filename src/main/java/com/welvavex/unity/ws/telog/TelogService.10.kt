package com.welvavex.unity.ws.telog

import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.json.work.telog.TelogRecorder
import com.welvavex.unity.json.work.telog.TelogRecorderAndTemplates
import com.welvavex.unity.ws.ProgressDelegate
import com.welvavex.unity.ws.telog.general.TelogAPIService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * Each launch method runs the matching inherited call on GlobalScope, so the work is not tied to
 * any caller's lifecycle. Results arrive only through the delegate, and the returned Job is the
 * only handle for cancelling.
 */
class TelogService() : TelogAPIService(), Serializable, TelogAPI, NewTelogAPI, TelogLaunchAPI {

    override fun launchGetRecorderAndTemplates(
        featureDetail: FeatureDetail,
        delegate: ProgressDelegate<TelogRecorderAndTemplates, ErrorResponse>
    ) = GlobalScope.launch {
        getRecorderAndTemplates(featureDetail, delegate)
    }

    override fun launchLegacySetTemplateForRTU(
        rtuDomainItemId: String,
        templateName: String,
        delegate: ProgressDelegate<TelogRecorder, ErrorResponse>
    ): Job = GlobalScope.launch {
        setTemplateForRTU(rtuDomainItemId, templateName, delegate)
    }

    override fun launchSetTemplateForRTU(
        rtuDomainItemId: String,
        templateSettingsJson: String,
        delegate: ProgressDelegate<TelogRecorder, ErrorResponse>
    ): Job = GlobalScope.launch {
        // The JSON is parsed inside the coroutine, so malformed input throws JsonSyntaxException
        // here rather than at the caller, and setTemplateForRTU and its delegate are never
        // reached.
        val templateSettings = gson.fromJson(templateSettingsJson, TemplateSettings::class.java)
        setTemplateForRTU(rtuDomainItemId, templateSettings, delegate)
    }

    override fun launchUninstallRTUFromSite(
        rtuDomainItemId: String,
        delegate: ProgressDelegate<SuccessResponse, ErrorResponse>
    ): Job = GlobalScope.launch {
        uninstallRTUFromSite(rtuDomainItemId, delegate)
    }

    override fun launchPostAutoChannelAssignments(
        rtuDomainItemId: String,
        siteDomainItem: DomainItem,
        progressDelegate: ProgressDelegate<SuccessResponse, ErrorResponse>
    ): Job = GlobalScope.launch {
        postAutoChannelAssignments(rtuDomainItemId, siteDomainItem, progressDelegate)
    }

    override fun launchPostSelectedChannelAssignments(
        rtuDomainItemId: String,
        siteDomainItem: DomainItem,
        selectedChannelAssignments: Map<Int, Int>?,
        progressDelegate: ProgressDelegate<SuccessResponse, ErrorResponse>
    ): Job = GlobalScope.launch {
        postSelectedChannelAssignments(rtuDomainItemId, siteDomainItem, selectedChannelAssignments, progressDelegate)
    }

    /**
     * Returns Unit, not the Job, so callers cannot cancel or await this upload. A null delegate is
     * passed on unchanged.
     */
    override fun launchPostBatteryReplacementTimeInfo(
        batteryReplacementList: List<BatteryReplacementModel>,
        progressDelegate: ProgressDelegate<SuccessResponse, ErrorResponse>?
    ) {
        GlobalScope.launch {
            postBatteryReplacementTimeInfo(batteryReplacementList, progressDelegate)
        }
    }

}
