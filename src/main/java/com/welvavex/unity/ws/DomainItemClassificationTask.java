/*
 * Downloads a single domain item classification from the web service and stores it locally as a
 * JsonDataSyncTask. fetchItems builds the request URL from the id given to the constructor. The
 * serializer from createProcessor is bound to a person id; it stores the fetched list and returns
 * the count of saved rows as text.
 */
package com.welvavex.unity.ws;

import android.util.Log;

import com.welvavex.common.Platform;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.State;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.JsonListSerializer;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.StringResources;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.android.ws.WebServiceRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.web.client.RestTemplate;

public class DomainItemClassificationTask extends JsonDataSyncTask<DomainItemClassification> {

    /**
     * Appended as the last path segment of the request URL in fetchItems; it is filled from the
     * constructor's driverId argument.
     */
    private final long domainItemClassificationId;

    public DomainItemClassificationTask(String manualJobId, long driverId, long personId) throws TaskCreateException {
        super(manualJobId, State.getSession().getTaskStore(), State.getSession().lazyTaskPersistence(), createProcessor(personId));
        this.domainItemClassificationId = driverId;
    }

    /**
     * The lambda captures personId because the serializer receives only the list, and
     * processClassifications still needs the id for its role check.
     */
    private static JsonListSerializer<DomainItemClassification> createProcessor(long personId) {
        return (DomainItemClassifications) -> processClassifications(personId, DomainItemClassifications);
    }

    private static boolean isRtuClassification(DomainItemClassification classification) {
        // Calls equals on the stored short code, so a classification with a null short code throws
        // NullPointerException here.
        return classification.getShortCode().equals(DomainItemClassification.ShortCodes.RTU.getShortCode());
    }

    private static void deleteClassification(DomainItemClassification classification) {
        // Deletes the stored row whose id matches this classification's id, with the id passed as
        // a bound query argument.
        DomainItemClassification.TABLE.deleteRows(true, "id = ?", new String[]{String.valueOf(classification.getId())});
    }

    /**
     * Returns the number of inserted rows as decimal text, or null when the list is empty or the
     * insert throws DataStoreException.
     */
    private static String processClassifications(final long personId, final List<DomainItemClassification> classifications) {
        String returnValue;

        if (classifications.isEmpty()) {
            AppLog.logFatal("Unexpected empty result from successful organisations task");
            returnValue = null;
        } else {
            if (AppLog.isLoggable(Log.DEBUG)) {
                AppLog.logDebug("Retrieved details of " + classifications.size() + " domain item classification(s)");
            }
            try {
                // The copy is needed because the list from fetchItems comes from Arrays.asList,
                // which is fixed-size, so removeAll on it would throw
                // UnsupportedOperationException.
                List<DomainItemClassification> fixed = new ArrayList<>(classifications);

                // For anyone other than a read-only role manager, RTU classifications are removed:
                // their stored rows are deleted and they are left out of the insert. For example,
                // three items including one RTU give one delete, two inserts and the result "2".
                if (!FormDefinitionStore.isReadOnlyRoleManager(personId)) {
                    List<DomainItemClassification> filtered = classifications.stream().
                            filter(x -> isRtuClassification(x)).
                            collect(Collectors.toList());

                    filtered.forEach(DomainItemClassificationTask::deleteClassification);
                    fixed.removeAll(filtered);
                }

                final List<Long> ids = DomainItemClassification.insertAll(true, fixed);
                returnValue = Integer.toString(ids.size());
            } catch (DataStoreException e) {
                AppLog.logFatalWithException("Couldn't insert Organisational Units to the db!", e);
                returnValue = null;
            }

        }

        return returnValue;
    }

    @Override
    protected List<DomainItemClassification> fetchItems(String url, Credentials creds) throws WebServiceException, DataValidationException {
        final String requestUrl = url + "domainitemclassifications/" + domainItemClassificationId;
        AppLog.logError("Fetching domain item classifications from URL: " + requestUrl);

        final RestTemplate jsonTemplate = WebServiceRequest.createAuthenticatedTemplate(creds, null, 10000, 120000);

        DomainItemClassification domainItemClassification = jsonTemplate.getForObject(requestUrl, DomainItemClassification.class, 3L);

        // Wraps the single response object in a one-element list to fit the list-based contract of
        // the base class and of processClassifications.
        return Arrays.asList(domainItemClassification);
    }

    @Override
    public String getDescription() {
        return Platform.getInstance().getStringById(StringResources.domainItemClassificationsTitle);
    }

    @Override
    protected boolean shouldArchive() {
        // This task neither archives nor retries, unlike HistoricFormsAttachmentTask.
        return false;
    }

    @Override
    protected boolean shouldRetry() {
        return false;
    }
}
