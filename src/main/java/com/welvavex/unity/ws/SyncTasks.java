/*
 * Builds the background tasks that sync the device with its server: configuration downloads
 * (artifacts, domains, the user account, global parameters, module icons, modules, basemaps, work
 * order statuses, types and form definitions), the work order pull and push, location and
 * sync-complete notices, and a server version check. Most factories pair a JsonListSerializer,
 * whose toJson stores or applies the fetched items and returns a summary string, with a
 * JsonDataSyncTask subclass whose fetchItems calls one endpoint. The fetch helpers at the end call
 * validate on every object the server returns before it is used. Push responses are mapped back
 * onto local records: negative device IDs become server IDs, new IDs join the syncing work order
 * set held by State, and sent attachments are marked synced.
 */
package com.welvavex.unity.ws;

import android.util.Log;
import com.welvavex.common.Platform;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.DatabaseManager;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.global.DeviceUsers;
import com.welvavex.common.model.global.OrganisationSsoConfig;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.AuthExceptionHandler;
import com.welvavex.unity.State;
import com.welvavex.unity.StringIds;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.OrganisationManager;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.db.JsonListSerializer;
import com.welvavex.unity.db.SyncSummary;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.json.arcgis.TiledMapDefinitionJson;
import com.welvavex.unity.json.config.DomainJson;
import com.welvavex.unity.json.config.FormDefinitionJson;
import com.welvavex.unity.json.config.GlobalParameterJson;
import com.welvavex.unity.json.config.ModuleIconJson;
import com.welvavex.unity.json.config.OrganisationalUnit;
import com.welvavex.unity.json.config.UserJson;
import com.welvavex.unity.json.config.WorkOrderStatusJson;
import com.welvavex.unity.json.config.WorkOrderTypeJson;
import com.welvavex.unity.json.update.LocationTrackingResponseJson;
import com.welvavex.unity.json.work.FormJson;
import com.welvavex.unity.json.work.PullRequestItemJson;
import com.welvavex.unity.json.work.PullRequestJson;
import com.welvavex.unity.json.work.PullResponseDeleteJson;
import com.welvavex.unity.json.work.PullResponseJson;
import com.welvavex.unity.json.work.PushRequestJson;
import com.welvavex.unity.json.work.PushResponseJson;
import com.welvavex.unity.json.work.WorkOrderJson;
import com.welvavex.unity.model.audit.Audit;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.Module;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.unity.model.config.ArtifactKt;
import com.welvavex.unity.model.config.ArtifactType;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.DomainValue;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.task.TaskResultStore;
import com.welvavex.util.android.ui.UiMessage;
import com.welvavex.util.android.ws.JsonWebServiceTask;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;
import com.welvavex.util.android.ws.WebServiceRequest;

import text.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static factory methods for the Unity sync tasks.
 */
public class SyncTasks
{
    /**
     * Sets each attachment in the list to SYNCED, using its local ID and file global ID. A null
     * list is ignored. It is called for a work order's own attachments and again for each of its
     * forms' attachments.
     */
    private static void markAttachmentsSynced(List<AttachmentData> attachments)
    {
        if (attachments != null)
        {
            for (AttachmentData attachmentData : attachments)
            {
                AppLog.logInfo("Updating attachment unity sync status to SYNCED: " + attachmentData);
                // Each attachment is updated by its own static call, so the writes are not grouped
                // together.
                AttachmentData.updateUnitySyncStatus(attachmentData.getId(), attachmentData.getFileGlobalId(), AttachmentData.SyncStatus.SYNCED);
            }
        }
    }

    /**
     * @param taskName A name for the task, for display purposes.
     * @param taskResultStore A result store (e.g., the Singleton State task results store).
     * @return A BaseTask that will update the local config artifacts, returning a list of IDs of new
     *      artifacts added
     * @throws TaskCreateException
     */
    public static BaseTask<SimpleTaskResult> createArtifactsTask(
            String taskName, TaskResultStore<SimpleTaskResult> taskResultStore, String baseUrl, final long userId)
                        throws TaskCreateException
    {
        // Stores only artifacts that are new to this device. Just the items that
        // filterMobileReplicasRelatedToUser returns for this user are considered, and only four
        // map and replica types among them are kept. Any artifact whose ID already exists locally
        // is skipped, so running the task twice adds nothing the second time. The result joins the
        // IDs of the rows inserted now. For example, inserts returning 5 and 6 give a string of 5
        // and 6, and the string is empty when nothing new was added.
        @SuppressWarnings("rawtypes")
        JsonListSerializer<Artifact> dataSaver = new JsonListSerializer<Artifact>() {
            @Override
            public String toJson(List<Artifact> items)
            {
                List<Long> newIds = new ArrayList<Long>();

                for (Artifact artifact : ArtifactKt.filterMobileReplicasRelatedToUser(userId, items)) {
                    ArtifactType.Type type = artifact.getArtifactType();
                    // Basemap caches, mobile replicas, geoid grid files and replicas are stored.
                    // Every other type is logged and dropped.
                    if (type != ArtifactType.Type.BasemapCache
                            && type != ArtifactType.Type.ArcgisMobileReplica
                            && type != ArtifactType.Type.GeoidGridFile
                            && type != ArtifactType.Type.Replica) {
                        AppLog.logInfo("Ignoring non-basemap artifact " + artifact);
                        continue;
                    }
                    // The lookup uses the artifact's own ID, so a server artifact that is already
                    // saved is neither inserted again nor updated.
                    Artifact existing = Artifact.findById(artifact.getId());
                    if (existing != null) {
                        continue;
                    }
                    if (AppLog.isLoggable(Log.DEBUG)) { AppLog.logDebug("Adding new artifact " + artifact); }
                    try {
                        // New artifacts are marked Available before the insert, so they are stored
                        // in that state.
                        artifact.setStatus(Artifact.Status.Available);
                        // A -1 from insert and a DataStoreException are both only logged, and the
                        // loop goes on. One artifact that fails to insert does not stop the rest,
                        // and it is left out of the result.
                        long newId = artifact.insert(false);
                        if (newId == -1) {
                            AppLog.logError("Failed to insert new artifact " + artifact);
                        } else {
                            newIds.add(Long.valueOf(newId));
                        }
                    } catch (DataStoreException e) {
                        AppLog.logErrorWithException("Failed to insert new artifact " + artifact + e.getMessage(), e);
                    }
                }
                return TextUtils2.joinLongs(newIds);
            }
        };

        // baseUrl is joined without a separator, so it must already end with one for the endpoint
        // to be the artifacts path.
        String dataUrl = baseUrl + "artifacts";
        // The URL and credentials are fixed when the task is created. fetchItems ignores its own
        // serverUrl and credentials arguments and uses these captured values.
        Credentials credentials = State.getInstance().getCredentialsForArtifact(null);
        AppLog.logInfo("Using artifacts URL '" + dataUrl +
                "' with username '" + credentials.getUsername() + "'");
        final String finalDataUrl = dataUrl;
        final Credentials finalCredentials = credentials;
        return new JsonDataSyncTask<Artifact>(
                taskName, State.getInstance().getTaskStore(), taskResultStore, dataSaver)
        {
            @SuppressWarnings({ "rawtypes", "unchecked" })
            @Override
            protected List<Artifact> fetchItems(String serverUrl, Credentials credentials)
                    throws WebServiceException, DataValidationException
            {
                Map<String, String> queryParams = new HashMap<String, String>();
                queryParams.put("platform", String.valueOf(Platform.getInstance().getPlatformName().getId()));
                // Units from both findAllByUserId calls, with the flag true and with it false, are
                // merged into one Set before the IDs are listed.
                Set<OrganisationalUnit> orgUnits = OrganisationalUnit.findAllByUserId(true, userId);
                orgUnits.addAll(OrganisationalUnit.findAllByUserId(false, userId));
                StringBuilder orgBuilder = new StringBuilder();
                for (OrganisationalUnit org : orgUnits) {
                    orgBuilder.append(org.getId()).append(',');
                }
                // The trailing comma is removed, and orgUnits is sent only when at least one unit
                // was found. For example, units 3 and 7 give orgUnits=3,7, in set iteration order.
                // With no units, only the platform parameter is sent.
                if (orgBuilder.length() > 0) {
                    orgBuilder.deleteCharAt(orgBuilder.length() - 1);
                    queryParams.put("orgUnits", orgBuilder.toString());
                }
                // The path is empty because finalDataUrl already names the artifacts endpoint.
                // Every returned artifact is validated by fetchList.
                return SyncTasks.fetchList(queryParams, new TelogJsonWebServiceTask<Artifact>(
                        Artifact.class, taskName, finalDataUrl, "", finalCredentials), null, 0);
            }
        };
    }

