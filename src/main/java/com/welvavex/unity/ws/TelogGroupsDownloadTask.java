/*
 * Downloads telog groups from the server whose base address is held in the TELOG_DHS_TWA_URL
 * global parameter, and replaces the stored telog_site_group domain values with them. doWork makes
 * an authenticated REST template and sends a GET. When the status is OK, it passes the body to
 * saveTelogGroups. saveTelogGroups deletes the old rows, sorts the groups by name ignoring case,
 * and inserts each group with its position as its sort order.
 */
package com.welvavex.unity.ws;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.config.GlobalParameterData;
import com.welvavex.unity.db.config.sql.DomainValueTable;
import com.welvavex.unity.json.work.telog.TelogGroup;
import com.welvavex.unity.model.forms.DomainValue;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.ws.WebServiceRequest;

import java.util.Collections;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * Asynchronous task that downloads the list of telog groups and saves them locally.
 */
public class TelogGroupsDownloadTask extends BaseTask<SimpleTaskResult> {

    /**
     * Used only to look up the global parameter that holds the server address.
     */
    private final long userId;

    /**
     * @param userId current user id
     * @throws TaskCreateException if the task cannot be created
     */
    public TelogGroupsDownloadTask(long userId) throws TaskCreateException {
        super("Telog Groups Download", State.getInstance().getTaskStore(), State.getInstance().lazyTaskPersistence());
        this.userId = userId;
    }

    /**
     * Case-insensitive name order, so "alpha" sorts before "Beta".
     */
    private static int compareByName(TelogGroup telogGroup1, TelogGroup telogGroup2) {
        return telogGroup1.getName().compareToIgnoreCase(telogGroup2.getName());
    }

    private SimpleTaskResult saveTelogGroups(TelogGroup.TelogGroupList telogGroups) {
        // This check comes before the delete, so a response with no body leaves the groups stored
        // earlier in place.
        if (telogGroups == null) {
            AppLog.logFatal("Unexpected empty result from successful telog site pull");
            return SimpleTaskResult.FAILURE_RESULT;
        }

        // The whole list is recreated rather than merged
        DomainValueTable.instance.deleteRows(false,
                "domainname = ?",
                new String[]{"telog_site_group"});
        // Sorting must happen before the loop, because the loop index becomes each row's sort
        // order.
        Collections.sort(telogGroups, (telogGroup1, telogGroup2) -> compareByName(telogGroup1, telogGroup2));

        // For groups "Beta" and "alpha", "alpha" is stored with sort order 0 and "Beta" with 1.
        int count = 0;
        for (TelogGroup telogGroup : telogGroups) {
            DomainValue telogDomainValue =
                    new DomainValue("telog_site_group",
                            telogGroup.getId(),
                            telogGroup.getName());
            telogDomainValue.setSortOrder(count); // preserve automatic sort by name

            DomainValueTable.instance.insertSafe(false, telogDomainValue);
            count ++;
        }
        return SimpleTaskResult.SUCCESS_RESULT;
    }

    @Override
    protected SimpleTaskResult doWork() {
        // Find the TWA url
        // Get a REST template
        // Pull and parse site list
        // Store sites list locally

        GlobalParameterData globalTwaParameter =
                FormDefinitionStore.queryGlobalParameter(false, userId, "TELOG_DHS_TWA_URL");
        // Authenticates with the current session's credentials, not with anything tied to userId.
        RestTemplate restTemplate =
                WebServiceRequest.createAuthenticatedTemplate(State.getInstance().getCredentials(), null,
                        10000, 120000);

        HttpHeaders headers = new HttpHeaders();
        HttpEntity<HttpHeaders> request = new HttpEntity<>(null, headers);
        // The path and query are appended directly to the stored parameter value, so that value is
        // used as the base address exactly as configured.
        ResponseEntity<TelogGroup.TelogGroupList> response =
                restTemplate.exchange(globalTwaParameter.getVal() + "/api/groups?type=0",
                        HttpMethod.GET,
                        request,
                        TelogGroup.TelogGroupList.class);

        // Only an exact OK status saves anything; any other status returned here leaves the stored
        // rows untouched.
        if (HttpStatus.OK == response.getStatusCode()) {
            return saveTelogGroups(response.getBody());
        } else {
            return SimpleTaskResult.FAILURE_RESULT;
        }
    }
}
