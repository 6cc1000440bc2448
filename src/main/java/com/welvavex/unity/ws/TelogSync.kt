/*
 * Syncs Telog site data between the server and the local database for one worker, with three pull
 * steps and one push step. Each pull first asks FormDefinitionStore for the worker's work order
 * types and returns success without any network call when there are none. The pulls fetch through
 * a new TelogService, delete the matching local table where they refresh one, and save fresh rows.
 * Measurements and sensor channels are linked by building a "|"-joined key from each row's
 * properties and looking it up in the response's linked relations. The push uploads pending
 * attachments and marks them synced on success.
 */
package com.welvavex.unity.ws

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.AttachmentFile
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.ws.telog.MeasurementType
import com.welvavex.unity.ws.telog.MeasurementUnit
import com.welvavex.unity.ws.telog.SiteMeasurement
import com.welvavex.unity.ws.telog.TelogChannel
import com.welvavex.unity.ws.telog.TelogChannelConfig
import com.welvavex.unity.ws.telog.TelogSensorChannel
import com.welvavex.unity.ws.telog.TelogService
import com.welvavex.unity.ws.telog.TelogSiteDocument
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.ws.WebServiceException
import java.io.File
import java.util.Date
import kotlin.reflect.full.memberProperties

/**
 * Holds only a companion object, so every step is called on the class itself without creating an
 * instance.
 */
class TelogSync {