    /**
     * @param taskName A name for the task, for display purposes.
     * @param taskResultStore A result store (e.g., the Singleton State task results store).
     * @return A BaseTask that will update the local config domain values
     * @throws TaskCreateException
     */
    public static BaseTask<SimpleTaskResult> createDomainsTask(
            String taskName, TaskResultStore<SimpleTaskResult> taskResultStore, final List<Long> applicationIds)
                        throws TaskCreateException
    {

        // Saves the domains by running collectDomain through runInTransaction on the
        // config_temp.db helper. Any exception is logged as fatal and rethrown as a
        // RuntimeException, so toJson throws and returns no partial result.
        @SuppressWarnings("rawtypes")
        JsonListSerializer<DomainJson> dataSaver = new JsonListSerializer<DomainJson>() {
            // Saves each domain with FormDefinitionStore.saveDomain. For each save that returns
            // true it adds a 0 placeholder, so the result records how many saves succeeded, not
            // their IDs. For example, three saved domains give three zeros. It returns null
            // because the lambda handed to runInTransaction must return a value.
            @SuppressWarnings("rawtypes")
            private static Object collectDomain(List items, final List<Long> newIds)
                    throws Exception {
                @SuppressWarnings("unchecked")
                List<DomainJson> domains = items;
                for (DomainJson domain : domains) {
                    if (FormDefinitionStore.saveDomain(true, domain)) {
                        newIds.add(Long.valueOf(0L));
                    }
                }
                return null;
            }

            @SuppressWarnings("unchecked")
            @Override
            public String toJson(final List<DomainJson> items) {
                final List<Long> newIds = new ArrayList<Long>();
                try {
                    DatabaseManager.getInstance().getHelper("config_temp.db").runInTransaction(() -> collectDomain(items, newIds));
                } catch (Exception e) {
                    AppLog.logFatalWithException("ERROR: inserting domain values", e);
                    throw new RuntimeException(e);
                }
                return TextUtils2.joinLongs(newIds);
            }
        };

        return new JsonDataSyncTask<DomainJson>(
                taskName, State.getInstance().getTaskStore(), taskResultStore, dataSaver)
        {

            @Override
            protected List<DomainJson> fetchItems(String serverUrl, Credentials credentials)
                    throws WebServiceException, DataValidationException
            {
                // An empty list is returned, not null, when there is nothing to request, so the
                // serializer gets zero domains.
                List<DomainJson> results = new ArrayList<DomainJson>();

                // If we have no applications we cannot request domain values
                if (applicationIds.isEmpty())
                {
                    return results;
                }

                // Load the domain values for the specified applications
                Map<String, String> queryParams = new HashMap<String, String>();
                // All application IDs go in one joined parameter, so every domain comes back in a
                // single request.
                queryParams.put("applicationIds", TextUtils2.joinLongs(applicationIds));
                JsonWebServiceTask<DomainValue> domainsTask = new TelogJsonWebServiceTask<DomainValue>(
                        DomainValue.class, taskName, serverUrl, "applications/domains", credentials);

                // The reply maps each domain name to its values. fetchMap has already validated
                // every value.
                Map<String, List<DomainValue>> domainValueMap = SyncTasks.fetchMap(queryParams, domainsTask, null, 0);

                if (domainValueMap != null)
                {
                    for (Map.Entry<String, List<DomainValue>> entry : domainValueMap.entrySet())
                    {
                        String domainName = entry.getKey();
                        List<DomainValue> domainValues = entry.getValue();

                        // Each map entry becomes one DomainJson named by its key, and that
                        // DomainJson is validated as a whole. A DataValidationException from any
                        // domain ends the whole fetch.
                        DomainJson domainJson = new DomainJson();
                        domainJson.setName(domainName);
                        domainJson.setDomainValues(domainValues);
                        domainJson.validate();
                        results.add(domainJson);
                    }
                }

                return results;
            }
        };
    }

    /**
     * Method to return BaseTask that fetches the current user account and applies its login settings
     *
     * @param taskName A name for the task, for display purposes.
     * @param taskResultStore A result store (e.g., the Singleton State task results store).
     * @return A BaseTask that returns the ID of the current user
     * @throws TaskCreateException
     */
    public static BaseTask<SimpleTaskResult> createUserTask(
            String taskName, TaskResultStore<SimpleTaskResult> taskResultStore)
                        throws TaskCreateException
    {

        // Applies the fetched account's login settings through applyUserLogin. The result is the
        // user ID as text, or null when no user was fetched.
        @SuppressWarnings("rawtypes")
        JsonListSerializer<UserJson> dataSaver = items -> {return applyUserLogin(items);};

        return new JsonDataSyncTask<UserJson>(
                taskName, State.getInstance().getTaskStore(), taskResultStore, dataSaver)
        {

            @Override
            protected List<UserJson> fetchItems(String serverUrl, Credentials credentials)
                    throws WebServiceException, DataValidationException
            {

                Map<String, String> queryParams = new HashMap<String, String>();

                // This request does not use the credentials passed to fetchItems. It gives the
                // current token string from TokenManager and overrides the method to GET.
                JsonWebServiceTask<UserJson> webServiceTask = new JsonWebServiceTask<UserJson>(UserJson.class, taskName, serverUrl, "useraccounts/@me", null, TokenManager.getInstance().getTokenString(), -1) {
                    @Override
                    protected String getMethod() {
                        return "GET";
                    }
                };
                List <UserJson> userRecords = new ArrayList<>();

                // The list holds at most one record, which has already been validated by
                // fetchObject.
                UserJson userJson = SyncTasks.fetchObject(queryParams, webServiceTask, null, 0);
                if (userJson != null)
                {
                    userRecords.add(userJson);
                }

                return userRecords;
            }
        };
    }
    /**
     * Method to return BaseTask to get the Global Param values for a user
     *
     * @param taskName A name for the task, for display purposes.
     * @param taskResultStore A result store (e.g., the Singleton State task results store).
     * @return A BaseTask that will update the local Global Param values
     * @throws TaskCreateException
     */
    public static BaseTask<SimpleTaskResult> createGlobalParametersTask(
            String taskName, TaskResultStore<SimpleTaskResult> taskResultStore)
                        throws TaskCreateException
    {

        // Saves each parameter with the true flag. A -1 ID marks a failed save and is left out, so
        // the result can list fewer IDs than there were items.
        @SuppressWarnings("rawtypes")
        JsonListSerializer<GlobalParameterJson> dataSaver = new JsonListSerializer<GlobalParameterJson>() {
            @Override
            public String toJson(List<GlobalParameterJson> items)
            {
                List<Long> newIds = new ArrayList<Long>();
                for (GlobalParameterJson globalParam : items)
                {
                    long id = FormDefinitionStore.saveGlobalParameter(true, globalParam);
                    if (id != -1) {newIds.add(id);}
                }
                return TextUtils2.joinLongs(newIds);
            }
        };

        return new JsonDataSyncTask<GlobalParameterJson>(
                taskName, State.getInstance().getTaskStore(), taskResultStore, dataSaver)
        {

            @Override
            protected List<GlobalParameterJson> fetchItems(String serverUrl, Credentials credentials)
                    throws WebServiceException, DataValidationException
            {

                Map<String, String> queryParams = new HashMap<String, String>();
                // The platform ID tells the endpoint which client platform is asking. Several of
                // the tasks below send the same parameter.
                queryParams.put("platform", String.valueOf(Platform.getInstance().getPlatformName().getId()));

                JsonWebServiceTask<GlobalParameterJson> webServiceTask = new TelogJsonWebServiceTask<GlobalParameterJson>(GlobalParameterJson.class, taskName, serverUrl, "globalparameters", credentials);


                return SyncTasks.fetchList(queryParams, webServiceTask, null, 0);
            }
        };
    }

    /**
     * Method to return BaseTask to send the user's last known location to UNITY.
     *
     * @param taskName A name for the task, for display purposes.
     * @param taskResultStore A result store (e.g., the Singleton State task results store).
     * @return A BaseTask that will send the last known location
     * @throws TaskCreateException
     */
    public static BaseTask<SimpleTaskResult> createLocationTrackingTask(
            String taskName, TaskResultStore<SimpleTaskResult> taskResultStore, final MapGeometry location)
                        throws TaskCreateException
    {

        // Nothing from the response is stored, and toJson returns null for any list it gets.
        @SuppressWarnings("rawtypes")
        JsonListSerializer<LocationTrackingResponseJson> dataSaver = new JsonListSerializer<LocationTrackingResponseJson>() {
            @Override
            public String toJson(List<LocationTrackingResponseJson> items)
            {
                return null;
            }
        };

        return new JsonDataSyncTask<LocationTrackingResponseJson>(
                taskName, State.getInstance().getTaskStore(), taskResultStore, dataSaver)
        {

            @Override
            protected List<LocationTrackingResponseJson> fetchItems(String serverUrl, Credentials credentials)
                    throws WebServiceException, DataValidationException
            {
                // patch is sent with no value. lastKnownLocation carries the serialized geometry,
                // or null when no location is known.
                Map<String, String> queryParams = new HashMap<String, String>();
                queryParams.put("patch", null);
                queryParams.put("lastKnownLocation", location == null ? null : location.toSerializedString());

                // Writes with PUT to the same useraccounts/@me resource that createUserTask reads
                // with GET.
                JsonWebServiceTask<LocationTrackingResponseJson> webServiceTask = new TelogJsonWebServiceTask<LocationTrackingResponseJson>(LocationTrackingResponseJson.class, taskName, serverUrl, "useraccounts/@me", credentials) {
                    @Override
                    protected String getMethod() {
                        return "PUT";
                    }
                };
                List <LocationTrackingResponseJson> locationRecords = new ArrayList<>();
                locationRecords.add(SyncTasks.fetchObject(queryParams, webServiceTask, null, 0));


                return locationRecords;
            }
        };
    }

