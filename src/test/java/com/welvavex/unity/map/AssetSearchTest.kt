package com.welvavex.unity.map

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import com.esri.arcgisruntime.data.Field
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.tabs.TabLayout
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.PlatformSession.HYDRANTS
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.forms.FormHelper
import com.welvavex.unity.model.config.Artifact
import com.welvavex.unity.model.config.ArtifactType
import com.welvavex.unity.ui.AppSwitcher
import com.welvavex.unity.ui.FeatureDetailScreen
import com.welvavex.unity.ui.FeatureEditScreen
import com.welvavex.unity.ui.MapDrawingActivity
import com.welvavex.unity.ui.NewWorkOrderTest
import com.welvavex.unity.ui.ShowOnMapTest
import com.welvavex.unity.ui.login.AndroidLoginManager
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.util.ReplicaSearchTest
import com.welvavex.unity.ws.SyncStateManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.platform.PlatformServer
import java.io.File

/**
 * Asset search on the map, as a form's assets field starts it: the field's add button opens the
 * map screen in asset selection, once set up its tick opens the search box (assets pre-selected), and
 * the typed text is looked up (AssetSearchQueue, TempMapSearchQuery) in the indexed columns of the
 * offline layer's geodatabase (here the street); the matching features are the screen's results.
 */
@RunWith(RobolectricTestRunner::class)
class AssetSearchTest {

    companion object {
        private lateinit var server: PlatformServer

        /** The sample, with an offline hydrant layer in module 21 (and its layer description), the module's basemap, the map's initial extent and coordinate system, and an assets field on form 51. */
        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { root ->
            val mapper = ObjectMapper()
            PlatformSession.offlineHydrants(root)
            // the module's basemap (a tiled map service), as the map screen needs one
            (root["applications"][0]["mapLayers"] as ArrayNode).addObject()
                .put("id", 99L).put("version", 1).put("active", true).put("selected", true).put("recorderType", "Default")
                .putObject("mapLayer").put("id", 93L).put("version", 1).put("active", true).put("label", "Streets")
                .put("layerType", "Base").put("viewable", true).put("online", true)
                .putObject("mapService").put("id", 94L).put("version", 1).put("active", true)
                .put("restUrl", "{{server}}/arcgis/rest/services/Streets/MapServer")
            (root["arcgisServices"] as ObjectNode).set<ObjectNode>("rest/services/Streets/MapServer", mapper.readTree(
                """{"mapName":"Streets","units":"esriDecimalDegrees","singleFusedMapCache":true,"spatialReference":{"wkid":4326},
                "tileInfo":{"rows":256,"cols":256,"dpi":96,"format":"PNG","origin":{"x":-180,"y":90},"spatialReference":{"wkid":4326},
                "lods":[{"level":0,"resolution":0.703125,"scale":295497593.05875}]},
                "fullExtent":{"xmin":144.9,"ymin":-37.9,"xmax":145.1,"ymax":-37.7,"spatialReference":{"wkid":4326}}}"""))
            root.withArray("globalParameters").addObject().put("id", 75L).put("name", "Map.Initial Extent").put("val", "144.9,-37.9 145.1,-37.7")
            root.withArray("globalParameters").addObject().put("id", 76L).put("name", "Map.Coordinate System").put("val", "EPSG:4326")
            val form = root["formDefinitions"][0] as ObjectNode
            form.withArray("attributeDefinitions").addObject().put("id", 514L).put("columnName", "assets").put("aliasName", "Assets")
                .put("type", "FieldTypeAssets").put("sortOrder", 4).put("visibility", true).put("active", true).put("editable", true)
            (form.withArray("attributeDisplayGroups").get(0) as ObjectNode).withArray("attributeDefinitionIds").add(514L)
        } }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before fun start() = PlatformSession.freshProcess(server)

    private val screens = ArrayList<ActivityController<*>>()

    @After fun stop() {
        ComposeScreen.close(screens)
        ReplicaSearchTest.forgetReplicas()
        SyncStateManager.getInstance().stopAutoSync()
        FormDefinitionStore.clearCache()
        Geodatabase.clearStored()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun View.allViews(): Sequence<View> = sequence {
        yield(this@allViews)
        if (this@allViews is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).allViews())
    }

