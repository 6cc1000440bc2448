/*
 * Downloads leak alerts from an external service and stores them as work order domain items.
 * doWork reads the EXTERNAL_DOMAIN_ITEMS_URL global parameter and POSTs to its
 * "/leakmanageralerts" path, asking for JSON. On HTTP 200 the body goes to handleLeakAlertResult,
 * which converts the alerts with convertLeakAlerts, calls deleteWorkOrdersByType and then inserts
 * each new item. A missing parameter, any other status, a null body or any failed insert gives
 * FAILURE_RESULT.
 */
package com.welvavex.unity.ws;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.db.config.GlobalParameterData;
import com.welvavex.unity.db.work.AddressData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.json.work.LeakAlertResponseJson;
import com.welvavex.unity.model.work.Sequence;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.ws.WebServiceRequest;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class LeakAlertDownloadTask extends BaseTask<SimpleTaskResult> {

    /**
     * The user whose global parameters supply the service base URL.
     */
    private final long userId;

    public LeakAlertDownloadTask(final long userId) throws TaskCreateException {
        super("Leak Alerts Download", State.getSession().getTaskStore(), State.getSession().lazyTaskPersistence());
        this.userId = userId;
    }

    /**
     * Builds one DomainItem per alert whose work order type resolves. Each alert's values must
     * hold workOrderType and workOrderStatus as Integer and geometry as String, or the casts and
     * unboxing fail. An alert whose "externalId" matches an existing item under the same source
     * URL reuses that item's id; otherwise the id comes from the next sequence value.
     */
    public static List<DomainItem> convertLeakAlerts(long userId, LeakAlertResponseJson.LeakAlertResponseJsonList leakAlerts) {
        AppLog.logInfo("Converting leak Alerts to domain items: " + leakAlerts.size());

        List<DomainItem> leakAlertDIs = new ArrayList<>();
        // The same base URL is the external source URL stored on each item and used to find
        // existing items.
        final String baseUrl = FormDefinitionStore.queryGlobalParameter(false, userId, "EXTERNAL_DOMAIN_ITEMS_URL").getVal() + "/leakmanageralerts";

        for (LeakAlertResponseJson leakAlertJson : leakAlerts) {
            Long workOrderTypeId = ((Integer) leakAlertJson.getValues().get(DomainItem.Property.workOrderType.name())).longValue();
            // An unknown type id falls back to the id of the type named "Leak"; if that is null
            // too, the alert is skipped and an error is shown to the user.
            if (FormDefinitionStore.getWorkOrderType(workOrderTypeId) == null) {
                workOrderTypeId = FormDefinitionStore.findWorkOrderTypeIdByName("Leak");
            }
            AddressData address = new AddressData();
            // Each item gets a fresh address with no server id and a local id of -1.
            address.setServerId(null);
            address.setId(-1L);

            final String geoString = (String) leakAlertJson.getValues().get("geometry");
            // When the text contains a colon, only the part between the first and second colon is
            // parsed; for example "p:GEOM" yields "GEOM", and text without a colon is parsed
            // whole.
            final String[] geoSplit = geoString.split(":");
            final String geoStr2;
            if (geoSplit.length > 1) {
                geoStr2 = geoSplit[1];
            } else {
                geoStr2 = geoString;
            }

            final MapGeometry geom = MapGeometry.fromString(geoStr2);

            if (workOrderTypeId != null) {
                // String.valueOf turns a missing "id" value into the text "null".
                String externalId = String.valueOf(leakAlertJson.getValues().get("id"));
                Long id = null;
                BaseDomainItem existingDomainItem = DomainItem.findByExternalId(
                        (String) leakAlertJson.getValues().get("externalId"),
                        baseUrl);
                if (existingDomainItem != null) {
                    id = existingDomainItem.getId();
                } else {
                    id = Sequence.getNextVal();

                }

                DomainItem domainItem = new DomainItem(id, null, geom, workOrderTypeId,
                        (String) leakAlertJson.getValues().get("externalId"), leakAlertJson.getValues());

                domainItem.setAddressData(address);
                domainItem.setExternalId(externalId);
                domainItem.setExternalSourceUrl(baseUrl);
                // The Integer status is widened to a Long.
                domainItem.setWorkOrderStatus(Long.valueOf(((Integer) leakAlertJson.getValues()
                        .get(DomainItem.Property.workOrderStatus.name())).intValue()));

                leakAlertDIs.add(domainItem);
            } else {
                AppLog.logErrorToUser("Could not find work order type for leak alert");
            }
        }
        return leakAlertDIs;
    }

    /**
     * A null body is reported as failure. Otherwise existing work orders are deleted before any
     * insert, every item is attempted, and one failed insert marks the whole result as failed
     * while the successful inserts remain.
     */
    private SimpleTaskResult handleLeakAlertResult(LeakAlertResponseJson.LeakAlertResponseJsonList leakAlerts) {
        SimpleTaskResult result;
        if (leakAlerts == null) {
            AppLog.logFatal("Unexpected empty result from successful Leak alert site pull");
            result = SimpleTaskResult.FAILURE_RESULT;
        } else {
            boolean hasErrors = false;
            List<DomainItem> domainItems = convertLeakAlerts(userId, leakAlerts);
            DomainItemRepository.deleteWorkOrdersByType();
            for (DomainItem domainItem : domainItems) {
                if (!DomainItemRepository.insertWorkOrderRecord(domainItem)) {
                    hasErrors = true;
                }
            }
            if (hasErrors) {
                result = SimpleTaskResult.FAILURE_RESULT;
            } else {
                result = SimpleTaskResult.SUCCESS_RESULT;
            }
        }
        return result;
    }

    @Override
    protected SimpleTaskResult doWork() {
        SimpleTaskResult result = null;
        GlobalParameterData baseUrlParams = FormDefinitionStore.queryGlobalParameter(false, userId, "EXTERNAL_DOMAIN_ITEMS_URL");
        if (baseUrlParams != null) {
            RestTemplate restTemplate = WebServiceRequest.createAuthenticatedTemplate(State.getSession().getCredentials(),
                    null, 10000, 120000);
            HttpHeaders headers = new HttpHeaders();
            // Only an Accept header is sent; the request entity has no body.
            headers.add("Accept", "application/json;");
            HttpEntity<Void> entity = new HttpEntity<>(null, headers);
            String url = baseUrlParams.getVal() + "/leakmanageralerts";
            ResponseEntity<LeakAlertResponseJson.LeakAlertResponseJsonList> responseEntity = restTemplate.exchange(url, HttpMethod.POST, entity, LeakAlertResponseJson.LeakAlertResponseJsonList.class);
            // Only status 200 counts as success; any other status that reaches this check gives
            // failure.
            if (responseEntity.getStatusCode() == HttpStatus.OK) {
                result = handleLeakAlertResult(responseEntity.getBody());
            } else {
                result = SimpleTaskResult.FAILURE_RESULT;
            }
        } else {
            result = SimpleTaskResult.FAILURE_RESULT;
        }
        return result;
    }
}