    /**
     * Method to return BaseTask to get the Module Icon values for a user
     *
     * @param moduleId Id of module whose icon needs to be updated
     * @param taskName A name for the task, for display purposes.
     * @param taskResultStore A result store (e.g., the Singleton State task results store).
     * @return A BaseTask that will update the local Module Icon values
     * @throws TaskCreateException
     */
    public static BaseTask<SimpleTaskResult> createModuleIconTask(final long moduleId,
            String taskName, TaskResultStore<SimpleTaskResult> taskResultStore)
                        throws TaskCreateException
    {

        // Each icon is saved against the moduleId captured by this factory. A -1 marks a failed
        // save and is left out of the joined result.
        @SuppressWarnings("rawtypes")
        JsonListSerializer<ModuleIconJson> dataSaver = new JsonListSerializer<ModuleIconJson>() {
            @Override
            public String toJson(List<ModuleIconJson> items)
            {
                List<Long> newIds = new ArrayList<Long>();
                for (ModuleIconJson moduleIcon : items)
                {
                    long id = FormDefinitionStore.saveModuleIcon(true, moduleIcon, moduleId);
                    if (id != -1) {newIds.add(id);}
                }
                return TextUtils2.joinLongs(newIds);
            }
        };

        return new JsonDataSyncTask<ModuleIconJson>(
                taskName, State.getInstance().getTaskStore(), taskResultStore, dataSaver)
        {

            @Override
            protected List<ModuleIconJson> fetchItems(String serverUrl, Credentials credentials)
                    throws WebServiceException, DataValidationException
            {

                Map<String, String> queryParams = new HashMap<String, String>();
                queryParams.put("platform", String.valueOf(Platform.getInstance().getPlatformName().getId()));

                // The icon path is built from moduleId. The platform parameter is still sent.
                JsonWebServiceTask<ModuleIconJson> webServiceTask = new TelogJsonWebServiceTask<ModuleIconJson>(ModuleIconJson.class, taskName, serverUrl, "applications/" + moduleId + "/icon", credentials);
                List <ModuleIconJson> moduleIconRecords = new ArrayList<>();

                ModuleIconJson moduleIcon = SyncTasks.fetchObject(queryParams, webServiceTask, null, 0);
                if (moduleIcon != null)
                {
                    moduleIconRecords.add(moduleIcon);
                }
                return moduleIconRecords;
            }
        };
    }

    /**
     * Returns a sync task that loads the specified applications, or all user applications if null.
     *
     * @param taskName A name for the task, for display purposes.
     * @param taskResultStore A result store (e.g., the Singleton State task results store).
     * @param applicationIds IDs of applications to retrieve (may be null for ALL)
     * @return A BaseTask that will update the local modules
     * @throws TaskCreateException
     */
    public static BaseTask<SimpleTaskResult> createModulesTask(
            String taskName, TaskResultStore<SimpleTaskResult> taskResultStore, final long userId,
            final Collection<Long> applicationIds)
                        throws TaskCreateException
    {

        // Modules whose status does not equal the published status are logged and removed before
        // saving. removeAll changes the list passed in. saveModulesForUser returns the set of
        // saved IDs for this user. A shortfall is only logged. For example, 4 published modules
        // with 3 saved IDs logs "4 expected but 3 added" and still returns the 3.
        @SuppressWarnings("rawtypes")
        JsonListSerializer<Module> dataSaver = new JsonListSerializer<Module>() {
            @Override
            public String toJson(List<Module> items)
            {
                List<Module> modulesToRemove = new ArrayList<>();
                for (Module module : items)
                {
                    if (!module.getStatus().equals(Module.MODULE_PUBLISHED_STATUS))
                    {
                        AppLog.logInfo("Removing module " + module.getDescription() + " as it is not in published state");
                        modulesToRemove.add(module);
                    }
                }

                items.removeAll(modulesToRemove);

                Set<Long> newIds = FormDefinitionStore.saveModulesForUser(true, items, userId);
                if (newIds.size() != items.size())
                {
                    AppLog.logError("DB error inserting modules. " + items.size() + " expected but " + newIds.size() + " added");
                }
                return TextUtils2.joinLongs(newIds);
            }
        };

        return new JsonDataSyncTask<Module>(
                taskName, State.getInstance().getTaskStore(), taskResultStore, dataSaver)
        {

            @Override
            protected List<Module> fetchItems(String serverUrl, Credentials credentials)
                    throws WebServiceException, DataValidationException
            {

                List<Module> results = new ArrayList<Module>();
                Map<String, String> queryParams = new HashMap<String, String>();
                queryParams.put("platform", String.valueOf(Platform.getInstance().getPlatformName().getId()));


                // If we have no applications we should download all user applications
                if (applicationIds != null)
                {
                    AppLog.logInfo("Downloading selected applications: " + applicationIds.size());

                    // Each selected application is a separate request, so N IDs make N calls. A
                    // web service or validation error on any one of them ends the whole fetch.
                    for (Long appId : applicationIds)
                    {
                        AppLog.logInfo("  Downloading application: " + appId);
                        Module module = SyncTasks.fetchObject(queryParams, new TelogJsonWebServiceTask<Module>(
                                Module.class, taskName, serverUrl, "applications/" + appId, credentials), null, 0);
                        results.add(module);
                    }
                }
                else
                {
                    AppLog.logInfo("Downloading all user applications.");

                    // Get the allocated modules from the web service
                    JsonWebServiceTask<Module> modulesTask = new TelogJsonWebServiceTask<Module>(
                            Module.class, taskName, serverUrl, "useraccounts/@me/applications/", credentials);
                    List<Module> items = SyncTasks.fetchList(queryParams, modulesTask, null, 0);
                    results.addAll(items);
                }

                // The count includes every module fetched, before unpublished ones are removed in
                // the serializer.
                if (AppLog.isLoggable(Log.DEBUG))
                {
                    AppLog.logDebug("Found " + results.size() + " Android module(s)");
                }

                return results;
            }
        };
    }

    /**
     * Returns a sync task that loads a tiled basemap definition.
     *
     * @param basemapUrl the URL of the tiled map service
     * @param taskName A name for the task, for display purposes.
     * @param taskResultStore A result store (e.g., the Singleton State task results store).
     * @return A BaseTask that will update the tiled basemap definitions in config
     * @throws TaskCreateException
     */
    public static BaseTask<SimpleTaskResult> createBasemapTask(
            final String basemapUrl, String taskName,
            TaskResultStore<SimpleTaskResult> taskResultStore, final String authToken, final MapLayer basemapLayer, final Boolean tempDb)
                        throws TaskCreateException
    {

        // Saves definitions in list order into the store chosen by tempDb and stops at the first
        // failed save. The result holds list positions, not database IDs. For example, with three
        // definitions where the second save fails, only index 0 is returned and the third is never
        // tried.
        @SuppressWarnings("rawtypes")
        JsonListSerializer<TiledMapDefinitionJson> dataSaver = new JsonListSerializer<TiledMapDefinitionJson>() {
            @Override
            public String toJson(List<TiledMapDefinitionJson> items)
            {
                List<Long> newIds = new ArrayList<Long>();
                for (int i = 0; i < items.size(); i++)
                {
                    TiledMapDefinitionJson tiledMapDefinition = items.get(i);
                    if (!FormDefinitionStore.saveTiledBasemap(tempDb, tiledMapDefinition))
                    {
                        break;
                    }
                    newIds.add((long) i);
                }
                return TextUtils2.joinLongs(newIds);
            }
        };

        return new JsonDataSyncTask<TiledMapDefinitionJson>(
                taskName, State.getInstance().getTaskStore(), taskResultStore, dataSaver)
        {

            @Override
            protected List<TiledMapDefinitionJson> fetchItems(String serverUrl, Credentials credentials)
                    throws WebServiceException, DataValidationException
            {

                // f=json asks the map service for its description as JSON. The token parameter is
                // added only when authToken is non-empty.
                Map<String, String> queryParams = new HashMap<String, String>();
                queryParams.put("f", "json");
                if (!StringUtils2.isEmpty(authToken))
                {
                    queryParams.put("token", authToken);
                }

                // The request goes directly to basemapUrl with an empty path and the basemap's own
                // token, not the server's credentials. It calls the task's fetchObject directly,
                // not the SyncTasks helper, so validation happens below where its failure can be
                // caught.
                JsonWebServiceTask<TiledMapDefinitionJson> tileMapTask = new JsonWebServiceTask<TiledMapDefinitionJson>(TiledMapDefinitionJson.class, taskName, basemapUrl, "", null, authToken, id);
                List <TiledMapDefinitionJson> results = new ArrayList<>();

                TiledMapDefinitionJson tileMapJson = tileMapTask.fetchObject(queryParams, null, 0);
                // The URL is set before validate so that validate sees it. A validation failure is
                // rethrown unless the layer's map service is both identity-provider enabled and
                // secured. In that case it is logged and an empty list is returned, so the basemap
                // is skipped and the task does not fail.
                try
                {
                    tileMapJson.setBasemapUrl(basemapUrl);
                    tileMapJson.validate();
                    results.add(tileMapJson);
                } catch (DataValidationException ex)
                        {
                            boolean idpEnabled = basemapLayer.getMapService().isIdpEnabled() && basemapLayer.getMapService().isSecured();
                            if (!idpEnabled)
                            {
                               throw ex;
                            }
                            else
                            {
                                AppLog.logError("Ignoring ... Failed to fetch basemap " + basemapUrl);
                            }
                        }

                return results;
            }
        };
    }


