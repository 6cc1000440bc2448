/*
 * Downloads all Telog recorders from the server named by the TELOG_DHS_TWA_URL global parameter
 * and stores them as RTU work orders. doWork fetches the recorders together with their
 * assignments, batteries, channel config options and channels. handleTelogResponse converts them
 * through convertToDomainItems, replaces the stored RTU work orders, saves the linked sites and
 * relationships, and rewrites channel configs via saveRtuConfigs through DatabaseManager on
 * work.db. Recorders assigned to a locally stored site are tied to it in both directions by
 * linkRtuAndSite. Two type IDs are cached in static fields that each new task clears, so those
 * lookups run again for every task.
 */
package com.welvavex.unity.ws;

import com.welvavex.common.Platform;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.DatabaseManager;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.db.config.GlobalParameterData;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.db.work.AddressData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.DomainItemRelationship;
import com.welvavex.unity.forms.attributetype.TypeDate;
import com.welvavex.unity.json.work.telog.TelogActiveRecorderAssignments;
import com.welvavex.unity.json.work.telog.TelogIncludeResponse;
import com.welvavex.unity.json.work.telog.TelogRecorder;
import com.welvavex.unity.json.work.telog.TelogSite;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.config.DomainItemTypeMapLayer;
import com.welvavex.unity.model.work.Sequence;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.ws.telog.TelogBattery;
import com.welvavex.unity.ws.telog.TelogChannel;
import com.welvavex.unity.ws.telog.TelogChannelConfig;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.ws.WebServiceRequest;

import java.util.ArrayList;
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
import text.StringUtils2;

public class TelogRtuDownloadTask extends BaseTask<SimpleTaskResult>
{
    private final long userId;
    /**
     * Shared by all instances and by the static helpers; null means not yet found, and the
     * constructor clears both fields so each task looks them up afresh.
     */
    private static Long siteTypeId;
    private static Long rtuClassificationId;
    public static String inServiceLabel = "In Service";
    public static String inAlarmLabel = "In Alarm";
    public static String outOfServiceLabel = "Out Of Service";

    public TelogRtuDownloadTask(final long userId) throws TaskCreateException
    {
        super("Telog RTU Download", State.getSession().getTaskStore(), State.getSession().lazyTaskPersistence());
        this.userId = userId;
        rtuClassificationId = null;
        siteTypeId = null;
    }

    /**
     *
     * @return the work order type ID for the RTU classification
     */
    public static Long getRtuClassificationId()
    {
        // If no RTU classification exists, the field stays null and the lookup runs again on the
        // next call, so callers such as convertToDomainItems must handle a null result.
        if (rtuClassificationId == null)
        {
            AbstractIdentityModel classification = DomainItemClassification.findByShortCode(false, DomainItemClassification.ShortCodes.RTU.getShortCode());
            if (classification != null)
            {
                // What is cached is the type ID of the work order type found for that
                // classification.
                rtuClassificationId = FormDefinitionStore.findWorkOrderTypeByClassification(classification.getId()).getTypeId();
            }
        }
        return rtuClassificationId;
    }

    /**
     *
     * @return the ID of the Telog site work order type
     */
    public static Long getSiteTypeId()
    {
        if (siteTypeId == null)
        {
            // A null from this lookup leaves the cache empty, so the lookup repeats on each call.
            siteTypeId = FormDefinitionStore.findWorkOrderTypeIdByName("Telog Site Type");
        }
        return siteTypeId;
    }

    /**
     * Delete Telog Config Options and insert downloaded ones
     * @param serverResult the call task result
     */
    private static Object saveRtuConfigs(final TelogIncludeResponse.TelogIncludeRTUResponse serverResult)
            throws Exception
    {
        // Every stored config is removed before the downloaded ones are saved, so configs missing
        // from the download disappear.
        TelogChannelConfig.deleteAll();
        Map<String, TelogChannelConfig> configs = new HashMap<String, TelogChannelConfig>();
        if (serverResult.getLinked().getConfigoptions() != null)
        {
            for (TelogChannelConfig config : serverResult.getLinked().getConfigoptions().getModels().values())
            {
                config.save();
                // Configs are keyed by recId|channelId; recId 12 with channel 3 gives 12|3, the
                // same key built from each channel below.
                configs.put(config.getRecId() + "|" + config.getChannelId(), config);
            }
        }

        for (TelogChannel channel : serverResult.getLinked().getChannels().getModels().values())
        {
            if (channel != null)
            {

                // Channels without a matching config are skipped. A match gets the channel's
                // range, type and enabled flag and is saved a second time.
                TelogChannelConfig config = configs.get(channel.getRecId()+"|"+channel.getId());
                if (config != null)
                {
                    config.setRange(channel.getRange());
                    config.setType(channel.getType());
                    config.setEnabled(channel.getEnabled());
                    config.save();
                }
            }

        }
        // Returns null because the method is the body of the lambda in handleTelogResponse, which
        // must yield a value.
        return null;
    }