    @Test fun typedTextFindsTheAssetsWhoseIndexedColumnHoldsIt() {
        val map = searchOnTheMap("Valve Lane")
        val found = PlatformSession.await("the search results", 30_000) { map.get().mapScreenModel.searchResults?.takeIf { it.isNotEmpty() } }
        assertEquals(setOf("H-1", "H-2"), found.map { it.properties["ASSETID"] }.toSet())
    }

    /**
     * The results list (ExpandableListViewComposable) of the same search also shows the replica's
     * matching item; its drill-down button lists its children, a child's its own (DrillDownLevelView,
     * ReplicaItemsDrillDownListView), the breadcrumb bar goes back a level, and a listed item opens its detail screen.
     */
    @Test fun aFoundReplicaItemIsDrilledDownToItsChildren() {
        val map = searchOnTheMap("Valve Lane") {
            ReplicaSearchTest.installReplica("('P-1', 'P-1', '12 Valve Lane', 'Pump station', NULL)," +
                " ('P-2', 'P-2', 'Pump A', 'Duty pump', 'P-1'), ('P-3', 'P-3', 'Motor M-1', 'Motor', 'P-2')")
        }.get()
        ComposeScreen.await("the replica item listed") { ComposeScreen.texts(map).takeIf { "12 Valve Lane" in it } }
        ComposeScreen.clickAfter(map, "12 Valve Lane")
        ComposeScreen.await("its children") { ComposeScreen.texts(map).takeIf { "Pump A" in it } }
        assertTrue(ComposeScreen.texts(map).toString(), "Pump station" in ComposeScreen.texts(map))

        ComposeScreen.clickAfter(map, "Pump A")
        ComposeScreen.await("the child's children") { ComposeScreen.texts(map).takeIf { "Motor M-1" in it && "Duty pump" in it } }
        ComposeScreen.click(map, "Pump station")
        ComposeScreen.await("the first level again") { ComposeScreen.texts(map).takeIf { "Pump A" in it && "Motor M-1" !in it } }
        // a listed item opens its detail screen
        ComposeScreen.click(map, "Pump A")
        val detail = ComposeScreen.await("the item's detail screen") { shadowOf(map).nextStartedActivity }
        assertEquals(FeatureDetailScreen::class.java.name, detail.component!!.className)
    }

    /** The field worker's work order form opens the map in asset selection (its assets field's add button) and searches the text there. */
    private fun searchOnTheMap(text: String, data: () -> Unit = {}): ActivityController<MapDrawingActivity> {
        PlatformSession.signInAndSync()
        AndroidLoginManager().onSyncComplete(11, null)
        AppSwitcher.getInstance().switchApp(21)
        State.getSession().setCurrentClassificationId(44L)
        searchableHydrants()

        data()

        // the work order's form; its assets field's add button opens the map screen in asset selection
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        val intent = FormHelper().createFeatureEditIntent(workOrder, FormDefinitionStore.findFormDefinition(false, 51),
            true, true, null, RuntimeEnvironment.getApplication())
        val form = Robolectric.buildActivity(FeatureEditScreen::class.java, intent).setup().get()
        PlatformSession.await("the assets field") { form.findViewById<View>(R.id.custom_field_add) }.performClick()
        val mapIntent = shadowOf(form).nextStartedActivity
        assertEquals(MapDrawingActivity::class.java.name, mapIntent.component!!.className)
        val map = Robolectric.buildActivity(MapDrawingActivity::class.java, mapIntent).also { screens += it }.setup()
        // once set up (its layers on it), the map's toolbar offers the tick in place of the search button; here both open the search box
        ShowOnMapTest.awaitMap(map.get())
        PlatformSession.await("the map's layers") { map.get().jobs!!.toList().all { it.isCompleted }.takeIf { it } }
        ComposeScreen.await("the map's tick") { ComposeScreen.descriptions(map.get()).takeIf { "Toolbar Tick" in it } }

        ComposeScreen.clickDescribed(map.get(), "Toolbar Tick")
        val search = map.get().window.decorView.allViews().filterIsInstance<SearchView>().first()
        search.setQuery(text, false)
        return map
    }