    /**
     * Task to get the system's version from the UNITY server.
     *
     * @param taskName A name for the task, for display purposes.
     * @return A BaseTask that returns the server version string
     * @throws TaskCreateException
     */
    public static BaseTask<SimpleTaskResult> createServerVersionTask(final String taskName,
            TaskResultStore<SimpleTaskResult> taskResultStore) throws TaskCreateException
    {
        // Uses a plain BaseTask because the reply is a bare string and nothing is stored. On
        // success the result holds the version text. On failure the version stays null and the
        // status comes from the WebServiceException, or is UNKNOWN for any other throwable.
        return new BaseTask<SimpleTaskResult>(taskName, State.getInstance().getTaskStore(), taskResultStore)
        {
            @Override
            protected SimpleTaskResult doWork()
            {
                long startTime = System.currentTimeMillis();
                String version = null;
                ErrorStatus errorStatus = null;
                // The server URL is read when the task runs, not when it is created.
                final String url = State.getInstance().getServerUrl();
                WebServiceRequest serviceRequest = new WebServiceRequest(taskName)
                {
                    @Override
                    protected String getBaseUrl() {
                        return url + "util/serverversion";
                    }
                };
                try
                {
                    String jsonVersion = serviceRequest.executeForString(null, null, null);
                    if (AppLog.isLoggable(Log.VERBOSE)) {
                        AppLog.logVerbose("Received server version string '" + jsonVersion + "'"); }
                    // An empty or missing reply counts as a failure even though the request
                    // succeeded.
                    if (StringUtils2.isEmpty(jsonVersion)) {
                        AppLog.logError("Unexpected empty version from successful server version request");
                        errorStatus = ErrorStatus.FAILURE;
                    } else {
                        // Trimming first puts any quotes at the very ends of the text. For
                        // example, a reply of quote, abc, quote and a newline becomes abc. A reply
                        // without surrounding quotes is kept as trimmed.
                        String stringValue = jsonVersion.trim();
                        // Strip surrounding quotes from a JSON string value
                        if (stringValue.charAt(0) == '"' &&
                                stringValue.charAt(stringValue.length() - 1) == '"')
                        {
                            stringValue = stringValue.substring(1, stringValue.length() - 1);
                        }
                        version = stringValue;
                        errorStatus = ErrorStatus.SUCCESS;
                    }
                }
                catch (WebServiceException e)
                {
                    AppLog.logErrorWithException("Unexpected web service error from " +
                            this.taskName + " task " + this.id + ": " + e.getMessage(), e);
                    errorStatus = e.getErrorStatus();
                }
                catch (Throwable e)
                {
                    AppLog.logFatalWithException("Unexpected error from " +
                            this.taskName + " task " + this.id + ": " + e.getMessage(), e);
                    errorStatus = ErrorStatus.UNKNOWN;
                }
                // Cancellation replaces whatever status the request produced, success included.
                if (isCancelled()) { errorStatus = ErrorStatus.CANCELLED; }
                Date endTime = new Date();
                AppLog.logInfo("  ...finished " + this.taskName + " task " +
                    this.id + " (took " + (endTime.getTime() - startTime) + " ms)");
                return new SimpleTaskResult(endTime, errorStatus, version);
            }
        };
    }

    /**
     * @param taskName A name for the task, for display purposes.
     * @param taskResultStore A result store (e.g., the Singleton State task results store).
     * @return A BaseTask that will update the local work order status values
     * @throws TaskCreateException
     */
    public static BaseTask<SimpleTaskResult> createWorkOrderStatusesTask(
            String taskName, TaskResultStore<SimpleTaskResult> taskResultStore) throws TaskCreateException
    {

        // A -1 marks a failed save and is skipped, so only IDs of saved statuses are joined into
        // the result.
        @SuppressWarnings("rawtypes")
        JsonListSerializer<WorkOrderStatusJson> dataSaver = new JsonListSerializer<WorkOrderStatusJson>() {
            @Override
            public String toJson(List<WorkOrderStatusJson> items)
            {
                List<Long> newIds = new ArrayList<Long>();
                for (WorkOrderStatusJson workOrderStatus : items)
                {
                    long id = FormDefinitionStore.saveWorkOrderStatus(true, workOrderStatus);
                    if (id == -1)
                    {
                        continue;
                    }
                    newIds.add(id);
                }
                return TextUtils2.joinLongs(newIds);
            }
        };
        return new JsonDataSyncTask<WorkOrderStatusJson>(
                taskName, State.getInstance().getTaskStore(), taskResultStore, dataSaver)
        {
            @Override
            protected List<WorkOrderStatusJson> fetchItems(String serverUrl, Credentials credentials)
                throws WebServiceException, DataValidationException
            {
                Map<String, String> queryParams = new HashMap<String, String>();
                // No query parameters are needed, and every status comes back in one list, each
                // item validated by fetchList.
                JsonWebServiceTask<WorkOrderStatusJson> workOrderStatusesTask = new TelogJsonWebServiceTask<WorkOrderStatusJson>(
                    WorkOrderStatusJson.class, taskName, serverUrl, "workorderstatuses", credentials);
                return SyncTasks.fetchList(queryParams, workOrderStatusesTask, null, 0);
            }
        };
    }

    /**
     * Task to send UNITY the IDs of the work orders that were retrieved in a completed pull.
     *
     * @param taskName A name for the task, for display purposes.
     * @param taskResultStore A result store (e.g., the Singleton State task results store).
     * @param syncingWorkOrderIds IDs of the work orders retrieved in the pull
     * @return A BaseTask that will notify UNITY about the completed pull work order IDs
     * @throws TaskCreateException
     */
    public static BaseTask<SimpleTaskResult> createSyncCompleteTask(
            final String taskName,
            TaskResultStore<SimpleTaskResult> taskResultStore,
            final Set<Long> syncingWorkOrderIds) throws TaskCreateException
    {
        // POSTs the JSON array of syncingWorkOrderIds with a JSON content type, using the server
        // URL and credentials held by State when the task runs. The status starts as SUCCESS and
        // changes only if an exception is caught. The server's reply string is returned as it
        // came, and nothing is stored locally.
        return new BaseTask<SimpleTaskResult>(taskName, State.getInstance().getTaskStore(), taskResultStore)
        {
            @Override
            protected SimpleTaskResult doWork()
            {
                final String url = State.getInstance().getServerUrl();
                final Credentials creds = State.getInstance().getCredentials();
                WebServiceRequest serviceRequest = new WebServiceRequest("syncComplete")
                {
                    @Override
                    protected String getBaseUrl() {
                        return url + "workorders/synccomplete";
                    }

                    @Override
                    protected String getMethod() {
                        return "POST";
                    }

                    @Override
                    protected void configureConnection(HttpURLConnection connection) {
                        super.configureConnection(connection);
                        connection.setRequestProperty("Content-Type", "application/json");
                    }
                };
                ErrorStatus errorStatus = ErrorStatus.SUCCESS;
                String syncComplete = null;
                try
                {
                    syncComplete = serviceRequest.executeForString(null, creds, JsonMapper.toJsonString(syncingWorkOrderIds));
                }
                catch (WebServiceException e)
                {
                    errorStatus = e.getErrorStatus();
                }
                catch (Exception e)
                {
                    AppLog.logFatalWithException(e.getMessage(), e);
                    errorStatus = ErrorStatus.UNKNOWN;
                }
                return new SimpleTaskResult(new Date(), errorStatus, syncComplete);
            }
        };
    }

    /**
     * @param taskName A name for the task, for display purposes.
     * @param taskResultStore A result store (e.g., the Singleton State task results store).
     * @param formDefinitionId ID of form definition being updated
     * @param temp if true use temporary db
     * @return A BaseTask that will update the local form definition JSON. The update task result
     *      contains a comma-separated list of the IDs returned when saving the form definitions.
     * @throws TaskCreateException
     */
    public static BaseTask<SimpleTaskResult> createFormDefinitionsTask(
            String taskName, TaskResultStore<SimpleTaskResult> taskResultStore,
            final long formDefinitionId, final boolean temp) throws TaskCreateException
    {
        // Inactive definitions are logged and skipped. Each active one is saved into the store
        // chosen by temp. The values gathered in workOrderTypeIds are the IDs that
        // saveFormDefinitionJson returns, with -1 for a failed save dropped. The local
        // formDefinitionId shadows the factory parameter inside this loop. The parameter itself is
        // used only for the request path.
        @SuppressWarnings("rawtypes")
        JsonListSerializer<FormDefinitionJson> dataSaver = new JsonListSerializer<FormDefinitionJson>()
        {
            @Override
            public String toJson(List<FormDefinitionJson> items)
            {
                List<Long> workOrderTypeIds = new ArrayList<Long>();
                for (FormDefinitionJson formDefinitionJson : items)
                {
                    if (!formDefinitionJson.isActive())
                    {
                        AppLog.logError("Ignoring inactive form definition " + formDefinitionJson);
                        continue;
                    }
                    long formDefinitionId = FormDefinitionStore.saveFormDefinitionJson(temp, formDefinitionJson);
                    if (formDefinitionId != -1)
                    {
                        workOrderTypeIds.add(formDefinitionId);
                    }
                }

                return TextUtils2.joinLongs(workOrderTypeIds);
            }
        };
        return new JsonDataSyncTask<FormDefinitionJson>(
                taskName, State.getInstance().getTaskStore(), taskResultStore, dataSaver)
        {
            @Override
            protected List<FormDefinitionJson> fetchItems(String serverUrl, Credentials credentials)
                throws WebServiceException, DataValidationException
            {
                Map<String, String> queryParams = new HashMap<String, String>();
                JsonWebServiceTask<FormDefinitionJson> formDefinitionsTask = new TelogJsonWebServiceTask<FormDefinitionJson>(
                    FormDefinitionJson.class, taskName, serverUrl, "formdefinitions/" + formDefinitionId, credentials);

                List<FormDefinitionJson> results = new ArrayList<FormDefinitionJson>();

                // The path names one definition, so at most one validated item is returned.
                FormDefinitionJson formDefinition = SyncTasks.fetchObject(queryParams, formDefinitionsTask, null, 0);
                if (formDefinition != null)
                {
                    results.add(formDefinition);
                }
                return results;
            }
        };
    }