    /**
     * Links a TMO site and an RTU with relationships in both directions and sets the classification,
     * status and type of both items.
     */
    public static void linkRtuAndSite(DomainItem siteItem, DomainItem rtuItem, List<DomainItemRelationship> relationships)
    {
        // The site gets the TMO classification and uses its identity and name as label and
        // description; typeName is copied only when that attribute is present.
        siteItem.setClassificationKey("Classification:"+ DomainItemClassification.ShortCodes.TMO.getShortCode());
        siteItem.setLabel(siteItem.getIdentity());
        siteItem.setDescription(siteItem.getName());
        if (siteItem.getAttribute("typeName") != null)
            siteItem.setTypeName((String)siteItem.getAttribute("typeName"));
        // The RTU's status is set to 75, which getRtuStatusWithDormantMode maps into the INSTALLED
        // family because it is not 76; with both flags false the result is INSTALLED.
        rtuItem.setWorkOrderStatusId(75L);
        rtuItem.getAttributes().put("statusWithMode", getRtuStatusWithDormantMode(75L,
                (Boolean) rtuItem.getAttribute("isDormant"), (Boolean) rtuItem.getAttribute("enableDormantMode")));
        rtuItem.setClassificationKey("Classification:" + DomainItemClassification.ShortCodes.RTU.getShortCode());
        rtuItem.setLabel(rtuItem.getIdentity());
        rtuItem.setDescription(rtuItem.getName());
        if (rtuItem.getAttribute("recType") != null)
            rtuItem.setTypeName((String)rtuItem.getAttribute("recType"));
        // The RTU takes the site's location.
        rtuItem.setLocation(siteItem.getLocation());

        // Two relationships are added, RTU to site and site to RTU. Each uses the attribute
        // definition found for its own parent and child type pair, so the two lookups swap their
        // arguments.
        DomainItemRelationship relationship = new DomainItemRelationship();
        relationship.setParentDomainItem(rtuItem.getId());
        relationship.setChildDomainItem(siteItem.getId());
        relationship.setParentAttributeDefinition(DomainItemTypeMapLayer.getAttributeDefinitionId(getRtuClassificationId(), getSiteTypeId()));
        relationship.setStatus(BaseDomainItem.Status.COMPLETE);
        relationships.add(relationship);

        relationship = new DomainItemRelationship();
        relationship.setParentDomainItem(siteItem.getId());
        relationship.setChildDomainItem(rtuItem.getId());
        relationship.setParentAttributeDefinition(DomainItemTypeMapLayer.getAttributeDefinitionId(getSiteTypeId(), getRtuClassificationId()));
        relationship.setStatus(BaseDomainItem.Status.COMPLETE);
        relationships.add(relationship);
    }

