/*
 * Downloads a single AttachmentFile of a DomainItem into the session's attachments directory,
 * updates the stored record and returns a SimpleTaskResult carrying a user-facing summary. doWork
 * chooses a service path from the item's domain source, calls downloadAttachment and wraps the
 * outcome in a UiMessage with downloaded and total counts. downloadAttachment first confirms the
 * target path stays inside the attachments directory, reuses a non-empty local file if one exists,
 * and otherwise fetches a token and streams the content inside runBlocking. Every failure marks
 * the record DONT_AUTO_DOWNLOAD and posts an ItemEvent. While the stream is written,
 * streamProgressTracker converts byte counts into progress messages.
 */
package com.welvavex.util.android.ws

import app.events.ItemEvent
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.CopyProgressListener
import com.welvavex.common.util.FileUtils
import com.welvavex.unity.State
import com.welvavex.unity.StringResources
import com.welvavex.unity.cityworks.common.CityworksApiUrl
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.db.work.AttachmentData.SyncStatus
import com.welvavex.unity.db.work.AttachmentFile
import com.welvavex.unity.db.work.BaseDomainItem.CityworksDomainItemSource
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.util.MediaFileUtil
import com.welvavex.util.android.FileErrorCode
import com.welvavex.util.android.task.BaseTask
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.ui.UiMessage
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.springframework.web.client.RestClientException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Date

class CityworksAttachmentDownloadTask(val attachmentFile: AttachmentFile, val index: Int, private val domainItem: DomainItem) : BaseTask<SimpleTaskResult>("Cityworks Attachment Download", State.session.taskStore, State.session.lazyTaskPersistence()) {
    /**
     * This path is computed once from the constructor's attachmentFile, and downloadAttachment
     * writes to it whatever attachment it is passed.
     */
    private val localFile: File

    init {
        // The name comes from stored attachment data, so it can contain path parts such as "..";
        // isInsideAttachmentsDir rejects those before anything is written.
        val filename = attachmentFile.unqualifiedName
        localFile = File(State.session.attachmentsDir.absolutePath, filename)
    }

    override fun doWork(): SimpleTaskResult {
        // The list holds exactly one entry, so total is 1 and count ends as 0 or 1.
        val attachments = ArrayList<AttachmentFile>()
        attachments.add(attachmentFile)

        var result = SimpleTaskResult.SUCCESS_RESULT
        val total = attachments.size
        var count = 0
        val domainItemId = domainItem.workOrderTypeId
        // Each branch calls getDomainItemSource again; a source matching none of the three leaves
        // an empty path, which is still sent to the service.
        val downloadUrl = if (CityworksConfig.getDomainItemSource(domainItemId) == CityworksDomainItemSource.CITYWORKS_INSPECTION) {
            "services/Ams/Attachments/DownloadInspectionAttachment"
        } else if (CityworksConfig.getDomainItemSource(domainItemId) == CityworksDomainItemSource.CITYWORKS_WORKORDER) {
            "services/Ams/Attachments/DownloadWorkOrderAttachment"
        } else if (CityworksConfig.getDomainItemSource(domainItemId) == CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST) {
            "services/Ams/Attachments/DownloadRequestAttachment"
        } else {
            ""
        }
        // Each attachment is attempted even after an earlier one failed.
        for (attachment in attachments) {
            AppLog.logInfo("Downloading attachment from new Cityworks API for form internal id: $attachment")
            var downloadResult = downloadAttachment(attachment, downloadUrl)
            if (downloadResult.isFailed) {
                // Remember the first failure to return to caller
                if (!result.isFailed) {
                    // Later failures do not overwrite the first one, so its status and message
                    // feed the summary.
                    result = downloadResult
                }
            } else {
                count++
            }
        }

        val whenDone = Date()

        /*
         * Summarize the results, including how many of the attachments
         * were downloaded.
         */
        if (result.isFailed) {
            // CANCELLED gets its own title and message, formatted with the downloaded count and
            // the total.
            if (result.status == ErrorStatus.CANCELLED) {
                val uiMessage = UiMessage(
                        Platform.getInstance<Platform>()
                                .getStringById(StringResources.downloadCancelledTitle),
                        Platform.getInstance<Platform>()
                                .getFormattedStringById(StringResources.downloadCancelledMessage,
                                        count, total))
                // The status of the first failure is kept, while its message is replaced by the
                // encoded UiMessage and its title and text.
                result = SimpleTaskResult(whenDone, result.status, uiMessage.encode(),
                        uiMessage.title, uiMessage.message)
            } else {
                val uiMessage = UiMessage(
                        Platform.getInstance<Platform>()
                                .getStringById(StringResources.downloadFailedTitle),
                        Platform.getInstance<Platform>()
                                .getFormattedStringById(StringResources.downloadFailedMessage,
                                        count, total, result.message))
                // The failure text includes the first failure's message as a third format
                // argument, after count and total.
                result = SimpleTaskResult(whenDone, result.status, uiMessage.encode(),
                        uiMessage.title, uiMessage.message)
            }
        } else {
            val uiMessage = UiMessage(
                    Platform.getInstance<Platform>()
                            .getStringById(StringResources.downloadCompleteTitle),
                    Platform.getInstance<Platform>()
                            .getFormattedStringById(StringResources.downloadCompleteMessage,
                                    count, total))
            // On success the status stays SUCCESS_RESULT's status and only the message fields are
            // replaced.
            result = SimpleTaskResult(whenDone, result.status, uiMessage.encode(),
                    uiMessage.title, uiMessage.message)
        }

        return result
    }