    /**
     * Lists (server ID, version) pairs for the user's top-level work orders as the body of the
     * pull. Work orders with no server ID, or whose source type maps to the excluded activity
     * source, are not sent, and their local IDs are logged together. It is called once when the
     * pull task is created, so the body reflects the database at that moment, not when the task
     * runs.
     */
    private static PullRequestJson buildPullRequest(long userId)
    {
        List<DomainItem> toSync = DomainItemRepository.findTopLevelWorkOrdersForUser(userId);

        List<PullRequestItemJson> pullItems = new ArrayList<PullRequestItemJson>();
        List<Long> orphanedIds = new ArrayList<Long>();
        for (DomainItem domainItem : toSync)
        {
            // Work orders with no server ID, and those whose source is a Cityworks activity, are
            // left out of the pull request and only logged. Everything else is sent as a (server
            // ID, version) pair.
            if (domainItem.getServerId() == null ||
                FormDefinitionStore.getDomainItemSource(domainItem.getSourceType()) ==
                    BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY)
            {
                orphanedIds.add(domainItem.getLocalId());
            }
            else
            {
                // Unboxing is reached only after the null check above.
                long workOrderId = domainItem.getServerId();
                pullItems.add(new PullRequestItemJson(workOrderId, domainItem.getVersion()));
            }
        }

        if (orphanedIds.size() > 0) {
            AppLog.logError("Omitting orphaned work order (may be a draft/non-unity workorder) " + orphanedIds + " from sync pull");
        }

        // An empty list gives an empty array, so a device with no syncable work orders still sends
        // a valid request.
        PullRequestItemJson[] pullItemsArray = pullItems.toArray(new PullRequestItemJson[pullItems.size()]);
        return new PullRequestJson(pullItemsArray);
    }

    /**
     * @param taskName A name for the task, for display purposes.
     * @param taskResultStore A result store (e.g., the Singleton State task results store).
     * @return A BaseTask that will run a work order pull and return summary information (if
     *      successful) or error (if unsuccessful).
     * @throws TaskCreateException
     */
    public static BaseTask<SimpleTaskResult> createWorkOrderPullTask(
            final String taskName, TaskResultStore<SimpleTaskResult> taskResultStore,
            final Set<Long> validWorkOrderTypeIds,
            final Map<Long, Collection<AttributeDefinition>> formValidationMap, final long userId) throws TaskCreateException
    {
        // Built now, at creation time, and then serialized when fetchItems runs.
        final PullRequestJson workOrderPullRequest = buildPullRequest(userId);

        // Applies one pull response to the local database in three passes: adds, then updates,
        // then deletes. A failed insert, update or delete sets error, but processing continues.
        // The result is the SyncSummary JSON, prefixed with ERROR| when any step failed.
        JsonListSerializer<PullResponseJson> pullResponseSaver = new JsonListSerializer<PullResponseJson>()
        {
            @Override
            public String toJson(List<PullResponseJson> items)
            {
                // An empty list or a null first response returns null and changes nothing locally.
                if (items.isEmpty())
                {
                    AppLog.logError("Unexpected empty result from successful work order pull");
                    return null;
                }
                // Only the first response is applied. Any others are logged and ignored.
                if (items.size() > 1)
                {
                    AppLog.logError("Unexpected " + items.size() + " results from successful work order pull");
                }
                PullResponseJson pullResponse = items.get(0);
                if (pullResponse == null)
                {
                    AppLog.logError("Unexpected null result from successful work order pull");
                    return null;
                }
                if (AppLog.isLoggable(Log.DEBUG))
                {
                    try
                    {
                        AppLog.logDebug("Work order pull response: ");
                        AppLog.logDebug(JsonMapper.toJsonString(pullResponse));
                    }
                    catch (IOException e)
                    {
                        AppLog.logFatalWithException("Unexpected IOException writing JSON for work order pull response", e);
                    }
                }
                String error = null;
                StringBuilder allAdds = new StringBuilder();
                StringBuilder allUpdates = new StringBuilder();
                StringBuilder allDeletes = new StringBuilder();
                String confirmMessage;
                SyncSummary syncSummary = new SyncSummary();
                // Adds found to exist already are appended to this updateList variable. They are
                // applied by the update loop because that loop runs after the add loop finishes.
                List<WorkOrderJson> updateList = pullResponse.getUpdateList();
                List<WorkOrderJson> addList = pullResponse.getAddList();
                int addCount = 0, updateCount = 0, deleteCount = 0;
                for (WorkOrderJson workOrderJson : addList)
                {
                    // A separator is added before every entry but the first. It is added even when
                    // the entry then moves to updates, so allAdds can contain extra separators.
                    if (allAdds.length() > 0)
                    {
                        allAdds.append(", ");
                    }
                    // If the work order already exists, process it as an update instead
                    if (DomainItem.syncFromServer(workOrderJson) != null) {
                        updateList.add(workOrderJson);
                    } else {
                        allAdds.append(workOrderJson);
                        if (DomainItemRepository.insertWorkOrder(workOrderJson, userId))
                        {
                            addCount++;
                            // Only new work orders assigned to this user feed the summary, with
                            // one add call of count 1 under each one's type and priority. For
                            // example, two new ones of type 4 and priority 2 make two calls for
                            // that pair.
                            if (workOrderJson.getAssignedToUserId() == userId) {
                                syncSummary.add(workOrderJson.getWorkOrderTypeId(),
                                        workOrderJson.getWorkOrderPriorityId(), 1);
                            }
                        }
                        else
                        {
                            error = "ERROR";
                        }
                    }
                }
                for (WorkOrderJson workOrderJson : updateList)
                {
                    if (allUpdates.length() > 0)
                    {
                        allUpdates.append(", ");
                    }
                    allUpdates.append(workOrderJson);
                    if (DomainItemRepository.updateWorkOrderFromJson(workOrderJson, userId))
                    {
                        updateCount++;
                    }
                    else
                    {
                        error = "ERROR";
                    }
                }
                // Deletes use the ID carried by each delete entry. Each one is logged, and a
                // failed delete is counted as an error.
                for (PullResponseDeleteJson deleteJson : pullResponse.getDeleteList())
                {
                    if (allDeletes.length() > 0)
                    {
                        allDeletes.append(", ");
                    }
                    allDeletes.append(deleteJson);
                    if (DomainItemRepository.deleteWorkOrder(deleteJson.getId()))
                    {
                        deleteCount++;
                    }
                    else
                    {
                        error = "ERROR";
                    }
                }
                // For example, with one add, no updates and two deletes this reads ADD 1: {..},
                // UPDATE 0: {}, DELETE 2: {.., ..}.
                confirmMessage = "Work order pull response ADD " + addCount + ": {" + allAdds + "}, " +
                        "UPDATE " + updateCount + ": {" + allUpdates + "}, " +
                        "DELETE " + deleteCount + ": {" + allDeletes + "}";
                AppLog.logInfo(confirmMessage);
                String syncSummaryString;
                try
                {
                    // If serialization fails the summary becomes empty, so the result is only
                    // ERROR| or an empty string.
                    syncSummaryString = JsonMapper.getMapper().writeValueAsString(syncSummary);
                } catch (IOException e)
                {
                    AppLog.logFatalWithException("Failed to serialized work order type/priority count string from pull task to notify user: " + e.getMessage(), e);
                    syncSummaryString = "";
                }
                // Callers can tell a partly failed pull by the ERROR| prefix. For example, one
                // failed update gives ERROR| followed by the summary JSON.
                return (error != null ? "ERROR|" : "") + syncSummaryString;
            }
        };
        return new JsonDataSyncTask<PullResponseJson>(
                taskName, State.getInstance().getTaskStore(), taskResultStore, pullResponseSaver)
        {
            @Override
            protected List<PullResponseJson> fetchItems(String serverUrl, Credentials credentials)
                    throws WebServiceException, DataValidationException
            {
                Map<String, String> queryParams = new HashMap<String, String>();
                // sync is sent with no value. forms=true and the platform ID are sent with it.
                queryParams.put("sync", null);
                queryParams.put("forms", "true");
                // Adding platform ID.
                queryParams.put("platform", String.valueOf(Platform.getInstance().getPlatformName().getId()));

                // Both fetchObject and fetchList are overridden, so whichever one runs, each
                // response is prevalidated against validWorkOrderTypeIds and formValidationMap.
                // SyncTasks.fetchObject then also calls validate on the result.
                JsonWebServiceTask<PullResponseJson> workOrderPullTask = new TelogJsonWebServiceTask<PullResponseJson>(
                        PullResponseJson.class, taskName, serverUrl, "workorders", credentials)
                {
                    @Override
                    public PullResponseJson fetchObject(Map<String, String> queryParams, InputStream postData, long dataLength)
                            throws WebServiceException
                    {
                        PullResponseJson result = super.fetchObject(queryParams, postData, dataLength);
                        result.preValidate(validWorkOrderTypeIds, formValidationMap);
                        return result;
                    }

                    @Override
                    protected String getMethod() {
                        return "POST";
                    }

                    @Override
                    protected void configureConnection(HttpURLConnection connection) {
                        super.configureConnection(connection);
                        connection.setRequestProperty("Content-Type", "application/json");
                        // 600000 ms is ten minutes, in place of the connection's default read
                        // timeout.
                        AppLog.logInfo("Overriding read timeout: 600000ms");
                        connection.setReadTimeout(600000);
                    }

                    @Override
                    public List<PullResponseJson> fetchList(Map<String, String> queryParams, InputStream postData, long dataLength)
                            throws WebServiceException
                    {
                        List<PullResponseJson> result = super.fetchList(queryParams, postData, dataLength);
                        for (PullResponseJson response : result) {
                            response.preValidate(validWorkOrderTypeIds, formValidationMap);
                        }
                        return result;
                    }

                };
                // If the request cannot be serialized, a body with an empty workOrders array is
                // sent instead, so the pull still goes out and lists no work orders.
                String workOrderPull;
                try
                {
                    workOrderPull = JsonMapper.toJsonString(workOrderPullRequest);
                }
                catch (IOException e)
                {
                    AppLog.logFatalWithException("Unexpected IOException writing JSON for work order pull", e);
                    workOrderPull = "{\"workOrders\": []}";
                }
                if (AppLog.isLoggable(Log.DEBUG))
                {
                    AppLog.logDebug("Work order pull request: ");
                    AppLog.logDebug(workOrderPull);
                }
                // getBytes uses the default charset. The byte count passed with the stream is the
                // length of this encoded body, not of the string.
                byte[] pullBytes = workOrderPull.getBytes();
                InputStream pullStream = new ByteArrayInputStream(pullBytes);
                List<PullResponseJson> results = new ArrayList<PullResponseJson>();
                // The JSON body is sent as the request data. A non-null response becomes the only
                // list item.
                PullResponseJson pullResponseJson = SyncTasks.fetchObject(queryParams, workOrderPullTask, pullStream, pullBytes.length);
                if (pullResponseJson != null)
                {
                    results.add(pullResponseJson);
                }
                return results;
            }
        };
    }

