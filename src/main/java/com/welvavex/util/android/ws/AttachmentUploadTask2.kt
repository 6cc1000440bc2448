/*
 * Keeps attachments in step with the server in three passes run by doWork. First it deletes the
 * remote copies listed in the constructor map, then it uploads the files chosen by
 * findAttachmentsToUpload, and then it calls notifyUnity for attachments that are already uploaded
 * but still pending notification. Each pass keeps the first failing SimpleTaskResult, and the
 * final result wraps a localized UiMessage built from the upload counts. Subclasses supply the
 * file selection, the upload and delete URLs, the RestTemplate and the notification step. The
 * companion object sorts an attachment by the source of its parent form, and other tasks use that
 * to filter their lists.
 */
package com.welvavex.util.android.ws

import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.Credentials
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.AttachmentFile
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.util.android.task.BaseTask
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.ui.UiMessage
import org.springframework.core.io.FileSystemResource
import org.springframework.core.io.Resource
import org.springframework.http.MediaType
import org.springframework.http.client.ClientHttpRequestInterceptor
import org.springframework.http.converter.ResourceHttpMessageConverter
import org.springframework.web.client.RestClientException
import org.springframework.web.client.RestTemplate
import java.net.URI
import java.util.ArrayList
import java.util.Date

/**
 * Uploads attachments to the server and deletes attachments that were removed locally.
 */
