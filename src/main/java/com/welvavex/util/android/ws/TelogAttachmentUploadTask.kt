/*
 * Sets up the shared upload task for attachments matched by the second companion check. Uploads go
 * by PUT to the site-documents data URL, deletes use the same base with a {globalId} placeholder,
 * and the template is authenticated with the session credentials. Notification here only updates
 * and saves the local status.
 */
package com.welvavex.util.android.ws

import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.Credentials
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.AttachmentFile
import com.welvavex.util.android.task.SimpleTaskResult
import org.springframework.http.HttpStatus
import org.springframework.web.client.HttpClientErrorException
import org.springframework.web.client.RestTemplate

class TelogAttachmentUploadTask (remoteAttachmentIdsToDelete: Map<Long, List<AttachmentData>>)
    : AttachmentUploadTask2("Telog Attachment Upload", remoteAttachmentIdsToDelete) {
    /**
     * Drops every pending upload whose parent form does not match the check, removing through the
     * iterator, so findPendingUpload needs a list that supports removal.
     */
    override fun findAttachmentsToUpload(): List<AttachmentFile> {
        val toUpload = AttachmentFile.findPendingUpload()
        val it = toUpload.iterator()
        while (it.hasNext()) {
            val next = it.next()
            if (!AttachmentUploadTask2.isTelogAttachment(
                    next)) {
                it.remove()
            }
        }

        return toUpload

    }

    @Throws(Exception::class)
    override fun buildUploadUrl(credentials: Credentials?,
                                attachmentStorageBaseUrl: String?, attachment: AttachmentFile): String {
        val telogUrl = FormDefinitionStore.getGlobalParameterCached(false, null,
                "TELOG_DHS_TWA_URL")
        // This is the same URL shape as the download task: for a parameter value X and global id
        // 42 it gives X/api/sitedocuments/42/data.
        val url = telogUrl?.getVal() +
                "/api/sitedocuments/" + attachment.getGlobalId() + "/data"
        return url
    }

    override fun notifyUnity(attachmentFile: AttachmentFile): SimpleTaskResult {
        AppLog.logInfo("Attachment uploaded, notifying Unity...")
        try {
            // No request is made here; the attachment is marked SYNCED and saved, and then success
            // is returned.
            attachmentFile.setUnityNotifiedStatus(AttachmentData.SyncStatus.SYNCED)
            attachmentFile.save()
        } catch (exc: HttpClientErrorException) {
            if (exc.statusCode != HttpStatus.NOT_FOUND) {
                throw exc
            } else {
                AppLog.logFatal(
                        "Ignoring 404 from server trying to notify it about attachment (see UA-1366): " + attachmentFile)
            }
        }

        return SimpleTaskResult.SUCCESS_RESULT
    }

    override fun getBaseUrl(): String {
        val telogUrl = FormDefinitionStore.getGlobalParameterCached(false, null,
                "TELOG_DHS_TWA_URL")
        // deleteAttachment fills {globalId} from its first URI variable, which is the file's
        // global id.
        val url = telogUrl?.getVal() +
                "/api/sitedocuments/{globalId}"
        return url
    }

    override fun createRestTemplate(credentials: Credentials?): RestTemplate {
        // The credentials are passed through together with two fixed numeric arguments.
        return WebServiceRequest.createAuthenticatedTemplate(
                credentials, null, 10000, 120000)
    }
}
