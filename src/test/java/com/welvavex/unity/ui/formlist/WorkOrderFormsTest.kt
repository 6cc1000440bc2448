package com.welvavex.unity.ui.formlist

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.BaseDomainItem.Status
import com.welvavex.unity.db.work.FormData
import com.welvavex.unity.json.arcgis.FeatureLayerDefinitionJson
import com.welvavex.unity.ui.AppSwitcher
import com.welvavex.unity.ui.ConfirmDialogFragment
import com.welvavex.unity.State
import com.welvavex.unity.compose.FormListLabels
import com.welvavex.unity.ui.FeatureDetailScreen
import com.welvavex.unity.ui.MapActivity
import com.welvavex.unity.ui.ShowOnMapTest
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ui.WorkOrderDetailScreen
import com.welvavex.unity.ui.login.AndroidLoginManager
import com.welvavex.unity.ws.SyncService
import com.welvavex.unity.ws.SyncStateManager
import com.welvavex.util.android.ws.WebServiceException
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAppTask
import stubs.platform.PlatformServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/**
 * The forms of a work order (platform server stand-in): the work order's form holds a form-list
 * field, its detail screen lists the work order's forms in it (FormListFragmentV2), and a form
 * picked there opens in the form detail screen with its values; its delete (the form type is
 * dataDeletable) marks it deleted, and the next work sync deletes it on the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class WorkOrderFormsTest {

    companion object {
        private lateinit var server: PlatformServer

        /** The sample with a "Valve check" form type (deletable) on the work order's layer, two such forms on work order 101, and a form-list field on the work order's form; the layer is the
         * service's layer 0. */
        private fun data(root: ObjectNode) {
            val mapper = ObjectMapper()
            fun add(array: String, json: String) = (root[array] as ArrayNode).add(mapper.readTree(json))
            add("formDefinitions", """{"id": 52, "name": "Valve check", "description": "Valve check", "active": true, "version": 1,
                "externalId": "valve-check", "dataDeletable": true,
                "mapLayer": {"id": 91},
                "attributeDefinitions": [{"id": 531, "columnName": "displayText", "aliasName": "Check", "type": "FieldTypeString", "sortOrder": 1, "visibility": true, "active": true},
                  {"id": 532, "columnName": "reading", "aliasName": "Reading", "type": "FieldTypeString", "sortOrder": 2, "visibility": true, "active": true},
                  {"id": 533, "columnName": "shape", "aliasName": "Shape", "type": "FieldTypeGeometry", "sortOrder": 3, "visibility": false, "active": true}],
                "attributeDisplayGroups": [{"id": 541, "description": "Check", "sortOrder": 1, "attributeDefinitionIds": [531, 532]}]}""")
            val checkType = """{"id": 42, "description": "Valve check", "internalName": "VALVE_CHECK", "active": true, "formDefinition": 52}"""
            add("workOrderTypes", checkType)
            (root["domainItemClassifications"][0]["domainItemTypes"] as ArrayNode).add(mapper.readTree(checkType))
            (root["applications"][0]["workOrderTypes"] as ArrayNode).add(mapper.readTree(checkType))
            (root["applications"][0]["mapLayers"][0]["mapLayer"] as ObjectNode).put("layerIndex", 0)
            val workOrderForm = root["formDefinitions"][0] as ObjectNode
            (workOrderForm["attributeDefinitions"] as ArrayNode).add(mapper.readTree(
                """{"id": 513, "columnName": "forms", "aliasName": "Forms", "type": "FieldTypeFormList", "sortOrder": 3, "visibility": true, "active": true}"""))
            // and a field with the count of the work order's completed forms
            (workOrderForm["attributeDefinitions"] as ArrayNode).add(mapper.readTree(
                """{"id": 514, "columnName": "formCount", "aliasName": "Form count", "type": "FieldTypeForms", "sortOrder": 4, "visibility": true, "active": true}"""))
            (workOrderForm["attributeDisplayGroups"] as ArrayNode).add(mapper.readTree(
                """{"id": 522, "description": "Forms", "sortOrder": 2, "attributeDefinitionIds": [513, 514]}"""))
            (root["workOrders"][0] as ObjectNode).set<ObjectNode>("forms", mapper.readTree(
                """[{"id": 301, "formDefinitionId": 52, "values": {"displayText": "Check V-17", "reading": "Turns freely", "shape": "4326;POINT (145.0 -37.8)"}},
                  {"id": 302, "formDefinitionId": 52, "values": {"displayText": "Check V-18", "reading": "Stiff", "shape": "4326;POINT (145.0 -37.8)"}}]"""))
        }

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { ShowOnMapTest.mapSample(it); data(it) } }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private val screens = ArrayList<ActivityController<*>>()

    @Before fun signIn() {
        PlatformSession.freshProcess(server)
        PlatformSession.signInAndSync()
        AndroidLoginManager().onSyncComplete(11L, null)
        // what the map engine's offline geodatabase gives for the work order layer (ArcGisOfflineGeodatabaseManager.refreshUrl)
        val layerUrl = FormDefinitionStore.getMapLayerSelections(21).first().mapLayer.layerUrl
        FormDefinitionStore.saveFeatureLayers(false, listOf(FeatureLayerDefinitionJson().apply {
            featureLayerUrl = layerUrl; name = "Work orders"; geometryType = "esriGeometryPoint"; displayField = "displayText"
            setFields(arrayOf())
        }))
    }

    @After fun clear() = PlatformSession.close(screens)

    private fun <A : android.app.Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    private fun openWorkOrder(): WorkOrderDetailScreen {
        AppSwitcher.getInstance().switchApp(21)
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!
        return open(WorkOrderDetailScreen::class.java, Intent()
            .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
            .putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(workOrder.id)))
    }

    @Test fun theFormsFieldCountsTheWorkOrdersCompletedForms() {
        val screen = openWorkOrder()
        val count = screen.resources.getQuantityString(R.plurals.custom_field_forms, 2, 2)
        PlatformSession.await("the forms count", 10_000) { viewTexts(screen.window.decorView).takeIf { count in it } }
    }

    /** Work order 101's detail screen lists its forms; the form with that server id, picked there, opens in the form detail screen over it. */
    private fun openForm(id: String): FeatureDetailScreen {
        // the module list's button opens the module (ModuleListScreen), then its work list the work order
        AppSwitcher.getInstance().switchApp(21)
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!
        // as the work list opens a work order (DomainItemListScreen.handleViewWorkOrderDetails)
        val detail = Robolectric.buildActivity(WorkOrderDetailScreen::class.java, Intent()
            .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
            .putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(workOrder.id))).also { screens += it }.setup()
        val screen = detail.get()
        val list = PlatformSession.await("the form list", 10_000) {
            screen.supportFragmentManager.fragments.filterIsInstance<FormListFragmentV2>().firstOrNull()
                ?.view?.let { composeRoot(it) }?.takeIf { id in texts(it) }
        }
        // the form's lines: its server id, then its form type
        assertTrue(texts(list).toString(), texts(list).contains("Valve check"))

        list.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == id }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(FeatureDetailScreen::class.java.name, next.component!!.className)
        // the work order's screen goes behind the form's, as on a device
        detail.pause().stop()
        return open(FeatureDetailScreen::class.java, next)
    }

    @Test fun theWorkOrdersFormsAreListedAndAPickedFormOpensWithItsValues() {
        val form = openForm("301")
        // the detail screen loads the form off the main thread
        PlatformSession.await("the form's values", 10_000) { viewTexts(form.window.decorView).takeIf { "Turns freely" in it } }
    }

    @Test fun aFormDeletedFromItsDetailScreenIsDeletedOnTheServerByTheNextSync() {
        // the app's task, which the auto sync the delete schedules asks for its screen in front
        val app = RuntimeEnvironment.getApplication()
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { topActivity = ComponentName(app, FeatureDetailScreen::class.java) })
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        val form = openForm("302")
        val delete = PlatformSession.await("the delete button", 10_000) { form.findViewById<View>(R.id.nav_delete).takeIf { it.isShown && it.isEnabled } }
        delete.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the confirmation's delete
        val confirm = form.supportFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment<*>>().single()
        (confirm.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(form.isFinishing)
        assertEquals(Status.DELETED, PlatformSession.await("the form marked deleted", 10_000) { FormData.findDeletedExceptHistoric().singleOrNull() }.status)

        // the next work sync sends the delete
        val listener = PlatformSession.Listener()
        EventBus.getDefault().register(listener)
        try {
            SyncStateManager.getInstance().requestSync(SyncService.SyncTaskSet.WORK, false)
            val synced = PlatformSession.await("the work sync", 30_000) { listener.results.poll() }
            assertEquals(synced.result.describe(), WebServiceException.ErrorStatus.SUCCESS, synced.result.status)
        } finally { EventBus.getDefault().unregister(listener) }
        assertTrue(serverWorkOrder101().path("forms").none { it.path("id").asLong() == 302L })
        assertTrue(FormData.findDeletedExceptHistoric().isEmpty())
    }

    /**
     * The form list's 'view on map' opens the map in the work order's context (EXTRA_DOMAIN_ITEM_CONTEXT): a tap at the
     * forms' place lists the work order's forms, and form 301 picked there opens in the form detail screen, in that context.
     */
    @Test fun theWorkOrdersFormsOnItsMapOpenInItsContext() {
        val screen = openWorkOrder()
        State.getSession().setCurrentClassificationId(44L)
        val list = PlatformSession.await("the form list", 10_000) {
            screen.supportFragmentManager.fragments.filterIsInstance<FormListFragmentV2>().firstOrNull()
                ?.view?.let { composeRoot(it) }?.takeIf { "301" in texts(it) }
        }
        list.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == FormListLabels.viewOnMap }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        val mapIntent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(mapIntent.getBooleanExtra("EXTRA_DOMAIN_ITEM_CONTEXT", false))
        val map = open(MapActivity::class.java, mapIntent)
        ShowOnMapTest.awaitMap(map)
        // the map's set-up job (its work orders' forms among it) has ended
        PlatformSession.await("the map's set-up") { map.jobs!!.toList().all { it.isCompleted }.takeIf { it } }
        ShowOnMapTest.tapAt(map.mapView, 145.0, -37.8)
        // the forms there listed by their server ids, 301 picked (once 302 is deleted on the server, 301 alone opens at once)
        val opened = PlatformSession.await("form 301 listed and opened", 10_000) {
            if ("301" in ComposeScreen.texts(map)) ComposeScreen.click(map, "301")
            generateSequence { shadowOf(map).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == FeatureDetailScreen::class.java.name }
        }.intent
        assertTrue(opened.getBooleanExtra("EXTRA_DOMAIN_ITEM_CONTEXT", false))
        val form = open(FeatureDetailScreen::class.java, opened)
        PlatformSession.await("the form's values", 10_000) { viewTexts(form.window.decorView).takeIf { "Turns freely" in it } }
    }

    /** Work order 101 as the platform stand-in holds it (its pull answer). */
    private fun serverWorkOrder101(): JsonNode {
        val conn = URL(server.serverUrl + "workorders").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("field.worker:demo-pass".toByteArray()))
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write("{}".toByteArray()) }
        return ObjectMapper().readTree(conn.inputStream).path("add").first { it.path("id").asLong() == 101L }
    }

    private fun texts(root: ViewRootForTest): List<String> =
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    private fun viewTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun composeRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoot(v.getChildAt(i))?.let { return it }
        return null
    }
}
