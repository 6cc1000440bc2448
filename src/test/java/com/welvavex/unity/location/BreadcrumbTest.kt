package com.welvavex.unity.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.common.location.PositioningConfigUtils
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.BaseDomainItem.Status
import com.welvavex.unity.db.work.FormAttributeData
import com.welvavex.unity.db.work.FormData
import com.welvavex.unity.ui.AppSwitcher
import com.welvavex.unity.ui.OverflowButtonItem
import com.welvavex.unity.ui.WorkOrderDetailScreen
import com.welvavex.unity.ui.login.AndroidLoginManager
import com.welvavex.unity.ui.settings.locationstatus.TMMLocationStatusScreen
import com.welvavex.unity.ws.SyncStateManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.platform.PlatformServer
import java.io.File
import java.util.Locale

/**
 * The work order detail screen's overflow items that use the position: 'Get directions' hands the
 * work order's location on to a maps app (MapNavigation), and in the breadcrumb module (20681010)
 * 'Capture breadcrumb trail' (BreadcrumbLocationBridge) saves a breadcrumb form (20683195) with the
 * GPS position onto the work order; its snackbar's 'turn off' stops the trail. With TMM positioning
 * (the sample's configuration 31) 'Location status' opens the TMM status screen.
 */
@RunWith(RobolectricTestRunner::class)
class BreadcrumbTest {

    companion object {
        private lateinit var server: PlatformServer

        /** The sample, its module as the breadcrumb module with its form, status 61 in the "Started" group. */
        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { sample ->
            // the sample's module (the field worker's, where work order 101 is) as the breadcrumb module
            (sample.withArray("applications").get(0) as ObjectNode).put("id", 20681010L).put("description", "Leak survey")
            for (user in sample.withArray("users")) (user as ObjectNode).putArray("applications").add(20681010L)
            (sample.withArray("domains").get(0) as ObjectNode).putArray("\$applications").add(20681010L)
            val form = sample.withArray("formDefinitions").addObject().put("id", 20683195L).put("externalId", "breadcrumb")
                .put("name", "Breadcrumb").put("description", "Breadcrumb").put("active", true).put("version", 1)
            for ((i, column) in listOf("ppm", "percentage_gas").withIndex()) {
                form.withArray("attributeDefinitions").addObject().put("id", 20683201L + i).put("columnName", column)
                    .put("aliasName", column).put("type", "FieldTypeInteger").put("sortOrder", i).put("visibility", true).put("active", true)
            }
            form.withArray("attributeDisplayGroups").addObject().put("id", 20683211L).put("description", "Reading").put("sortOrder", 1)
                .putArray("attributeDefinitionIds").add(20683201L).add(20683202L)
            (sample.withArray("workOrderStatuses").get(0) as ObjectNode).withArray("groups").addObject().put("id", 5)
            // the breadcrumb form reaches the device as the form of a status-61 action
            (sample.withArray("workOrderTypes").get(0) as ObjectNode).putObject("workFlow").put("id", 3101L).put("initialStatusId", 61)
                .putObject("statusStage").putObject("61").put("id", 3102L).put("workOrderStatusId", 61).putArray("actions").addObject()
                .put("id", 303L).put("description", "Record reading").put("sortOrder", 1).apply {
                    withArray("roles").addObject().put("id", 2L).put("internalName", "ROLE_FIELD")
                    putArray("formDefinitions").add(20683195L)
                }
            // the survey's end: 'Finish survey', whose script's action attaches the breadcrumb forms as a CSV file
            (sample["workOrderTypes"][0]["workFlow"]["statusStage"]["61"]["actions"] as ArrayNode).addObject()
                .put("id", 304L).put("description", "Finish survey").put("sortOrder", 2).apply {
                    putObject("toStatus").put("id", 61L)
                    putArray("groups").addObject().put("id", 2L)
                    putObject("scriptChains").putObject("3").put("id", 911)
                }
            sample.withArray("scripts").addObject().put("id", 912).put("version", 1).put("active", true).put("scriptChain", 911)
                .put("sortOrder", 1).put("executeBefore", true).put("language", "javascript")
                .put("content", "({ result: 'SUCCESS', action: { name: 'CONVERT_BULK_DATA_TO_CSV_ATTACHMENT' } })")
        } }

        @AfterClass @JvmStatic fun stopServer() = server.close()

        fun overflow(screen: WorkOrderDetailScreen, item: Int) = overflow(screen, screen.getString(item))

