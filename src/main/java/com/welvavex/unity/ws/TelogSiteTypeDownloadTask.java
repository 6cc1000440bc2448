/*
 * Downloads Telog site types and rebuilds both the stored TelogSiteType records and the
 * "telog_site_type" domain values. doWork reads the TELOG_DHS_TWA_URL global parameter and GETs
 * its "/api/sitetypes?" path. On HTTP 200 the body goes to saveTelogSiteTypes, which runs
 * replaceTelogSiteTypes through DatabaseManager against "work.db". A null body, any other status
 * or any exception while saving gives FAILURE_RESULT.
 */
package com.welvavex.unity.ws;

import com.welvavex.common.db.DatabaseManager;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.config.GlobalParameterData;
import com.welvavex.unity.db.config.sql.DomainValueTable;
import com.welvavex.unity.json.work.telog.TelogSiteType;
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

public class TelogSiteTypeDownloadTask extends BaseTask<SimpleTaskResult> {

    /**
     * The user whose global parameters supply the Telog base URL.
     */
    private final long userId;

    public TelogSiteTypeDownloadTask(final long userId) throws TaskCreateException {
        super("Telog Site types Download",  State.getSession().getTaskStore(),State.getSession().lazyTaskPersistence());
        this.userId = userId;
    }

    private SimpleTaskResult saveTelogSiteTypes(TelogSiteType.TelogSiteTypeList telogSites) {
        SimpleTaskResult result;
        if (telogSites == null) {
            AppLog.logFatal("Unexpected empty result from successful telog site pull");
            result = SimpleTaskResult.FAILURE_RESULT;
        } else {
            boolean hasErrors = false;
            try {
                // Any exception thrown by the replace callback reaches the catch below and turns
                // into failure.
                DatabaseManager.getInstance().execute(Collections.singletonList("work.db"),
                        () -> replaceTelogSiteTypes(telogSites));
            } catch (Exception e) {
                AppLog.logFatalWithException("Error saving Telog Site Types", e);
                hasErrors = true;
            }
            if (hasErrors) {
                result = SimpleTaskResult.FAILURE_RESULT;
            } else {
                result = SimpleTaskResult.SUCCESS_RESULT;
            }
        }
        return result;
    }

    /**
     * Compares names ignoring case, so "alpha" sorts before "Beta".
     */
    private static int compareSiteTypesByName(TelogSiteType type, TelogSiteType type1) {
        return type.getName().compareToIgnoreCase(type1.getName());
    }

    /**
     * Deletes the old domain values for the domain, sorts the list in place, deletes all stored
     * site types, then saves each type and inserts a domain value built with its name in both name
     * arguments. It returns null only to fit the callback's return type.
     */
    private static Object replaceTelogSiteTypes(TelogSiteType.TelogSiteTypeList telogSites) throws Exception {
        // INSERT/REPLACE all Telog site types
        DomainValueTable.instance.deleteRows(false, "domainname = ?", new String[]{"telog_site_type"});
        int order = 0;
        // Sort into alphabetical order
        Collections.sort(telogSites, (type1, type2) -> compareSiteTypesByName(type1, type2));
        TelogSiteType.deleteAll();
        for (TelogSiteType siteType : telogSites) {
            siteType.save();
            DomainValue dv = new DomainValue("telog_site_type", siteType.getName(), siteType.getName());
            // The post-increment gives the first value 0 and then counts up by one.
            dv.setSortOrder(order++);
            DomainValueTable.instance.insertSafe(false, dv);
        }
        return null;
    }

    @Override
    protected SimpleTaskResult doWork() {
        SimpleTaskResult result = null;
        GlobalParameterData baseUrlParams = FormDefinitionStore.queryGlobalParameter(false, userId,
                "TELOG_DHS_TWA_URL");
        String url;
        RestTemplate restTemplate = WebServiceRequest.createAuthenticatedTemplate(State.getSession().getCredentials(),
                null, 10000, 120000);
        HttpHeaders headers = new HttpHeaders();
        HttpEntity<Void> entity = new HttpEntity<>(null, headers);
        url = baseUrlParams.getVal() + "/api/sitetypes?";
        ResponseEntity<TelogSiteType.TelogSiteTypeList> responseEntity = restTemplate.exchange(url, HttpMethod.GET,
                entity, TelogSiteType.TelogSiteTypeList.class);
        // Only status 200 counts as success; any other status that reaches this check gives
        // failure.
        if (responseEntity.getStatusCode() == HttpStatus.OK) {
            result = saveTelogSiteTypes(responseEntity.getBody());
        } else {
            result = SimpleTaskResult.FAILURE_RESULT;
        }
        return result;
    }
}
