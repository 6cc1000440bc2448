/*
 * Downloads organisational units and stores them locally through JsonDataSyncTask. fetchItems
 * requests "organisationalunits/" under the base URL with an authenticated RestTemplate. The
 * serializer built by createResultHandler inserts the units with OrganisationalUnit.insertAll and
 * returns the number inserted as text. The task neither publishes progress nor is sticky.
 */
package com.welvavex.unity.ws;

import android.util.Log;

import com.welvavex.common.Platform;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.State;
import com.welvavex.unity.StringIds;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.db.JsonListSerializer;
import com.welvavex.unity.json.config.OrganisationalUnit;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.android.ws.WebServiceRequest;

import java.util.List;

import org.springframework.web.client.RestTemplate;

public class OrganisationalUnitDownloadTask extends JsonDataSyncTask<OrganisationalUnit>{

    public OrganisationalUnitDownloadTask() throws TaskCreateException {
        // createResultHandler is static because it is called in the super constructor's arguments,
        // before the instance exists.
        super(OPERATION_NAME, State.getSession().getTaskStore(),State.getSession().lazyTaskPersistence(),createResultHandler());
    }

    private static final String OPERATION_NAME = "OrganisationalUnit";

    /**
     * The returned text is the count of inserted units, for example "12" for twelve units. It is
     * null when the list is empty or the insert fails.
     */
    private static JsonListSerializer<OrganisationalUnit> createResultHandler() {
        return new JsonListSerializer<OrganisationalUnit>() {
            @Override
            public String toJson(List<OrganisationalUnit> results) {
                String jsonRecordIds = null;
                if (results.isEmpty()) {
                    AppLog.logFatal("Unexpected empty result from successful organisations task");
                } else {
                    if (AppLog.isLoggable(Log.DEBUG)) {
                        AppLog.logDebug("Retrieved details of " + results.size() + " organisations");
                    }

                    try {
                        jsonRecordIds = Integer.toString(OrganisationalUnit.insertAll(false, results).size());
                    } catch (DataStoreException e) {
                        AppLog.logFatalWithException("Couldn't insert Organisational Units to the db!", e);
                    }
                }
                return jsonRecordIds;
            }
        };
    }

    @Override
    protected List<OrganisationalUnit> fetchItems(final String baseUrl, final Credentials credentials) throws
            WebServiceException, DataValidationException {
        // The path is appended directly, so baseUrl is expected to end with "/".
        String url = baseUrl + "organisationalunits/";
        AppLog.logError("Fetching organisational units from URL: " + url);
        RestTemplate restTemplate = WebServiceRequest.createAuthenticatedTemplate(credentials, null, 10000, 120000);
        // Get organisations details (multiple orgs) from the server
        OrganisationalUnit.OrganisationalUnitList organisations = restTemplate.getForObject(url, OrganisationalUnit.OrganisationalUnitList.class, 3l);
        // The downloaded list type is returned directly as the List of units.
        return organisations;
    }

    @Override
    public String getMessage() {
        return Platform.getInstance().getStringById(StringIds.ORGANISATIONAL_UNITS_DOWNLOAD_MESSAGE);
    }

	@Override
	protected boolean shouldPublishProgress() {
		return false;
	}


	@Override
    protected boolean isSticky() {
        return false;
    }


}
