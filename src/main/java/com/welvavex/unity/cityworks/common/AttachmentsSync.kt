/*
 * Pushes local attachment changes to a Cityworks server and turns the server's attachment lists
 * into local metadata. cityworksAttachmentPush is the outgoing entry point: it first runs
 * deleteCityworksAttachments, then uploads pending attachments grouped by parent domain item. Each
 * upload calls renameSignatureFile beforehand, and markAttachmentSynced after a successful
 * response. The three add*AvailableAttachments methods go the other way: they build
 * AvailableAttachmentJson entries from server lists and prune the caller's delete list, and
 * saveAvailableAttachments hands the collected entries to SyncServiceKt. All state lives in the
 * database and the files on disk; the object keeps none.
 */
package com.welvavex.unity.cityworks.common

import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.attachment.InspAttachment
import com.welvavex.cityworks.api.models.attachment.ServiceRequestAttachment
import com.welvavex.cityworks.api.models.attachment.WOAttachment
import com.welvavex.common.Platform
import com.welvavex.common.db.DataStoreException
import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.AttachmentFile
import com.welvavex.unity.db.work.AttachmentFileCleaner
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.BaseDomainItem.CityworksDomainItemSource
import com.welvavex.unity.db.work.BaseDomainItem.DomainItemSource
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.json.work.AvailableAttachmentJson
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.ws.SyncServiceKt
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.SyncTaskResult
import com.welvavex.util.android.ws.AttachmentUploadTask2
import com.welvavex.util.android.ws.WebServiceException
import java.io.File
import java.util.Date

object AttachmentsSync {
    /**
     * Collects attachment ids to send to Cityworks, in three buckets by domain item source, with
     * one API call per non-empty bucket. Nothing here catches exceptions, so a throw reaches the
     * try in cityworksAttachmentPush and skips the whole upload phase that follows.
     */
    private suspend fun deleteCityworksAttachments(cityworksAPI: CityworksApi) {
        //Delete Cityworks attachments while inactive from Cityworks
        val completeAttachments =
            AttachmentData.findInactive(BaseDomainItem.Status.COMPLETE)
        // Besides the inactive COMPLETE records, file records pending upload are checked too, so
        // attachments flagged for resync are sent in the same batches.
        val modifiedAttachmentFiles = AttachmentFile.findPendingUpload()
        if (modifiedAttachmentFiles.isNotEmpty()) {
            // A file qualifies only if all three hold: it is a Cityworks attachment, its uploaded
            // state is UNSYNCED and it is marked RESYNC_REQUIRED; their globalIds are then
            // resolved to attachment records.
            modifiedAttachmentFiles.filter {
                AttachmentUploadTask2.isCityworksAttachment(
                    it
                ) && it.uploaded == AttachmentData.SyncStatus.UNSYNCED && (it.unityNotifiedStatus == AttachmentData.SyncStatus.RESYNC_REQUIRED)
            }.map { it.globalId }.let { attachmentGlobalIds ->
                val attachmentsToAdd =
                    AttachmentFileCleaner.findAttachmentsByGlobalIds(
                        attachmentGlobalIds
                    )
                // A null lookup result adds nothing, and the list keeps only the inactive records.
                if (attachmentsToAdd != null) completeAttachments.addAll(
                    attachmentsToAdd
                )
            }
        }
        val inspAttachmentsToDelete: MutableList<Int> = ArrayList()
        val workOrderAttachmentsToDelete: MutableList<Int> = ArrayList()
        val serviceRequestAttachmentsToDelete: MutableList<Int> = ArrayList()

        if (completeAttachments.isNullOrEmpty()) return
        for (attachmentData in completeAttachments) {
            // Records whose parent domain item no longer exists are skipped, since the item's work
            // order type is needed to pick the bucket.
            val domainItem = DomainItem.findById(attachmentData.formId)
            if (domainItem != null) {
                // Only numeric file ids are used; a fileGlobalId such as "abc" gives null and the
                // record is skipped, while "512" becomes 512.
                val fileGlobalId = attachmentData.fileGlobalId.toIntOrNull()
                fileGlobalId?.let {
                    // Sources other than inspection, work order and service request fall into the
                    // empty else branch and send nothing.
                    when (CityworksConfig.getDomainItemSource(domainItem.workOrderTypeId)) {
                        CityworksDomainItemSource.CITYWORKS_INSPECTION -> inspAttachmentsToDelete.add(
                            fileGlobalId
                        )

                        CityworksDomainItemSource.CITYWORKS_WORKORDER -> workOrderAttachmentsToDelete.add(
                            fileGlobalId
                        )

                        CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST -> serviceRequestAttachmentsToDelete.add(
                            fileGlobalId
                        )

                        else -> {}
                    }
                }
            }
        }
        // Each bucket goes out as one batch, so the whole list is logged as one success or one
        // failure, never per id.
        if (inspAttachmentsToDelete.isNotEmpty()) {
            val answerObject = cityworksAPI.fetchAttachmentData(inspAttachmentsToDelete)
            // Success needs both a successful response and a non-empty value; a successful call
            // that returns an empty list is logged as a failure.
            if (answerObject.isSuccess && !answerObject.value.isNullOrEmpty()) {
                AppLog.logInfo("Inactive Inspections Attachment deleted Successfully. Deleted Attachments: $inspAttachmentsToDelete")
            } else {
                AppLog.logFatal("Failed to delete Inspections Attachments : $inspAttachmentsToDelete")
            }

        }
        if (workOrderAttachmentsToDelete.isNotEmpty()) {
            val answerObject = cityworksAPI.fetchAttachmentText(workOrderAttachmentsToDelete)
            if (answerObject.isSuccess && !answerObject.value.isNullOrEmpty()) {
                AppLog.logInfo("Inactive WorkOrder Attachment deleted Successfully. Deleted Attachments: $workOrderAttachmentsToDelete")
            } else {
                AppLog.logFatal("Failed to delete WorkOrder Attachments : $workOrderAttachmentsToDelete")
            }
        }
        if (serviceRequestAttachmentsToDelete.isNotEmpty()) {
            val answerObject =
                cityworksAPI.fetchAttachmentPayload(serviceRequestAttachmentsToDelete)
            if (answerObject.isSuccess && !answerObject.value.isNullOrEmpty()) {
                AppLog.logInfo("Inactive ServiceRequest Attachment deleted Successfully. Deleted Attachments: $serviceRequestAttachmentsToDelete")
            } else {
                AppLog.logFatal("Failed to delete ServiceRequest Attachments : $serviceRequestAttachmentsToDelete")
            }
        }
    }

