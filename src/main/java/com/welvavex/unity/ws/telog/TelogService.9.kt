package com.welvavex.unity.ws.telog

import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.ws.TaskResultHandler
import com.welvavex.unity.ws.telog.general.TelogAPIService
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Each launcher starts a GlobalScope coroutine that is not tied to any caller's lifecycle and runs
 * to completion unless the returned Job is cancelled. Results reach callers only through the
 * delegate.
 */
class TelogService : TelogAPIService(),Serializable, TelogAPI, NewTelogAPI, TelogLaunchAPI {

    override fun launchCopyOldRTUConfig(rtuDomainItemId: String, otherRecId: String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>) =
        GlobalScope.launch { copyOldRTUConfig(rtuDomainItemId, otherRecId, delegate) }

    override fun launchGetAutoMatchChannelAssignmentForRTU(rtuDomainItemId: String, siteDomainItemId: String, progressDelegate: TaskResultHandler<Map<Int, Int>, ErrorResponse>) =
        GlobalScope.launch{ getAutoMatchChannelAssignmentForRTU(rtuDomainItemId, siteDomainItemId, progressDelegate) }

    /**
     * The flag comes last here, after the delegate, in both the launcher and the call.
     */
    override fun launchEnableDormantMode(rtuDomainItemId: String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>, enableDormantMode: Boolean) =
        GlobalScope.launch { enableDormantMode(rtuDomainItemId, delegate,enableDormantMode) }

    /**
     * Only this launcher runs on Dispatchers.Main, so assignRTUToSite starts on the main thread;
     * the other launchers use Dispatchers.Default.
     */
    override fun launchAssignRTUToSite(selectedSiteDomainItemListItem: DomainItemListItem, rtuDomainItemId: String, assignRTUToSiteUrl: String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>):Job =
        GlobalScope.launch(Dispatchers.Main) { assignRTUToSite(selectedSiteDomainItemListItem, rtuDomainItemId, assignRTUToSiteUrl, delegate) }

    override fun launchGetMeasurements(siteDomainItemId: String, progressDelegate: TaskResultHandler<ArrayList<SiteMeasurement>, ErrorResponse>) =
        GlobalScope.launch { getMeasurements(siteDomainItemId, progressDelegate) }

    override fun launchCreateSite(siteValuesMap: Map<String, Any>, rtuDomainItem: DomainItem, progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>) =
        GlobalScope.launch { createSite(siteValuesMap, rtuDomainItem, progressDelegate) }

    override fun launchGetOldRTUAssignments(rtuDomainItem: DomainItem, progressDelegate: TaskResultHandler<Map<Int, Int>, ErrorResponse>)=
        GlobalScope.launch { getOldRTUAssignments(rtuDomainItem, progressDelegate) }

}
