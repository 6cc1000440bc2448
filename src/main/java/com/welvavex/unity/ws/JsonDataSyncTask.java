package com.welvavex.unity.ws;

import com.welvavex.common.StringResources;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.State;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.db.JsonListSerializer;
import com.welvavex.util.android.task.ProgressReportingTask;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.task.TaskIdProvider;
import com.welvavex.util.android.task.TaskResultStore;
import com.welvavex.util.android.ui.UiMessage;
import com.welvavex.util.android.ws.WebServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;

/**
 * Base class for performing data syncing via Json lists from web services.
 *
 * @param <T> type of the Json objects being synced
 */
public abstract class JsonDataSyncTask <T extends IJsonObject> extends ProgressReportingTask<SimpleTaskResult>  {

    private final JsonListSerializer <T> jsonDataStore;

    public JsonDataSyncTask(String id, TaskIdProvider taskIdProvider, TaskResultStore<SimpleTaskResult> resultStore, JsonListSerializer<T> jsonDataStore) throws TaskCreateException {
        super(id, taskIdProvider, resultStore);
        this.jsonDataStore = jsonDataStore;
    }

    /** Fetch and return the remote data to be synced.
     *
     * @param url the URL of the remote service to sync from.
     * @param credentials the credentials to use to login to web service.
     * @return a list of items to sync
     * @throws WebServiceException if the web service request fails
     * @throws DataValidationException if the received data is missing required fields
     */
    protected abstract List<T> fetchItems(String url, Credentials credentials) throws WebServiceException, DataValidationException;


    /**
     * Converts a validation failure into a user message naming the object and its missing fields.
     */
    private static UiMessage validationErrorMessage(StringResources uiStringResources, DataValidationException ex){
        return buildMissingFieldsMessage(
                uiStringResources,
                ex.getObjectName(),
                ex.getMissingFields());
    }

    /**
     * A single field uses the singular message. Several fields are joined as bullet lines: ["a",
     * "b"] gives " • a\n • b". An empty list takes the plural branch with an empty field list.
     */
    public static UiMessage buildMissingFieldsMessage(
            StringResources uiStringResources, String objectName, List<String> missingFields) {
        String failureTitle = uiStringResources.getString(
                com.welvavex.unity.StringResources.validationErrorTitle);
        String failureMessage;

        if (missingFields.size() == 1){
            Object[] params = {objectName, missingFields.get(0)};
            failureMessage = uiStringResources.getFormattedString(
                    com.welvavex.unity.StringResources.missingFieldMessage,
                    params);
        }else{
            StringBuilder fieldsList = new StringBuilder();
            for (String field : missingFields){
                if (fieldsList.length() > 0){
                    fieldsList.append("\n");
                }
                fieldsList.append(" \u2022 ").append(field);
            }
            failureMessage = uiStringResources.getFormattedString(
                    com.welvavex.unity.StringResources.missingFieldsMessage,
                    objectName,
                    fieldsList.toString());
        }

        return new UiMessage(
                failureTitle,
                failureMessage);
    }

    /** What the task fetches, in the words shown to the user; the task name unless overridden. */
    public String getDescription() {
        return taskName;
    }

    /** doWork always signs in with the session's credentials. */
    protected boolean requiresCredentials() {
        return true;
    }

    /** Whether a failed run may be run again (isRetryable asks the same). */
    protected boolean shouldRetry() {
        return true;
    }

    protected boolean isRetryable() {
        return shouldRetry();
    }

    /** Whether the result is kept in the task store's archive. */
    protected boolean shouldArchive() {
        return true;
    }

