/*
 * Downloads pending attachments one at a time into the session's attachments directory and folds
 * the outcome into one SimpleTaskResult that carries a localized UiMessage. doWork gets the work
 * list from findAttachmentsToDownload, calls downloadAttachment for each item with the session
 * credentials and storage base URL, and counts the successes. Subclasses supply the URL through
 * buildDownloadUrl and may adjust each AsyncFileDownloadTask through prepareTask before it runs.
 * If attachmentFile is set before the task runs, only that one file is downloaded; otherwise the
 * pending list from the store is used.
 */
package com.welvavex.util.android.ws

import app.events.ItemEvent
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.Credentials
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.AttachmentFile
import com.welvavex.util.android.task.BaseTask
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.ui.UiMessage
import org.greenrobot.eventbus.EventBus
import org.springframework.web.client.RestClientException
import java.io.File
import java.util.ArrayList
import java.util.Date

abstract class AttachmentDownloadTask2(name: String) : BaseTask<SimpleTaskResult?>(name, State.getSession().getTaskStore(), State.getSession().lazyTaskPersistence()) {

    /**
     * When non-null, findAttachmentsToDownload returns just this file and skips both the
     * auto-download setting and the source filter.
     */
    var attachmentFile: AttachmentFile? = null
    var index = 0

    @Throws(Exception::class)
    protected abstract fun buildDownloadUrl(credentials: Credentials?,
                                            attachmentStorageBaseUrl: String?,
                                            attachment: AttachmentFile): String
    /**
     * Hook that downloadAttachment calls after the download task is built and before it runs; the
     * default leaves the task as constructed.
     */
    protected open fun prepareTask(fileDownloadTask: AsyncFileDownloadTask, credentials: Credentials?) {
        // NOOP
    }

    override fun doWork(): SimpleTaskResult {
        // The list is read once up front, so totalCount in the final message is its full size even
        // when the loop stops early on cancellation.
        val toDownload = findAttachmentsToDownload()

        var result = SimpleTaskResult.SUCCESS_RESULT
        val totalCount = toDownload.size
        var downloaded = 0

        for (nextAttachment in toDownload) {
            AppLog.logInfo("Downloading attachment from new API for form internal id: " + nextAttachment)

            val downloadResult = downloadAttachment(
                    State.getSession().getCredentials(),
                    AttachmentData.getAttachmentStorageBaseUrl(), nextAttachment)
            // Only the first failure is kept; later failures are left out of downloaded but do not
            // replace the status and message that get reported.
            if (downloadResult.isFailed()) {
                if (!result.isFailed()) {
                    result = downloadResult
                }
            } else {
                downloaded++
            }

            // Cancellation is checked after each attempt, so the item in progress finishes before
            // the loop ends.
            if (isCancelled) {
                result = SimpleTaskResult.CANCELLED_RESULT
                break
            }
        }

        // All three branches share this timestamp. For example, with three attachments where the
        // second fails, downloaded is 2 and totalCount is 3, and the failed branch formats its
        // text with 2, 3 and the second item's failure message.
        val date = Date()
        if (result.isFailed()) {
            // A CANCELLED status selects the cancelled title and text, which carry the counts but
            // no error message.
            if (result.getStatus() == WebServiceException.ErrorStatus.CANCELLED) {
                val message = UiMessage(
                        Platform.getInstance<Platform>().getStringById(StringResources.downloadCancelledTitle),
                        Platform.getInstance<Platform>().getFormattedStringById(StringResources.downloadCancelledMessage, downloaded, totalCount))

                result = SimpleTaskResult(date, result.getStatus(),
                        message.encode(),
                        message.title, message.message)
            } else {
                val message = UiMessage(
                        Platform.getInstance<Platform>().getStringById(StringResources.downloadFailedTitle),
                        Platform.getInstance<Platform>().getFormattedStringById(
                                StringResources.downloadFailedMessage, downloaded,
                                totalCount, result.message))

                result = SimpleTaskResult(date, result.getStatus(),
                        message.encode(),
                        message.title, message.message)
            }
        } else {
            val message = UiMessage(
                    Platform.getInstance<Platform>().getStringById(StringResources.downloadCompleteTitle),
                    Platform.getInstance<Platform>().getFormattedStringById(
                            StringResources.downloadCompleteMessage,
                            downloaded, totalCount))
            result = SimpleTaskResult(date, result.getStatus(),
                    message.encode(),
                    message.title, message.message)
        }

        return result
    }

    /**
     * Downloads a single attachment and marks it as downloaded on success.
     */
    private fun downloadAttachment(credentials: Credentials?,
                                   attachmentStorageBaseUrl: String?,
                                   attachment: AttachmentFile): SimpleTaskResult {
        try {
            val uploadUrl = buildDownloadUrl(credentials, attachmentStorageBaseUrl, attachment)
            val unqualifiedName: String = attachment.getUnqualifiedName()
            val attachmentsBaseDir = State.getSession().getAttachmentsDir()

            val task = AsyncFileDownloadTask(
                    uploadUrl,
                    attachmentsBaseDir.getAbsolutePath(),
                    unqualifiedName, attachment.getSize())
            prepareTask(task, credentials)
            // A null result from runSynchronously is treated as a failure with an empty message,
            // so the code below always has a result to inspect.
            var result: SimpleTaskResult? = task.runSynchronously()
            if (result == null) {
                result = SimpleTaskResult(Date(), WebServiceException.ErrorStatus.FAILURE, "")
            }

            // The record is changed and saved only on success, and it stores the absolute path
            // built from the same directory and name the download task was given.
            if (!result.isFailed()) {
                attachment.setDownloaded(AttachmentData.SyncStatus.SYNCED)
                attachment.setFilename(File(attachmentsBaseDir, unqualifiedName).getAbsolutePath())
                attachment.save()
            }
            // The event is posted after every attempt that returns normally, whether it failed or
            // not; an exception skips it.
            EventBus.getDefault().post(ItemEvent())
            return result
        } catch (e: RestClientException) {
            AppLog.logErrorWithException("Error downloading file: " + e.message, e)
            return SimpleTaskResult(WebServiceException.ErrorStatus.FAILURE, null, e.message)
        } catch (e: Exception) {
            AppLog.logErrorWithException("Error downloading file: " + e.message, e)
            return SimpleTaskResult(WebServiceException.ErrorStatus.FAILURE, null, e.message)
        }
    }

    @Throws(Exception::class)
    protected open fun findAttachmentsToDownload(): List<AttachmentFile> {
        val toDownload: List<AttachmentFile>
        if (attachmentFile == null) {
            // The setting defaults to true when it is absent.
            val autoDownload = SettingsStore.getDefaultStore().getBoolean(
                    State.Prefs.pk_dev_attachment_auto_download.name, true)

            if (autoDownload) {
                val pendingDownload = AttachmentFile.findPendingDownload()
                // Items are removed through the iterator, so findPendingDownload has to return a
                // list that supports removal; attachments matched by either companion check of
                // AttachmentUploadTask2 are excluded.
                val it = pendingDownload.iterator()
                while (it.hasNext()) {
                    val next = it.next()
                    if (AttachmentUploadTask2.isCityworksAttachment(next) || AttachmentUploadTask2.isTelogAttachment(next)) {
                        it.remove()
                    }
                }
                toDownload = pendingDownload
            } else {
                AppLog.logError("Auto download of attachments disabled, not downloading anything.")
                // An empty list leads doWork to report completion with zero of zero.
                toDownload = ArrayList()
            }
        } else {
            toDownload = listOf(attachmentFile!!)
        }
        return toDownload
    }

    override fun isSticky(): Boolean {
        return true
    }
}
