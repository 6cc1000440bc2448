/*
 * Uploads a collection of files one at a time on the background thread and returns a single result
 * that is a success unless some upload failed. doWork walks the files, reports progress to
 * AppUiHelper and calls uploadFile, which may first copy the file into the platform data
 * directory. uploadFile then takes one of two paths: when the credentials carry a tenant,
 * uploadWithToken asks the server for an upload URL through fetchUploadUrl and PUTs the file there
 * with OkHttp; otherwise a multipart FileUploadTask is used. Because shouldPublishProgress and
 * isSticky both return true, BaseTask posts the task itself as a sticky event when it starts and
 * again when it completes, and onPostExecute then refreshes AppUiHelper.
 */
package com.welvavex.util.android.task;

import androidx.annotation.StringRes;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.FileUtils;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.State;
import com.welvavex.unity.StringIds;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.util.android.FileErrorCode;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.ws.FileUploadTask;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.android.ws.WebServiceRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.springframework.core.io.FileSystemResource;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import text.StringUtils2;

/**
 * Upload multiple files asynchronously.
 */
public class UploadFilesTask extends BaseTask<SimpleTaskResult> {

    /**
     * String resource ID, resolved by getMessage for both the initial progress and every progress
     * published from doWork.
     */
    private final int initialMessage;
    private final Collection<File> originalFiles;
    /**
     * When true, uploadFile uploads a copy made in the platform data directory instead of the file
     * itself.
     */
    private final boolean copyFirst;
    private final String artifactsServerUrl;
    private final Credentials credentials;
    /**
     * Deletion in doWork always targets the file from originalFiles, even when a copy was
     * uploaded.
     */
    private boolean deleteOnSuccessfulUpload;
    /**
     * Written on the background thread by doWork and read through getUploadedCount; it counts
     * every file whose result is not failed.
     */
    private int uploadedCount;

    public UploadFilesTask(String artifactsServerUrl,
                           @StringRes int initialMessage,
                           Collection<File> originalFiles,
                           boolean copyFirst,
                           Credentials credentials, boolean deleteOnSuccessfulUpload) {
        // The session task store supplies the task ID and lazyTaskPersistence receives the result
        // that doInBackground stores under that ID.
        super("UploadFiles",
                State.getSession().getTaskStore(),
                State.getSession().lazyTaskPersistence());
        this.initialMessage = initialMessage;
        this.originalFiles = originalFiles;
        this.copyFirst = copyFirst;
        this.artifactsServerUrl = artifactsServerUrl;
        this.credentials = credentials;
        this.deleteOnSuccessfulUpload = deleteOnSuccessfulUpload;
    }

