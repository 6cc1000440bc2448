/*
 * Exposes application data and services to scripts as JSON strings, mostly by loading records from
 * stores and repositories and serializing them through the shared JsonMapper. Most getters return
 * null when nothing is found or serialization fails, and log the error rather than throw. A static
 * key/value cache is shared by every instance and thread. Sync calls go through SyncStateManager.
 * REST calls go through a Spring RestOperations template, and their failures become small JSON
 * objects so the script always receives text.
 */
package com.welvavex.unity.script;

import com.esri.core.geometry.SpatialReference;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.State;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.db.config.GlobalParameterData;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.FormAttributeData;
import com.welvavex.unity.db.work.FormData;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.FormManager;
import com.welvavex.unity.json.config.UserJson;
import com.welvavex.unity.json.work.WorkOrderJson;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.util.Pair;
import com.welvavex.unity.util.ReplicaItem;
import com.welvavex.unity.util.Triplet;
import com.welvavex.unity.ws.SyncInProgressException;
import com.welvavex.unity.ws.SyncService;
import com.welvavex.unity.ws.SyncStateManager;
import com.welvavex.unity.ws.TokenManager;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.ws.WebServiceRequest;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestOperations;

public abstract class ScriptCallback {

    /**
     * Static, so values put through any instance are visible to all; ConcurrentHashMap rejects
     * null keys and values, so putCachedValue with a null value and getCachedValue(null) throw
     * NullPointerException.
     */
    private static final Map<String, String> cache = new ConcurrentHashMap<>();

    public static Pair<String, String> parseFirstQueryParam(String url) {
        try {
            final String query = new URL(url).getQuery();
            if (query != null) {
                final String[] paramParts = query.split("&");
                if (paramParts.length > 0) {
                    final String[] nameVal = paramParts[0].split("=", 2);
                    if (nameVal.length == 2) {
                        return new Pair<>(nameVal[0], nameVal[1]);
                    }
                    return null;
                }
            }
        } catch (Exception ex) {
            AppLog.logFatalWithException("Error parsing query parameters", ex);
        }
        return null;
    }

    public String getCachedValue(String key) {
        return cache.get(key);
    }

    public void putCachedValue(String key, String value) {
        cache.put(key, value);
    }

    /**
     * Returns the removed value, or null when the key was absent.
     */
    public String removeCachedValue(String key) {
        if (key == null) {
            // a null key clears the whole cache
            cache.clear();
            return null;
        } else {
            return cache.remove(key);
        }
    }

    public abstract void log(String str);

    public void logMessage(String str) {
        AppLog.logInfo("Javascript: " + str);
    }

    public String getClientName() {
        return "UnityClient";
    }

    /**
     * Returns -1 when acquireLock(false) fails, 0 when neither source has a time, else epoch
     * millis.
     */
    public long getLastSyncTime() {
        // A successful acquire is released at once, so the lock is only used as a probe.
        if (SyncStateManager.getInstance().acquireLock(false)) {
            SyncStateManager.getInstance().releaseLock();
            
            long lastSyncStateTime = State.getInstance().getLastSyncDateMillis();
            //if we have a last sync time return it
            if (lastSyncStateTime > 0) {
                return lastSyncStateTime;
            }
            
            // Fallback used only when State holds no positive time; it reads the stored date for
            // the current user.
            Date lastSyncStoreTime = DomainItemRepository.getLastSyncDate(State.getInstance().getCurrentUserId());
            if (lastSyncStoreTime != null) {
                return lastSyncStoreTime.getTime();
            }
        } else {
             return -1;
        }        
        
        return 0;
    }  
    
    /**
     * Returns the work order JSON, or null when the id is unknown or serialization fails.
     */
    public String getDomainItem(long domainItemId) {
        AppLog.logInfo("ScriptCallback.getDomainItem() domainItemId: " + domainItemId);
        try {
            final DomainItem domainItem = DomainItemRepository.findWorkOrderById(domainItemId);
            if (domainItem != null) {
                return JsonMapper.getMapper().writeValueAsString(new WorkOrderJson(domainItem, false, false));
            }
        } catch (IOException ex) {
            AppLog.logFatalWithException("Error retrieving domain item", ex);
        }
        return null;
    }
    
