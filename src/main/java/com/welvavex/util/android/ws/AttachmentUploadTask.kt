/*
 * Uploads pending attachments by overriding the hooks of AttachmentUploadTask2: it picks which
 * pending files qualify, asks the server for a per-file upload URL, supplies the RestTemplate used
 * for the upload itself, and reports the finished upload back to the server.
 * findAttachmentsToUpload filters the pending list, buildUploadUrl turns a base URL and an
 * attachment into a concrete upload address, and notifyUnity records SYNCED both remotely and on
 * the local AttachmentFile.
 */
package com.welvavex.util.android.ws

import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.data.Credentials
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.AttachmentData.SyncStatus
import com.welvavex.unity.db.work.AttachmentFile
import com.welvavex.util.android.JsonMapper
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.UploadUrlResponse
import org.springframework.http.HttpStatus
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter
import org.springframework.web.client.HttpClientErrorException
import org.springframework.web.client.RestTemplate

/**
 * Task for uploading attachments.
 */
class AttachmentUploadTask(remoteAttachmentIdsToDelete: Map<Long, List<AttachmentData>>) : AttachmentUploadTask2(
        "Attachment Upload", remoteAttachmentIdsToDelete) {
    /**
     * The {globalId} and {relatedId} placeholders are left for the caller to expand as
     * RestTemplate URI variables.
     */
    override fun getBaseUrl(): String = State.session.serverUrl + "attachments/{globalId}?relatedId={relatedId}"

    override fun notifyUnity(attachmentFile: AttachmentFile): SimpleTaskResult {
        AppLog.logInfo("Attachment uploaded, notifying Unity...")
        // Send a response back to Unity, flagging the attachment as
        // synced.
        return try {
            val template = WebServiceRequest.createDefaultTemplate()
            val endpoint = State.session.serverUrl + "attachments/{globalId}/syncStatus"
            val status = SyncStatus.SYNCED
            // The request body is the enum ordinal, not its name, so reordering SyncStatus changes
            // the number the server receives; attachmentFile.globalId fills {globalId}.
            template.put(endpoint, status.ordinal, attachmentFile.globalId)
            // The local status is written only after the PUT returns normally, so a thrown error
            // leaves unityNotifiedStatus unchanged.
            attachmentFile.unityNotifiedStatus = status
            attachmentFile.save()
            SimpleTaskResult.SUCCESS_RESULT
        } catch (hce: HttpClientErrorException) {
            // HttpClientErrorException covers only 4xx replies; any 4xx other than 404 is rethrown
            // to the caller.
            if (hce.statusCode == HttpStatus.NOT_FOUND) {
                /**
                 * A 404 for the attachment is logged and treated as
                 * success (UA-1366).
                 */
                AppLog.logFatal(
                        "Ignoring 404 from server trying to notify it about attachment (see UA-1366): $attachmentFile")
                // On this path unityNotifiedStatus is not updated or saved, even though success is
                // returned.
                SimpleTaskResult.SUCCESS_RESULT
            } else {
                throw hce
            }
        }
    }

    override fun findAttachmentsToUpload(): List<AttachmentFile> {
        // Find attachments pending upload.
        val list = AttachmentFile.findPendingUpload()
        // Do not upload attachments that are associated with work orders from
        // Cityworks or Telog
        val iter = list.iterator()
        // Removal goes through the iterator so the list can shrink while it is walked, which
        // requires findPendingUpload to return a mutable list.
        while (iter.hasNext()) {
            val attachmentFile = iter.next()
            if (AttachmentUploadTask2.isCityworksAttachment(attachmentFile)
                    || AttachmentUploadTask2.isTelogAttachment(attachmentFile)) {
                iter.remove()
            }
        }
        return list
    }

    @Throws(Exception::class)
    override fun buildUploadUrl(credentials: Credentials?, baseUrl: String?, attachment: AttachmentFile): String {
        // Fetch the upload URL from the service.
        AppLog.logInfo(String.format(
                "Fetching attachment upload URL from service: %1\$s file: %2\$s credentials: %3\$s", baseUrl,
                attachment.filename, credentials.toString()))

        val template = WebServiceRequest.createAuthenticatedTemplate(credentials, null, 10000, 120000)
        // Replacing the converter list leaves only the JSON converter, which parses the reply into
        // UploadUrlResponse.
        template.messageConverters =
                listOf(WebServiceRequest.createJsonConverter())
        // A null baseUrl throws here, before any request is made.
        var uploadUrl = baseUrl!!
        // The slash is added only when it is missing, so "x/attachments" and "x/attachments/" both
        // become "x/attachments/" before the path template is appended.
        if (!uploadUrl.endsWith("/")) {
            uploadUrl += "/"
        }
        uploadUrl += "{globalid}/uploadUrl?name={fileName}&contentType={contentType}&description={description}&type={type}"

        // URI variables are bound by position: globalId, name, contentType, an always-empty
        // description and type; RestTemplate encodes each value into the template.
        val response = template.getForObject(uploadUrl,
                                             UploadUrlResponse::class.java,
                                             attachment.globalId,
                                             attachment.name,
                                             attachment.contentType,
                                             "",
                                             attachment.type)
        // A reply without a URL becomes an exception, so callers never receive an empty upload
        // address.
        if (response.url == null) {
            AppLog.logError("Failed to retrieve upload URL.")
            throw Exception ("Failed to retrieve upload URL.")
        }
        AppLog.logInfo(String.format("Fetching upload URL complete: %1\$s", response.url))
        return response.url!!
    }

    override fun createRestTemplate(credentials: Credentials?): RestTemplate {
        // The credentials argument is not used, so this template carries no authentication set up
        // here.
        return WebServiceRequest.createSimpleTemplate(10000, 120000)
    }
}