    private SimpleTaskResult handleTelogResponse(final TelogIncludeResponse.TelogIncludeRTUResponse serverResult)
    {
        SimpleTaskResult result;

        // A null body from a 200 response fails the task.
        if(serverResult == null)
        {
            AppLog.logFatal("Unexpected empty result from successful telog site pull");
            result = SimpleTaskResult.FAILURE_RESULT;
        }
        else
        {
            // When no RTU classification exists, nothing is stored and success stays true, so the
            // task still succeeds.
            boolean success = true;
            // RTUs are only stored when the RTU classification exists
            if (DomainItemClassification.findByShortCode(false, DomainItemClassification.ShortCodes.RTU.getShortCode())!= null)
            {
                final List<DomainItem> workOrderList = new ArrayList<>();
                final ArrayList<DomainItem> siteItems = new ArrayList<>();
                List<DomainItemRelationship> relationships = new ArrayList<>();

                // Conversion runs before the delete, so existing RTUs can still be found by
                // identity and their IDs reused.
                workOrderList.addAll(convertToDomainItems(userId, serverResult, siteItems, relationships));

                DomainItemRepository.deleteRtuWorkOrders();

                success = true;
                for (DomainItem workOrder : workOrderList)
                {
                    // &= doesn't short-circuit, so every work order is inserted even after one
                    // fails, and any single failure makes the result a failure.
                    success &= DomainItemRepository.insertWorkOrderRecord(workOrder);
                }

                try
                {
                    DomainItem.saveAll(siteItems);
                }
                catch (DataStoreException e)
                {
                    // A failed site save fails the task like a failed work order insert.
                    AppLog.logFatalWithException("Error saving Telog sites", e);
                    success = false;
                }

                // Skipped when no recorder was tied to a site.
                if (!relationships.isEmpty())
                {
                    DomainItemRelationship.TABLE.insertAll(false, relationships);
                }

                try
                {
                    // Configs are saved through DatabaseManager on work.db; an exception here is
                    // logged but leaves success unchanged.
                    DatabaseManager.getInstance().execute(Collections.singletonList("work.db"), () -> saveRtuConfigs(serverResult));
                }
                catch (Exception e)
                {
                    AppLog.logFatalWithException("Error saving RTUs", e);
                }
            }
            result = success ? SimpleTaskResult.SUCCESS_RESULT : SimpleTaskResult.FAILURE_RESULT;
        }

        return result;
    }