    /**
     * Always serializes a JSON array, "[]" when there are no parents; summary is passed to each
     * WorkOrderJson.
     */
    public String getParentDomainItem(final long domainItemId, final boolean summary) {
        AppLog.logInfo("ScriptCallback.getParentDomainItem() workOrderId: " + domainItemId + " summary: " + summary);
        final Collection<DomainItem> parentWorkOrders = DomainItem.findParents(domainItemId);
        final List<Object> parentDomainItems = new ArrayList<>();
        for (DomainItem p : parentWorkOrders) {
            parentDomainItems.add(new WorkOrderJson(p, summary, false));
        }
        try {
            return JsonMapper.getMapper().writeValueAsString(parentDomainItems);
        } catch (JsonProcessingException ex) {
            AppLog.logFatalWithException("Error serializing child work orders to JSON", ex);
        }
        return null;
    }

    /**
     * Produces a JSON object keyed by child id in load order. A child returned by both loads keeps
     * its first position, and its later value overwrites the earlier one. linkTypeID is passed
     * unchanged to both loads.
     */
    public String getChildren(long domainItemId, boolean withUnsavedChildren, boolean summary, Long linkTypeID) {
        AppLog.logInfo("ScriptCallback.getChildren() workOrderId: " + domainItemId + " includeUnsaved: " + withUnsavedChildren + " summary: " + summary);
        // The raw Multimap is filled in place and returned, so the second load below appends to
        // the same collection.
        final Multimap childItems = DomainItem.loadChildrenByParent(LinkedHashMultimap.create(), domainItemId, linkTypeID);
        if (withUnsavedChildren) {
            // unsaved children are kept under this parent key
            DomainItem.loadChildrenByParent(childItems, -9223372036854775688L, linkTypeID);
        }
        AppLog.logInfo("ScriptCallback.getChildren() found: " + childItems.values().size());
        try {
            final Map<Long, Object> children = new LinkedHashMap<>();
            // The cast relies on loadChildrenByParent storing DomainItem values.
            for (DomainItem child : (Collection<DomainItem>) childItems.values()) {
                children.put(child.getId(), new WorkOrderJson(child, summary, false));
            }
            return JsonMapper.getMapper().writeValueAsString(children);
        } catch (JsonProcessingException ex) {
            AppLog.logFatalWithException("Error serializing child work orders to JSON", ex);
        }
        return null;
    }
    
    /**
     * Returns a JSON object of attribute name to value for the cached feature detail, or null when
     * no detail matches or serialization fails.
     */
    public String getFeatureFields(String url) {
        String featureFields = null;
        try {  
            FeatureDetail detail;
            // With a query parameter the lookup key is (full url, first name, first value), e.g.
            // (url, "a", "1"); otherwise the plain URL keys a separate map.
            final Pair<String, String> urlQueryParam = parseFirstQueryParam(url);
            if (urlQueryParam != null) {
                detail = FormManager.assetDetailByUrlAndField.get(
                        new Triplet<>(url, urlQueryParam.a, urlQueryParam.b));
            } else {
                detail = FormManager.assetDetailByUrl.get(url);
            }
            if (detail != null) {
                final Map<String, Object> featureFieldsMap = new LinkedHashMap<>();
                for (Map.Entry<String, CustomFieldData> entry : detail.getAttributes().entrySet()) {
                    String attrName = entry.getKey();
                    CustomFieldData field = entry.getValue();
                    // getValueOrNull may put null for unset fields, which serializes as JSON null.
                    featureFieldsMap.put(attrName, field.getAttributeDefinition().getBaseAbstractType().getValueOrNull(field));
                }
                featureFields = JsonMapper.getMapper().writeValueAsString(featureFieldsMap);
            }
        } catch (JsonProcessingException ex) {
            AppLog.logFatalWithException("Error retrieving feature", ex);
        }
        return featureFields;
    }
    
    public String getUser(long userId) {
        try {
            // Only users already loaded in FormDefinitionStore can be found; a miss returns null.
            UserData user = FormDefinitionStore.usersById.get(userId);
            if (user == null) {
                return null;
            }
            UserJson json = new UserJson(user);
            return JsonMapper.getMapper().writeValueAsString(json);
        } catch (JsonProcessingException ex) {
            AppLog.logFatalWithException("Error retrieving user", ex);
        }
        return null;
    }

