package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.DomainItemRelationship
import com.welvavex.unity.json.work.telog.TelogIncludeResponse
import com.welvavex.unity.json.work.telog.TelogRecorder
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.TaskResultHandler
import com.welvavex.unity.ws.TelogRtuDownloadTask
import com.welvavex.unity.ws.telog.general.TelogAPIService
import okhttp3.Headers
import java.io.Serializable
import kotlin.reflect.full.memberProperties

/**
 * Telog service that pushes RTU and site changes over the network and mirrors their results in the
 * local domain item tables.
 */
class TelogService : TelogAPIService(), Serializable, TelogAPI, NewTelogAPI, TelogLaunchAPI {

    /**
     * Must be set before any method that looks up an RTU by external id, because it is read with
     * !! and throws when null.
     */
    private var rtuWorkOrderTypeId: Long? = null

    private fun postEnableDormantMode(
        rtuDomainItemId: String,
        enableDormantMode: Boolean
    ) {
        AppLog.logInfo("Update RTU $rtuDomainItemId to enable Dormant Mode ($enableDormantMode) in the local DB after successful network call")
        val rtuDomainItem = DomainItem.findByExternalIdAndType(rtuDomainItemId, this.rtuWorkOrderTypeId!!)
        rtuDomainItem.getValues()["enableDormantMode"] = enableDormantMode
        rtuDomainItem.getValues()["statusWithMode"] = TelogRtuDownloadTask.getRtuStatusWithDormantMode(
            rtuDomainItem.getStatusId(),
            rtuDomainItem.getValues()["isDormant"] as Boolean, enableDormantMode
        )
        DomainItem.saveAll(listOf(rtuDomainItem));
    }

    private fun postUninstallOrReplaceRTUFromSite(rtuToUnlink: DomainItem?, domainItemsToSave: MutableList<DomainItem>) {
        if (rtuToUnlink != null) {
            // After unlinking RTU from the site, change its status to 'Available' and make its
            // installation time to null
            AppLog.logInfo("Make to Available state of RTU ${rtuToUnlink.getId()}")
            rtuToUnlink.setStatusId(76)
            rtuToUnlink.setGeometry(null)
            rtuToUnlink.getValues()["installationTime"] = null
            rtuToUnlink.getValues()["installedBy"] = null
            // Uses the same status id set above, so statusWithMode agrees with the new status.
            rtuToUnlink.getValues()["statusWithMode"] = TelogRtuDownloadTask.getRtuStatusWithDormantMode(76L,
                            rtuToUnlink.getValue("isDormant") as Boolean, rtuToUnlink.getValue("enableDormantMode") as Boolean)
            domainItemsToSave.add(rtuToUnlink)
            // Saves the caller's items together with the RTU in one call; when rtuToUnlink is null
            // nothing is saved, including the caller's items.
            DomainItem.saveAll(domainItemsToSave);
        }
    }

    private fun postUninstallRTUFromSite(rtuDomainItem: DomainItem, siteDomainItem: DomainItem?) {
        AppLog.logInfo("Delete assignment of RTU ${rtuDomainItem.getId()} to the corresponding site")
        val domainItemsToSave = mutableListOf<DomainItem>()

        // Change the status of site to 'Out of service' if we are disassociating the RTU
        if (siteDomainItem != null) {
            siteDomainItem.getValues()["status"] = TelogRtuDownloadTask.outOfServiceLabel
            domainItemsToSave.add(siteDomainItem)
        }

        // Remove relationship with site
        DomainItemRepository.deleteWorkOrderRelations(rtuDomainItem.getId())
        // Any site set to out of service is saved in the same call as the RTU.
        postUninstallOrReplaceRTUFromSite(rtuDomainItem, domainItemsToSave)
    }
    
