package com.welvavex.unity.ws

import com.welvavex.common.db.DataStoreException
import com.welvavex.common.db.PlatformDatabase
import com.welvavex.common.util.AppLog
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.Credentials
import com.welvavex.unity.model.config.Artifact
import com.welvavex.unity.model.config.ArtifactType
import com.welvavex.util.android.task.BaseTask.TaskProgress
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.TaskIdProvider
import com.welvavex.util.android.task.TaskResultStore
import com.welvavex.util.android.ws.AsyncFileDownloadTask
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import zip.Archive
import zip.ArchiveEntry
import zip.JavaZipArchive
import zip.JavaZipEntryAdapter
import zip.ZipEntryAdapter
import zip.ZipFileArchive
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.Enumeration

/**
 * Download task which will download a zip file from server/filesystem and automatically
 * unzip it (assuming only one file in the archive).
 */
open class ZipFileDownloadTask(taskName: String?, taskIdGenerator: TaskIdProvider?,
                               taskResultStore: TaskResultStore<SimpleTaskResult>?,
                               protected val artifact: Artifact, remoteUrl: String?,
                               localDir: String, queryParams: Map<String, String>?, credentials: Credentials?) :
        AsyncFileDownloadTask(taskName, taskIdGenerator, taskResultStore, remoteUrl, localDir, artifact.fileName + ".zip",
                              queryParams, credentials, artifact.size) {

    /**
     * The download is saved as fileName + ".zip" (see the superclass call), so the unzipped
     * artifact takes the bare fileName in the same directory.
     */
    /** The name of the artifact being downloaded. */
    val artifactName: String?
        get() = artifact.name

    private fun artifactFile(): File {
        // Remove .zip extension (from file on server) from artifact filename.
        return File(localDirectory, artifact.fileName)
    }

    // Process results inside coroutine scope if scope is active (if cancelled do not process).
    override suspend fun runSuspendTask(coroutineScope: CoroutineScope): SimpleTaskResult? {

        // The superclass performs the download. Unzipping follows only while the scope is still
        // active; otherwise CANCELLED_RESULT is returned and the downloaded zip is left
        // unprocessed.
        val taskResult: SimpleTaskResult? = super.runSuspendTask(coroutineScope)

        return if (coroutineScope.isActive)
            processTaskResult(taskResult)

        else SimpleTaskResult.CANCELLED_RESULT
    }

    /**
     * Helper method to abstract Java/Android zipfiles, so zip code can be isolated for changing.
     * @param zipFile zip file archive (native android or java) to read from (must be copied to temporary file
     * as original file will be deleted after this step succeeds).
     * @param tmpFile destination file to write zip file to
     * @return final save status (any errors or cancel, etc.)
     */
    @Throws(IOException::class)
    private fun extractZipEntry(zipFile: Archive<*>, tmpFile: File): ErrorStatus {

        // Stays SUCCESS unless no usable entry exists or the task is cancelled mid-extraction. I/O
        // errors propagate as IOException, so the caller can retry with the other archive
        // implementation.
        var fileStatus = ErrorStatus.SUCCESS

        // Get the first file/entry in the zip file
        // (should only be one unless new logic to handle additional info is needed).
        if (zipFile.size() < 1) {
            AppLog.logFatal("Unexpected number of files in downloaded geodatabase artifact, expected 1, got: "
                    + zipFile.size())
            fileStatus = ErrorStatus.FAILURE
        }
        else {
            // More than one entry is tolerated: only the first non-directory entry is extracted,
            // and the rest are ignored.
            if (zipFile.size() > 1) AppLog.logError(
                    "Unexpected number of files in downloaded zip artifact, expected 1, got: "
                            + zipFile.size())

            val entries: Enumeration<ArchiveEntry<*>> = zipFile.entries() as Enumeration<ArchiveEntry<*>>
            var testEntry: ArchiveEntry<*>? = null
            // After the loop, testEntry is the first non-directory entry, or the last entry if
            // every entry is a directory; hence the isDirectory recheck below.
            while (entries.hasMoreElements()) {
                // If entry is a directory skip it, otherwise, found valid entry.
                testEntry = entries.nextElement()
                if(!testEntry.isDirectory) {
                    break
                }
            }

            if(testEntry != null && !testEntry.isDirectory) {
                val entry = testEntry

                // Setup initial progress for unzipping.
                publishProgress(TaskProgress(baseContext.getFormattedString(StringResources.unzipProgressTitle, entry.name),
                        baseContext.getFormattedString(StringResources.unzipProgressMessage, entry.name, 0),
                        0))
                val expandedSize = entry.size
                var progress = 0
                // With 16 KB reads, progress is published every 62 buffers (62 * 16384 = 1,015,808
                // > 1,000,000). For example, a 10,000,000 byte entry reports 9 times, at about
                // 10%, 20%, and so on.
                val reportAfter = 1000000 // report progress after every additional 1,000,000 bytes unzipped
                var lastReport: Long = 0
                var totalBytesRead: Long = 0
                val inputStream: InputStream = if (zipFile is JavaZipArchive) {
                    zipFile.getInputStream(entry as JavaZipEntryAdapter)
                } else {
                    (zipFile as ZipFileArchive).getInputStream(entry as ZipEntryAdapter)
                }
                // Both streams are closed by use even when the loop breaks on cancel or a read or
                // write throws.
                inputStream.use { `is` ->
                    FileOutputStream(tmpFile).use { target ->
                        val buffer = ByteArray(16384) // Read 16 kilobytes at once
                        var bytesRead: Int
                        while (`is`.read(buffer).also { bytesRead = it } != -1) {
                            target.write(buffer, 0, bytesRead)
                            totalBytesRead += bytesRead.toLong()
                            // Cancellation is only polled here, once per reported megabyte, so a
                            // cancel may take up to about 1 MB more writing before it takes
                            // effect.
                            if (totalBytesRead - lastReport > reportAfter) {
                                // Periodically check if cancelled, and quit if so.
                                if (isCancelled) break

                                // Periodically report progress to prevent infinite looking progress indicator.
                                progress = (100 * totalBytesRead / expandedSize).toInt()
                                publishProgress(TaskProgress(
                                        baseContext.getFormattedString(StringResources.unzipProgressTitle, entry.name),
                                        baseContext.getFormattedString(StringResources.unzipProgressMessage, entry.name, progress),
                                        progress))
                                // lastReport moves to the actual byte count, so each interval is
                                // measured from the previous report, not from fixed 1 MB
                                // boundaries.
                                lastReport = totalBytesRead
                            }
                        }
                    }
                }
                // Check at the end again (in case the last buffered size was too small to trigger above).
                if (isCancelled) {
                    // Since unzip was cancelled, remove the tmp file.
                    if (!tmpFile.delete()) {
                        AppLog.logFatal("Failed to delete tmp file after task cancelled. [${tmpFile.path}]")
                    }
                    // CANCELLED is not SUCCESS, so the caller skips the rename, the zip deletion
                    // and the status update.
                    fileStatus = ErrorStatus.CANCELLED
                }
            }
            else {
                AppLog.logFatal("Unable to find file in zip file (empty or only directories): "
                        + zipFile.size())
                fileStatus = ErrorStatus.FAILURE
            }
        }
        return fileStatus
    }

    /**
     * Synchronous path with the same post-processing as runSuspendTask, but no active-scope check.
     */
    override fun doWork(): SimpleTaskResult? {
        val taskResult: SimpleTaskResult? = super.doWork()
        return processTaskResult(taskResult)
    }

    /**
     * Process results from completed download task (ex. unzip file, update state in artifact table)
     * @param taskResult completed/running task results.
     * @return updated task results
     */
    fun processTaskResult(taskResult: SimpleTaskResult?): SimpleTaskResult? {

        // Each failing step below sets FAILURE, and later steps check for SUCCESS before going on,
        // so the first failure stops the unzip and its status is returned.
        var errorStatus = ErrorStatus.SUCCESS
        val errorDetails: Int?
        val errorMessageID: Int?

        // Pass-along failed results without further processing.
        if (taskResult == null || taskResult.isFailed) {
            // A null or failed download result is returned unchanged, and nothing on disk is
            // touched.
            return taskResult
        }
        else {
            // The payload is taken as the path of the downloaded zip file.
            val zipFile = File(taskResult.payload)

            // Check that the downloaded file is the expected size (sanity check).
            // Only do this check the size is specified (ie. size > 0)
            errorDetails = if (artifact.size > 0 && zipFile.length() != artifact.size) {
                AppLog.logInfo("Processing task result for artifact: ${artifact.id} ${Thread.currentThread().name}")
                AppLog.logFatal("Downloaded geodatabase zip file is not expected size: ${zipFile.length()}" +
                        " expected: ${artifact.size}")
                errorStatus = ErrorStatus.FAILURE
                // A size mismatch sets both the message and details IDs; when the size matches,
                // both stay null.
                errorMessageID = StringResources.zipSizeErrorMessage
                StringResources.zipSizeErrorDetails

            } else {
                errorMessageID = null
                null
            }

            // Setup the directory for downloading to (create if doesn't exist).
            val geodatabaseFile = artifactFile()
            // This is localDirectory, since artifactFile() builds a direct child of it.
            val targetDirectory = geodatabaseFile.parentFile
            if (!targetDirectory.exists()) {
                if (!targetDirectory.mkdirs()) {
                    AppLog.logFatal("Unable to create geodatabase download directory: " + targetDirectory.path)
                    errorStatus = ErrorStatus.FAILURE
                }
            }

            if (artifact.artifactType === ArtifactType.Type.Replica) {
                // Since we have just downloaded new geodatabase replica we should
                // close all connections to existing geodatabase before unzipping (if any).
                PlatformDatabase.closeAll()
            }

            // Unzip file if no error (ie. still success status).
            if (errorStatus === ErrorStatus.SUCCESS) {
                publishProgress(
                        TaskProgress(baseContext.getFormattedString(StringResources.unzipProgressTitle, ""), 0))

                // Unzip into a *.tmp file, then after this completes, rename and overwrite the original.
                val tmpFile = File(geodatabaseFile.parent, geodatabaseFile.name + ".tmp")
                // A leftover tmp file from an interrupted earlier run is removed first. If it
                // cannot be removed, extraction is skipped.
                if (tmpFile.exists()) {
                    if (!tmpFile.delete()) {
                        AppLog.logFatal("Failed to delete temporary offline geodatabase: " + tmpFile.path)
                        errorStatus = ErrorStatus.FAILURE
                    }
                }

                if (errorStatus === ErrorStatus.SUCCESS) {
                    // Unzip using native Android zip file handler (we will fall-back to the Java version if there is an error).
                    try {
                        // Both attempts write to the same tmpFile, and FileOutputStream truncates
                        // it, so a partial file from a failed first attempt is overwritten. An
                        // IOException during extraction, not only on open, also triggers the
                        // fallback.
                        JavaZipArchive(zipFile).use { archive -> errorStatus = extractZipEntry(archive, tmpFile) }
                    } catch (e: IOException) {
                        AppLog.logFatalWithException(
                                "Failed to unzip using native ZipFile, trying plain Java ZipFile: " + zipFile.name, e)
                        // Try again, using Java zip implementation.
                        try {
                            ZipFileArchive(zipFile).use { archive ->
                                errorStatus = extractZipEntry(archive, tmpFile)
                                AppLog.logInfo("Zip file successfully extracted! " + zipFile.name)
                            }
                        } catch (zex: IOException) {
                            AppLog.logFatalWithException("Error unzipping file: " + zipFile.name, zex)
                            errorStatus = ErrorStatus.FAILURE
                        }
                    }

                    // After successfully unzipping the tmp file, overwrite any current/existing
                    // artifact by renaming the tmp file to the artifact file.
                    if (errorStatus === ErrorStatus.SUCCESS) {
                        // Delete current offline geodatabase if exists.
                        if (geodatabaseFile.exists()) {
                            // The existing artifact is removed only after a successful unzip, just
                            // before the rename below.
                            if (!geodatabaseFile.delete()) {
                                AppLog.logFatal("Failed to delete offline geodatabase: " + geodatabaseFile.path)
                                errorStatus = ErrorStatus.FAILURE
                                return SimpleTaskResult(Date(), errorStatus, taskResult.payload, errorMessageID, errorDetails)
                            }
                        }

                        // Only this rename puts the new content at the artifact path. If it fails,
                        // the unzipped data stays in the tmp file.
                        if (!tmpFile.renameTo(geodatabaseFile)) {
                            AppLog.logFatal("Failed to rename unzipped artifact [" + tmpFile.path + "] to target: ["
                                    + geodatabaseFile.path + "]")
                            errorStatus = ErrorStatus.FAILURE
                            return SimpleTaskResult(Date(), errorStatus, taskResult.payload, errorMessageID, errorDetails)
                        }

                        // Delete any other artifacts of the same type in the target directory.
                        artifact.deleteOlderArtifacts(targetDirectory)

                        // Clean up downloaded geodatabase artifact archive file.
                        if (!zipFile.delete()) {
                            // Failure to delete the zip is only logged and does not change
                            // errorStatus.
                            AppLog.logError("Failed to delete downloaded zip file: " + zipFile.path)
                        }

                        // Update status of artifact so we know what has been downloaded.
                        artifact.status = Artifact.Status.Installed
                        try {
                            artifact.update(false)
                        } catch (e: DataStoreException) {
                            AppLog.logFatalWithException(
                                    "Error updating artifact status: " + zipFile.name + ": " + e.message, e)
                            errorStatus = ErrorStatus.FAILURE
                        }
                    }
                }
            }
            // The payload is still the zip path, which may already have been deleted above.
            return SimpleTaskResult(Date(), errorStatus, taskResult.payload, errorMessageID, errorDetails)
        }
    }
}