    companion object {

        /**
         * This method pulls data from Telog server.
         * It enables or disables Telog attachments depending on the API version
         * and saves the site documents.
         */
        suspend fun pullTelogAttachments(workerId: Long): SimpleTaskResult {
            // The same success value is returned for an empty work order list, for the pre-2.4
            // early exit and for a completed pull.
            val result = SimpleTaskResult.SUCCESS_RESULT
            val workOrderTypeData =
                FormDefinitionStore.getWorkOrderTypesForUser(workerId)

            if (workOrderTypeData.isEmpty()) {
                return result
            }
            // A value of 0 or less is read as "never synced"; see the date choice below.
            val lastSyncDate =
                State.getSession().getLastSyncDateMillis()
            val isSubTenantChanged = SyncStateChecker.isSubTenantChanged()
            try {
                // Null is passed instead of a date when no sync time is stored or the sub-tenant
                // changed. For example, 0 gives null, while 1700000000000 with the same sub-tenant
                // gives that instant.
                val dateString: Date? = if (lastSyncDate > 0 && !isSubTenantChanged) {
                    Date(lastSyncDate)
                } else {
                    null
                }

                val apiVersion = TelogService().getApiVersion()
                // The photo field switch is applied to the form definition of the TMO
                // classification, looked up through the short code cache.
                val domainItemFormDefinition =
                    DomainItemClassification.domainItemClassificationByShortCodeCache.get(DomainItemClassification.ShortCodes.TMO).formDefinition
                // On older servers the photo field is turned off and the method returns success
                // without fetching any site documents.
                if (apiVersion.isPreTwoPointFour()) {
                    AppLog.logInfo("Disabling Telog attachments as version is not recent enough: $apiVersion")
                    AttributeDefinition.updateActive(
                        domainItemFormDefinition,
                        FieldType.FieldTypePhotos,
                        false
                    )
                    return result
                }

                AppLog.logInfo("Enabling Telog attachments as version is recent enough: $apiVersion")
                // Photos are re-enabled on each pull against a recent server, so an earlier
                // disable is undone once the server is upgraded.
                AttributeDefinition.updateActive(
                    domainItemFormDefinition,
                    FieldType.FieldTypePhotos,
                    true
                )

                val siteDocuments = TelogService().getSiteDocuments(dateString)

                // A null document list saves nothing and still counts as success.
                siteDocuments?.let {
                    for (siteDocument in it) {
                        siteDocument.save()
                    }
                }

            } catch (e: WebServiceException) {
                // Only WebServiceException is caught here; any other exception propagates to the
                // caller.
                AppLog.logErrorWithException("Fetching /sitedocuments returned an error", e)
                return SimpleTaskResult.FAILURE_RESULT
            }
            return result
        }

        /**
         * Replaces the local measurements, units and measurement types with the server's copy, and
         * points matching channel configs at their measurement. Returns failure when the response
         * is null or a web service error occurs.
         */
        suspend fun pullTelogMeasurements(workerId: Long): SimpleTaskResult {
            val workOrderTypeData =
                FormDefinitionStore.getWorkOrderTypesForUser(workerId)

            if (workOrderTypeData.isEmpty()) {
                return SimpleTaskResult.SUCCESS_RESULT
            }

            try {
                val measurementsResponse = TelogService().getMeasurements()
                if (measurementsResponse == null) {
                    return SimpleTaskResult.FAILURE_RESULT
                } else {
                    val measurementTypes = measurementsResponse.linked?.measurementtypes?.models
                    // A measurement is dropped when it is hidden itself or when its type, looked
                    // up by the type id as a string, is hidden; a missing type counts as visible.
                    val visibleMeasurement = measurementsResponse.data.filter {
                        if(it.isHidden == true)
                            return@filter false

                        val measurementType = measurementTypes?.get(it.typeId?.toString())
                        val isTypeHidden = measurementType?.isHidden ?: false
                        !isTypeHidden
                    }

                    // The table is cleared before saving, so measurements missing from the
                    // response are removed locally.
                    SiteMeasurement.deleteAll()

                    // Reflection supplies the property names that the relation key names are
                    // matched against.
                    val measurementColumn = SiteMeasurement::class.memberProperties
                    val measurementRelationKeys = measurementsResponse.linked.channels.getRelationKeys()

                    for (measurement in visibleMeasurement) {
                        if(measurement.isHidden != true){
                            val measurementType = measurementTypes?.get(measurement.typeId?.toString())
                            if(measurementType?.isHidden != true) {
                                measurement.save()
                            }
                        }

                        // the relation key is the values of the key columns joined with "|"
                        val relationKey = StringBuilder()
                        val relationKeyIterator = measurementRelationKeys.iterator()
                        while (relationKeyIterator.hasNext()) {
                            val requiredKey = relationKeyIterator.next()
                            // first throws NoSuchElementException when a relation key names no
                            // SiteMeasurement property; that exception is not a
                            // WebServiceException, so it is not caught below.
                            val column = measurementColumn.first { it.name == requiredKey }
                            // A property that matches but is not listed here adds an empty
                            // segment. A null value is appended by StringBuilder as "null".
                            val defaultValue:Any? = when(column.name){
                                "siteId" -> {measurement.siteId}
                                "typeId" -> {measurement.typeId}
                                "unitId" -> {measurement.unitId}
                                "isVirtual" -> {measurement.isVirtual}
                                "id" -> {measurement.id}
                                "name" -> {measurement.name}
                                "isRaw" -> measurement.isRaw
                                else -> ""
                            }
                            // Example: keys ["siteId", "typeId"] with siteId 12 and typeId 3 build
                            // "12|3"; the separator is added only between values, never after the
                            // last one.
                            relationKey.append(defaultValue)
                            if(relationKeyIterator.hasNext()){
                                relationKey.append("|")
                            }
                        }

                        // A key with no entry yields null and the measurement is linked to no
                        // channel.
                        val telogSensorChannelRelations = measurementsResponse.linked.channels.relations[
                            relationKey.toString()
                        ]
                        if (!telogSensorChannelRelations.isNullOrEmpty()) {

                            var telogChannelConfig : TelogChannelConfig?
                            for (relatedKey in telogSensorChannelRelations) {
                                val model: TelogChannel? = measurementsResponse.linked.channels.models[relatedKey]
                                if (model != null) {
                                    // Only configs already stored locally are updated; a channel
                                    // with no matching recorder id and channel id is skipped.
                                    telogChannelConfig = TelogChannelConfig.findByRecorderIdAndChannelId(model.recId!!,
                                        model.id!!)
                                    if (telogChannelConfig != null) {
                                        telogChannelConfig.measurementId = measurement.id
                                        telogChannelConfig.save()
                                    }
                                }
                            }
                        }

                    }
                    // Units are replaced wholesale from the linked section, independent of which
                    // measurements were visible.
                    val measurementUnits = measurementsResponse.linked.units.models.values
                    MeasurementUnit.deleteAll()
                    for (measurementUnit in measurementUnits) {
                        measurementUnit.save()
                    }
                    // Types are deleted even when the response carries none, which leaves the type
                    // table empty.
                    MeasurementType.deleteAll()
                    measurementTypes?.let {types ->
                        for (measurementType in types.entries) {
                            measurementType.value.save()
                        }
                    }
                }
            } catch (e: WebServiceException) {
                // This failure is returned without logging.
                return SimpleTaskResult.FAILURE_RESULT
            }
            return SimpleTaskResult.SUCCESS_RESULT

        }

        /**
         * Rebuilds the local sensor channel table from the server, filling each channel's
         * measurement id from the linked measurements. A 404 from the server is logged and
         * reported as success.
         */
        suspend fun pullTelogSensorChannels(workerId: Long): SimpleTaskResult {
            val workOrderTypeData =
                FormDefinitionStore.getWorkOrderTypesForUser(workerId)

            if(workOrderTypeData.isEmpty()) {
                return SimpleTaskResult.SUCCESS_RESULT
            }

            try {
                val telogSensorChannelResponse = TelogService().getSensorChannels()

                // clear old mapping
                TelogSensorChannel.deleteAll()

                val telogSensorChannelColumn =
                    TelogSensorChannel::class.memberProperties

                // The key list decides which sensor channel properties, in which order, make up
                // the lookup key.
                val telogSensorChannelRelationKeys =
                    telogSensorChannelResponse.linked.measurements.getRelationKeys()
                for (sensorInfo in telogSensorChannelResponse.data) {
                    // the relation key is the values of the key columns joined with "|"
                    val relationKey = StringBuilder()
                    val relationKeyIterator = telogSensorChannelRelationKeys.iterator()
                    while (relationKeyIterator.hasNext()) {
                        val requiredKey = relationKeyIterator.next()
                        val column = telogSensorChannelColumn.first { it.name == requiredKey }
                        // As with measurements, an unlisted property adds "" and a null adds
                        // "null"; channelIndex 2 and recId 7 with keys ["channelIndex", "recId"]
                        // give "2|7".
                        val value : Any? = when(column.name){
                            "nativeUnitId" -> {sensorInfo.nativeUnitId}
                            "displayedUnitId" -> {sensorInfo.displayedUnitId}
                            "channelIndex" -> {sensorInfo.channelIndex}
                            "chnlRange" -> {sensorInfo.chnlRange}
                            "category" -> {sensorInfo.category}
                            "recId" -> {sensorInfo.recId}
                            "channelName" -> {sensorInfo.channelName}
                            "sensorIndex" -> {sensorInfo.sensorIndex}
                            "measurementId" -> {sensorInfo.measurementId}
                            "chnlType" -> {sensorInfo.chnlType}
                            else -> {""}
                        }
                        relationKey.append(value)
                        if(relationKeyIterator.hasNext()){
                            relationKey.append("|")
                        }
                    }

                    val telogSensorChannelRelations =
                        telogSensorChannelResponse.linked.measurements.relations[
                            relationKey.toString()
                        ]
                    if (!telogSensorChannelRelations.isNullOrEmpty()) {
                        for (relatedKey in telogSensorChannelRelations) {
                            val model =
                                telogSensorChannelResponse.linked.measurements.models[relatedKey]
                            if (model != null) {
                                // With several related measurements, each found model overwrites
                                // the id, so the last one in the list wins.
                                sensorInfo.measurementId = model.id
                            }
                        }
                    }

                    // Every channel is saved whether or not a measurement was matched.
                    sensorInfo.save()
                }

            } catch (e: WebServiceException) {
                // A 404 is logged and the flow falls through to the success return; any other
                // response code ends the step with failure.
                when (e.responseCode) {
                    404 -> {
                        AppLog.logError("Server doesn't have an endpoint to fetch Sensor Channels")
                    }
                    else -> {
                        return SimpleTaskResult.FAILURE_RESULT
                    }
                }

            }
            return SimpleTaskResult.SUCCESS_RESULT

        }

        /**
         * Upload all pending attachment to Telog.
         */
        suspend fun pushTelogAttachments(workerId:Long): SimpleTaskResult{
            // A var, because any failed item turns the overall result to failure while the loop
            // still goes on to the remaining items.
            var result = SimpleTaskResult.SUCCESS_RESULT
            val pendingForms = AttachmentData.findAttachmentsPendingSync()
            if(pendingForms.isEmpty())
                return result

            AppLog.logInfo("Uploading Telog attachments total size - ${pendingForms.size}")
            for (pendingFormData in pendingForms){
                try {
                    val domainItem: DomainItem? = DomainItem.findById(pendingFormData.formId)
                    // Attachments whose domain item is missing or whose work order type does not
                    // come from the Telog site source are skipped and left pending.
                    if(domainItem == null || FormDefinitionStore.getDomainItemSource(domainItem.getWorkOrderTypeId()) != BaseDomainItem.DomainItemSource.TELOG_SITE){
                        continue
                    }
                    val attachmentFile = AttachmentFile.findByGlobalId(pendingFormData.fileGlobalId)
                    val file = File(pendingFormData.filename)

                    val service = TelogService()
                    // The upload is addressed by the domain item's external id, not its local id.
                    val response = service.putSiteDocument(domainItem.getExternalDomainItemId(), pendingFormData)
                    // The response body is parsed as a TelogSiteDocument so that the name assigned
                    // by the server can be copied onto the local file record.
                    val fromJson = Gson().fromJson<TelogSiteDocument>(response.value, object : TypeToken<TelogSiteDocument>() {}.type)!!
                    if(response.isSuccess) {
                        AppLog.logInfo("Uploaded Telog attachment - ${domainItem.id} path - ${file.absolutePath}")
                        // The file record and the attachment data are both marked SYNCED, so
                        // neither is found as pending on the next push.
                        attachmentFile.unityNotifiedStatus = AttachmentData.SyncStatus.SYNCED
                        attachmentFile.name = fromJson.name
                        attachmentFile.updateCityworksAttachmentFile(pendingFormData.fileGlobalId)

                        pendingFormData.unityNotifiedStatus = AttachmentData.SyncStatus.SYNCED
                        pendingFormData.attachmentFile
                        pendingFormData.updatedCityworksAttachmentData()
                    } else {
                        AppLog.logError("Telog attachment upload was not accepted - ${domainItem.id} path - ${file.absolutePath}")
                        result = SimpleTaskResult.FAILURE_RESULT
                    }

                } catch (e: Exception) {
                    AppLog.logFatal("Error While uploading attachment to Telog - ${e.message}")
                    result = SimpleTaskResult.FAILURE_RESULT
                }
            }
            return result
        }

    }
}