    /**
     * Attempts to download an AttachmentFile
     *
     * If the attachment file has already been downloaded, only its stored status is refreshed
     *
     * @param attachment the attachment to download
     * @param attachmentDownloadLink the Cityworks service path to download from
     * @return Returns a SimpleTaskResult whether the attachment was downloaded
     * successfully
     */
    private fun downloadAttachment(attachment: AttachmentFile, attachmentDownloadLink: String): SimpleTaskResult {
        var result = SimpleTaskResult.SUCCESS_RESULT

        // The check runs before the existing-file shortcut, so an out-of-directory path never even
        // has its length read.
        if (!isInsideAttachmentsDir(localFile)) {
            AppLog.logError("Attachment path is outside the attachments folder: " + localFile)
            AppLog.logErrorToUser("Failed to download the file - " + localFile.name + " ")
            return SimpleTaskResult(ErrorStatus.FAILURE, null, null)
        }

        // Don't re-download content.
        if (localFile.exists() && localFile.length() > 0) {
            attachment.downloaded = SyncStatus.SYNCED
            attachment.size = localFile.length()
            attachment.contentType = MediaFileUtil.getContentType(localFile)
            attachment.save()
            EventBus.getDefault().post(ItemEvent())
        } else {
            // runBlocking holds the calling thread until the suspend calls inside finish, so
            // doWork stays synchronous.
            runBlocking {
                try {
                    // A token is requested for each download rather than kept on the task.
                    val token = CityworksTokenManager.getToken(CityworksApiUrl.getApiUrl())
                    val service = CityworksAPIService(CityworksApiUrl.getApiUrl())
                    // The JSON body is built by concatenation, e.g. globalId 42 gives
                    // {"AttachmentId":42}.
                    val request = service.buildFormRequest(attachmentDownloadLink, "{\"AttachmentId\":" + attachment.globalId + "}", token)
                    val answer = service.executeStreamRequest(request)

                    var success = false
                    // A failed answer, or a value that is not an InputStream, skips the write and
                    // reaches the failure branch with answer.message.
                    if (answer.isSuccess() && answer.value is InputStream) {
                        val instream: InputStream = answer.value as InputStream
                        // The task and streamProgressTracker are both passed in, so the writer can
                        // report progress through this task.
                        val response = FileUtils.getInstance().writeStreamToFile(
                                instream,
                                localFile,
                                true,
                                false,
                                this@CityworksAttachmentDownloadTask,
                                streamProgressTracker)
                        // success is set before the error-code checks because any bad code throws,
                        // leaving the catch blocks to build the result.
                        success = true

                        // Check the error code.
                        if (response != FileErrorCode.SUCCESS) {
                            if (response == FileErrorCode.NETWORK_TIMEOUT) {
                                // This exception is caught by the generic Exception handler below,
                                // so the returned status becomes FAILURE rather than TIMEOUT.
                                throw WebServiceException(ErrorStatus.TIMEOUT, "HTTP " + taskName)
                            } else {
                                throw IOException("Error writing file '" + localFile + "': " + response)
                            }
                        }

                        // Check the content length.
                        if (localFile.length() > 0) {
                            attachment.downloaded = SyncStatus.SYNCED
                            attachment.size = localFile.length()
                            attachment.contentType = MediaFileUtil.getContentType(localFile)
                            attachment.type = MediaFileUtil.getMediaType(localFile)
                            attachment.save()
                            EventBus.getDefault().post(ItemEvent())
                            result = SimpleTaskResult(ErrorStatus.SUCCESS, null, null)
                        } else {
                            success = false
                        }
                    }

                    // answer.message is used even when the stream was read, so an empty file is
                    // reported with the service's own message.
                    if (!success) {
                        AppLog.logErrorToUser("Failed to download the file - " + localFile.name + " ")
                        result = SimpleTaskResult(ErrorStatus.FAILURE, null, answer.message)

                        // Mark the attachment as not to be downloaded automatically.
                        applyDontAutoDownload(attachment)
                    }
                } catch (hce: RestClientException) {
                    //keep processing remaining attachments if individual ones fail.
                    AppLog.logErrorWithException("Error downloading file (newapi): " + hce.message, hce)
                    // Unlike the other failure paths, this one does not call logErrorToUser.
                    result = SimpleTaskResult(ErrorStatus.FAILURE, null, hce.message)
                    applyDontAutoDownload(attachment)
                } catch (e: Exception) {
                    //keep processing remaining attachments if one fails.
                    AppLog.logErrorWithException("Error downloading file (newapi): " + e.message, e)
                    AppLog.logErrorToUser("Failed to download the file - " + localFile.name + " ")
                    result = SimpleTaskResult(ErrorStatus.FAILURE, null, e.message)
                    applyDontAutoDownload(attachment)
                }
            }
        }

        return result
    }