    public static List<DomainItem> convertToDomainItems(Long userId, TelogIncludeResponse serverResult, List<DomainItem> siteItems, List<DomainItemRelationship> relationships)
    {
        List<TelogRecorder> telogRecorders = new ArrayList<>();
        TelogIncludeResponse.TelogIncludeRTUResponse response;
        // Accepts either the list response that doWork fetches or a single-recorder response; any
        // other type leaves the recorder list empty, so the result is empty.
        if (serverResult instanceof TelogIncludeResponse.TelogIncludeRTUResponse)
        {
            response = (TelogIncludeResponse.TelogIncludeRTUResponse)serverResult;
            telogRecorders =  response.getData();
            AppLog.logInfo("Converting telog rtus to domain items: " + response.getData().size());
        }
        else if (serverResult instanceof TelogIncludeResponse.TelogSingleIncludeRecorderResponse)
        {
            telogRecorders.add(((TelogIncludeResponse.TelogSingleIncludeRecorderResponse)serverResult).getData());
        }

        List<DomainItem> worksOrders = new ArrayList<>();
        GlobalParameterData dhsTwaGlobalParameterData =
                FormDefinitionStore.queryGlobalParameter(false, userId,
                        "TELOG_DHS_TWA_URL");

        // Each placeholder is the parameter value plus /api/recorders/ or /api/sites/. Together
        // with an identity, it finds a previously saved RTU or site, and it is stored on each new
        // RTU item.
        String rtuPlaceHolder = dhsTwaGlobalParameterData.getVal() + "/api/recorders/";
        String sitePlaceHolder = dhsTwaGlobalParameterData.getVal() + "/api/sites/";
        for (TelogRecorder recorder : telogRecorders)
        {
            DomainItem item;
            // Each item gets a new, unsaved address with ID -1 and no server ID.
            AddressData addressData = new AddressData();
            addressData.setServerId(null);
            addressData.setId(-1L);

            // The lookup runs again for each recorder; when it yields null, the recorder is logged
            // and left out of the result.
            if (getRtuClassificationId() != null)
            {
                final String identity = recorder.getId();
                DomainItem oldItem = DomainItem.findByIdentity(identity, rtuPlaceHolder);
                final long id;
                // Reusing the stored item's ID keeps an already downloaded recorder under the same
                // ID; a new recorder takes the next sequence value.
                if (oldItem != null)
                {
                    id = oldItem.getId();
                }
                else
                {
                    id = Sequence.getNextVal();
                }
                // Jackson turns every recorder property into an entry in the item's attribute map,
                // so telogId below copies the id property and timeOfLastCall is overwritten by its
                // parsed date.
                HashMap<String, Object> recorderAttributes = JsonMapper.getMapper().convertValue(recorder,HashMap.class);
                item = new DomainItem(id, null, null, getRtuClassificationId(),
                        identity, recorderAttributes);
                item.setAddressData(addressData);
                item.setIdentity(identity);
                item.setUrlPlaceholder(rtuPlaceHolder);
                item.setAttribute("telogId", item.getAttribute("id"));
                // Downloaded RTUs start at status 76, which maps into the AVAILABLE family;
                // linkRtuAndSite switches RTUs tied to a site to 75.
                item.setWorkOrderStatusId(76L);
                item.setAttribute("statusWithMode", getRtuStatusWithDormantMode(76L, recorder.isDormant(), recorder.getEnableDormantMode()));
                item.setAttribute("timeOfLastCall", TypeDate.parseDate((String)recorderAttributes.get("timeOfLastCall")));
                item.setAttribute("serialNumber", identity);
                item.setAttribute("isCallable", recorder.isCallable());
                item.setAttribute("modemAlwaysOnSupport", recorder.getModemAlwaysOnSupport());
                item.setAttribute("pendingChanges", recorder.getPendingChanges());

                Map<String, TelogActiveRecorderAssignments> installedEvents = serverResult.getLinked().getActiverecorderassignments().getModels();
                if (installedEvents != null && !installedEvents.isEmpty())
                {
                    // The relations map a recorder identity to its assignment IDs, and only the
                    // first ID is used.
                    List<String> installIds = serverResult.getLinked().getActiverecorderassignments().getRelations().get(identity);
                    if (installIds != null && !installIds.isEmpty())
                    {
                        TelogActiveRecorderAssignments installs = installedEvents.get(installIds.get(0));

                        String installedBy = installs.getAssignedBy();
                        // The installer's user name is replaced by their display name when that
                        // user is known; otherwise it is kept as sent.
                        if (!StringUtils2.isEmpty(installedBy))
                        {
                            UserData installer = FormDefinitionStore.usersByName.get(installs.getAssignedBy());
                            if (installer != null)
                            {
                                installedBy = installer.getDisplayName();
                            }
                        }
                        item.setAttribute("installedBy", installedBy);
                        item.setAttribute("installationTime", TypeDate.parseDate(installs.getAssignedOn()));

                        // A site is linked only if it is already stored locally under the
                        // assignment's site ID. When the response also includes that site, a new
                        // item built from the downloaded data is linked and saved instead of the
                        // stored one.
                        DomainItem siteItem = DomainItem.findByIdentity(String.valueOf(installs.getSiteId()), sitePlaceHolder);
                        if (siteItem != null)
                        {
                            if (serverResult.getLinked().getSites() != null)
                            {
                                TelogSite telogSite = serverResult.getLinked().getSites().getModels().get(siteItem.getIdentity());
                                if (telogSite != null)
                                {
                                    DomainItem site = TelogSitePullTask.createSiteItem(
                                            State.getSession().getCurrentUserId(),
                                            TokenManager.getInstance().getSubTenant(), telogSite);
                                    linkRtuAndSite(site, item, relationships);
                                    siteItems.add(site);
                                }
                                else
                                {
                                    linkRtuAndSite(siteItem, item, relationships);
                                    siteItems.add(siteItem);
                                }
                            }
                            else
                            {
                                linkRtuAndSite(siteItem, item, relationships);
                                siteItems.add(siteItem);
                            }
                        }
                    }
                }

                // Battery status and replacement date are set only when the first linked battery
                // has type 0.
                Map<String, TelogBattery> batteries = serverResult.getLinked().getBatteries().getModels();
                if (batteries != null && !batteries.isEmpty())
                {
                    List<String> batteryIds = serverResult.getLinked().getBatteries().getRelations().get(identity);
                    if (batteryIds != null && !batteryIds.isEmpty())
                    {
                        TelogBattery telogBattery = batteries.get(batteryIds.get(0));
                        if (telogBattery.getBatteryType() != null && telogBattery.getBatteryType() == 0)
                        {
                            item.setAttribute("batteryStatus", getBatteryStatusText(telogBattery.getBatteryStatus()));
                            item.setAttribute("replacementDate", TypeDate.parseDate(telogBattery.getReplacementDate()));
                        }
                    }
                }
                worksOrders.add(item);
            }
            else
            {
                AppLog.logErrorToUser("Could not find work order type for telog RTU.");
            }

        }
        return worksOrders;
    }

