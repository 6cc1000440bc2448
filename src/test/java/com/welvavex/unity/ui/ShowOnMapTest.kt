package com.welvavex.unity.ui

import android.content.Intent
import android.view.View
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.R
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.ui.login.AndroidLoginManager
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
import stubs.platform.PlatformServer

/**
 * A work order's detail screen after sign-in, opened as the work list opens it: its 'show on map'
 * (allowed by an action of the classification for the user's role) starts the work order's map
 * screen with the work order and its geometry.
 */
@RunWith(RobolectricTestRunner::class)
class ShowOnMapTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() {
            // the field worker's role may view work orders on the map (an action of classification 44)
            server = PlatformSession.startServer { sample -> (sample.withArray("domainItemClassifications").get(0) as ObjectNode).withArray("defaultActions").addObject()
                .put("id", 131L).put("description", "View on map").put("type", "VIEW ON MAP").put("sortOrder", 1)
                .withArray("roles").addObject().put("id", 2L).put("internalName", "ROLE_FIELD") }
        }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before fun start() {
        PlatformSession.freshProcess(server)
        PlatformSession.signInAndSync()
        AndroidLoginManager().onSyncComplete(11, null)
        AppSwitcher.getInstance().switchApp(21)
    }

    @After fun stop() {
        SyncStateManager.getInstance().stopAutoSync()
        FormDefinitionStore.clearCache()
    }

    @Test fun showOnMapOpensTheWorkOrdersMapScreen() {
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        val detailIntent = Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailScreen::class.java)
            .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
            .putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(workOrder))
        val detail = Robolectric.buildActivity(WorkOrderDetailScreen::class.java, detailIntent).setup().get()
        PlatformSession.await("the show-on-map button") { detail.findViewById<View>(R.id.nav_show_on_map).takeIf { it.visibility == View.VISIBLE } }
            .performClick()
        val mapIntent = shadowOf(detail).nextStartedActivity
        assertEquals(DomainItemMapActivity::class.java.name, mapIntent.component!!.className)

        assertEquals(workOrder, mapIntent.getLongExtra("EXTRA_MAP_SELECTED_WORK_ORDER_ID", 0))
        val geometry = mapIntent.getSerializableExtra("EXTRA_MAP_SELECTED_GEOMETRY") as MapGeometry
        assertEquals(145.0, (geometry.geometry as com.esri.core.geometry.Point).x, 1e-9)
    }
}