    /**
     * Renames a file on disk only if its name starts with "sig_", giving it a name built from the
     * domain item's externalId. Returns the renamed File, or null when the file is not a signature
     * or the rename fails, so the caller keeps the original File in either case.
     */
    private fun renameSignatureFile(domainItem: DomainItem, domainItemAttachments: List<AttachmentData>, file: File): File?{
        if (file.name.startsWith("sig_")) {
            val attachmentNames = domainItemAttachments.map{it.attachmentFile.name}
            // With externalId "1234" and extension "png", the first choice is
            // "InspectionSignature1234.png", checked against the names of the item's other
            // attachments.
            var proposedName = "InspectionSignature" + domainItem.externalId + "." + file.extension
            if (attachmentNames.contains(proposedName)) {
                // On a clash it tries "InspectionSignature1234 (1).png" up to " (100)" and takes
                // the first free one; if all 100 are taken, proposedName keeps the base name.
                for(i in 1 .. 100){
                    val proposedNameDummy = "InspectionSignature" + domainItem.externalId + " ($i)." + file.extension
                    if(!attachmentNames.contains(proposedNameDummy)){
                        proposedName = proposedNameDummy
                        break
                    }
                }
            }
            // The new file stays in the same directory as the old one, and the separator is
            // switched to backslashes on Windows.
            var newFilePath = "${file.parent}/$proposedName"
            if(Platform.isWindows())
                newFilePath = newFilePath.replace("/","\\")
            val newFile = File(newFilePath)
            // File.renameTo only reports false on failure and does not throw, so the failure is
            // just logged and null is returned below.
            val renamed = file.renameTo(newFile)
            if(renamed)
                return newFile
            else
                AppLog.logFatal("Failed to rename the Cityworks Signature File - ${file.name}")
        }
        return null
    }

    @Throws(DataStoreException::class)
    private fun markAttachmentSynced(attachment: AttachmentData, attachmentFile: AttachmentFile, fileGlobalId: String, newAttachmentFileName: String?) {
        // Records whose name starts with "sig_" are removed through
        // deleteAttachmentsRemovedFromServer instead of being updated. This checks the stored
        // record name, which renameSignatureFile does not change.
        if (attachmentFile.name.startsWith("sig_"))
            AttachmentFileCleaner.deleteAttachmentsRemovedFromServer(listOf(attachmentFile.globalId))
        else {
            attachmentFile.apply {
                globalId = fileGlobalId
                unityNotifiedStatus = AttachmentData.SyncStatus.SYNCED
                name = newAttachmentFileName
                // Receives attachment.fileGlobalId while it still holds the old id, because
                // updateFileGlobalId runs only in the next block; swapping the two blocks would
                // pass the new server id here.
                updateCityworksAttachmentFile(attachment.fileGlobalId)
            }
            // The attachment record takes the same server id and SYNCED status, so
            // findAttachmentsPendingSync should no longer return it.
            attachment.apply {
                updateFileGlobalId(fileGlobalId)
                unityNotifiedStatus = AttachmentData.SyncStatus.SYNCED
                this.attachmentFile
                updatedCityworksAttachmentData()
            }
        }
    }

