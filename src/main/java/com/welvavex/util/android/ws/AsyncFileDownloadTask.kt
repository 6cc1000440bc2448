package com.welvavex.util.android.ws

import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.CopyProgressListener
import com.welvavex.common.util.FileUtils
import com.welvavex.unity.State
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.Credentials
import com.welvavex.util.android.task.ProgressReportingTask
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.TaskCreateException
import com.welvavex.util.android.task.BaseTask.TaskProgress
import com.welvavex.util.android.task.TaskIdProvider
import com.welvavex.util.android.task.TaskResultStore
import com.welvavex.util.android.ui.UiMessage
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus
import com.welvavex.util.android.ws.filedownload.OkHttpDownloadTask
import java.io.File
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * A task that downloads a file.
 * Depending on the presence of a local .tmp file the task will resume where it left off.
 *
 * Tracks its own progress and publishes events via [ProgressReportingTask]
 * @param taskName              The name of this task
 * @param taskIdGenerator       Generates a unique id for every task
 * @param taskResultStore       Stores results for tasks, so they can be retrieved later by other parts of the program (by id)
 * @param remoteUrl             The url to fetch from
 * @param localDirectory        The full path to the local directory to store the file
 * @param localFile             The name of the local file inside [localDirectory]
 * @param queryParams           A map where key is the query parameter key (eg- &foo=bar, "foo"), value is the query parameter value (eg- &foo=bar, "bar")
 * @param credentialsInParam    The credentials to use for the download, may be null
 * @param expectedSize          The expected size of the file, used to detect an already complete file and to resume from a partial .tmp file
 */
open class AsyncFileDownloadTask(
    val taskName: String?,
    private val taskIdGenerator: TaskIdProvider?,
    private val taskResultStore: TaskResultStore<SimpleTaskResult>?,
    val remoteUrl: String?,
    localDirectory: String,
    localFile: String,
    val queryParams: Map<String, String>?,
    private var credentialsInParam: Credentials?,
    val expectedSize: Long)