    /**
     * Loads the completed work orders among the given IDs and converts each with the flag true.
     * They are keyed by their JSON ID in a LinkedHashMap, so the push keeps the query order and
     * the response handler can find each sent work order by ID. A repeated ID keeps the last work
     * order, in the first one's position.
     */
    private static PushRequestJson buildPushRequest(Collection<Long> syncingWorkOrderIds)
    {
        List<DomainItem> workOrders = DomainItemRepository.findCompletedWorkOrders(syncingWorkOrderIds);

        Map<Long, WorkOrderJson> workOrderMap = new LinkedHashMap<Long, WorkOrderJson>(workOrders.size());
        for (int i=0; i < workOrders.size(); i++)
        {
            DomainItem domainItem = workOrders.get(i);
            WorkOrderJson workOrderJson = new WorkOrderJson(domainItem, true);
            workOrderMap.put(workOrderJson.getId(), workOrderJson);
        }
        return new PushRequestJson(workOrderMap);
    }

    /**
     * @param taskName A name for the task, for display purposes.
     * @param taskResultStore A result store (e.g., the Singleton State task results store).
     * @param syncingWorkOrderIds The work order IDs being pushed
     * @return A BaseTask that will run a work order push and return summary information (if
     *      successful) or error (if unsuccessful).
     * @throws TaskCreateException
     */
    public static BaseTask<SimpleTaskResult> createWorkOrderPushTask(
            String taskName, TaskResultStore<SimpleTaskResult> taskResultStore,
            Collection<Long> syncingWorkOrderIds) throws TaskCreateException
    {
        // Built when the task is created. The response handler later reads this same object to
        // find the attachments of each pushed work order.
        final PushRequestJson workOrderPushRequest = buildPushRequest(syncingWorkOrderIds);

        // Shared by fetchItems and the response handler. fetchItems appends the serialized
        // request, and toJson logs it only when the push had errors.
        final StringBuilder requestBuilder = new StringBuilder();

        // Handles each item of the push response. An item with a missing or non-2xx status gives a
        // user error. A successful item maps device IDs to server IDs for the work order, its
        // addresses and forms, updates audit IDs and marks attachments synced. Only the first
        // error becomes an encoded UiMessage, and later ones are only logged. toJson returns that
        // message, or null when every item succeeded.
        @SuppressWarnings("rawtypes")
        JsonListSerializer<PushResponseJson> pushResponseSaver = new JsonListSerializer<PushResponseJson>()
        {
            @Override
            public String toJson(List<PushResponseJson> items)
            {
                if (AppLog.isLoggable(Log.DEBUG))
                {
                    PushResponseJson[] pushResponse = items.toArray(new PushResponseJson[items.size()]);
                    try
                    {
                        AppLog.logDebug("Work order push response: ");
                        AppLog.logDebug(JsonMapper.toJsonString(pushResponse));
                    }
                    catch (IOException e)
                    {
                        AppLog.logFatalWithException("Unexpected IOException writing JSON for work order push response", e);
                    }
                }
                StringBuilder logContent = new StringBuilder();
                // New server IDs are added to this set during the loop. The set is written back to
                // State after every item is handled.
                Set<Long> newSyncingWorkOrderIds = State.getInstance().getSyncingWorkOrderIds();
                // Old address and form IDs that have already been processed
                Set<Long> oldAddressIds = new HashSet<Long>();
                Set<Long> oldFormIds = new HashSet<Long>();
                String userError = null;
                for (PushResponseJson pushResponseItem : items)
                {
                    Long id = pushResponseItem.getId();
                    Long oldId = pushResponseItem.getOldId();
                    String externalId = pushResponseItem.getExternalId();
                    Integer status = pushResponseItem.getStatus();
                    Map<Long, Long> formIdMap = pushResponseItem.getFormIdMap();
                    Map<Long, Long> addressIdMap = pushResponseItem.getAddressIdMap();
                    Map<Long, Long> auditIdMap = pushResponseItem.getAudits();

                    if (logContent.length() > 0)
                    {
                        logContent.append(", ");
                    }
                    // Adds a compact entry per item, for example
                    // {"id":12,"oldId":-3,"status":201}. The running text goes into the error
                    // logs.
                    logContent.append("{\"id\":" + id + (oldId == null ? "" : (",\"oldId\":" + oldId)) + ",\"status\":" + status + "}");
                    String errorLogItem = pushResponseItem.toString();
                    // No status, or one outside 200 to 299, is an error. A 409 uses the conflict
                    // message with the item's text. Other statuses use the general details
                    // message, and an empty item text uses the no-details message.
                    if (status == null || status < 200 || status >= 300)
                    {
                        if (userError == null)
                        {
                            AppLog.logError("Work order push response with one or more errors: " + logContent);
                            String errorTitle = Platform.getInstance().getStringById(StringIds.push_error_title);
                            String errorMessage;
                            if (StringUtils2.isEmpty(errorLogItem))
                            {
                                errorMessage = Platform.getInstance().getStringById(StringIds.push_error_no_details);
                            } else if (status != null && status == 409) {
                                errorMessage = Platform.getInstance().getFormattedStringById(StringIds.push_error_conflict, errorLogItem);
                            } else {
                                errorMessage = Platform.getInstance().getFormattedStringById(StringIds.push_error_details, errorLogItem);
                            }

                            userError = new UiMessage(errorTitle, errorMessage).encode();
                        }
                    }
                    else
                    {
                        // A negative oldId marks a work order created on the device. Its
                        // attachments are marked synced and its ID replaced only when the server
                        // sent a different, non-negative ID. If the IDs are equal, neither
                        // happens.
                        if (oldId != null && oldId < 0)
                        {
                            if (id == null || id < 0)
                            {
                                AppLog.logError("Unexpected missing or negative work order ID " + id + " in successful push response for " + pushResponseItem);
                            }
                            else if (!oldId.equals(id))
                            {
                                // The request map is keyed by the IDs that were sent, so the old
                                // device ID finds the sent JSON. A miss gives null, which
                                // markWorkOrderAttachmentsSynced ignores.
                                WorkOrderJson workOrderJson = workOrderPushRequest.getWorkOrderJsonMap().get(oldId);
                                markWorkOrderAttachmentsSynced(workOrderJson);
                                AppLog.logInfo("Updating work order ID from " + oldId + " to " + id);
                                // Add the updated work order to the list of syncing work orders
                                newSyncingWorkOrderIds.add(id);
                                // The new ID was already added to the syncing set above, even when
                                // this database update fails.
                                if (!DomainItemRepository.updateServerIdAndExternalId(oldId, id, externalId))
                                {
                                    AppLog.logError("DB error(s) from work order push response: " + logContent);
                                    if (userError == null)
                                    {
                                        String errorTitle = Platform.getInstance().getStringById(StringIds.push_error_title);
                                        String errorMessage;
                                        if (StringUtils2.isEmpty(errorLogItem))
                                        {
                                            errorMessage = Platform.getInstance().getStringById(StringIds.push_error_no_details);
                                        }
                                        else
                                        {
                                            errorMessage = Platform.getInstance().getFormattedStringById(StringIds.push_error_details, errorLogItem);
                                        }
                                        userError = new UiMessage(errorTitle, errorMessage).encode();
                                    }
                                }
                            }
                        }
                        else
                        {
                                // Here oldId is null or non-negative, so the work order was sent
                                // under its server ID, and the returned id finds the sent JSON.
                                WorkOrderJson workOrderJson = workOrderPushRequest.getWorkOrderJsonMap().get(id);
                                markWorkOrderAttachmentsSynced(workOrderJson);
                        }
                        // Maps device address IDs to server IDs. Zero and unchanged IDs are
                        // skipped. A non-negative old ID is logged but still handled.
                        // oldAddressIds spans all items, so an address shared by several work
                        // orders is handled once. A false return from hasAddress counts as a
                        // failed update. It records the first user error and stops this item's
                        // address loop, so the item's remaining addresses are left unmapped.
                        for (Map.Entry<Long, Long> addressIdEntry : addressIdMap.entrySet())
                        {
                            long oldAddressId = addressIdEntry.getKey();
                            long newAddressId = addressIdEntry.getValue();
                            if (oldAddressId == 0 || oldAddressId == newAddressId)
                            {
                                continue;
                            }
                            if (oldAddressId >= 0)
                            {
                                // Log issue but continue
                                AppLog.logError("Unexpected non-negative old address ID found in push response: " + oldAddressId);
                            }

                            if (oldAddressIds.contains(oldAddressId))
                            {
                                continue;
                            }
                            if (AppLog.isLoggable(Log.DEBUG)) { AppLog.logDebug("Updating address ID from " + oldAddressId + " to " + newAddressId); }
                            if (!DomainItemRepository.hasAddress(oldAddressId, newAddressId)) {
                                AppLog.logError("DB error(s) updating address from work order push response: " + logContent);
                                if (userError == null) {
                                    String errorTitle = Platform.getInstance().getStringById(StringIds.push_error_title);
                                    String errorMessage;
                                    if (StringUtils2.isEmpty(errorLogItem))
                                    {
                                        errorMessage = Platform.getInstance().getStringById(StringIds.push_error_no_details);
                                    }
                                    else
                                    {
                                        errorMessage = Platform.getInstance().getFormattedStringById(StringIds.push_error_details, errorLogItem);
                                    }
                                    userError = new UiMessage(errorTitle, errorMessage).encode();
                                }
                                break;
                            }
                            oldAddressIds.add(oldAddressId);
                        }

                        // Form IDs follow the same rules as addresses, with zero and unchanged IDs
                        // skipped and oldFormIds spanning all items. Unlike the address loop, the
                        // DB error is logged only when it is the first user error. A failure still
                        // stops this item's form loop.
                        for (Map.Entry<Long, Long> formIdEntry : formIdMap.entrySet())
                        {
                            long oldFormId = formIdEntry.getKey();
                            long newFormId = formIdEntry.getValue();
                            if (oldFormId == 0 || oldFormId == newFormId)
                            {
                                continue;
                            }
                            if (oldFormId >= 0)
                            {
                                // Log issue but continue
                                AppLog.logError("Unexpected non-negative old form ID found in push response: " + oldFormId);
                            }

                            if (!oldFormIds.contains(oldFormId))
                            {
                                AppLog.logInfo("Updating form ID from " + oldFormId + " to " + newFormId);

                                if (!DomainItemRepository.hasFormByIds(oldFormId, newFormId))
                                {
                                    if (userError == null)
                                    {
                                        AppLog.logError("DB error(s) updating form from work order push response: " + logContent);
                                        String errorTitle = Platform.getInstance().getStringById(StringIds.push_error_title);
                                        String errorMessage;
                                        if (StringUtils2.isEmpty(errorLogItem))
                                        {
                                            errorMessage = Platform.getInstance().getStringById(StringIds.push_error_no_details);
                                        }
                                        else
                                        {
                                            errorMessage = Platform.getInstance().getFormattedStringById(StringIds.push_error_details, errorLogItem);
                                        }
                                        userError = new UiMessage(errorTitle, errorMessage).encode();
                                    }
                                    break;
                                }
                                oldFormIds.add(oldFormId);
                            }
                        }

                        // Every audit pair is applied, with no skip for zero or unchanged IDs and
                        // no check of the result.
                        for (Map.Entry<Long, Long> auditIdEntry : auditIdMap.entrySet())
                        {
                            long oldAuditId = auditIdEntry.getKey();
                            long newAuditId = auditIdEntry.getValue();

                            Audit.updateAuditId(oldAuditId, newAuditId );
                        }
                    }
                }
                // The set is written back even when errors occurred, so IDs that were already
                // replaced stay in it.
                State.getInstance().setSyncingWorkOrderIds(newSyncingWorkOrderIds);
                if (userError == null)
                {
                    AppLog.logInfo("Work order push response with no errors: " + logContent);
                }
                else
                {
                    // On any error, the full request from requestBuilder and the full response are
                    // logged together.
                    AppLog.logError("Error pushing work order(s). Request and response follow:");
                    AppLog.logError(requestBuilder.toString());

                    try
                    {
                        AppLog.logError(JsonMapper.toJsonString(items));
                    }
                    catch (IOException e)
                    {
                        AppLog.logErrorWithException("Failed to write response: " + e.getMessage(), e);
                    }
                }
                // A null result means every item succeeded.
                return userError;
            }
        };


        return new JsonDataSyncTask<PushResponseJson>(
                taskName, State.getInstance().getTaskStore(), taskResultStore, pushResponseSaver)
        {
            // Only writes log lines. There is one line per work order with forms, one per work
            // order whose children have forms, and then a summary line. Child forms are counted
            // across all children, so a work order with two children of three forms each logs 6
            // child forms.
            private void logRequest()
            {
                // Log push items
                StringBuilder workOrdersBuilder = new StringBuilder();
                Collection<WorkOrderJson> workOrders = workOrderPushRequest.getWorkOrders();
                for (WorkOrderJson workOrder : workOrders)
                {
                    if (workOrdersBuilder.length() > 0)
                    {
                        workOrdersBuilder.append(", ");
                    }
                    workOrdersBuilder.append(workOrder);

                    // Log forms
                    List<FormJson> forms = workOrder.getForms();
                    if (forms != null && !forms.isEmpty())
                    {
                        StringBuilder formsBuilder = new StringBuilder();
                        for (FormJson form : forms)
                        {
                            if (formsBuilder.length() > 0)
                            {
                                formsBuilder.append(", ");
                            }
                            formsBuilder.append(form);
                        }
                        AppLog.logInfo("Pushing " + forms.size() + " form(s) for work order " + workOrder + ": " + formsBuilder);
                    }
                    // Log child forms
                    StringBuilder childFormsBuilder = new StringBuilder();
                    WorkOrderJson[] children = workOrder.getChildren();
                    if (children != null && children.length > 0)
                    {
                        int count = 0;
                        for (WorkOrderJson child: children)
                        {
                            List<FormJson> childForms = child.getForms();
                            if (childForms != null)
                            {
                                for (FormJson childForm : childForms)
                                {
                                    if (childFormsBuilder.length() > 0)
                                    {
                                        childFormsBuilder.append(", ");
                                    }
                                    childFormsBuilder.append(childForm);
                                    count++;
                                }
                            }
                        }
                        if (count > 0)
                        {
                            AppLog.logInfo("Pushing " + count + " child form(s) for work order " + workOrder + ": " + childFormsBuilder);
                        }
                    }
                }
                AppLog.logInfo("Sending work order push request for " + workOrders.size() + " work order(s)" + (workOrdersBuilder.length() == 0 ? "" : ": " + workOrdersBuilder));
            }

            @Override
            protected List<PushResponseJson> fetchItems(String serverUrl, Credentials credentials)
                    throws WebServiceException, DataValidationException
            {
                Map<String, String> queryParams = new HashMap<String, String>();
                // patch is sent with no value, and audits=true goes with the platform ID.
                queryParams.put("patch", null);
                // Adding platform ID
                queryParams.put("platform", String.valueOf(Platform.getInstance().getPlatformName().getId()));
                queryParams.put("audits", Boolean.TRUE.toString());

                // PUTs to the same workorders endpoint that the pull POSTs to, with a JSON content
                // type and the ten-minute read timeout.
                JsonWebServiceTask<PushResponseJson> workOrderPushTask = new TelogJsonWebServiceTask<PushResponseJson>(
                    PushResponseJson.class, taskName, serverUrl, "workorders", credentials)
                {
                    @Override
                    protected String getMethod() {
                        return "PUT";
                    }

                    @Override
                    protected void configureConnection(HttpURLConnection connection) {
                        super.configureConnection(connection);
                        connection.setRequestProperty("Content-Type", "application/json");
                        AppLog.logInfo("Overriding read timeout: 600000ms");
                        connection.setReadTimeout(600000);
                    }

                };
                String workOrderPush;
                try
                {
                    // The serialized body is kept in requestBuilder before sending, so the
                    // response handler can log it if the push fails.
                    workOrderPush = JsonMapper.toJsonString(workOrderPushRequest);
                    requestBuilder.append(workOrderPush);
                }
                catch (IOException e)
                {
                    AppLog.logFatalWithException("Unexpected IOException writing JSON for work order push" + e.getMessage(), e);
                    throw new WebServiceException(ErrorStatus.ERROR_PERMANENT, e.getMessage(), e);
                }

                // Runs only once the body has been built, so a request is logged only when it will
                // be sent.
                logRequest();

                if (AppLog.isLoggable(Log.DEBUG)) { AppLog.logDebug(workOrderPush); }
                byte[] pushBytes = workOrderPush.getBytes();
                InputStream pushStream = new ByteArrayInputStream(pushBytes);

                // The response is one list of per-work-order results, each validated by fetchList.
                return SyncTasks.fetchList(queryParams, workOrderPushTask, pushStream, pushBytes.length);
            }
        };
    }