    /**
     * Codes 0, 1 and 2 map to their own strings; null and any other code give the default string.
     */
    private static String getBatteryStatusText(Integer batteryStatus)
    {
        String status;
        if (batteryStatus == null)
        {
            status = Platform.getInstance().getStringById(StringResources.BATTERY_STATUS_DEFAULT);
        }
        else
        {
            switch(batteryStatus)
            {
                case 0:
                    status = Platform.getInstance().getStringById(StringResources.BATTERY_STATUS_CODE_0);
                    break;
                case 1:
                    status = Platform.getInstance().getStringById(StringResources.BATTERY_STATUS_CODE_1);
                    break;
                case 2:
                    status = Platform.getInstance().getStringById(StringResources.BATTERY_STATUS_CODE_2);
                    break;
                default:
                    status = Platform.getInstance().getStringById(StringResources.BATTERY_STATUS_DEFAULT);
            }
        }
        return status;
    }

    /**
     * Status 76 selects the AVAILABLE family and any other status the INSTALLED family; within a
     * family, isDormant wins over enableDormantMode. E.g. (76, false, true) gives
     * AVAILABLE_DORMANT_PENDING and (75, true, true) gives INSTALLED_DORMANT. The flags are
     * unboxed, so isDormant must be non-null, and so must enableDormantMode whenever isDormant is
     * false.
     */
    public static Long getRtuStatusWithDormantMode(final Long rtuStatus, final Boolean isDormant, final Boolean enableDormantMode)
    {
        Long result = null;
        if (rtuStatus.equals(76L))
        {
            if (isDormant)
            {
                result = BaseDomainItem.RtuStatusWithDormantModeState.AVAILABLE_DORMANT.getId();

            }
            else if (enableDormantMode)
            {
                result = BaseDomainItem.RtuStatusWithDormantModeState.AVAILABLE_DORMANT_PENDING.getId();
            }
            else
            {
                result = BaseDomainItem.RtuStatusWithDormantModeState.AVAILABLE.getId();
            }
        }
        else
        {
            if (isDormant)
            {
                result = BaseDomainItem.RtuStatusWithDormantModeState.INSTALLED_DORMANT.getId();

            }
            else if (enableDormantMode)
            {
                result = BaseDomainItem.RtuStatusWithDormantModeState.INSTALLED_DORMANT_PENDING.getId();
            }
            else
            {
                result = BaseDomainItem.RtuStatusWithDormantModeState.INSTALLED.getId();
            }
        }

        return result;
    }

    @Override
    protected SimpleTaskResult doWork()
    {
        final GlobalParameterData tmoUrlGlobalParameterData =
                FormDefinitionStore.queryGlobalParameter(false, this.userId,
                "TELOG_DHS_TWA_URL");
        // A single request fetches all recorders together with their active assignments,
        // batteries, config options and channels; convertToDomainItems and saveRtuConfigs read
        // these from the response's linked section.
        final String url = tmoUrlGlobalParameterData.getVal() + "/api/recorders?include=activerecorderassignments,batteries,configoptions,channels";
        RestTemplate template = WebServiceRequest.createAuthenticatedTemplate(State.getSession().getCredentials(), null, 10000, 120000);
        HttpHeaders headers = new HttpHeaders();
        // This Accept value asks for the include format from which TelogIncludeRTUResponse is
        // mapped.
        headers.add("Accept", "application/json;format=include");
        HttpEntity<Object> entity = new HttpEntity<>((Object) null, headers);
        ResponseEntity<TelogIncludeResponse.TelogIncludeRTUResponse> recorderResponse = template.exchange(url, HttpMethod.GET, entity, TelogIncludeResponse.TelogIncludeRTUResponse.class);

        // Only 200 OK is processed; any other status returned here fails the task without touching
        // stored data.
        if (recorderResponse.getStatusCode() == HttpStatus.OK)
            return handleTelogResponse(recorderResponse.getBody());
        else
            return SimpleTaskResult.FAILURE_RESULT;

    }

}
