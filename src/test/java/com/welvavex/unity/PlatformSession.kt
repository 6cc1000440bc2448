package com.welvavex.unity

import com.esri.arcgisruntime.data.Field
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.welvavex.unity.model.config.Artifact
import com.welvavex.unity.model.config.ArtifactType
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.OrganisationManager
import com.welvavex.unity.db.ConfigSyncService
import com.welvavex.unity.ui.AppSwitcher
import com.welvavex.unity.ui.LoginManager
import com.welvavex.unity.ui.SortOptions
import com.welvavex.unity.ui.login.AndroidLoginManager
import com.welvavex.unity.ui.login.LoginActivity
import com.welvavex.unity.ws.SyncProgressEvent
import com.welvavex.unity.ws.SyncService
import com.welvavex.unity.ws.SyncStateManager
import com.welvavex.util.android.ws.WebServiceException
import androidx.core.content.FileProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowEnvironment
import stubs.platform.PlatformServer
import java.io.File
import java.util.concurrent.ArrayBlockingQueue

/**
 * Test fixture: the program as a fresh process has it, pointed at a platform server stand-in, and
 * the sign-in screen's steps (LoginManager, then the ConfigSyncService the sign-in starts).
 */
object PlatformSession {

    /** The platform server stand-in on stubs/servers/platform-sample.json, changed first as a test needs. */
    fun startServer(change: (ObjectNode) -> Unit = {}): PlatformServer {
        val sample = ObjectMapper().readTree(File("stubs/servers/platform-sample.json")) as ObjectNode
        change(sample)
        return PlatformServer.start(sample.toString().byteInputStream(), 0)
    }

    /** The sample's field worker signs in; the sync the sign-in starts ends in success. */
    fun signInAndSync(): SyncProgressEvent {
        val synced = runSync(signIn("field.worker", "demo-pass")!!)
        assertEquals(synced.result.describe(), WebServiceException.ErrorStatus.SUCCESS, synced.result.status)
        return synced
    }

    /** signInAndSync in a fresh process, then the sign-in screen's end (its login manager's onSyncComplete) and module 21 switched to. */
    fun signInAndOpenModule(server: PlatformServer) {
        freshProcess(server)
        signInAndSync()
        AndroidLoginManager().onSyncComplete(11, null)
        AppSwitcher.getInstance().switchApp(21)
    }

    /**
     * Closes a test's screens; what their background loads still post runs here (Compose's snapshot notices among it),
     * rather than being dropped with the main looper's queue at the next test. The cached forms go.
     */
    fun close(screens: List<ActivityController<*>>) {
        screens.forEach { it.pause().stop().destroy() }
        repeat(20) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        FormDefinitionStore.clearCache()
    }

    /** [close] for a test of the map screens: the map engine stand-in's stored geodatabases go and the auto sync stops. */
    fun closeMap(screens: List<ActivityController<*>>) {
        close(screens)
        Geodatabase.clearStored()
        SyncStateManager.getInstance().stopAutoSync()
        shadowOf(Looper.getMainLooper()).idle()
    }

    const val HYDRANTS = "{{server}}/arcgis/rest/services/Hydrants/FeatureServer"

    /**
     * The offline hydrant layer's replica file as its download (GeoDatabaseFileDownloadTask) brings it, and what the map
     * engine reads from it: these hydrants (asset id to longitude) at latitude [lat]. Gives the layer's URL.
     */
    fun storedHydrants(server: PlatformServer, lat: Double, vararg hydrants: Pair<String, Double>): String {
        val url = HYDRANTS.replace("{{server}}", server.baseUrl)
        val file = hydrantsReplica(url, lat, *hydrants)
        file.parentFile!!.mkdirs(); file.writeText("")
        return url
    }

    /** What the map engine reads from the hydrant layer's replica file (release 1 of [url]) once the file is in place; gives the file. */
    fun hydrantsReplica(url: String, lat: Double, vararg hydrants: Pair<String, Double>): File {
        val file = File(State.getSession().geoDbDir, Artifact.getFileName(ArtifactType.Type.ArcgisMobileReplica, url, "1"))
        val table = Geodatabase.stored(file.path).createTable(0, "Hydrants", "ASSETID",
            listOf(Field.createObjectId("OBJECTID", "Object id"), Field.createString("ASSETID", "Asset id", 20)),
            GeometryType.POINT, SpatialReferences.getWgs84())
        for ((id, x) in hydrants) table.addFeatureAsync(table.createFeature().apply {
            attributes["ASSETID"] = id; geometry = Point(x, lat, SpatialReferences.getWgs84())
        })
        return file
    }