    /**
     * Upload a file to the artifacts server.
     *
     * @param originalFile the file to upload; it is skipped when missing or empty.
     * @param credentials  The credentials used to upload the file.
     * @return The {@link SimpleTaskResult} containing a status of the upload.
     * @see #uploadWithToken(Credentials, String, String)
     * @see FileUploadTask#upload(HashMap, Credentials)
     */
    protected SimpleTaskResult uploadFile(File originalFile, Credentials credentials) {
        // Only the multipart path sets this; the token path and the copy-failure path return a
        // result with null data.
        String data = null;
        WebServiceException.ErrorStatus status;
        // A missing or zero-length file skips all of the work below and yields SUCCESS_RESULT, so
        // doWork counts it as uploaded.
        if (originalFile.exists() && originalFile.length() > 0) {
            File file;
            if (copyFirst) {
                // The copy keeps the original's name, so two source files with the same name map
                // to the same destination.
                File copiedFile = new File(Platform.getInstance().getDataDir(), originalFile.getName());
                FileErrorCode result = FileUtils.getInstance().copyFile(
                        originalFile, copiedFile, true, this, null);
                // A failed copy ends this file at once with FAILURE and never reaches the server.
                if (FileErrorCode.SUCCESS != result) {
                    AppLog.logFatal(result + " error copying '" + originalFile + "' to '" + copiedFile + "'");
                    status = WebServiceException.ErrorStatus.FAILURE;
                    return new SimpleTaskResult(new Date(), status, null);
                }
                AppLog.logDebug("Successfully copied '" + originalFile + "' to '" + copiedFile + "'");
                file= copiedFile;
            } else {
                file = originalFile;
            }

            long start = System.currentTimeMillis();

            final String myUrl = artifactsServerUrl;
            AppLog.logInfo("Using artifacts URL '" + myUrl + "' with username '" + credentials.getUsername() + "'");
            // A non-null tenant selects the token-based service; otherwise the multipart service
            // takes over with the same credentials.
            if (credentials.getTenant() != null) {
                AppLog.logInfo("Uploading to new token based upload service...");
                status = uploadWithToken(credentials, myUrl, file.getAbsolutePath());
                AppLog.logInfo("Uploading to new token based upload service complete.");
            } else {
                AppLog.logInfo("Uploading to old password based upload service.");

                // The suffix is appended with no separator, whereas fetchUploadUrl adds a trailing
                // slash itself.
                String uploadUrl = myUrl + "transfers";

                FileUploadTask fileUploadTask = new FileUploadTask(this.taskName, uploadUrl, file, this);
                String login = SettingsStore.getDefaultStore().getString(
                        State.Prefs.pk_login_username.name(), null);
                // An empty or absent stored login is sent as UNKNOWN, so the username part is
                // never empty.
                if (StringUtils2.isEmpty(login))
                    login = "UNKNOWN";

                final String deployment = Platform.getInstance().getStringById(StringIds.deployment_prefix) + "_Android_" + Platform.getInstance().getPackageName();

                final HashMap<String, String> multipartParams = new HashMap<>();

                multipartParams.put("deployment", deployment);
                multipartParams.put("username", login);

                // The catches run from most specific to least: a missing file gives FAILURE, a web
                // service error keeps its own status, and anything else gives UNKNOWN.
                try {
                    data = fileUploadTask.upload(multipartParams, credentials);
                    status = WebServiceException.ErrorStatus.SUCCESS;
                } catch (FileNotFoundException e) {
                    AppLog.logErrorWithException(
                            "Unexpected FileNotFoundException from " + this.taskName +
                                    " task " + this.id + " uploading '" + file + "': " +
                                    e.getMessage(), e);
                    status = WebServiceException.ErrorStatus.FAILURE;
                } catch (WebServiceException e) {
                    AppLog.logErrorWithException(
                            "Unexpected web service error from " + this.taskName +
                                    " task " + this.id + " uploading '" + file + "': " +
                                    e.getMessage(), e);
                    status = e.getErrorStatus();
                } catch (Exception e) {
                    AppLog.logFatalWithException(
                            "Unexpected error from " + this.taskName +
                                    " task " + this.id + " uploading '" + file + "': " +
                                    e.getMessage(), e);
                    status = WebServiceException.ErrorStatus.UNKNOWN;
                }
            }

            // Cancellation overrides whatever status the upload produced, so a cancelled task
            // reports CANCELLED even if the last upload succeeded.
            WebServiceException.ErrorStatus finalStatus =
                    isCancelled() ? WebServiceException.ErrorStatus.CANCELLED : status;
            Date finished = new Date();
            AppLog.logInfo("  ...finished " + file.getPath() + " file " + this.id + " (took " +
                    (finished.getTime() - start) + " ms)");
            return new SimpleTaskResult(finished, finalStatus, data);
        }
        // Reached only when the file does not exist or is empty.
        AppLog.logInfo(" Not uploading file as it doesn't exist: " + originalFile.getPath());
        return SimpleTaskResult.SUCCESS_RESULT;
    }

    /**
     * @return the files uploaded, of {@link #getFileCount()}.
     */
    public int getUploadedCount() {
        // Compare it with getFileCount: for example, 3 files with one failure leave this at 2.
        return uploadedCount;
    }

    public int getFileCount() {
        return originalFiles.size();
    }

    @Override
    protected void publishProgress(TaskProgress progress) {
        // Replaces the base behaviour: progress goes to AppUiHelper, so progress from
        // doWork never reaches onProgressUpdate, the event bus or the callback's onProgress.
        AppUiHelper.getInstance().setTaskListener(progress.setTask(this));
    }

    @Override
    public String getMessage() {
        // Looked up on every call, so onPreExecute and each progress in doWork show the same
        // resolved text.
        return Platform.getInstance().getStringById(initialMessage);
    }

    @Override
    protected boolean shouldPublishProgress() {
        // Forcing this on means onPreExecute posts the task on the event bus no matter what
        // setPublishProgressEvents was given.
        return true;
    }

    @Override
    protected boolean isSticky() {
        // Sticky posting lets a subscriber that registers later still receive the latest posted
        // state of this task.
        return true;
    }

    /**
     * Fetch the upload URL from artifact server, need to be run on background thread
     *
     * @param credentials for server
     * @param serviceUrl  Artifact service URL to get upload URL
     * @param fileName    File Name to upload
     * @param contentType type of File
     * @return UploadUrl to upload media file
     */
    protected String fetchUploadUrl(final Credentials credentials, String serviceUrl, String fileName, String contentType) throws Exception {
        AppLog.logInfo(String.format("Fetching upload URL %1$s %2$s %3$s", serviceUrl, fileName, credentials.toString()));

        RestTemplate template = WebServiceRequest.createAuthenticatedTemplate(credentials, null, 10000, 120000);
        // Only the JSON converter is installed, so the response body is read as JSON into
        // UploadUrlResponse.
        template.setMessageConverters(Collections.singletonList(WebServiceRequest.createJsonConverter()));

        // A base URL without a trailing slash gets one, so the relative path below joins as a new
        // path segment.
        if (!serviceUrl.endsWith("/")) {
            serviceUrl += "/";
        }

        // The template uses fileName twice, so the call below passes it twice; the values fill the
        // placeholders in order: fileName, contentType, fileName.
        String uri = serviceUrl + "artifacts/uploads/{fileName}?type=7&content-type={contentType}&name={fileName}&platforms=3,4,5";

        UploadUrlResponse response =
                template.getForObject(uri, UploadUrlResponse.class, fileName, contentType, fileName);
        // A response without a URL becomes an exception, which uploadWithToken turns into FAILURE.
        if (response.getUrl() == null) {
            AppLog.logError("Failed to retrieve upload URL.");
            throw new Exception("Failed to retrieve upload URL.");
        }

        AppLog.logInfo(String.format("Fetching upload URL complete: %1$s", response.getUrl()));
        return response.getUrl();
    }

