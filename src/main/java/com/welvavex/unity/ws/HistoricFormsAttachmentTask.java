/*
 * Downloads the attachment metadata available for one form and saves it through the shared sync
 * service, as a JsonDataSyncTask. fetchItems queries the attachments endpoint with the form id as
 * a request parameter. saveAttachments then stores the returned list and yields the saved ids
 * joined into one string.
 */
package com.welvavex.unity.ws;

import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.State;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.json.work.AvailableAttachmentJson;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.ws.WebServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoricFormsAttachmentTask extends JsonDataSyncTask<AvailableAttachmentJson> {

    /**
     * Sent as the formId request parameter; String.valueOf turns a null id into the text "null".
     */
    private Long formId;

    public HistoricFormsAttachmentTask(Long formId) throws TaskCreateException {
        super("HistoricFormsAttachmentMetaData", State.getSession().getTaskStore(), State.getSession().lazyTaskPersistence(), HistoricFormsAttachmentTask::saveAttachments);
        this.formId = formId;
        // the form's detail screen waits for the saved attachments (FeatureDetailScreen.onHistoricFormAttachmentTask)
        setPublishProgressEvents(true);
    }

    /**
     * On IllegalArgumentException or DataStoreException the error is logged and ids stays the
     * empty list created above, so the joined result is built from no ids at all.
     */
    private static String saveAttachments(List<AvailableAttachmentJson> attachments) {
        List<Long> ids = new ArrayList<>();
        try {
            ids = SyncServiceKt.syncService.saveAvailableAttachments(attachments, true);
        } catch (IllegalArgumentException iae) {
            AppLog.logFatalWithException("Failed to save attachment from server: " + iae.getMessage(), iae);
        } catch (DataStoreException dse) {
            AppLog.logFatalWithException("Failed to save attachment: " + dse.getMessage(), dse);
        }

        return TextUtils2.joinLongs(ids);
    }

    @Override
    protected List<AvailableAttachmentJson> fetchItems(String url, Credentials creds) throws WebServiceException, DataValidationException {
        AppLog.logError("Fetching org from URL: " + url);
        Map<String, String> parameters = new HashMap<>();
        // The single parameter map carries only the form id; fetchList receives it together with
        // the endpoint name "attachments".
        parameters.put("formId", String.valueOf(formId));
        return new TelogJsonWebServiceTask<>(AvailableAttachmentJson.class, "HistoricFormsAttachmentMetaData", url, "attachments", creds).fetchList(parameters, null, 0L);
    }

    @Override
    protected boolean shouldArchive() {
        // Unlike DomainItemClassificationTask, this task is archived and retried.
        return true;
    }

    @Override
    protected boolean shouldRetry() {
        return true;
    }
}