    /**
     * A non-zero formData id wins and only matches a COMPLETE record; formType is consulted only
     * when the id is 0. Values are keyed by column name, so two definitions sharing a column name
     * keep the later value.
     */
    public String getFormData(String formType, long formData) {
        String jsonFields = null;
        FormData fd = null;
        if (formData != 0) {
            fd = FormData.findByIdAndStatus(formData, BaseDomainItem.Status.COMPLETE);
        }
        else if (formType != null) {
            fd = FormData.findByFormType(formType);
        }
        if (fd != null) {
            // Attribute values are looked up with the record's own status, matching the status
            // used to find it.
            Map<Long, FormAttributeData> fieldAttrs = FormAttributeData.mapByAttributeDefinitionId(fd.getId(), fd.getStatus());
            Map<Long, AttributeDefinition> attrDefs = FormDefinitionStore.getAttributeDefinitionsById(fd.getFormDefinitionId()); 
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<Long, FormAttributeData> entry : fieldAttrs.entrySet()) {
                AttributeDefinition attrDef = attrDefs.get(entry.getKey());
                // Stored values are strings; parsing them through the attribute's type and then
                // reading getValueOrNull gives script-friendly typed values.
                Serializable value = attrDef.getBaseAbstractType()
                        .parseString(attrDef, entry.getValue().getValue());
                CustomFieldData field = new CustomFieldData(attrDef, value);
                Object val = attrDef.getBaseAbstractType().getValueOrNull(field);
                map.put(attrDef.getColumnName(), val);
            }
            try {
                jsonFields = JsonMapper.getMapper().writeValueAsString(map);
            } catch (JsonProcessingException ex) {
                AppLog.logFatalWithException("Error executing getFormData", ex);
            }
        }
        return jsonFields;
    }

    public String getGlobalParameter(String name) {
        // Passes null as the first argument; only the name selects the parameter.
        GlobalParameterData param = FormDefinitionStore.getGlobalParameter(null, name);
        return param == null ? null : param.getVal();
    }

    /**
     * Returns the item serialized as JSON, or null when no item matches the URL.
     */
    public String getReplicaItem(String url) {
        String itemAttributes = null;
        try {
            ReplicaItem feature = ReplicaItem.findByUrl(url);
            if (feature != null) {
                itemAttributes = JsonMapper.getMapper().writeValueAsString(feature);
            }
        } catch (JsonProcessingException ex) {
            AppLog.logFatalWithException("Error retrieving feature", ex);
        }
        return itemAttributes;
    }
    
    /**
     * withDeleted is passed to the query; a null list gives null, an empty list gives "[]".
     */
    public String getReplicaItems(String queryUrl, boolean withDeleted) {
        try {
            List<ReplicaItem> features = ReplicaItem.findByQueryUrl(queryUrl, withDeleted);
            if (features != null) {
                return JsonMapper.getMapper().writeValueAsString(features);
            }
        } catch (JsonProcessingException ex) {
            AppLog.logFatalWithException("Error retrieving feature", ex);
        }
        return null;
    }

    public void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag that Thread.sleep cleared, so the caller can still see
            // the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns one of three status strings instead of throwing. A blank name means WORK. An unknown
     * name such as "FOO" is logged and also falls back to WORK.
     */
    public String startSync(String replicaTypeName, boolean useOriginalItem) {
        if(!BaseNetworkUtils.getInstance().isOnline())
        {
            return "NETWORK_OFFLINE";
        }
        SyncService.SyncTaskSet taskSet = SyncService.SyncTaskSet.WORK;
        if (!TextUtils2.isBlank(replicaTypeName)) {
            try {
                taskSet = SyncService.SyncTaskSet.valueOf(replicaTypeName);
            } catch (IllegalArgumentException e) {
                AppLog.logFatalWithException("JavaScript: Failed to get SyncTaskSet from string, defaulting to WORK instead:" + replicaTypeName, e);
            }
        }
        try {
            // requestSync throws SyncInProgressException while a sync is already running, which is
            // mapped to its own status string.
            SyncStateManager.getInstance().requestSync(taskSet, useOriginalItem);
        } catch (SyncInProgressException ex) {
            return "SYNC_ALREADY_IN_PROGRESS";
        }
        return "SYNC_STARTED";
    }

    /**
     * Parses the serialized geometry, projects it to the spatial reference built from wkid, and
     * returns it serialized again.
     */
    public String projectGeometry(String geom, int wkid) {
        MapGeometry wgs84 = MapGeometry.fromString(geom);
        MapGeometry mercator = GisFeatureLookup.getInstance().projectGeometry(wgs84, SpatialReference.create(wkid));
        return mercator.toSerializedString();
    }
    
    public String executeRestRequest(String url, String headers, String body, String method) {
        try {
            JsonParser jp = new JsonFactory().createParser(headers);
            HashMap headersMap = JsonMapper.getMapper().reader().readValue(jp, HashMap.class);
            HttpHeaders httpHeaders = new HttpHeaders();
            Set<Map.Entry<String, List<String>>> entrySet = headersMap.entrySet();                
            for (Map.Entry<String, List<String>> entry : entrySet) {   
                List<String> vals = entry.getValue();
                // Each list entry is added separately, so repeated values become repeated header
                // values.
                for (String val : vals) {
                    httpHeaders.add(entry.getKey(), val);
                }
            }
            HttpEntity requestEntity = new HttpEntity(body, httpHeaders);            
            StringHttpMessageConverter converter = new StringHttpMessageConverter();
            // Stops the string converter from writing an Accept-Charset header that lists every
            // supported charset.
            converter.setWriteAcceptCharset(false);
            AppLog.logInfo("URL for rest service request: " + url);
            // Only the string converter is registered, so the request body is sent as text and the
            // response body is read back as a String.
            RestOperations operations = WebServiceRequest.createConfiguredTemplate(10000, 120000, 
                    Collections.singletonList((HttpMessageConverter<?>) converter));
            ResponseEntity<String> responseEntity = operations.exchange(url, HttpMethod.valueOf(method),
                    requestEntity, String.class);
            AppLog.logInfo("Response from server for FieldTypeJavaScript request: "
                            + responseEntity.getStatusCode());
            return JsonMapper.getMapper().writeValueAsString(responseEntity);
        } catch (JsonProcessingException ex) {
            AppLog.logFatalWithException("Error executing rest request", ex);
        } catch (IOException ex) {
            AppLog.logFatalWithException("Error executing rest request", ex);
        } catch (HttpStatusCodeException ex) {
            String response;
            RequestResponse resp = new RequestResponse(ex.getStatusCode().value(), ex.getResponseBodyAsString());
            try {
                response = JsonMapper.getMapper().writeValueAsString(resp);
            } catch (JsonProcessingException ex2) {
                AppLog.logFatalWithException("Really shouldn't happen", ex2);
                // Fallback literal so the script still receives parseable JSON.
                response = "{\"error\": \"Error serializing client error response to JSON, check client logs\"}";
            }
            AppLog.logFatalWithException("Error executing rest request", ex);
            return response;
        } catch (ResourceAccessException ex) {
            // Builds the JSON by hand with the 503 value and no body, e.g.
            // {"statusCodeValue":503}.
            String response = "{\"statusCodeValue\":" + HttpStatus.SERVICE_UNAVAILABLE.value() + "}";
            AppLog.logFatalWithException("Error executing rest request", ex);
            return response;
        } catch (Exception ex) {
            AppLog.logFatalWithException("Error executing rest request", ex);
        }
        return null;
    }
    
    public String getToken() {
        // The token is fetched for the current State credentials; any failure is logged and null
        // is returned.
        Credentials credentials = State.getInstance().getCredentials();
        String token = null;
        try {
            token = TokenManager.getInstance().getAuthToken(credentials);
        } catch (Exception ex) {
            AppLog.logFatalWithException("ScriptCallback - error when getting Token!", ex);
        }
        return token;
    }
    
    /**
     * JSON shape for error results, using the same statusCodeValue and body keys the code reads
     * from the serialized ResponseEntity, so scripts can read success and failure results the same
     * way.
     */
    public static class RequestResponse {
                
        private int statusCodeValue;
        private String body;

        /**
         * The no-argument constructor and setters let Jackson build the object when reading JSON.
         */
        public RequestResponse() {
        }

        public RequestResponse(int statusCodeValue, String body) {
            this.statusCodeValue = statusCodeValue;
            this.body = body;
        }
        
        public String getBody() {
            return body;
        }

        public int getStatusCodeValue() {
            return statusCodeValue;
        }

        /**
         * Returns this so calls can be chained with setStatusCodeValue.
         */
        public RequestResponse setBody(String body) {
            this.body = body;
            return this;
        }

        public RequestResponse setStatusCodeValue(int statusCodeValue) {
            this.statusCodeValue = statusCodeValue;
            return this;
        }            
    }
}