    private suspend fun refreshRTUAfterInstall(siteDomainItem: DomainItem, rtuDomainItemId: String, oldRTUDomainItem: DomainItem?) {
        AppLog.logInfo("Refreshing RTU with id $rtuDomainItemId after install")
        val getUrl =
            "${baseUrl}/api/recorders/${rtuDomainItemId.toURLEncoded()}?include=sites,activerecorderassignments,batteries"

        val headers: MutableMap<String?, String> =
            mutableMapOf("Accept" to "application/json;format=include")
        try {
            val httpHeaders = Headers.of(headers)

            val responseBody = executeGetRequest(getUrl, httpHeaders).responseBody

            // A TypeToken keeps the generic type that Gson needs to parse the nested response.
            val type = object : TypeToken<TelogIncludeResponse.TelogSingleIncludeRecorderResponse>() {}.type
            val rtuResponse: TelogIncludeResponse.TelogSingleIncludeRecorderResponse = getGson().fromJson(responseBody, type)
            val domainItems: ArrayList<DomainItem> = arrayListOf()
            val relationships: ArrayList<DomainItemRelationship> = arrayListOf()

            val updatedRTUDomainItems =
                TelogRtuDownloadTask.convertToDomainItems(State.getSession().getUserId(), rtuResponse, domainItems, relationships)

            if (oldRTUDomainItem != null) {
               postUninstallOrReplaceRTUFromSite(oldRTUDomainItem, arrayListOf())
            }

            // The site's old relations are deleted before the new ones are saved, so the site
            // keeps only the links from this response.
            DomainItemRepository.deleteWorkOrderRelations(siteDomainItem.getId())


            // Takes only the first converted item of each list; an empty list throws here, and
            // like any other failure in this block it falls back to updateDB.
            DomainItem.saveAll(listOf(domainItems[0], updatedRTUDomainItems[0]))
            if (relationships.isNotEmpty()) {
                DomainItemRelationship.TABLE.saveAll(false, relationships)
            }
        } catch (e: Exception) {

            AppLog.logInfo("Unable to refresh RTU/site after install. So refreshing it locally .... " + e.message)
            updateDB(rtuDomainItemId, siteDomainItem, oldRTUDomainItem)
        }
    }

    private fun updateDB(
        rtuDomainItemId: String,
        selectedSiteDomainItem: DomainItem,
        oldRTUDomainItem: DomainItem?
    ) {
        val relationships = arrayListOf<DomainItemRelationship>()
        AppLog.logInfo("assigning rtu to site $rtuDomainItemId , ${selectedSiteDomainItem.getId()}")
        val rtuDomainItem = DomainItem.findByExternalIdAndType(
            rtuDomainItemId,
            this.rtuWorkOrderTypeId!!
        )

        TelogRtuDownloadTask.linkRtuAndSite(selectedSiteDomainItem, rtuDomainItem, relationships)
        selectedSiteDomainItem.setValue("status", TelogRtuDownloadTask.inServiceLabel)

        if (oldRTUDomainItem != null) {
            postUninstallOrReplaceRTUFromSite(oldRTUDomainItem, arrayListOf())
        }

        // Runs after linkRtuAndSite has only filled the list, so the delete cannot remove the new
        // links saved next.
        DomainItemRepository.deleteWorkOrderRelations(selectedSiteDomainItem.getId())
        DomainItemRelationship.TABLE.saveAll(false, relationships)
        DomainItem.saveAll(listOf(selectedSiteDomainItem, rtuDomainItem));
    }

    /**
     * Fills each recorder's sensors and then their port names from the linked lookup tables in the
     * response.
     */
    private fun updateSensorsAndSensorPorts(response: TelogIncludeResponse.TelogIncludeRTUResponse) {
        val domainItemRecorderModelProperties =
            TelogRecorder::class.memberProperties
        val sessionR =
            ArrayList<String>()
        response.linked.sensors.relationKeys.forEach { sessionR.add(it) }
        response.data.forEach { recorder ->
            var sessionK = ""
            // Builds the relation key by joining, with "|", the recorder property named by each
            // relation key. Only "id" yields a value; other names add an empty string. For keys
            // ["id"] and id 42 the key is "42". first throws if a name matches no TelogRecorder
            // property.
            sessionR.forEachIndexed { index, session ->
                sessionK += domainItemRecorderModelProperties.first { it.name == session }
                    .let {
                        key ->
                        var formatr =
                            ""
                        if (key.name == "id") {
                           formatr = recorder.id.toString()
                        }
                        formatr
                    }
                if (index < sessionR.lastIndex) {
                    sessionK += "|"
                }
            }

            val sessionObjects =
                response.linked.sensors.relations[sessionK]
            if (!sessionObjects.isNullOrEmpty()) {
                val sList =
                    mutableListOf<TelogSensor>()
                sessionObjects.forEach { s ->
                    response.linked.sensors.models[s]?.let {
                        sList.add(it)
                    }
                }
                recorder.sensors = sList
            }
        }

        // Sensor Ports
        val sensports =
            ArrayList<String>()
        response.linked.sensorports.relationKeys.forEach { sensports.add(it) }
        // Must run after the sensors pass, since port names are written onto the sensors assigned
        // there.
        response.data.forEach { recorder ->
            var sessionDev = ""
            sensports.forEachIndexed { index, session ->
                sessionDev += domainItemRecorderModelProperties.first { it.name == session }
                    .let {
                        key ->
                        var formatr =
                            ""
                        if (key.name == "id") {
                            formatr = recorder.id.toString()
                        }
                        formatr
                    }
                if (index < sensports.lastIndex) {
                    sessionDev += "|"
                }
            }
            val sessionObjectsPorts =
                response.linked.sensorports.relations[sessionDev]
            if (!sessionObjectsPorts.isNullOrEmpty()) {

                // Map each port id to its sensor port
                val portMap =
                    mutableMapOf<Long?, TelogSensorPort>()
                sessionObjectsPorts.forEach { s ->
                    response.linked.sensorports.models[s]?.let {
                        // Throws if a linked port has no portId; a later port with the same portId
                        // replaces an earlier one.
                        portMap[it.portId!!] = it
                    }
                }
                // Recorders that got no sensors in the first pass are left without port names.
                recorder.sensors?.forEach {
                    it.sensorPortName =
                        portMap[it.sensorPort]?.portName
                }
            }
        }
    }