abstract class AttachmentUploadTask2(name: String,
        // map of parent form id -> attachments to delete on the server
        private val remoteAttachmentIdsToDelete: Map<Long, List<AttachmentData>>) : BaseTask<SimpleTaskResult?>(name, State.getSession().getTaskStore(), State.getSession().lazyTaskPersistence()) {

    @Throws(Exception::class)
    protected abstract fun findAttachmentsToUpload(): List<AttachmentFile>
    @Throws(Exception::class)
    protected abstract fun buildUploadUrl(credentials: Credentials?,
                                          attachmentStorageBaseUrl: String?,
                                          attachment: AttachmentFile): String
    /**
     * Called from uploadAttachment for attachments the server already knew about, and from doWork
     * for uploaded ones still pending notification; both callers catch its exceptions.
     */
    protected abstract fun notifyUnity(attachmentFile: AttachmentFile): SimpleTaskResult
    /**
     * uploadAttachment changes the returned template's converters and interceptors, so a separate
     * template for each call keeps those changes from piling up.
     */
    protected abstract fun createRestTemplate(credentials: Credentials?): RestTemplate

    @Throws(Exception::class)
    override fun doWork(): SimpleTaskResult? {
        var result = SimpleTaskResult.SUCCESS_RESULT
        var totalAttachmentsToDelete = 0
        var deletedAttachmentCount = 0
        // Every form adds to the total, but its attachments are skipped once the task is
        // cancelled, so the logged ratio shows how much was left undone.
        for (nextUpload in remoteAttachmentIdsToDelete.entries) {
            val formId = nextUpload.key
            val attachments = nextUpload.value
            totalAttachmentsToDelete += attachments.size
            if (!isCancelled) {
                for (nextAttachment in attachments) {
                    AppLog.logInfo("Deleting attachment with new API for form internal id: " + formId
                                   + " attachment " + nextAttachment)
                    val deleteResult = deleteAttachment(
                            nextAttachment)
                    // As in the other passes, the first failure wins and later ones only miss the
                    // count.
                    if (deleteResult.isFailed()) {
                        if (!result.isFailed()) {
                            result = deleteResult
                        }
                    } else {
                        deletedAttachmentCount++
                    }
                }
            }
        }

        AppLog.logInfo("Deleting attachment result: " + deletedAttachmentCount + "/" + totalAttachmentsToDelete + " cancelled: " + this.isCancelled)

        // The upload list is queried only after all deletes have finished.
        val toUpload = findAttachmentsToUpload()
        val totalCount = toUpload.size
        var uploads = 0
        for (nextAttachment in toUpload) {
            // If the task was cancelled before this loop, every item is skipped and the result is
            // not changed to CANCELLED_RESULT; a cancel seen after an upload breaks out with
            // CANCELLED_RESULT instead.
            if (isCancelled) {
                continue
            }
            AppLog.logInfo("Uploading attachment to new API: " + nextAttachment)
            val uploadResult = uploadAttachment(
                    State.getSession().getCredentials(),
                    AttachmentData.getAttachmentStorageBaseUrl(), nextAttachment)
            if (uploadResult.isFailed()) {
                if (!result.isFailed()) {
                    result = uploadResult
                }
            } else {
                uploads++
            }

            if (isCancelled) {
                result = SimpleTaskResult.CANCELLED_RESULT
                break
            }
        }

        // This pass runs even after cancellation and picks up every uploaded attachment still
        // pending notification, not only the ones uploaded above.
        val uploadedNotNotified = AttachmentFile.findUploadedPendingNotifyUnity()
        if (!uploadedNotNotified.isEmpty()) {
            AppLog.logInfo("Notifying unity of files that were previously uploaded: " + uploadedNotNotified.size)
            var attachmentsSuccessful = 0
            for (next in uploadedNotNotified) {
                // Attachments matched by the first companion check are skipped and count as
                // neither success nor failure, though they are part of the size logged below.
                if (isCityworksAttachment(next)) {
                    continue
                }
                // An exception from notifyUnity becomes a FAILURE result so the rest of the list
                // is still processed.
                val notifyResult = try {
                    notifyUnity(next)
                } catch (e: Exception) {
                    AppLog.logErrorWithException("Error notifying unity of uploaded file: " + e.message, e)
                    SimpleTaskResult(WebServiceException.ErrorStatus.FAILURE, null, e.message)
                }
                if (notifyResult.isFailed()) {
                    if (!result.isFailed()) {
                        result = notifyResult
                    }
                } else {
                    attachmentsSuccessful++
                }
            }

            AppLog.logInfo("Notifying unity of files that were previously uploaded complete, successful: " + attachmentsSuccessful + "/" + uploadedNotNotified.size)
        }

        // The counts in the message cover only the upload pass, and deletes and notifications only
        // decide which branch runs. For example, four successful uploads plus one failed delete
        // give the failed text with 4 of 4, and unlike the download task that text carries no
        // error message.
        val date = Date()
        if (result.isFailed()) {
            if (result.getStatus() == WebServiceException.ErrorStatus.CANCELLED) {
                val message = UiMessage(
                        Platform.getInstance<Platform>().getStringById(StringResources.uploadCancelledTitle),
                        Platform.getInstance<Platform>().getFormattedStringById(StringResources.uploadCancelledMessage,
                                uploads, totalCount))

                result = SimpleTaskResult(date, result.getStatus(),
                        message.encode())
            } else {
                val message = UiMessage(
                        Platform.getInstance<Platform>().getStringById(StringResources.uploadFailedTitle),
                        Platform.getInstance<Platform>().getFormattedStringById(
                                StringResources.uploadFailedMessage, uploads,
                                totalCount))

                result = SimpleTaskResult(date, result.getStatus(),
                        message.encode())
            }
        } else {
            val message = UiMessage(
                    Platform.getInstance<Platform>().getStringById(StringResources.uploadCompleteTitle),
                    Platform.getInstance<Platform>().getFormattedStringById(
                            StringResources.uploadCompleteMessage, uploads,
                            totalCount))

            result = SimpleTaskResult(date, result.getStatus(),
                    message.encode())
        }

        return result
    }

    /**
     * Deletes a single attachment on the server and locally.
     */
    @Throws(Exception::class)
    open fun deleteAttachment(attachmentData: AttachmentData): SimpleTaskResult {
        // Deletes use WebServiceRequest's default template, not the one from createRestTemplate.
        val template: RestTemplate = WebServiceRequest.createDefaultTemplate()

        val attachmentServerId = attachmentData.getRelatedServerId()
        try {
            // Without related server ids nothing is sent, but the local record is still deleted
            // below and the result is success.
            if (attachmentServerId != null) {
                val attachId = attachmentServerId.b
                // The file's global id and the value read from attachmentServerId fill the URI
                // template from getBaseUrl in that order.
                template.delete(getBaseUrl(),
                        attachmentData.getFileGlobalId(), attachId)
            } else {
                AppLog.logError("Unable to find related server identifiers for attachment!" + attachmentData)
            }

            // This runs only when the server call did not throw; a RestClientException leaves the
            // local record in place, and other exceptions are not caught here, so they propagate
            // out of doWork.
            attachmentData.delete(true)
        } catch (e: RestClientException) {
            AppLog.logErrorWithException("Error deleting attachment (newapi): " + e.message + " attachment " + attachmentData, e)
            return SimpleTaskResult(WebServiceException.ErrorStatus.FAILURE, null, e.message)
        }

        return SimpleTaskResult.SUCCESS_RESULT
    }

    @Throws(Exception::class)
    protected abstract fun getBaseUrl(): String

    /**
     * Uploads a single attachment, marks it as uploaded on success and notifies
     * Unity when it already knows about the attachment.
     */
    open fun uploadAttachment(credentials: Credentials,
                              attachmentStorageBaseUrl: String,
                              attachment: AttachmentFile): SimpleTaskResult {
        try {
            // The file path is wrapped as a resource that is read when the PUT body is written.
            val uploadBody: Resource = FileSystemResource(attachment.getFilename())
            val uploadUrl = buildUploadUrl(credentials, attachmentStorageBaseUrl, attachment)
            val template = createRestTemplate(credentials)
            // The converters are copied into a new list, and the attachment-specific converter
            // goes in at index 0 so it is consulted before the template's own resource converter.
            val messageConverters = ArrayList(template.getMessageConverters())
            // set this converter first
            messageConverters.add(0,
                    AttachmentContentTypeConverter(attachment))
            template.setMessageConverters(messageConverters)

            // Build the URI directly so the already encoded URL is not encoded again
            var url = URI(uploadUrl)

            // Each upload adds an interceptor that puts the attachment's type into a request
            // header before the request is sent.
            template.getInterceptors().add(
                    ClientHttpRequestInterceptor { request, body, execution ->
                        request.getHeaders().add("x-amz-meta-type", attachment.getType())
                        execution.execute(request, body)
                    })
            // Upload the file with a PUT
            template.put(url, uploadBody)

            // This is set only after put returns without throwing, and both branches below save
            // it.
            attachment.setUploaded(AttachmentData.SyncStatus.SYNCED)

            // If the server already had an attachment with this global id, the record is marked
            // RESYNC_REQUIRED and saved before notifyUnity runs, and the upload's result becomes
            // whatever notifyUnity returns.
            val attExists = AttachmentData.findAttachmentUnityNotified(
                    attachment.getGlobalId())
            if (attExists) {
                attachment.setUnityNotifiedStatus(AttachmentData.SyncStatus.RESYNC_REQUIRED)
                attachment.save()
                return notifyUnity(attachment)
            } else {
                attachment.save()
                AppLog.logError(
                        "AttachmentUploadTask: There don't appear to be any attachments that unity knows about for this form. This could happen if the work order was re-assigned. Not attempting to notify unity that attachment was uploaded. See also UA-1366, could happen when migrating from old ESRI API to new S3 based API")
                return SimpleTaskResult.SUCCESS_RESULT
            }
        } catch (e: RestClientException) {
            AppLog.logErrorWithException("Error uploading file (newapi): " + e.message, e)
            return SimpleTaskResult(WebServiceException.ErrorStatus.FAILURE, null, e.message)
        } catch (e: Exception) {
            AppLog.logErrorWithException("Error uploading file (newapi): " + e.message, e)
            return SimpleTaskResult(WebServiceException.ErrorStatus.FAILURE, null, e.message)
        }
    }

    /**
     * Uses the attachment's own content type for the uploaded resource.
     */
    protected class AttachmentContentTypeConverter(private val attachment: AttachmentFile) : ResourceHttpMessageConverter() {

        /**
         * ResourceHttpMessageConverter calls this when the request has no content type of its own,
         * so the PUT carries the attachment's stored content type; a malformed value makes
         * parseMediaType throw, and uploadAttachment turns that into a failure.
         */
        override fun getDefaultContentType(resource: Resource): MediaType {
            return MediaType.parseMediaType(attachment.getContentType())
        }
    }

    companion object {

        /**
         * Returns true only when the attachment record, its parent form and that form's work order
         * type source all resolve and the source is the value checked here; a missing link at any
         * step gives false.
         */
        fun isCityworksAttachment(attachmentFile: AttachmentFile): Boolean {
            var isCityworks = false
            val attachmentData = AttachmentData.findByGlobalId(attachmentFile.getGlobalId())
            if (attachmentData != null) {
                val parentForm = DomainItem.findById(attachmentData.getFormId())
                if (parentForm != null) {
                    val source = FormDefinitionStore.getDomainItemSource(parentForm.getWorkOrderTypeId())
                    if (source === BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY) {
                        isCityworks = true
                    }
                }
            }
            return isCityworks
        }

        /**
         * Uses the same lookup chain as the check above and matches the other source value.
         */
        fun isTelogAttachment(attachmentFile: AttachmentFile): Boolean {
            var isTelog = false
            val attachmentData = AttachmentData.findByGlobalId(attachmentFile.getGlobalId())
            if (attachmentData != null) {
                val parentForm = DomainItem.findById(attachmentData.getFormId())
                if (parentForm != null) {
                    val source = FormDefinitionStore.getDomainItemSource(parentForm.getWorkOrderTypeId())
                    if (source === BaseDomainItem.DomainItemSource.TELOG_SITE) {
                        isTelog = true
                    }
                }
            }
            return isTelog
        }
    }
}