    /**
     * @param taskName A name for the task, for display purposes.
     * @param taskResultStore A result store.
     * @param workOrderTypeId ID of work order type being synced
     * @return A BaseTask that will update the local work order type values. The update task result
     *      contains a comma-separated string list of work order type IDs corresponding to syncing
     *      work order types.
     * @throws TaskCreateException
     */
    public static BaseTask<SimpleTaskResult> createWorkOrderTypeTask(
            String taskName, TaskResultStore<SimpleTaskResult> taskResultStore,
            final long workOrderTypeId) throws TaskCreateException
    {
        // Saves every fetched type with the true flag and returns the joined saved IDs. The error
        // check only looks for the requested workOrderTypeId in the saved set, so a count mismatch
        // for other IDs is not logged.
        @SuppressWarnings("rawtypes")
        JsonListSerializer<WorkOrderTypeJson> dataSaver = new JsonListSerializer<WorkOrderTypeJson>()
        {
            @Override
            public String toJson(List<WorkOrderTypeJson> items)
            {
                Set<Long> workOrderTypeIds = FormDefinitionStore.saveWorkOrderTypes(true, items);
                if (!workOrderTypeIds.contains(workOrderTypeId))
                {
                    AppLog.logError("DB error inserting work order types. " + items.size() + " expected but " + workOrderTypeIds.size() + " added");
                }
                return TextUtils2.joinLongs(workOrderTypeIds);
            }
        };
        return new JsonDataSyncTask<WorkOrderTypeJson>(
                taskName, State.getInstance().getTaskStore(), taskResultStore, dataSaver)
        {
            @Override
            protected List<WorkOrderTypeJson> fetchItems(String serverUrl, Credentials credentials)
                    throws WebServiceException, DataValidationException
            {
                JsonWebServiceTask<WorkOrderTypeJson> workOrderTypesTask = new TelogJsonWebServiceTask<WorkOrderTypeJson>(
                        WorkOrderTypeJson.class, taskName, serverUrl, "workordertypes/" + workOrderTypeId, credentials)
                {
                    @Override
                    protected void configureConnection(HttpURLConnection connection) {
                        super.configureConnection(connection);
                        // The Accept header asks for version 2.0 of the JSON representation of the
                        // type.
                        connection.setRequestProperty("Accept", "application/json;version=2.0");
                    }
                };

                // No query parameters are sent. The returned type is validated before use.
                WorkOrderTypeJson workOrderType = SyncTasks.fetchObject(null, workOrderTypesTask, null, 0);
                if (AppLog.isLoggable(Log.DEBUG))
                {
                    AppLog.logDebug("Found work order type: " + workOrderType.getId() + " " + workOrderType.getDescription());
                }
                List<WorkOrderTypeJson> results = new ArrayList<WorkOrderTypeJson>();
                if (workOrderType != null)
                {
                    results.add(workOrderType);
                    // The type's form definition is stored against the type's ID here, during the
                    // fetch step, separately from the serializer that saves the type.
                    DomainItemClassification.updateFormDefinition(true, workOrderType.getFormDefinition(), workOrderType.getId());
                }
                return results;
            }
        };
    }