: ProgressReportingTask<SimpleTaskResult>(taskName, taskIdGenerator, taskResultStore) {

    val localDirectory: File = File(localDirectory)

    /**
     * The temp file sits beside the final file in the same directory, so finishing a download is a
     * single rename rather than a copy.
     */
    val localTmpFile: File = File(this.localDirectory, localFile + ".tmp")
    val localFile: File = File(this.localDirectory, localFile)

    /**
     * Starts as the constructor credentials; updateCredentials replaces it, and the new value is
     * used by the next download.
     */
    private var credentials: Credentials? = credentialsInParam

    val fileName: String = this.localFile.name

    // Create a progress tracker for this file copy
    // used both by low level stream to file copy method to track progress via listener callback
    // (tracks bytes-based progress) as well as the actual task to publish listener
    // callbacks (tracks percent-based progress)
    private val streamProgressTracker: CopyProgressListener = object: CopyProgressListener {
        private var lastByteCount: Long = 0
        // Placeholder projected size until onFinish reports the real total; it only steers the
        // percent shown below.
        private var totalBytes: Long = 1000000
        private var startBytes: Long = 0

        override fun onStart(startBytes: Long) {
            this.startBytes = startBytes
        }

        override fun onBytesCopied(bytesCopied: Long) {
            // Progress is published at most once per million bytes copied, so small chunks never
            // trigger a string format or an event.
            if (bytesCopied - lastByteCount > 1000000) {
                lastByteCount = bytesCopied
                if (startBytes + bytesCopied > totalBytes)
                    // Doubles the projection whenever the real count passes it. Example: with
                    // startBytes 0 and 1,000,001 bytes copied, totalBytes becomes 2,000,002 and
                    // the percent is 49.
                    totalBytes = (startBytes + bytesCopied) * 2

                // totalBytes will appear to increase over time here, because we are just taking our bytesRead value and doubling it for the projected size,
                // so just flush our our percent update
                val percent = ((startBytes + bytesCopied) * 100 / totalBytes).toInt()
                publishProgress(TaskProgress(null, baseContext.getFormattedString(StringResources.DOWNLOAD_PROGRESS_FORMAT, this@AsyncFileDownloadTask.localFile.name, percent), percent))
            }
        }

        override fun onFinish(totalBytes: Long) {
            this.totalBytes = totalBytes
        }

        override fun onPercentChanged(percent: Int) {
            // A zero percent is never published.
            if (percent > 0)
                publishProgress(TaskProgress(null, baseContext.getFormattedString(StringResources.PERCENT_FORMAT, percent), percent))
        }
    }

    /**
     * Simpler constructor that names the task after [localFile] and uses the session's
     * default [TaskIdProvider] and [TaskResultStore]
     */
    @Throws(TaskCreateException::class)
    constructor(
        remoteUrl: String?,
        localDirectory: String,
        localFile: String,
        expectedSize: Long)
    : this("Download " + localFile, State.session.taskStore, State.session.lazyTaskPersistence(), remoteUrl, localDirectory, localFile, null, null, expectedSize)

    fun updateCredentials(credentials: Credentials?) {
        this.credentials = credentials
    }

    /**
     * Build the result of the task
     * @param timeStarted the time when the task was started
     * @param status an [ErrorStatus] describing the result of the web service request
     *
     * @return a [SimpleTaskResult] with the parameters set inside
     */
    private fun buildResult(timeStarted: Long, status: ErrorStatus): SimpleTaskResult {
        val dateFinished = Date()
        AppLog.logInfo("  ...finished $taskName task $id (took " + (dateFinished.time - timeStarted) + " ms)")
        // Cancelled results carry the local path like successes, not an error message. Every other
        // status gets an encoded UiMessage with an error title and text.
        return if (status == ErrorStatus.SUCCESS || status == ErrorStatus.CANCELLED)
                    SimpleTaskResult(dateFinished, status, localFile.path)
               else {
                val errorTitle = Platform.getInstance<Platform>().getStringById(StringResources.ERROR_TITLE)
                val errorMessage: String = if (status == ErrorStatus.FILE_ALREADY_OPENED)
                    Platform.getInstance<Platform>().getStringById(StringResources.FILE_ALREADY_OPENED_MESSAGE)
                else
                    Platform.getInstance<Platform>().getFormattedStringById(StringResources.DOWNLOAD_ERROR_MESSAGE, status.toString(), remoteUrl)

                val userMessage = UiMessage(errorTitle, errorMessage)
                SimpleTaskResult(dateFinished, status, userMessage.encode(), errorTitle, errorMessage)
            }
    }

    /**
     * Check temp file size and delete tmp file (so we can start over) if it is larger than the expected file size
     */
    private fun deleteOversizedTmp() {
        // A temp file longer than expectedSize cannot be resumed, so it is removed and the
        // download starts over. A failed delete is only logged.
        if (localTmpFile.exists() && localTmpFile.length() > expectedSize) {
            AppLog.logInfo("Temp file exists, but is too large, deleting: '$localTmpFile'")
            if (!localTmpFile.delete())
                AppLog.logError("Failed to delete temp file!: '$localTmpFile'")
        }
    }

    /**
     * Attempt to rename the local temp file to the local permanent filename via rename
     */
    private fun moveTmpToLocal(): ErrorStatus {
        val success: Boolean
        var status = ErrorStatus.SUCCESS
        var lockedFileFound = false
        // On JavaFX the move goes through FileUtils so that a locked destination file can be detected
        if (Platform.getInstance<Platform>().platformName == Platform.PlatformName.JavaFX) {
            when (FileUtils.getInstance().moveFile(localTmpFile, localFile)) {
                FileUtils.FileMoveStatus.MOVED -> success = true
                FileUtils.FileMoveStatus.FILE_LOCKED -> {
                    success = false
                    lockedFileFound = true
                }
                else -> success = false
            }
        } else
            success = localTmpFile.renameTo(localFile)

        if (!success) {
            status = if (lockedFileFound) ErrorStatus.FILE_ALREADY_OPENED else ErrorStatus.UNKNOWN
            AppLog.logFatal("Error after download moving '$localTmpFile' to '$localFile'")
        }

        return status
    }

    open suspend fun runSuspendTask(coroutineScope: CoroutineScope): SimpleTaskResult? {
        val timeStarted = System.currentTimeMillis()

        // A final file of exactly expectedSize counts as done. This return skips buildResult, so
        // nothing is logged. A final file of any other size is downloaded again through the temp
        // file.
        if (localFile.exists() && localFile.length() == expectedSize)
            return SimpleTaskResult(Date(), ErrorStatus.SUCCESS, localFile.path)
        else {
            var status: ErrorStatus
            try {
                deleteOversizedTmp()

                // check for previous temp file
                // if it is already here, and it is equal or larger than our download, just move it alonge
                if (localTmpFile.exists() && localTmpFile.length() >= expectedSize)
                    AppLog.logInfo("File already downloaded, now moving '$localTmpFile' to '$localFile'")
                else  {
                    // need a new file download task object for each download
                    val threadDownloadTask = OkHttpDownloadTask(taskName, remoteUrl!!, localTmpFile, this, streamProgressTracker, expectedSize)

                    // A null remoteUrl throws at the !! above. The Throwable catch turns that into
                    // UNKNOWN. A failed download keeps its status and its temp file is not moved.
                    val downloaded = threadDownloadTask.sendBinary(queryParams, credentials)
                    if (downloaded.isFailed && !isCancelled && coroutineScope.isActive)
                        throw WebServiceException(downloaded.status, "HTTP $taskName download failed")

                    // Both the task's own flag and the coroutine scope count as cancellation. In
                    // either case the temp file stays so a later run can resume from it.
                    if (isCancelled || !coroutineScope.isActive)
                    // If cancelled, we leave the tmp file in place,
                    // download may be resumed later using the previous tmp file
                        AppLog.logInfo("Download was cancelled, leaving tmp file in place, download may be continued later. '$localTmpFile'")
                    else
                        AppLog.logInfo("Download was successful, now moving '$localTmpFile' to '$localFile'")
                }

                status = if (!isCancelled && coroutineScope.isActive)
                    moveTmpToLocal()
                else ErrorStatus.CANCELLED

            } catch (e: WebServiceException) {
                AppLog.logErrorWithException("Unexpected web service error from $taskName task $id: " + e.message, e)
                status = e.errorStatus

            } catch (e: Throwable) {
                AppLog.logFatalWithException("Unexpected error from $taskName task $id: " + e.message, e)
                status = ErrorStatus.UNKNOWN
            }
            // If the task is cancelled, CANCELLED wins over any status, including one set by a
            // caught exception.
            return buildResult(timeStarted, if (isCancelled) ErrorStatus.CANCELLED else status)
        }
    }

    /**
     * Blocking counterpart of runSuspendTask. It follows the same steps but uses FileDownloadTask
     * and only checks isCancelled.
     */
    override fun doWork(): SimpleTaskResult? {
        val timeStarted = System.currentTimeMillis()

        if (localFile.exists() && localFile.length() == expectedSize)
            return SimpleTaskResult(Date(), ErrorStatus.SUCCESS, localFile.path)
        else {
            var status: ErrorStatus
            try {
                deleteOversizedTmp()

                // check for previous temp file
                // if it is already here, and it is equal or larger than our download, just move it alonge
                if (localTmpFile.exists() && localTmpFile.length() >= expectedSize)
                    AppLog.logInfo("File already downloaded, now moving '$localTmpFile' to '$localFile'")
                else  {
                    // need a new file download task object for each download
                    val threadDownloadTask = FileDownloadTask(taskName, remoteUrl, localTmpFile, this, streamProgressTracker, expectedSize)
                    threadDownloadTask.download(queryParams, credentials)

                    if (isCancelled)
                    // If cancelled, we leave the tmp file in place,
                    // download may be resumed later using the previous tmp file
                        AppLog.logInfo("Download was cancelled, leaving tmp file in place, download may be continued later. '$localTmpFile'")
                    else
                        AppLog.logInfo("Download was successful, now moving '$localTmpFile' to '$localFile'")
                }

                status = if (!isCancelled)
                    moveTmpToLocal()
                else ErrorStatus.CANCELLED

            } catch (e: WebServiceException) {
                AppLog.logErrorWithException("Unexpected web service error from $taskName task $id: " + e.message, e)
                status = e.errorStatus

            } catch (e: Throwable) {
                AppLog.logFatalWithException("Unexpected error from $taskName task $id: " + e.message, e)
                status = ErrorStatus.UNKNOWN
            }
            return buildResult(timeStarted, if (isCancelled) ErrorStatus.CANCELLED else status)
        }
    }

    override fun getMessage(): String =
        Platform.getInstance<Platform>().getFormattedStringById(StringResources.DOWNLOAD_TASK_NAME, Regex(".*/([^/?]+).*").replace(remoteUrl!!, "$1"))
}