        /** Opens the screen's overflow menu and taps the item with that text. */
        fun overflow(screen: WorkOrderDetailScreen, text: String) {
            fun ListView.position() = (0 until adapter.count).firstOrNull {
                (adapter.getItem(it) as Map<*, *>).values.any { v -> (v as? OverflowButtonItem)?.text?.toString() == text }
            }
            val list = PlatformSession.await("the overflow item '$text'") {
                screen.findViewById<View>(R.id.nav_overflow).performClick()
                (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.takeIf { it.position() != null }
            }
            val position = list.position()!!
            list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
    }

    @Before fun start() {
        PlatformSession.freshProcess(server)
        PlatformSession.signInAndSync()
        AndroidLoginManager().onSyncComplete(11, null)
    }

    @After fun stop() {
        if (BreadcrumbLocationBridge.instance.isTracking) BreadcrumbLocationBridge.instance.stopTracking()
        SyncStateManager.getInstance().stopAutoSync()
        FormDefinitionStore.clearCache()
        LocationManager2.destroyInstance()
        SettingsStore.getOverrideStore().removeKey("pk_positioning_configuration")
        PositioningConfigUtils.reset()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Work order 101's detail screen, as its list opens it. */
    private fun detailScreen(): WorkOrderDetailScreen {
        val module = 20681010L
        AppSwitcher.getInstance().switchApp(module)
        State.getSession().setCurrentClassificationId(44L)
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        val intent = Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailScreen::class.java)
            .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", module)
            .putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(workOrder))
        return Robolectric.buildActivity(WorkOrderDetailScreen::class.java, intent).setup().get()
    }

    @Test fun directionsOpenTheWorkOrdersLocationInAMapsApp() {
        val screen = detailScreen()
        // on a device whose language writes decimals with a comma the coordinates keep their points
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            overflow(screen, R.string.get_directions)
        } finally {
            Locale.setDefault(locale)
        }
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("http://maps.google.com/maps?daddr=-37.80000,145.00000", started.dataString)
    }

    @Test fun aBreadcrumbTrailSavesTheGpsPositionOnTheWorkOrder() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = detailScreen()
        overflow(screen, R.string.capture_breadcrumb_trail)
        assertEquals(true, BreadcrumbLocationBridge.instance.isTracking)

        val system = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(system).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -37.801; longitude = 145.002; altitude = 20.0; accuracy = 4f; time = System.currentTimeMillis()
        })
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        val form = PlatformSession.await("the breadcrumb form", 20_000) {
            FormData.findByWorkOrderAndBulk(workOrder, Status.COMPLETE, true).firstOrNull { it.formDefinitionId == 20683195L }
        }
        assertEquals(145.002, form.posX!!, 1e-9)
        assertEquals(-37.801, form.posY!!, 1e-9)
        val values = FormAttributeData.getColumnValues(20683195L, form.getId(), Status.COMPLETE)
        assertEquals("0", values["ppm"].toString())

        // 'Finish survey' (its script's action CONVERT_BULK_DATA_TO_CSV_ATTACHMENT): the breadcrumb forms become the work order's CSV attachment
        PlatformSession.await("the action 'Finish survey'") {
            ArrayList<View>().apply { screen.window.decorView.findViewsWithText(this, "Finish survey", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it.isShown }
        }.performClick()
        val csv = PlatformSession.await("the CSV attachment", 10_000) {
            AttachmentData.findByFormIdAndStatusAndActive(workOrder, Status.COMPLETE).firstOrNull { it.name.endsWith(".csv") }
        }
        assertEquals(listOf("ppm, percentage_gas", "0, 0"), File(csv.filename).readLines())
    }

    @Test fun turningTrackingOffFromItsSnackbarStopsTheTrail() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = detailScreen()
        overflow(screen, R.string.capture_breadcrumb_trail)
        val turnOff = screen.getString(R.string.breadcrumb_action_turn_off)
        PlatformSession.await("the snackbar's '$turnOff'") {
            ArrayList<View>().apply { screen.window.decorView.findViewsWithText(this, turnOff, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
        }.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(false, BreadcrumbLocationBridge.instance.isTracking)
    }

    @Test fun locationStatusOfATmmConfigOpensTheTmmStatusScreen() {
        // the positioning configuration the GPS settings store
        SettingsStore.getOverrideStore().putString("pk_positioning_configuration", "31")
        PositioningConfigUtils.reset()
        val screen = detailScreen()
        overflow(screen, R.string.location_status)
        val started = generateSequence { shadowOf(screen).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(true, TMMLocationStatusScreen::class.java.name in started)
    }
}
