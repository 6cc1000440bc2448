/*
 * Downloads the Telog site list with its groups from the configured Telog server and mirrors it
 * into the local domain item store. doWork sends an authenticated GET, and processResponse turns
 * each site into a DomainItem, attaches group ids, then runs saveDomainItems inside a database
 * call on config.db. saveDomainItems matches stored and downloaded sites by remote key, updating
 * matches, deleting stored sites missing from the download and inserting new ones. The static
 * helpers that build DomainItems from TelogSite objects can also be called on their own.
 */
package com.welvavex.unity.ws;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.welvavex.common.db.DatabaseManager;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.State;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.db.config.GlobalParameterData;
import com.welvavex.unity.db.work.AddressData;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.json.work.telog.TelogGroup;
import com.welvavex.unity.json.work.telog.TelogIncludeResponse;
import com.welvavex.unity.json.work.telog.TelogLinkedRelations;
import com.welvavex.unity.json.work.telog.TelogSite;
import com.welvavex.unity.location.LocationFormatter;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.work.Sequence;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.ws.WebServiceRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class TelogSitePullTask extends BaseTask<SimpleTaskResult>
{
    /**
     * Sub-tenant set on every built item and used to scope the reset deletion; it is a boxed Long
     * and may be null.
     */
    private final Long subTenant;
    /**
     * User whose global parameters supply the Telog base URL.
     */
    private final long userId;

    public TelogSitePullTask(final long userId, Long subTenant) throws TaskCreateException
    {
        super("Telog Site Download", State.getSession().getTaskStore(), State.getSession().lazyTaskPersistence());

        this.userId = userId;
        this.subTenant = subTenant;
    }

    /**
     * Reconciles the converted sites with the stored ones by remote key, after first deleting
     * every stored item of the site type for this sub-tenant when resetSyncData is set. Example:
     * with stored {a, b} and downloaded {b, c}, b is updated and keeps its stored id, a loses its
     * attachments and its record, and c is inserted. A failed update, delete or insert does not
     * stop the loops; it only turns the result into FAILURE_RESULT. If downloaded sites share a
     * remote key, the last one put into the map wins.
     */
    private SimpleTaskResult saveDomainItems(boolean resetSyncData, List convertedSites) throws Exception
    {
        boolean errorOccured = false;

        if (resetSyncData)
        {
            long typId = TelogRtuDownloadTask.getSiteTypeId();
            DomainItem.deleteByWorkOrderType(subTenant, typId);
        }

        Map<String, DomainItem> convertedSitesMap = new HashMap<>();
        for (DomainItem domainItem : (Iterable<DomainItem>) convertedSites)
        {
            convertedSitesMap.put(domainItem.getRemoteKey(), domainItem);
        }

        Map<String, DomainItem> existingSitesMap = DomainItemRepository.getSiteMap();

        for (Map.Entry<String, DomainItem> mapEntry : existingSitesMap.entrySet())
        {
            if (convertedSitesMap.containsKey(mapEntry.getKey()))
            {
                DomainItem convertedSite = convertedSitesMap.get(mapEntry.getKey());
                // The stored id is copied onto the converted site so the update targets the
                // existing row.
                convertedSite.setId(mapEntry.getValue().getId());
                boolean updated = DomainItemRepository.updateWorkOrder(convertedSite);
                if (!updated)
                {
                    errorOccured = true;
                }
                // Matched keys are removed so that only new sites remain for the insert loop
                // below.
                convertedSitesMap.remove(mapEntry.getKey());
            }
            else
            {
                // The site is no longer on the server, so remove its attachments and record.
                AttachmentData.delete(mapEntry.getValue().getId(), BaseDomainItem.Status.COMPLETE);

                boolean deleted = DomainItemRepository.deleteWorkOrderRecordAndLinks(mapEntry.getValue().getId());
                if (!deleted)
                {
                    errorOccured = true;
                }
            }
        }

        for (Map.Entry<String, DomainItem> mapEntry : convertedSitesMap.entrySet())
        {
            boolean added = DomainItemRepository.insertWorkOrderRecord(mapEntry.getValue());
            if (!added) // any failed insert marks the whole result as failed
            {
                errorOccured = true;
            }
        }
        return errorOccured ? SimpleTaskResult.FAILURE_RESULT : SimpleTaskResult.SUCCESS_RESULT;
    }

    /**
     * Concrete subclass that gives the JSON conversion a non-generic Class target for a
     * String-to-Object map, which a literal like HashMap<String, Object>.class cannot express.
     */
    private static class StringObjectMap extends HashMap<String, Object>
    {
    }

    /**
     * Writes each site's group ids into its "group" attribute as a bracketed list. The first
     * relation key names the site attribute whose value indexes the relations map, so groups must
     * have at least one relation key. Example: relation ids g1 and g2 resolving to groups with ids
     * 5 and 7 give "[5,7]"; unresolved ids are logged and left out, and if none resolve the value
     * is "[]". Sites with no relation entry keep their attributes unchanged.
     */
    public static void attachGroups(Collection<DomainItem> sites, TelogLinkedRelations<TelogGroup> groups)
    {
        String key = groups.getRelationKeys().get(0);

        for (DomainItem site : sites)
        {
            Object groupKeyValue = site.getAttribute(key);

            // String.valueOf turns a missing attribute into the text "null", which is then looked
            // up like any other key.
            String siteId = String.valueOf(groupKeyValue);

            List<String> groupIds = groups.getRelations().get(siteId);

            if (groupIds != null && !groupIds.isEmpty())
            {
                StringBuilder groupIdsStr = new StringBuilder("[");
                for (String gid : groupIds)
                {
                    TelogGroup group = groups.getModels().get(gid);
                    if (group != null)
                    {
                        groupIdsStr.append(group.getId()).append(",");
                    }
                    else
                    {
                        AppLog.logInfo("Missing group data for group id" + gid);
                    }
                }

                // Drops the comma after the last id; when no id was appended, the last character
                // is "[" and nothing is removed.
                if (groupIdsStr.charAt(groupIdsStr.length() - 1) == ',')
                {
                    groupIdsStr.deleteCharAt(groupIdsStr.length() - 1);
                }
                groupIdsStr.append("]");

                site.setAttribute("group", groupIdsStr.toString());
            }
        }
    }

    /**
     * A null body counts as a failure. resetSyncData is read before the database call and captured
     * by the lambda. Only the database call is wrapped, so exceptions from convertSites and
     * attachGroups are not caught here, while any exception from saving is logged and turned into
     * FAILURE_RESULT.
     */
    private SimpleTaskResult processResponse(TelogIncludeResponse.TelogIncludeSiteResponse payload)
    {
        if (payload == null)
        {
            AppLog.logFatal("Unexpected empty result from successful telog site pull");
            return SimpleTaskResult.FAILURE_RESULT;
        }
        else
        {
            final List convertedSites;
            convertedSites = convertSites(userId, subTenant, payload.getData());
            attachGroups(convertedSites, payload.getLinked().getGroups());

            try
            {
                final boolean resetSyncData = SyncStateChecker.INSTANCE.isSubTenantChanged();
                return DatabaseManager.getInstance().execute(Collections.singletonList("config.db"), () -> saveDomainItems(resetSyncData, convertedSites));
            }
            catch (Exception exception)
            {
                AppLog.logFatalWithException("Failed to save telog sites to database.", exception);
                return SimpleTaskResult.FAILURE_RESULT;
            }
        }
    }

    /**
     * Single-site variant that looks up the record base URL and the site type id itself, whereas
     * convertSites looks them up once for a whole list.
     */
    public static DomainItem createSiteItem(long userId, Long subTenant, TelogSite site)
    {
        String recordBaseUrl = FormDefinitionStore.queryGlobalParameter(false, userId, "TELOG_DHS_TWA_URL").getVal() + "/api/sites/";
        Long siteWotId = FormDefinitionStore.findWorkOrderTypeIdByName("Telog Site Type");

        return buildDomainItem(recordBaseUrl, siteWotId, subTenant, site);
    }

    /**
     * Builds a DomainItem from one TelogSite, or returns null when no site work order type id is
     * given. Missing coordinates default to 0.0, and the point uses the WKID saved in settings,
     * falling back to WGS84. An existing item with the same remote id and URL keeps its id;
     * otherwise a new id comes from Sequence. The status attribute becomes the in-alarm label when
     * the site is in service and alarmActive is true, and otherwise stays the raw status.
     */
    public static DomainItem buildDomainItem(String recordBaseUrl, Long siteWotId, Long subTenant, TelogSite site)
    {
        double x = 0.0, y = 0.0;
        if (site.getX() != null)
        {
            // Coordinates arrive as strings; Double.parseDouble throws NumberFormatException on
            // text that is not a number.
            x = Double.parseDouble(site.getX());
        }
        if (site.getY() != null)
        {
            y = Double.parseDouble(site.getY());
        }

        String offlineWkidStore = SettingsStore.getDefaultStore().getString(State.Prefs.pk_telog_wkid.name(), null);
        SpatialReference sr = null;
        if (offlineWkidStore != null)
        {
            // The stored WKID string must parse as an int.
            sr = SpatialReference.create(Integer.parseInt(offlineWkidStore));
        }
        if (sr == null)
        {
            sr = LocationFormatter.wgs84Reference;
        }

        MapGeometry point = MapGeometry.create(new Point(x, y), sr);

        // A placeholder address with id -1 and no server id is attached to each item built below.
        AddressData add = new AddressData();
        add.setServerId(null);
        add.setId(-1L);
        if (siteWotId != null)
        {
            String telogId = String.valueOf(site.getId());
            BaseDomainItem di = DomainItem.findByRemoteId(telogId, recordBaseUrl);
            // The site's JSON properties become the item's attribute map, so "id", "status" and
            // "alarmActive" below are read from this converted map.
            StringObjectMap jsonValues = JsonMapper.getMapper().convertValue(site, StringObjectMap.class);

            DomainItem item = new DomainItem(di != null ? di.getId() : Sequence.getNextVal(), null, point, siteWotId,
                                             site.getName(), jsonValues);
            item.setAddressData(add);
            item.setNotes(site.getNotes());
            item.setRemoteId(telogId);
            item.setRemoteUrl(recordBaseUrl);
            item.setClassification("Classification:" + DomainItemClassification.ShortCodes.TMO.getShortCode());
            item.setExternalId(item.getRemoteKey());
            item.setAttribute("telogId", item.getAttribute("id"));
            item.setNotes(site.getNotes());
            item.setParentId(-1L);
            item.setSubTenant(subTenant);
            item.setAttribute("status", jsonValues.get("status").equals(TelogRtuDownloadTask.inServiceLabel) && Boolean.TRUE.equals(jsonValues.get("alarmActive")) ? TelogRtuDownloadTask.inAlarmLabel : (String) jsonValues.get("status"));
            return item;
        }
        else
        {
            AppLog.logErrorToUser("Could not find work order type for telog with name Telog Site Type, not storing telog site.");
        }
        return null;
    }

    /**
     * Sites whose item cannot be built are skipped, so a missing site type gives an empty list,
     * and saveDomainItems then treats every stored site as gone.
     */
    public static List<DomainItem> convertSites(long userId, Long subTenant, List<TelogSite> sites)
    {
        // Create one DomainItem for each Telog Site
        AppLog.logInfo("Converting telog sites to domain items: " + sites.size());
        List<DomainItem> items = new ArrayList<>();

        String recordBaseUrl = FormDefinitionStore.queryGlobalParameter(false, userId, "TELOG_DHS_TWA_URL").getVal() + "/api/sites/";
        Long siteWotId = FormDefinitionStore.findWorkOrderTypeIdByName("Telog Site Type");

        for (TelogSite site : sites)
        {
            final DomainItem item = buildDomainItem(recordBaseUrl, siteWotId, subTenant, site);
            if (item != null)
            {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Builds the sites URL from the TELOG_DHS_TWA_URL global parameter and asks for linked groups
     * through include=groups and the include JSON format, which the TelogIncludeSiteResponse type
     * reads. Any status other than 200 OK gives FAILURE_RESULT without touching the database.
     */
    @Override
    protected SimpleTaskResult doWork()
    {
        GlobalParameterData telogSiteBaseUrl = FormDefinitionStore.queryGlobalParameter(false, userId, "TELOG_DHS_TWA_URL");

        // Create a RestTemplate with our credentials all pre-configured
        RestTemplate restTemplate = WebServiceRequest.createAuthenticatedTemplate(State.getSession().getCredentials(), null, 10000, 120000);

        HttpHeaders headers = new HttpHeaders();
        headers.add("Accept", "application/json;format=include");
        HttpEntity<?> httpEntity = new HttpEntity<>(null, headers);

        // Execute Telog Request
        String url = telogSiteBaseUrl.getVal() + "/api/sites?include=groups";
        ResponseEntity<TelogIncludeResponse.TelogIncludeSiteResponse> responseEntity = restTemplate.exchange(url, HttpMethod.GET, httpEntity, TelogIncludeResponse.TelogIncludeSiteResponse.class);

        if (responseEntity.getStatusCode() == HttpStatus.OK)
        {
            TelogIncludeResponse.TelogIncludeSiteResponse payload = responseEntity.getBody();
            return processResponse(payload);
        }
        return SimpleTaskResult.FAILURE_RESULT;
    }

}