    @Override
    protected void onPostExecute(SimpleTaskResult simpleTaskResult) {
        // super runs first, so the final sticky event is posted before the UI helper refreshes.
        super.onPostExecute(simpleTaskResult);
        AppUiHelper.getInstance().refresh();
    }

    /**
     * Upload a file using the token based service
     *
     * @param credentials     user credentials
     * @param artifactsServer artifacts service URL used to get the upload URL
     * @param filePath        file path for the file
     * @return {@link WebServiceException.ErrorStatus}
     */
    protected WebServiceException.ErrorStatus uploadWithToken(Credentials credentials,
                                                              String artifactsServer, String filePath) {
        try {
            AppLog.logInfo(String.format("Upload file URL %1$s %2$s %3$s", artifactsServer, filePath, credentials.toString()));

            FileSystemResource fileSystemResource = new FileSystemResource(filePath);
            String contentType;
            // The content type depends only on the suffix: "logs.zip" is sent as application/zip
            // and "logs.txt" as application/octet-stream.
            if (fileSystemResource.getFilename().endsWith(".zip")) {
                contentType = "application/zip";
            } else {
                contentType = "application/octet-stream";
            }

            // The same content type is used to request the URL and to build the body, so both
            // requests describe the file the same way.
            String uploadUrl = fetchUploadUrl(credentials, artifactsServer, fileSystemResource.getFilename(), contentType);
            RequestBody body = RequestBody.create(MediaType.parse(contentType), fileSystemResource.getFile());

            Request request = new Request.Builder()
                    .url(uploadUrl)
                    .addHeader("x-amz-meta-type", "7")
                    .addHeader("x-amz-meta-platforms", "3,4,5")
                    .addHeader("x-amz-meta-name", fileSystemResource.getFilename())
                    .put(body)
                    .build();

            // A new client is built for each file, with a 30 s connect timeout, a 120 s read
            // timeout and a 30 s write timeout.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            // Try-with-resources closes the response on both branches; any HTTP status outside the
            // success range gives FAILURE.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    return WebServiceException.ErrorStatus.SUCCESS;
                } else {
                    AppLog.logError("Error uploading file response message: " + response.message());
                    return WebServiceException.ErrorStatus.FAILURE;
                }
            }

        } catch (Exception ex) {
            // Every exception, including the missing-URL exception from fetchUploadUrl, is
            // reported as FAILURE rather than thrown to doWork.
            AppLog.logErrorWithException("Error uploading file: " + ex.getMessage(), ex);
            return WebServiceException.ErrorStatus.FAILURE;
        }
    }

    /**
     * Execute some long running stuff. Called from the task's background thread
     * so don't do any UI stuff directly.
     */
    @Override
    protected SimpleTaskResult doWork() {
        SimpleTaskResult simpleTaskResult;
        long start = System.currentTimeMillis();

        // A single file gets no maximum, so its progress is indeterminate; for 3 files the maximum
        // is 3.
        Integer max = originalFiles.size() == 1
                ? null : originalFiles.size();
        // Post-incremented, so each progress shows the number of files handled before it: 0, 1 and
        // 2 for three files.
        int count = 0;
        SimpleTaskResult failedResult = null;
        for (File file : originalFiles) {
            publishProgress(
                    new TaskProgress(getMessage(),
                            null, count++, max));

            simpleTaskResult = uploadFile(file, this.credentials);
            AppLog.logInfo("Uploading file: " + file.getAbsolutePath());
            // If several files fail, each failure replaces the last, so the task returns the
            // result of the last failed file.
            if (simpleTaskResult.isFailed()) {
                failedResult = simpleTaskResult;
            } else {
                // Counted before the delete, so a file that could not be deleted still counts as
                // uploaded.
                uploadedCount++;
                // Remove the file only on success
                if (deleteOnSuccessfulUpload && !file.delete()) {
                    AppLog.logInfo("Failed to delete file: " + file.getAbsolutePath());
                }
            }
        }

        // Any single failure makes the whole task fail, even when the other files uploaded
        // successfully.
        final SimpleTaskResult result = (failedResult == null) ?
                SimpleTaskResult.SUCCESS_RESULT : failedResult;
        Date finished = new Date();
        AppLog.logInfo("  ...finished " + this.taskName + " task " + this.id + " (took " +
                (finished.getTime() - start) + " ms)");

        return result;
    }
}