    /**
     * Fetches one object and calls validate on it, so a DataValidationException reaches the caller
     * before any data is used. It is the only public helper of the three.
     */
    public static <T extends IJsonObject> T fetchObject(Map<String, String> queryParams,
            JsonWebServiceTask<T> task, InputStream postData, long dataLength)
                    throws WebServiceException, DataValidationException
    {
        T result = task.fetchObject(queryParams, postData, dataLength);
        result.validate();
        return result;
    }

    /**
     * Validates every item in order. The first invalid item throws, and the whole list is
     * discarded. An empty list passes with no checks.
     */
    private static <T extends IJsonObject> List<T> fetchList(Map<String, String> queryParams,
            JsonWebServiceTask<T> task, InputStream postData, long dataLength)
                    throws WebServiceException, DataValidationException
    {
        List<T> result = task.fetchList(queryParams, postData, dataLength);
        for (T resultItem : result)
        {
            resultItem.validate();
        }
        return result;
    }

    /**
     * Validates every item in every list of the map. An empty map or empty lists pass, and the
     * first invalid item throws.
     */
    private static <T extends IJsonObject> Map<String, List<T>> fetchMap(Map<String, String> queryParams,
            JsonWebServiceTask<T> task, InputStream postData, long dataLength)
                    throws WebServiceException, DataValidationException
    {
        Map<String, List<T>> result = task.fetchMap(queryParams, postData, dataLength);
        for (List<T> resultItems : result.values())
        {
            for (T resultItem : resultItems)
            {
                resultItem.validate();
            }
        }

        return result;
    }

    /**
     * Applies the first user record's login. If it names an OAuth identity provider, the current
     * organisation's SSO configs are searched for one whose ID equals that value parsed as a long.
     * The first match sets the login type and its provider name, stores the provider name for the
     * organisation saved in settings, passes the refresh token to AuthExceptionHandler and clears
     * its session. If nothing matches, the login type is left as it was. With no provider the
     * other login type is set.
     */
    private static String applyUserLogin(List items) {
        String result = null;
        if (!items.isEmpty()) {
            UserJson userJson = (UserJson) items.get(0);

            if (userJson.getOauthIdp() != null) {
                OrganisationManager organisationManager = OrganisationManager.INSTANCE;
                for (OrganisationSsoConfig ssoConfig : organisationManager.getSsoConfigs(organisationManager.getCurrentOrganisationName())) {
                    if (ssoConfig.getIdpId() == Long.parseLong(userJson.getOauthIdp())) {
                        State.getInstance().setLoginType("Arcgis Online", ssoConfig.getProviderName());
                        DeviceUsers.Companion.updateSsoProviderNameForOrg(SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_organisation.name(), null), ssoConfig.getProviderName());
                        AuthExceptionHandler.getInstance().setSupportRefreshToken(userJson.getOauthRefreshToken());
                        AuthExceptionHandler.getInstance().onSessionCleared();
                        break;
                    }
                }
            }
            else {
                State.getInstance().setLoginType("Unity", null);
            }

            // The stored password is cleared for both login kinds. The user ID is returned as
            // text, and an empty list returns null.
            State.getInstance().setPassword(null);
            result = String.valueOf(userJson.getId());
        }
        return result;
    }

    /**
     * Walks a sent work order tree recursively and marks as synced its own attachments, each
     * form's attachments, each child and each related work order in every related-items group. A
     * null work order, list, child array or related-items entry is skipped.
     */
    private static void markWorkOrderAttachmentsSynced(WorkOrderJson workOrderJson)
    {
        if (workOrderJson != null)
        {
            if (workOrderJson.getAttachments() != null)
            {
                markAttachmentsSynced(workOrderJson.getAttachments());
            }
            if (workOrderJson.getForms() != null)
            {
                for (FormJson formJson : workOrderJson.getForms())
                {
                    markAttachmentsSynced(formJson.getAttachments());
                }
            }
            if (workOrderJson.getChildren() != null)
            {
                for (WorkOrderJson childWorkOrderJson : workOrderJson.getChildren())
                {
                    markWorkOrderAttachmentsSynced(childWorkOrderJson);
                }
            }

            if (workOrderJson.get_relatedItems() != null)
            {

                Map<String, WorkOrderJson[]> _relatedItems = workOrderJson.get_relatedItems();
                for (WorkOrderJson[] relatedWOs : _relatedItems.values()) {
                    if (relatedWOs != null) {
                        for (WorkOrderJson relatedWO : relatedWOs) {
                            markWorkOrderAttachmentsSynced(relatedWO);
                        }
                    }
                }
            }
        }
    }
}