    /**
     * Entry point for the Cityworks push; every path returns a SUCCESS SyncTaskResult, and
     * failures show up only in the log.
     */
    suspend fun cityworksAttachmentPush(cityworksAPI: CityworksApi): SimpleTaskResult {
        // With no CWI classification configured, the push returns at once, without sending or
        // uploading anything.
        DomainItemClassification.findByShortCode(
            false,
            DomainItemClassification.ShortCodes.CWI.name
        ) ?: return SyncTaskResult(Date(), WebServiceException.ErrorStatus.SUCCESS)
        try {
            deleteCityworksAttachments(cityworksAPI)

            //Get the Attachment Ready for Sync
            val attachmentList =
                AttachmentData.findAttachmentsPendingSync()

            // Groups pending attachments by formId, so each parent domain item and its list of
            // sibling names is loaded once per group, not once per attachment.
            val groupedMap = mutableMapOf<Long, MutableList<AttachmentData>>()
            for (element in attachmentList) {
                groupedMap.getOrPut(element.formId) { mutableListOf() }.add(element)
            }

            AppLog.logInfo("Uploading Inspection attachments total size - " + attachmentList.size)
            for ((formId, attachmentGroup) in groupedMap) {
                val domainItem = DomainItem.findById(formId)
                // Names of the item's active COMPLETE attachments, used by renameSignatureFile to
                // avoid a clash; the list is empty when the item is missing.
                val domainItemAttachments = if (domainItem == null)
                    listOf()
                else
                    AttachmentData.findByFormIdAndStatusAndActive(domainItem.id, BaseDomainItem.Status.COMPLETE)?.toList()?: listOf()
                for (attachment in attachmentGroup) {
                    // Only items whose form definition source is CITYWORKS_ACTIVITY are uploaded;
                    // attachments of any other or missing item stay pending.
                    if (domainItem != null && FormDefinitionStore.getDomainItemSource(domainItem.workOrderTypeId) == DomainItemSource.CITYWORKS_ACTIVITY
                    ) {
                        val attachmentFile = AttachmentFile.findByGlobalId(attachment.fileGlobalId)
                        //Signature files are renamed to carry the domain item's external id.
                        var file = File(attachment.filename)
                        // The pre-rename File is kept so the finally block can restore the name on
                        // disk if the upload is not recorded.
                        val originalFile = file
                        var uploaded = false
                        renameSignatureFile(domainItem, domainItemAttachments, file)?.let{
                            file = it
                        }
                        try {
                        // The Cityworks source picks the endpoint: inspections use the numeric
                        // externalId, while work orders and service requests use serverId, with 0
                        // when it is null.
                        when (CityworksConfig.getDomainItemSource(domainItem.workOrderTypeId)) {
                            CityworksDomainItemSource.CITYWORKS_INSPECTION -> {
                                // externalId.toInt() throws for a non-numeric id, and the outer
                                // catch then ends the loop for every remaining group.
                                val inspAttachmentObject =
                                    cityworksAPI.uploadInspectionAttachment(
                                        domainItem.externalId.toInt(),
                                        file,
                                        attachmentFile.contentType
                                    )
                                val inspAttachment = inspAttachmentObject.value
                                if (inspAttachmentObject.isSuccess && inspAttachment != null) {
                                    AppLog.logInfo("Uploaded Inspection attachment - " + domainItem.externalId + " path - " + file.absolutePath)
                                    // The server's attachment path is cut after its last
                                    // backslash, e.g. "C:\files\photo.jpg" gives "photo.jpg"; a
                                    // path with no backslash is kept whole.
                                    markAttachmentSynced(attachment, attachmentFile, inspAttachment.id.toString(), inspAttachment.attachment?.substringAfterLast("""\"""))
                                    uploaded = true
                                }
                            }

                            CityworksDomainItemSource.CITYWORKS_WORKORDER -> {
                                val workOrderAttachmentObject =
                                    cityworksAPI.uploadWorkOrderAttachment(
                                        domainItem.serverId ?: 0,
                                        file,
                                        attachmentFile.contentType
                                    )
                                val workOrderAttachment = workOrderAttachmentObject.value
                                if (workOrderAttachmentObject.isSuccess && workOrderAttachment != null) {
                                    AppLog.logInfo("Uploaded WorkOrder attachment - " + domainItem.externalId + " path - " + file.absolutePath)
                                    markAttachmentSynced(attachment, attachmentFile, workOrderAttachment.id.toString(), workOrderAttachment.attachment?.substringAfterLast("""\"""))
                                    uploaded = true
                                }
                            }

                            CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST -> {
                                val serviceRequestAttachmentObject =
                                    cityworksAPI.uploadServiceRequestAttachment(
                                        domainItem.serverId?.toInt() ?: 0,
                                        file,
                                        attachmentFile.contentType
                                    )
                                val serviceRequestAttachment = serviceRequestAttachmentObject.value
                                if (serviceRequestAttachmentObject.isSuccess && serviceRequestAttachment != null) {
                                    AppLog.logInfo("Uploaded ServiceRequest attachment - " + domainItem.externalId + " path - " + file.absolutePath)
                                    markAttachmentSynced(attachment, attachmentFile, serviceRequestAttachment.id.toString(), serviceRequestAttachment.attachment?.substringAfterLast("""\"""))
                                    uploaded = true
                                }
                            }

                            else -> {}
                        }
                        } finally {
                            // Runs on failure and on exception, undoing the signature rename so
                            // the file keeps its original name for the next attempt.
                            if (!uploaded && file != originalFile) file.renameTo(originalFile)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception stops the rest of the push; it is only logged, and the SUCCESS result
            // below is still returned.
            AppLog.logFatal("Error While uploading attachment to Cityworks - " + e.message)
        }
        return SyncTaskResult(Date(), WebServiceException.ErrorStatus.SUCCESS)
    }

    /**
     * Turns a server list of inspection attachments into AvailableAttachmentJson entries appended
     * to availableAttachments. It also removes from attachmentsToDelete every id the server still
     * lists.
     */
    fun addInspectionAvailableAttachments(
        availableAttachments: MutableList<AvailableAttachmentJson>,
        inspectionAttachments: MutableList<InspAttachment>,
        attachmentsToDelete: MutableList<String>
    ) {
        val attachmentsToRemove: MutableList<String> = ArrayList()
        for (cwAttachment in inspectionAttachments) {
            // Entries with a null attachment path are skipped completely and are not taken off
            // attachmentsToDelete.
            var fileName = cwAttachment.attachment?.substringAfterLast("""\""") ?: continue
            val inspAttachmentId = cwAttachment.id.toString()

            // This check comes before the already-stored check, so an id is taken off the delete
            // list even when no new entry is built for it.
            if (attachmentsToDelete.isNotEmpty() && attachmentsToDelete.contains(inspAttachmentId)) {
                attachmentsToRemove.add(inspAttachmentId)
            }

            //check if attachment metadata is already available in local unity db, if it is then there is no
            //need to save the incoming metadata
            val existingAttachment = AttachmentData.findByGlobalId(inspAttachmentId)
            // A matching local record counts only if its file name matches and its size is above
            // 0; a zero-size record is sent again as a new entry.
            if (existingAttachment != null && existingAttachment.attachmentFile.name == fileName && existingAttachment.attachmentFile.size > 0) {
                AppLog.logDebug("Cityworks Inspection AttachmentMetaData already available in DB - $inspAttachmentId FileName- $fileName")
                continue
            }
            val availableAttachment = AvailableAttachmentJson()
            availableAttachment.name = fileName
            availableAttachment.globalId = cwAttachment.id.toString()
            // contentType and size are left empty and zero, since the server list gives only the
            // id, the path and the parent id.
            availableAttachment.contentType = ""
            availableAttachment.size = 0L
            // Setting the relatedId as inspection id, which will identify the
            // parent domain item of the attachments
            availableAttachment.relatedId = cwAttachment.inspectionId?.toLong() ?: -1
            availableAttachment.relatedFormDefinitionId = 0L
            availableAttachment.relatedInternalAndroidId = 0L
            availableAttachment.syncStatus = 3
            availableAttachments.add(availableAttachment)
        }
        if (attachmentsToRemove.isNotEmpty()) {
            // Removal happens once after the loop, from the list the caller passed in, so the
            // caller sees the pruned list.
            attachmentsToDelete.removeAll(attachmentsToRemove)
        }
    }

    /**
     * Works like addInspectionAvailableAttachments for service request attachments, with the
     * parent linked through requestId.
     */
    fun addServiceRequestAvailableAttachments(
        availableAttachments: MutableList<AvailableAttachmentJson>,
        attachments: MutableList<ServiceRequestAttachment>,
        attachmentsToDelete: MutableList<String>
    ) {
        val attachmentsToRemove: MutableList<String> = ArrayList()
        for (cwAttachment in attachments) {
            var fileName = cwAttachment.attachment?.substringAfterLast("""\""") ?: continue
            val attachmentId = cwAttachment.id.toString()
            if (attachmentsToDelete.isNotEmpty() && attachmentsToDelete.contains(attachmentId)) {
                attachmentsToRemove.add(attachmentId)
            }
            val existingAttachment = AttachmentData.findByGlobalId(attachmentId)
            if (existingAttachment != null && existingAttachment.attachmentFile.name == fileName && existingAttachment.attachmentFile.size > 0) {
                AppLog.logDebug("Cityworks ServiceRequest AttachmentMetaData already available in DB - $attachmentId FileName- $fileName")
                continue
            }
            val availableAttachment = AvailableAttachmentJson()
            availableAttachment.name = fileName
            availableAttachment.globalId = cwAttachment.id.toString()
            availableAttachment.contentType = ""
            availableAttachment.size = 0L
            // Setting the relatedId as requestId identifies the parent service request, and a
            // missing requestId gives -1.
            availableAttachment.relatedId = cwAttachment.requestId?.toLong() ?: -1
            availableAttachment.relatedFormDefinitionId = 0L
            availableAttachment.relatedInternalAndroidId = 0L
            availableAttachment.syncStatus = 3
            availableAttachments.add(availableAttachment)
        }
        if (attachmentsToRemove.isNotEmpty()) {
            attachmentsToDelete.removeAll(attachmentsToRemove)
        }
    }

    /**
     * Works like addInspectionAvailableAttachments for work order attachments, with the parent
     * linked through workOrderSid.
     */
    fun addWorkOrderAvailableAttachments(
        availableAttachments: MutableList<AvailableAttachmentJson>,
        workOrderAttachments: MutableList<WOAttachment>,
        attachmentsToDelete: MutableList<String>
    ) {
        val attachmentsToRemove: MutableList<String> = ArrayList()
        for (cwAttachment in workOrderAttachments) {
            var fileName = cwAttachment.attachment?.substringAfterLast("""\""") ?: continue
            val attachmentId = cwAttachment.id.toString()
            if (attachmentsToDelete.isNotEmpty() && attachmentsToDelete.contains(attachmentId)) {
                attachmentsToRemove.add(attachmentId)
            }
            //check if attachment metadata is already available in local unity db, if it is then there is no
            //need to save the incoming metadata
            val existingAttachment = AttachmentData.findByGlobalId(attachmentId)
            if (existingAttachment != null && existingAttachment.attachmentFile.name == fileName && existingAttachment.attachmentFile.size > 0) {
                AppLog.logDebug("Cityworks AttachmentMetaData already available in DB - $attachmentId FileName- $fileName")
                continue
            }
            val availableAttachment = AvailableAttachmentJson()
            availableAttachment.name = fileName
            availableAttachment.globalId = cwAttachment.id.toString()
            availableAttachment.contentType = ""
            availableAttachment.size = 0L
            // Setting the relatedId as workOrderSid, which will identify the
            // parent domain item of the attachments
            availableAttachment.relatedId = cwAttachment.workOrderSid ?: -1
            availableAttachment.relatedFormDefinitionId = 0L
            availableAttachment.relatedInternalAndroidId = 0L
            availableAttachment.syncStatus = 3
            availableAttachments.add(availableAttachment)
        }
        if (attachmentsToRemove.isNotEmpty()) {
            attachmentsToDelete.removeAll(attachmentsToRemove)
        }
    }

    /**
     * Saves the entries built by the add*AvailableAttachments methods. IllegalArgumentException
     * and DataStoreException are logged and not rethrown; any other exception reaches the caller.
     */
    fun saveAvailableAttachments(availableAttachments: MutableList<AvailableAttachmentJson>){
        try {
            SyncServiceKt.getInstance().saveAttachmentsFromServer(availableAttachments, false)
        } catch (e: java.lang.IllegalArgumentException) {
            AppLog.logFatalWithException(
                "Cityworks - Failed to save attachment from server: " + e.message,
                e
            )
        } catch (e: DataStoreException) {
            AppLog.logFatalWithException("Cityworks - Failed to save attachment: " + e.message, e)
        }
    }
}