    private fun isInsideAttachmentsDir(file: File): Boolean {
        return try {
            // Canonical paths resolve ".." and symbolic links, so a name like "../x" resolves
            // outside base and fails startsWith, which compares whole path segments.
            val base = File(State.session.attachmentsDir.absolutePath).canonicalFile.toPath()
            file.canonicalFile.toPath().startsWith(base)
        } catch (e: IOException) {
            // A path that cannot be resolved is treated as outside the directory, so the download
            // is refused.
            false
        }
    }

    private fun applyDontAutoDownload(file: AttachmentFile) {
        // DONT_AUTO_DOWNLOAD stops the record from being picked up for automatic download, and the
        // ItemEvent lets subscribers refresh their view.
        file.downloaded = SyncStatus.DONT_AUTO_DOWNLOAD
        file.save()
        EventBus.getDefault().post(ItemEvent())
    }



    /**
     * The tracker's counters live on the task instance and are never reset, so each task is meant
     * for a single stream.
     */
    private val streamProgressTracker: CopyProgressListener = object : CopyProgressListener {
        private var startBytes: Long = 0
        // The total starts as an estimate of 1,000,000 bytes until onFinish supplies the real
        // figure.
        private var totalBytes: Long = (1000 * 1000).toLong()
        private var lastByteCount: Long = 0
        private val PROGRESS_BYTE_INCREMENT: Long = (100 * 1000).toLong()

        override fun onStart(startBytes: Long) {
            this.startBytes = startBytes
        }

        override fun onPercentChanged(percent: Int) {
            TODO("Not yet implemented")
        }

        override fun onBytesCopied(bytesCopied: Long) {
            // Report progress approx. every 100K bytes.
            if (bytesCopied - lastByteCount > PROGRESS_BYTE_INCREMENT) {
                lastByteCount = bytesCopied
                // At 1,200,000 copied bytes the estimate doubles to 2,400,000, so the report drops
                // to 50% rather than exceeding 100%.
                if (bytesCopied > totalBytes) {
                    // The byte count passed the estimated total; raise the estimate.
                    totalBytes = bytesCopied * 2
                }
                val progress = ((startBytes + bytesCopied) * 100 / totalBytes).toInt()
                val message = baseContext.getFormattedString(StringResources.downloadProgress,
                        localFile.name, progress)
                // The message needs baseContext and the file name, both taken from the enclosing
                // task.
                publishProgress(TaskProgress(null, message, progress))
            }
        }

        override fun onFinish(totalBytes: Long) {
            // Setting the real total only after copying finishes means it never affects the
            // percentages reported during that copy.
            this.totalBytes = totalBytes
        }
    }
}
