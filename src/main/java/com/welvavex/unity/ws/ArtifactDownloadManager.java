/*
 * Drives the download of a queue of selected artifacts one at a time, linking background
 * credential checks, an optional artifact refresh, the file download tasks and the result dialogs
 * through the EventBus. install() starts the chain on the first entry of selectedArtifacts. Each
 * finished download arrives in onTask, and handleDownloadResult removes the head of the list and
 * schedules the next, until the list is empty and a completion dialog is shown. The instance must
 * be registered through onCreate before install so that task, refresh, progress and authentication
 * events reach it, and the selected list must be set first because install reads it. The cancelled
 * flag and currentTask are shared between the event handlers and the download chain.
 */
package com.welvavex.unity.ws;

import android.widget.Toast;

import com.welvavex.common.Platform;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.location.PositioningConfigUtils;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.AuthSession;
import com.welvavex.unity.ServiceEvent;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.unity.model.config.ArtifactType;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.util.Triple2;
import com.welvavex.util.android.dialog.TaskCancelledEvent;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.task.GenericTaskResult;
import com.welvavex.util.android.task.MapTaskResultStore;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.ws.AsyncFileDownloadTask;
import com.welvavex.util.android.ws.WebServiceException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import text.StringUtils2;

/** A class for managing communication between the various downloader tasks */
public class ArtifactDownloadManager
{
    /**
     * The download task that is running now, kept so a cancel event can stop it; cleared when a
     * zip or basemap task finishes or when a finished task reports cancellation.
     */
    private BaseTask currentTask;
    /**
     * Work queue of artifacts still to download: index 0 is the artifact being handled, and
     * handleDownloadResult and startDownload remove it once it is done or cannot be started.
     */
    private List<Artifact> selectedArtifacts;
    /**
     * Artifacts the user chose not to install; install marks each one as Dismissed before the
     * first download is scheduled.
     */
    private Collection<Artifact> skippedArtifacts;
    /**
     * Set from the last finished task and by a progress-dialog cancel, and reset by install; a
     * failed result arriving while it is set also posts a FinishEvent.
     */
    private boolean cancelled;

