/*
 * Saves a document that belongs to a site as a local attachment row for that site. save() finds
 * the site's local DomainItem by its remote id under the sites endpoint, fills an
 * AvailableAttachmentJson from the document's fields and the TMO classification, and then merges
 * it into an AttachmentData row matched by globalId or inserts a new row. If the site or the
 * globalId is missing, it only writes a fatal log entry. The companion holds a JSON
 * attachment-limit configuration with one section per media kind.
 */
package com.welvavex.unity.ws.telog

import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.json.work.AvailableAttachmentJson
import com.welvavex.unity.model.common.DomainItemClassification
import java.util.Date

class SiteDocument {
    var contentType: String? = null
    var createdTime: Date? = null
    var description: String? = null
    var globalId: String? = null
    var modifiedTime: Date? = null
    var name: String? = null
    var size: Long? = null
    var siteId: Long? = null
    var documentId: Long? = null

    companion object {

        /**
         * Raw string with no trimIndent, so its indentation and trailing spaces are part of the
         * value; it gives maxNumber, maxSizeMB and autoDownloadMaxSizeMB for video, photo and
         * other, a duration only for video, and an overall maxTotalSizeMB.
         */
        const val TELOG_SITE_DEFAULT_ATTACHMENT_CONFIG = """
            {
              "video": {
                "maxNumber": -1,
                "maxSizeMB": 25.0,
                "durationMinutes": 3,
                "autoDownloadMaxSizeMB": 0.0
              },
              "photo": {
                "maxNumber": -1,
                "maxSizeMB": 25.0,
                "autoDownloadMaxSizeMB": 0.0
              },
              "other": {
                "maxNumber": -1,
                "maxSizeMB": 25.0,
                "autoDownloadMaxSizeMB": 0.0
              },
              "maxTotalSizeMB": 0.0
            }            
        """
    }

    fun save() {
        // When the global parameter is absent, the safe call gives null and the template writes
        // the text "null" in place of the base URL.
        val siteEndpointUrl = "${FormDefinitionStore.getGlobalParameterCached(false, null, "TELOG_DHS_TWA_URL")?.`val`}/api/sites/"
        // A null siteId passes null as the remote id.
        val siteDomainItem = DomainItem.findByRemoteId(siteId?.toString(), siteEndpointUrl)
        if(siteDomainItem != null){
            // The TMO classification supplies the form definition id stored on the attachment.
            val doiClass = DomainItemClassification.domainItemClassificationByShortCodeCache.get(DomainItemClassification.ShortCodes.TMO)

            val availableAttachment = AvailableAttachmentJson()
            availableAttachment.globalId = globalId
            availableAttachment.name = name
            availableAttachment.description = description
            availableAttachment.contentType = contentType
            // A null size is stored as 0 and a null siteId as 0L.
            availableAttachment.size = size ?: 0L
            availableAttachment.relatedId = siteId ?: 0L
            availableAttachment.relatedFormDefinitionId = doiClass.formDefinition
            availableAttachment.relatedInternalAndroidId = siteDomainItem.id

            // Elvis binds tighter than ==, so a size of null or 0 gives UNSYNCED and a size of
            // 2048 gives SYNCED.
            val syncStatus =
                if(size?:0L == 0L){
                    AttachmentData.SyncStatus.UNSYNCED
                } else{
                    AttachmentData.SyncStatus.SYNCED
                }

            // Only the ordinal is stored, so reordering the SyncStatus constants changes what
            // stored rows mean.
            availableAttachment.syncStatus = syncStatus.ordinal

            globalId?.let { docGlobalId ->
                val existingAttachment = AttachmentData.findByGlobalIdAndFormId(docGlobalId, siteDomainItem.id)
                if(existingAttachment != null){
                    // The existing row takes the new values through merge before it is written
                    // back.
                    existingAttachment.merge(availableAttachment)
                    existingAttachment.update(true)
                } else{
                    availableAttachment.relatedInternalAndroidId = siteDomainItem.id
                    AttachmentData(availableAttachment).insert()
                }
            } ?: run{
                // With no globalId, nothing is saved.
                AppLog.logFatal("Site document global id null $name")
            }
        } else{
            // A document whose site is not held locally is dropped after this log entry.
            AppLog.logFatal("Could not find site for site document with site id, ignoring: $siteId documentId: $documentId name: $name")
        }
    }

}