    @Override
    protected SimpleTaskResult doWork() {
        long startTimeMs = System.currentTimeMillis();
        String serverUrl = State.getInstance().getServerUrl();
        Credentials credentials =State.getInstance().getCredentials();
        WebServiceException.ErrorStatus errorStatus;
        String errorMessage = null;
        // The list starts empty. It is serialized only when the status is SUCCESS, which needs
        // fetchItems to return.
        List<T> jsonList = new ArrayList<T>();
        // Every catch branch assigns errorStatus, so it is always set after the try.
        try {
            jsonList = fetchItems(serverUrl , credentials);
            errorStatus = WebServiceException.ErrorStatus.SUCCESS;
        } catch (WebServiceException ex) {
            AppLog.logErrorWithException("Unexpected web service error from " + taskName + " task " + id + ": " + ex.getMessage(), ex);
            errorStatus = ex.getErrorStatus();
            UiMessage uiMessage = ex.getUiMessage();
            if (uiMessage != null) {
                errorMessage = uiMessage.encode();
            }
        } catch (DataValidationException ex){
            AppLog.logFatalWithException("Data validation error from " + taskName + " task " + id + ": " + ex.getMessage(), ex);
            errorStatus = WebServiceException.ErrorStatus.FAILURE;
            errorMessage = validationErrorMessage(baseContext, ex).encode();
        } catch (HttpClientErrorException e) {
            AppLog.logFatalWithException("Http client error from " + taskName + " task " + id + ": " + e.getMessage(), e);
            // Only 403 and 404 get their own status. Every other client error becomes UNKNOWN.
            if(e.getStatusCode().value() == 403){
                errorStatus = WebServiceException.ErrorStatus.FORBIDDEN;
            } else if(e.getStatusCode().value() == 404){
                errorStatus = WebServiceException.ErrorStatus.NOT_FOUND;
            }else {
                errorStatus = WebServiceException.ErrorStatus.UNKNOWN;
            }
        } catch (ResourceAccessException internalException) {
            AppLog.logFatalWithException("Resource access error from " + taskName + " task " + id + ": " + internalException.getMessage(), internalException);
            // the web service error is wrapped as the cause, so the status is extracted from the cause
            if(internalException.getCause() instanceof WebServiceException){
                String errorStatusName = ((WebServiceException) internalException.getCause()).getErrorStatus().toString();
                if(errorStatusName.equals("UNAUTHORIZED_INVALID_CREDENTIALS")){
                    errorStatus = WebServiceException.ErrorStatus.UNAUTHORIZED_INVALID_CREDENTIALS;
                }  else if(errorStatusName.equals("UNAUTHORIZED_DISABLED")){
                    errorStatus = WebServiceException.ErrorStatus.UNAUTHORIZED_DISABLED;
                } else if(errorStatusName.equals("UNAUTHORIZED_LOCKED")){
                    errorStatus = WebServiceException.ErrorStatus.UNAUTHORIZED_LOCKED;
                } else if(errorStatusName.equals("UNAUTHORIZED_PASSWORD_EXPIRED")){
                    errorStatus = WebServiceException.ErrorStatus.UNAUTHORIZED_PASSWORD_EXPIRED;
                }else{
                    errorStatus = WebServiceException.ErrorStatus.UNAUTHORIZED_UNKNOWN;
                }
            } else if (internalException.getCause() instanceof IOException) {
                // a network failure (timeout, unreachable server) is not an authorization failure
                errorStatus = WebServiceException.ErrorStatus.ERROR_TRANSIENT;
            } else{
                errorStatus = WebServiceException.ErrorStatus.UNAUTHORIZED_UNKNOWN;
            }
        } catch (Throwable ex) {
            AppLog.logFatalWithException("Unexpected error from " + taskName + " task " + id + ": " + ex.getMessage(), ex);
            errorStatus = WebServiceException.ErrorStatus.UNKNOWN;
        }

        // log how long the task took
        Date completionDate = new Date();
        // The timing covers the fetch and the error handling but not the serialization below.
        long totalTime = completionDate.getTime() - startTimeMs;
        AppLog.writeLog(getLogLevel(), "  ...finished " + taskName + " task " + id + " (took " + totalTime + " ms)", false);

        // On success the message field carries the serialized list instead of an error text.
        // Without a store it stays null.
        if (WebServiceException.ErrorStatus.SUCCESS == errorStatus && jsonDataStore != null) {
            errorMessage = jsonDataStore.toJson(jsonList);
        }

        // Cancellation overrides any status, including SUCCESS, but any serialized list is still
        // kept in the message.
        if (isCancelled()){
            errorStatus = WebServiceException.ErrorStatus.CANCELLED;
        }

        return new SimpleTaskResult(
                completionDate,
                errorStatus,
                errorMessage);
    }
}