    /**
     * The layer's replica, as the geodatabase download brings it: a SQLite file (the search reads its indexes: the
     * street is indexed) whose features (hydrants H-1 and H-2 in Valve Lane, H-3 in Mill Road) the map engine
     * stand-in holds for its path.
     */
    private fun searchableHydrants() {
        val url = HYDRANTS.replace("{{server}}", server.baseUrl)
        val file = File(State.getSession().geoDbDir, Artifact.getFileName(ArtifactType.Type.ArcgisMobileReplica, url, "1"))
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE Hydrants (OBJECTID integer primary key, ASSETID text, STREET text)")
            execSQL("CREATE INDEX Hydrants_STREET ON Hydrants (STREET)")
        }.close()
        val table = Geodatabase.stored(file.path).createTable(0, "Hydrants", "ASSETID",
            listOf(Field.createObjectId("OBJECTID", "Object id"), Field.createString("ASSETID", "Asset id", 20),
                Field.createString("STREET", "Street", 40)),
            GeometryType.POINT, SpatialReferences.getWgs84())
        for ((id, street, x) in listOf(Triple("H-1", "Valve Lane", 145.0), Triple("H-2", "Valve Lane", 145.01), Triple("H-3", "Mill Road", 145.02))) {
            table.addFeatureAsync(table.createFeature().apply {
                attributes["ASSETID"] = id; attributes["STREET"] = street; geometry = Point(x, -37.8, SpatialReferences.getWgs84())
            })
        }
    }

    /**
     * The work list's search box with "Assets" picked looks the text up the same way (DomainItemListScreen's
     * TempMapSearchQuery, its result shown by the view model's onQueryResult); the found hydrants are listed under
     * their layer, and a tap on one opens its detail screen, with the Forms page the map's open adds.
     */
    @Test fun theWorkListsAssetSearchListsTheFoundAssets() {
        val list = NewWorkOrderTest.workList(server, screens)
        searchableHydrants()
        ComposeScreen.clickDescribed(list, "Toolbar Search")
        ComposeScreen.await("the search types") { ComposeScreen.texts(list).takeIf { "Assets" in it } }
        ComposeScreen.click(list, "Assets")
        ComposeScreen.type(list, "Valve Lane")
        ComposeScreen.await("the found hydrants") { ComposeScreen.texts(list).takeIf { "Hydrants (2)" in it } }
        ComposeScreen.click(list, "H-1")
        val detail = ComposeScreen.await("the hydrant's detail screen") { shadowOf(list).nextStartedActivity }
        assertEquals(FeatureDetailScreen::class.java.name, detail.component!!.className)
        val asset = (detail.getSerializableExtra("EXTRA_FEATURE_DETAIL") as FeatureDetailItem).networkFeature
        assertEquals(listOf("Hydrants", 1L), listOf(asset.featureInfo.mapLayer.label, asset.id))
        // the detail screen has the Forms page the map adds to a found feature's detail
        val screen = Robolectric.buildActivity(FeatureDetailScreen::class.java, detail).also { screens += it }.setup().get()
        PlatformSession.await("the Forms page") {
            screen.findViewById<TabLayout>(R.id.tabs)?.let { tabs -> (0 until tabs.tabCount).firstOrNull { tabs.getTabAt(it)!!.text.toString() == "Forms" } }
        }
    }

    /** A partial word (the street's first word) finds one asset, which opens at once in its detail screen. */
    @Test fun aSingleResultOfAPartialWordOpensTheAsset() {
        val map = searchOnTheMap("Mill")
        val detail = PlatformSession.await("the asset's detail screen", 30_000) {
            generateSequence { shadowOf(map.get()).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className != MapDrawingActivity::class.java.name } }.intent
        assertEquals(FeatureDetailScreen::class.java.name, detail.component!!.className)
        // H-3 is the layer's third feature (object id 3)
        val asset = (detail.getSerializableExtra("EXTRA_FEATURE_DETAIL") as FeatureDetailItem).networkFeature
        assertEquals(listOf("Hydrants", 3L), listOf(asset.featureInfo.mapLayer.label, asset.id))
    }
}