    /**
     * Registers with the default EventBus, which the subscriber methods below depend on; without
     * it, task results, refresh results and authentication replies are never delivered here.
     */
    public void onCreate()
    {
        AppLog.logInfo("ArtifactDownloadManager.onCreate()");
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters from the EventBus and must be paired with onCreate, because EventBus
     * registration is per instance.
     */
    public void onDestroy()
    {
        AppLog.logInfo("ArtifactDownloadManager.onDestroy()");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the list itself rather than a copy, so downloads remove entries from the caller's
     * list; it must be mutable and set before install. Returns this for chaining.
     */
    public ArtifactDownloadManager setSelectedArtifacts(List<Artifact> selectedArtifacts)
    {
        this.selectedArtifacts = selectedArtifacts;
        return this;
    }

    public ArtifactDownloadManager setSkippedArtifacts(Collection<Artifact> skippedArtifacts)
    {
        this.skippedArtifacts = skippedArtifacts;
        return this;
    }

    /**
     * Sticky, so an authentication reply posted while this instance was not registered is still
     * delivered; the event is removed at once so it is not handled again after a later
     * registration. Only the tag used by checkCredentialsAndDownload is acted on. On success, the
     * artifact and finishOnError carried in MyEventData continue into downloadArtifact with the
     * credentials from the event.
     */
    @Subscribe(sticky = true)
    public void onAuthenticationEvent(final ServiceEvent event)
    {
        if ("TAG_ARTIFACT_UTILS_AUTHENTICATION_REQUEST".equals(event.getTag()))
        {
            EventBus.getDefault().removeStickyEvent(event);
            if (event.isSuccessful())
            {
                if (event.getEventData() instanceof MyEventData)
                {
                    MyEventData data = (MyEventData) event.getEventData();
                    downloadArtifact(data.artifact, data.finishOnError, event.getCredentials());
                }
                else
                {
                    final String msg = "Event had unexpected data, expected MyEventData, got: " +
                                       (event.getEventData() == null ? "null" : event.getEventData().getClass().getName());
                    AppLog.logFatal(msg);
                    AppUiHelper.getInstance().showDialog(new DialogArgs<>("Unexpected Event Data", msg).setError(true));
                }
            }
            else
            {
                Platform.getInstance().showToastText("Error getting the token: " + event.getErrorMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Receives a finished RefreshArtifactTask. A failed refresh goes through the same error
     * handling as a failed download. A successful one starts the download of the refreshed
     * artifact with refreshFirst false, so no credentials are handed to the download task. A null
     * result means the task has not finished, and nothing happens.
     */
    @Subscribe
    public void onRefreshArtifact(RefreshArtifactTask refreshTask)
    {
        if (refreshTask.getResult() != null)
        {
            // check that the request was not a success.
            if (refreshTask.getResult().isFailed())
            {
                AppLog.logError("Artifact refresh error: " + refreshTask.getResult().getStatus());
                handleDownloadResult(refreshTask.getResult());
            }
            else
            {
                AppLog.logInfo("Artifact refreshed, continuing with download: " + refreshTask.getResult().getResult().getName());
                startDownload(refreshTask.getResult().getResult(), refreshTask.finishOnError, false, refreshTask.credentials);
            }
        }

    }

    /**
     * Each BaseTask posted on the bus arrives here. A null result means the task is still running,
     * so an indeterminate progress listener (-1) is shown. Once a task has finished, only zip and
     * basemap downloads continue to handleDownloadResult; any other finished task acts only if it
     * was cancelled, ending the flow with a FinishEvent.
     */
    @Subscribe
    public void onTask(BaseTask task)
    {
        AppLog.logInfo("onTask: " + task);
        if (task.getResult() != null)
        {
            // Recorded before the result is handled, so handleDownloadResult can tell a failure
            // that follows a cancel from any other failure.
            cancelled = task.isCancelled();

            if (task instanceof ZipFileDownloadTask || task instanceof BasemapDownloadTask)
            {
                currentTask = null;
                AsyncFileDownloadTask download = (AsyncFileDownloadTask) task;
                AppUiHelper.getInstance().refresh();
                handleDownloadResult(download.getResult());
            }
            else if (task.isCancelled())
            {
                currentTask = null;
                AppUiHelper.getInstance().refresh();
                EventBus.getDefault().postSticky(new FinishEvent(true, null));
            }
        }
        else
        {
            BaseTask.TaskProgress taskProgress = new BaseTask.TaskProgress(task.getMessage(), -1);
            taskProgress.setTask(task);
            AppUiHelper.getInstance().setTaskListener(taskProgress);
        }
    }

    /**
     * Forwards each progress update to the UI so the progress dialog follows the running task.
     */
    @Subscribe
    public void onTaskProgress(BaseTask.TaskProgress taskProgress)
    {
        AppUiHelper.getInstance().setTaskListener(taskProgress);
    }

    /**
     * The user cancelled from the progress dialog: the cancel is flagged, and the current download
     * is interrupted if there is one.
     */
    @Subscribe
    public void onTaskProgressCancelledEvent(TaskCancelledEvent canceled)
    {
        AppLog.logError("onTaskProgressCancelledEvent");

        this.cancelled = true;
        if (currentTask != null)
        {
            AppLog.logError(" onTaskProgressCancelledEvent cancelling task" + currentTask);
            currentTask.cancel(true);
        }
    }

    /**
     * Background task that fetches current details of one artifact before it is downloaded;
     * downloadArtifact uses it only for credentials with a tenant. It carries the credentials and
     * finishOnError so that onRefreshArtifact can continue the chain once it completes.
     */
    private static class RefreshArtifactTask extends BaseTask<GenericTaskResult<Artifact>>
    {
        private final Artifact artifact;
        private final boolean finishOnError;
        private final Credentials credentials;

        @Override
        public String getMessage()
        {
            return Platform.getInstance().getFormattedStringById(StringResources.refreshingArtifactMessage, artifact.getName());
        }

        @Override
        protected boolean shouldPublishProgress()
        {
            return true;
        }

        @Override
        protected GenericTaskResult<Artifact> doWork()
        {
            return Artifact.refreshArtifact(credentials, artifact);
        }

        private RefreshArtifactTask(Credentials credentials, Artifact artifact, boolean finishOnError)
        {
            // Each refresh keeps its results in its own new MapTaskResultStore, and the task name
            // includes the artifact name.
            super("RefreshArtifactTask: " + artifact.getName(), State.getSession().getTaskStore(), new MapTaskResultStore<GenericTaskResult<Artifact>>());

            this.credentials = credentials;
            this.artifact = artifact;
            this.finishOnError = finishOnError;
        }
    }

    /**
     * Carries the pending artifact and its finishOnError flag through the authentication round
     * trip: it is handed to AuthSession with the request tag and comes back as the event data of
     * the ServiceEvent. Implements Serializable with a fixed serialVersionUID.
     */
    private static class MyEventData implements Serializable
    {
        private static final long serialVersionUID = -6232483060836460170L;

        final String taskName;
        final Artifact artifact;
        final boolean finishOnError;

        private MyEventData(String taskName, Artifact artifact, boolean finishOnError)
        {
            this.taskName = taskName;
            this.artifact = artifact;
            this.finishOnError = finishOnError;
        }
    }

    /**
     * Create a download task from the provided Artifact.
     *
     * @param credentials optional credentials passed to the download task, or null.
     */
    public static BaseTask<SimpleTaskResult> createDownloadTask(Artifact artifact, Credentials credentials, final boolean publishProgress)
    {
        // Maps the artifact type to a target path and a task class: GeoidGridFile and Replica use
        // ZipFileDownloadTask into the geoid grid and replica paths, BasemapCache uses the basemap
        // directory, and ArcgisMobileReplica uses the geodatabase path. Null is returned when the
        // artifacts URL is empty, for BasemapService, for unrecognised types and when task
        // creation throws; callers must check for it.
        final State session = State.getSession();
        final String artifactsUrl = session.getArtifactsUrl(null);
        final BaseTask task;
        final Map<String, String> headers = new HashMap<>();

        // The extra request header is added only when credentials are supplied; with null
        // credentials the header map stays empty.
        if (credentials != null)
        {
            headers.put("start", "0");
        }
        else
        {
            credentials = null;
        }

        if (StringUtils2.isEmpty(artifactsUrl))
        {
            AppLog.logFatal("Aborting artifacts download. Artifacts URL is not set");
            return null;
        }
        // The absolute download URL is built by the artifact from the configured artifacts base
        // URL.
        final String absoluteUrl = artifact.getAbsoluteUrl(artifactsUrl);
        AppLog.logInfo("Downloading artifact '" + artifact + "' from '" + absoluteUrl + "'...");
        try
        {
            switch (artifact.getArtifactType())
            {
                case GeoidGridFile:
                    String targetFilePath = session.getGeoidGridFilePath();
                    task = new ZipFileDownloadTask("Zip Artifact Download" + ": " + artifact.getName(), session.getTaskStore(), session.lazyTaskPersistence(),
                                                   artifact, absoluteUrl, targetFilePath, headers, credentials).setPublishProgressEvents(publishProgress);
                    break;
                case Replica:
                    targetFilePath = session.getReplicaPath();
                    task = new ZipFileDownloadTask("Replica Artifact Download" + ": " + artifact.getName(), session.getTaskStore(), session.lazyTaskPersistence(),
                                                   artifact, absoluteUrl, targetFilePath, headers, credentials).setPublishProgressEvents(publishProgress);
                    break;
                // Basemap services get no download task, so the caller receives null, the same as
                // for an error.
                case BasemapService:
                    return null;
                case BasemapCache:
                    targetFilePath = session.getBasemapDir();
                    task = new BasemapDownloadTask("Basemap Download" + ": " + artifact.getName(), session.getTaskStore(), session.lazyTaskPersistence(), artifact,
                                                   absoluteUrl, targetFilePath, headers, credentials).setPublishProgressEvents(publishProgress);
                    break;
                case ArcgisMobileReplica:
                    targetFilePath = session.getGeoDbPath();
                    task = new GeoDatabaseFileDownloadTask("Geodatabase Download" + ": " + artifact.getName(), session.getTaskStore(), session.lazyTaskPersistence(),
                                                           artifact, absoluteUrl, targetFilePath, headers, credentials,
                                                           false).setPublishProgressEvents(publishProgress);
                    break;
                default:
                    AppLog.logFatal("Unrecognised artifact type: " + artifact.getArtifactType());
                    return null;
            }
        }
        catch (TaskCreateException tce)
        {
            AppLog.logFatalWithException("Error starting task: " + tce.getMessage(), tce);
            return null;
        }
        return task;
    }

    /**
     * Handles the end of one download. On failure the user sees an error dialog that finishes on
     * dismiss: a FORBIDDEN status uses the access denied texts, and any other status goes through
     * AppUiHelper.createErrorArgs with the result's title and message resource ids. On success,
     * the head of selectedArtifacts is removed and the next artifact is scheduled, or the
     * completion dialog is shown once the list is empty. Example: with [A, B], A's success leaves
     * [B] and schedules B; B's success leaves [] and shows the completion dialog.
     */
    private void handleDownloadResult(SimpleTaskResult result)
    {
        if (result.isFailed())
        {
            // A failure that follows a cancel also posts a sticky FinishEvent, in addition to the
            // error dialog below.
            if (cancelled)
            {
                EventBus.getDefault().postSticky(new FinishEvent(true, null));
            }
            final Triple2<String, String, Boolean> errorArgs;
            if (result.getStatus() == WebServiceException.ErrorStatus.FORBIDDEN)
            {
                final String title = Platform.getInstance().getStringById(StringResources.accessDeniedTitle);
                final String message = Platform.getInstance().getStringById(StringResources.accessDeniedMessage);
                errorArgs = new Triple2<>(title, message, false);
            }
            else
            {
                // Null title or message ids stay null instead of being looked up as strings.
                errorArgs = AppUiHelper.createErrorArgs(result.getErrorTitle() == null
                                                                ? null
                                                                : Platform.getInstance().getStringById(result.getErrorTitle()),
                                                        result.getErrorMessage() == null
                                                                ? null
                                                                : Platform.getInstance().getStringById(result.getErrorMessage()),
                                                        result.getStatus(),
                                                        false);
            }

            AppUiHelper.getInstance().refresh();
            AppUiHelper.getInstance().showDialog(new DialogArgs<>(errorArgs.a, errorArgs.b).setError(true).setFinishOnDismiss(true));
        }
        else
        {
            final String artifactName = result.getPayload();

            AppLog.logInfo("Retrieved artifact '" + artifactName + "' with status " + result.getStatus());

            // A null list cannot be advanced, so the whole flow is ended with a FinishEvent.
            if (selectedArtifacts == null)
            {
                AppLog.logFatal("Aborting remaining artifact download(s) - list is null");
                EventBus.getDefault().postSticky(new FinishEvent(true, null));
                return;
            }
            else
            {
                if (selectedArtifacts.isEmpty())
                {
                    AppLog.logFatal("Unexpected empty list after download. Cannot find artifact '" + artifactName + "' for update");
                }
                else
                {
                    // The finished artifact is taken to be the head of the list, matching the
                    // order in which install and the rescheduling calls start downloads.
                    Artifact artifact = selectedArtifacts.remove(0);
                    // A new Geoid Grid File was downloaded, so reset the geoid calculator.
                    if (artifact != null && artifact.getArtifactType() == ArtifactType.Type.GeoidGridFile)
                    {
                        AppLog.logInfo("Geoid Grid File downloaded, resetting GeoidCalculator.");
                        PositioningConfigUtils.reset();
                    }
                }
            }

            // if we have more artifacts to download
            if (!selectedArtifacts.isEmpty())
            {
                // Later artifacts run with finishOnError true, so if their task cannot be created
                // the flow ends instead of skipping them.
                scheduleCredentialCheck("getArtifactUrl", selectedArtifacts.get(0), true);
            }
            else
            {
                AppUiHelper.getInstance().showDialog(new DialogArgs<>(StringResources.downloadCompleteTitle, StringResources.downloadCompleteMessage).setTag(
                        "DIALOG_TAG_CONFIRM").setFinishOnDismiss(true));
            }
        }
    }

    /**
     * Runs on a background thread through scheduleCredentialCheck and decides whether the download
     * can start. SSO without a username, and tenant credentials with neither a token nor a
     * password, are sent to AuthSession with MyEventData and resume in onAuthenticationEvent.
     * Otherwise, tenant credentials are checked against the locally stored password hash and
     * expiry; a mismatch or an expired password shows an error dialog and stops the chain.
     * Credentials with neither SSO nor a tenant go straight to downloadArtifact.
     */
    private void checkCredentialsAndDownload(String taskName, Artifact artifact, boolean finishOnError)
    {
        Credentials credentials = State.getSession().getCredentialsForArtifact(null);
        if (credentials.isSsoEnabled())
        {
            // without an SSO username, request authentication first
            if (credentials.getSsoUsername() == null)
            {
                AuthSession.getInstance().putPreference("TAG_ARTIFACT_UTILS_AUTHENTICATION_REQUEST",
                                                        new MyEventData(taskName, artifact, finishOnError));
            }
            else
            {
                downloadArtifact(artifact, finishOnError, credentials);
            }
        }
        else if (credentials.getTenant() != null)
        {
            final UserData userData = UserData.findByUsername(credentials.getUsername());
            final String hexHash = TextUtils2.sha256Hex(credentials.getPassword());
            final Date passwordExpiry = userData.getPasswordExpiry();

            // A token that is already held is enough on its own; the local password checks are
            // skipped.
            if (TokenManager.getInstance().getTokenString() != null)
            {
                downloadArtifact(artifact, finishOnError, credentials);
            }
            else if (credentials.getPassword() == null && !credentials.isSsoEnabled())
            {
                AuthSession.getInstance().storeCredentials("TAG_ARTIFACT_UTILS_AUTHENTICATION_REQUEST", credentials,
                                                           new MyEventData(taskName,
                                                                           artifact,
                                                                           finishOnError));
            }
            else if (!userData.getLocalPasswordHash().equals(hexHash))
            {
                final String title = Platform.getInstance().getStringById(StringResources.passwordMismatchTitle);
                final String message = Platform.getInstance().getStringById(StringResources.passwordMismatchMessage);
                AppUiHelper.getInstance().showDialog(new DialogArgs<>(title, message).setError(true));
            }
            else if (passwordExpiry != null && passwordExpiry.getTime() <= System.currentTimeMillis())
            {
                final String title = Platform.getInstance().getStringById(StringResources.passwordExpiredTitle);
                final String message = Platform.getInstance().getStringById(StringResources.passwordExpiredMessage);
                AppUiHelper.getInstance().showDialog(new DialogArgs<>(title, message).setError(true));
            }
            else
            {
                downloadArtifact(artifact, finishOnError, credentials);
            }
        }
        else
        {
            downloadArtifact(artifact, finishOnError, credentials);
        }
    }

    /**
     * Creates and runs the download task for one artifact, returning at once when isOnline reports
     * offline. If no task can be created, finishOnError decides between ending the flow with a
     * FinishEvent and dropping this artifact from the queue head to schedule the next one.
     * Example: install starts with finishOnError false, so a BasemapService as the first artifact
     * is skipped and the second one is scheduled.
     */
    private void startDownload(final Artifact artifact, final boolean finishOnError, final boolean refreshFirst, final Credentials credentials)
    {
        final BaseNetworkUtils baseNetworkUtils = BaseNetworkUtils.getInstance();
        if (!baseNetworkUtils.isOnline(false, true))
        {
            return;
        }
        try
        {
            final BaseTask<SimpleTaskResult> task;
            // the credentials are only passed on when refreshFirst is set
            currentTask = task = createDownloadTask(artifact, !refreshFirst
                    ? null
                    : credentials, true);

            if (currentTask != null)
            {
                task.run();
            }
            else if (finishOnError)
            {
                EventBus.getDefault().postSticky(new FinishEvent(true, null));
            }
            else
            {
                // The artifact that could not start is removed so the queue head becomes the next
                // artifact to start.
                selectedArtifacts.remove(0);
                if (!selectedArtifacts.isEmpty())
                {
                    scheduleCredentialCheck("getArtifactUrl", selectedArtifacts.get(0), finishOnError);
                }
            }
        }
        catch (TaskCreateException tce)
        {
            AppLog.logFatalWithException("Error starting task: " + tce.getMessage(), tce);
            if (finishOnError)
            {
                EventBus.getDefault().postSticky(new FinishEvent(true, null));
            }
        }
    }

    /**
     * Runs checkCredentialsAndDownload on a background thread, so this call returns before any
     * check or download has happened.
     */
    private void scheduleCredentialCheck(final String taskName, final Artifact artifact, final boolean finishOnError)
    {
        Platform.getInstance().runInBackground(() -> checkCredentialsAndDownload(taskName, artifact, finishOnError));
    }

    /**
     * With tenant credentials the artifact is refreshed from the server first, and its download
     * then starts in onRefreshArtifact without credentials; otherwise the download starts directly
     * and the credentials are passed to the task.
     */
    private void downloadArtifact(Artifact artifact, boolean finishOnError, Credentials credentials)
    {
        if (credentials.getTenant() != null)
        {
            AppLog.logInfo("Refreshing artifact details/url from global artifact server: " + artifact.getName());
            new RefreshArtifactTask(credentials, artifact, finishOnError).run();
        }
        else
        {
            AppLog.logInfo("Directly downloading artifact as we are not on a multi-tenanted system: " + artifact.getName());
            startDownload(artifact, finishOnError, true, credentials);
        }
    }

    /**
     * Entry point of the flow. It resets the cancel flag, checks connectivity, selection and free
     * space, marks the skipped artifacts as dismissed and schedules the first selected artifact.
     * An empty selection or too little space shows a dialog and starts nothing. If saving a
     * dismissed status fails, a dialog is shown and the remaining skipped artifacts are not
     * marked, but the download is still scheduled.
     */
    public void install()
    {
        cancelled = false;
        BaseNetworkUtils baseNetworkUtils = BaseNetworkUtils.getInstance();
        if (!baseNetworkUtils.isOnline(false, true))
        {
            return;
        }

        if (selectedArtifacts.isEmpty())
        {
            AppLog.logInfo("No items selected for install");
            final String title = Platform.getInstance().getStringById(StringResources.noSelectionTitle);
            final String msg = Platform.getInstance().getStringById(StringResources.noSelectionMessage);
            AppUiHelper.getInstance().showDialog(new DialogArgs<>(title, msg).setCancelable(true).setError(true).setTag("DIALOG_TAG_NO_SELECTION"));
        }
        else
        {
            AppLog.logInfo(selectedArtifacts.size() + " artifact(s) selected for install");

            if (!State.getSession().hasEnoughSpaceForArtifacts(selectedArtifacts))
            {
                final String title = Platform.getInstance().getStringById(StringResources.insufficientSpaceTitle);
                final String message = Platform.getInstance().getStringById(StringResources.insufficientSpaceMessage);
                AppUiHelper.getInstance().showDialog(new DialogArgs<>(title, message).setError(true));
            }
            else
            {
                // A null collection means no artifacts were skipped.
                if (skippedArtifacts != null)
                {
                    for (Artifact skipped : skippedArtifacts)
                    {
                        skipped.setStatus(Artifact.Status.Dismissed);
                        try
                        {
                            skipped.update(false);
                        }
                        catch (DataStoreException dse)
                        {
                            AppLog.logFatalWithException("Failed to save dismissed artifact status: " + dse.getMessage(), dse);
                            final String title = Platform.getInstance().getStringById(StringResources.dismissFailedTitle);
                            final String message = Platform.getInstance().getStringById(StringResources.dismissFailedMessage);
                            AppUiHelper.getInstance().showDialog(new DialogArgs<>(title, message).setError(true));
                            break;
                        }
                    }
                }
                // start with the first selected artifact, the rest follow once it is done
                scheduleCredentialCheck("getArtifactUrl", selectedArtifacts.iterator().next(), false);
            }
        }
    }

    /**
     * Sticky event posted to signal that the download flow is over, whether through cancel, error
     * or a null queue; the tag is stored, but only the finish flag has a getter.
     */
    public static class FinishEvent
    {
        private final boolean finish;
        private final String tag;

        public FinishEvent(final boolean finish, String tag)
        {
            this.finish = finish;
            this.tag = tag;
        }

        public boolean isFinish()
        {
            return finish;
        }
    }
}
