/*
 * Finishes a basemap download that the generic file download has already fetched into the cache
 * directory. doWork checks the file's length against the artifact's expected size and moves the
 * file into the session's basemap directory. It then removes older artifacts, clears the session
 * basemap definition for the new file URL, marks the artifact installed and saves it. A sticky
 * BasemapDownloadedEvent carries the installed file to subscribers. The returned result reports
 * the outcome, with the downloaded file name as its payload.
 */
package com.welvavex.unity.ws;

import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.task.TaskIdProvider;
import com.welvavex.util.android.task.TaskResultStore;
import com.welvavex.util.android.ws.AsyncFileDownloadTask;
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;

import java.io.File;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BasemapDownloadTask extends AsyncFileDownloadTask
{

    /**
     * Posted as a sticky event, so a subscriber that registers after the install still receives
     * the latest installed basemap file.
     */
    public static class BasemapDownloadedEvent
    {
        private final File file;

        public BasemapDownloadedEvent(File file)
        {
            this.file = file;
        }
    }

    ;
    private final Artifact artifact;

    public BasemapDownloadTask(String name,
                               TaskIdProvider taskIdProvider,
                               TaskResultStore<SimpleTaskResult> taskResultStore,
                               Artifact artifact,
                               String url, String cacheDir,
                               Map<String, String> requestProperties,
                               Credentials credentials) throws TaskCreateException
    {
        // The artifact supplies both the local file name and the expected size to the generic
        // download.
        super(name, taskIdProvider, taskResultStore, url, cacheDir, artifact.getFileName(), requestProperties, credentials,
                artifact.getSize());
        this.artifact = artifact;
    }

    @Override
    protected SimpleTaskResult doWork()
    {
        // The parent result's payload is the downloaded file's path, which is read below only when
        // the download did not fail.
        SimpleTaskResult result = super.doWork();

        // Exit early on error
        if (result.isFailed())
        {
            return result;
        }

        File cacheDir = new File(State.getSession().getBasemapDir());

        String filePath = result.getPayload();
        File downloadedFile = new File(filePath);

        ErrorStatus status = ErrorStatus.SUCCESS;
        Integer title = null;
        Integer displayText = null;

        // A size of zero or less disables the length check. For example, an expected 5000 bytes
        // against a 4800-byte file gives a transient error with the size-mismatch title and
        // message. The failures further down leave the title and text null.
        if (artifact.getSize() > 0 && downloadedFile.length() != artifact.getSize())
        {
            AppLog.logFatal("Downloaded basemap file is not expected size: " + downloadedFile.length() + " expected: "
                    + artifact.getSize());
            status = ErrorStatus.ERROR_TRANSIENT;
            title = StringResources.basemapSizeErrorTitle;
            displayText = StringResources.basemapSizeErrorMessage;
        }
        else
        {
            File targetFile = new File(cacheDir, downloadedFile.getName());

            // The rename is skipped when the download already landed in the basemap directory
            // under the same name.
            if (!targetFile.equals(downloadedFile))
            {
                AppLog.logInfo("Download was successful, now moving '" + downloadedFile + "' to '" + targetFile + "'");
                if (!downloadedFile.renameTo(targetFile))
                {
                    status = ErrorStatus.UNKNOWN;

                    AppLog.logFatal("Error after download moving '" + downloadedFile + "' to '" + targetFile + "'");
                }
            }

            if (status == ErrorStatus.SUCCESS)
            {
                // Older artifacts are removed only on this success path, so a failed size check or
                // move leaves them untouched.
                artifact.deleteOlderArtifacts(cacheDir);

                String layerUrl = "file://" + targetFile.getPath();
                State.getSession().clearBasemapDefinition(layerUrl);

                artifact.setStatus(Artifact.Status.Installed);

                try
                {
                    artifact.update(false);

                    // The event is posted only after the artifact row saves. A DataStoreException
                    // turns the status into UNKNOWN and sends no event, although the artifact
                    // object has already been set to Installed in memory.
                    EventBus.getDefault().postSticky(new BasemapDownloadedEvent(targetFile));
                } catch (DataStoreException e)
                {
                    status = ErrorStatus.UNKNOWN;
                    AppLog.logErrorWithException("Failed to update artifact: " + e.getMessage(), e);
                }
            }
        }

        // Create Result with updated status
        result = new SimpleTaskResult(new Date(), status, downloadedFile.getName(), title, displayText);

        // The new result replaces the parent's, with the status decided above and only the file
        // name, not the full path, as its payload.
        return result;
    }

}