    /** Lets the sample's field worker edit work orders of type 41 (an action of the work order type). */
    fun allowEdit(sample: ObjectNode) {
        (sample.withArray("workOrderTypes").get(0) as ObjectNode).withArray("defaultActions").addObject()
            .put("id", 301L).put("description", "Edit").put("type", "EDIT").put("sortOrder", 2)
            .withArray("roles").addObject().put("id", 2L).put("internalName", "ROLE_FIELD")
    }

    /** Adds to the sample an offline hydrant layer (HYDRANTS) in module 21 and its layer description. */
    fun offlineHydrants(sample: ObjectNode) {
        val mapper = ObjectMapper()
        (sample["applications"][0]["mapLayers"] as ArrayNode).add(mapper.readTree("""{"id": 97, "version": 1,
            "active": true, "selected": true, "recorderType": "Default", "mapLayer": {"id": 96, "version": 1,
            "active": true, "label": "Hydrants", "layerIndex": 0, "viewable": true, "online": false,
            "workOrderAsset": true, "mapService": {"id": 98, "version": 1, "active": true, "restUrl": "$HYDRANTS"}}}"""))
        (sample["arcgisServices"] as ObjectNode).set<ObjectNode>("rest/services/Hydrants/FeatureServer/0", mapper.readTree(
            """{"name": "Hydrants", "geometryType": "esriGeometryPoint", "displayField": "ASSETID", "spatialReference": {"wkid": 4326},
            "drawingInfo": {"renderer": {"type": "simple"}}, "fields": [{"name": "OBJECTID", "type": "esriFieldTypeOID", "alias": "Object id"},
            {"name": "ASSETID", "type": "esriFieldTypeString", "alias": "Asset id"}]}"""))
    }

    /** The app's task has that screen on top, as Android reports it (the sync timer asks which screen is in front). */
    fun inFront(screen: Class<out Activity>) {
        val app = RuntimeEnvironment.getApplication()
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { topActivity = ComponentName(app, screen) })
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
    }

    /** A fresh process: App's tracker on this test's App, storage mounted, no cached organisation or sort option, the app in front (its EventBus is fresh: FreshEventBus). */
    fun freshProcess(server: PlatformServer) {
        App.registerLifecycleCallbacks(RuntimeEnvironment.getApplication())
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        OrganisationManager.getOrganisationCache().clear()
        // the sort option each list remembers per form lives as long as the process
        SortOptions.clearCache()
        // so does the file provider's roots, which name the files folder of the test that used it first
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        SyncService.interactive = true
        SettingsStore.getDefaultStore().putString("pk_directory_server_url", server.directoryUrl)
        // the app's task, its launcher screen on top until a test puts another there (the auto sync timer asks for it)
        inFront(LoginActivity::class.java)
    }

    /** Runs the main looper until get() gives a value (the program works on background threads too). */
    fun <T> await(what: String, timeoutMs: Long = 60_000, get: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    class Listener {
        val results = ArrayBlockingQueue<SyncProgressEvent>(4)
        @Volatile var loginEnded = false
        @Subscribe fun onSyncProgress(event: SyncProgressEvent) { if (event.result != null) results.add(event) }
        @Subscribe fun onLoginResult(event: LoginManager.LoginResultEvent) { loginEnded = true }
    }

    private val listener = Listener()

    /** The sign-in screen's steps: organisation, then credentials; the sync service it starts, if any. */
    fun signIn(user: String, password: String, organisation: String = "demo"): Intent? = listening {
        val manager = AndroidLoginManager()
        manager.switchOrganisation(organisation)
        await("the organisation") { OrganisationManager.getCurrentOrganisation() }
        manager.loginWithCredentials(user, password)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        await("the end of the sign-in") {
            // App's own start of the service (EXTRA_TASK_SET NONE) is not the sign-in's
            generateSequence { app.nextStartedService }
                .firstOrNull { it.getSerializableExtra("EXTRA_TASK_SET") != SyncService.SyncTaskSet.NONE }?.let { started = it }
            if (started != null || listener.loginEnded) Unit else null
        }
        started
    }

    /** The sync an intent asks for, run by the service as Android runs it; its result. */
    fun runSync(intent: Intent): SyncProgressEvent = listening {
        Robolectric.buildService(ConfigSyncService::class.java, intent).create().startCommand(0, 1)
        // the steps' tasks end on the main looper: keep it running while waiting
        await("the sync's result") { listener.results.poll() }
    }

    private fun <T> listening(block: () -> T): T {
        listener.results.clear()
        listener.loginEnded = false
        EventBus.getDefault().register(listener)
        try { return block() } finally { EventBus.getDefault().unregister(listener) }
    }
}