    override suspend fun assignChannelsForRTU(
        rtuDomainItemId: String,
        progressDelegate: TaskResultHandler<ArrayList<RTUChannel>, ErrorResponse>
    ) {
        progressDelegate.showErrorMessage(Platform.getInstance().getStringById(StringResources.unableToDetectErrorMessage))
        val rtuChannels: ArrayList<RTUChannel> = ArrayList()

        val rtuChannelsResponse: Any? = getRTUChannels(rtuDomainItemId)
        var errorResponse: ErrorResponse? = null
        // If both calls fail, the smart channel error is kept because it is assigned last.
        if (rtuChannelsResponse is ErrorResponse) {
            errorResponse = rtuChannelsResponse
        }
        val rtuSmartChannelsResponse: Any? = getRTUSmartChannel(rtuDomainItemId)
        if (rtuSmartChannelsResponse is ErrorResponse) {
            errorResponse = rtuSmartChannelsResponse
        }
        if (errorResponse != null) {
            progressDelegate.onSuccess(errorResponse)
        } else {
            // Assumes every non-error result is an ArrayList of RTUChannel; a null result throws
            // here.
            rtuChannels.addAll(rtuChannelsResponse as ArrayList<RTUChannel>)
            rtuChannels.addAll(rtuSmartChannelsResponse as ArrayList<RTUChannel>)
            progressDelegate.onError(rtuChannels)
        }
    }

    override suspend fun assignRTUToSite(
        selectedSiteDomainItemListItem: DomainItemListItem,
        rtuDomainItemId: String,
        assignRTUToSiteUrl: String,
        delegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ) {
        delegate.showErrorMessage(Platform.getInstance().getStringById(StringResources.rtuAssignErrorMessage))


        val result = assignRTUToSite(
            selectedSiteDomainItemListItem.domainItem,
            rtuDomainItemId,
            assignRTUToSiteUrl,
        )

        if (result) {
            val successResponse = SuccessResponse()
            // Throws if the site has no String name value.
            successResponse.siteName = selectedSiteDomainItemListItem.domainItem.getValue("name") as String
            successResponse.rtuDomainItemId = rtuDomainItemId
            successResponse.updatedRtuGeometry = selectedSiteDomainItemListItem.domainItem.getGeometry()
            delegate.onError(successResponse)
        } else {
            val error = ErrorResponse()
            error.errorTitle = Platform.getInstance().getStringById(StringResources.noNetworkErrorTitle)
            error.errorMessage = Platform.getInstance().getStringById(StringResources.noNetworkErrorMessage)
            error.showRetry = true

            delegate.onSuccess(error)
        }
    }

    override suspend fun assignRecorder(siteId: String, recorderId: String): Answer<String> {
        val url = "/api/sites/$siteId/recorderAssignments"
        // recorderId is inserted as is, without quotes, so it must already be a valid JSON value
        // such as a numeric id.
        val content = """
                        {
                            "recId" : ${recorderId}
                        }
                        """.trimIndent()

        return post(url, content)
    }
}
