package com.welvavex.unity.ui

import android.view.View
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.db.work.DomainItem
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.platform.PlatformServer

/**
 * Work order 101's map, opened by its detail screen's 'show on map', is in the work order's context: two hydrants taken in
 * by the select button's box, checked and added ('Add to work order', the work order's type) become its child items.
 */
@RunWith(RobolectricTestRunner::class)
class WorkOrderMapTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { ShowOnMapTest.mapSample(it); MapWorkOrderTest.hydrantVisits(it) } }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private val screens = ArrayList<ActivityController<*>>()

    @Before fun start() {
        PlatformSession.signInAndOpenModule(server)
        State.getSession().setCurrentClassificationId(44L)
    }

    @After fun stop() = PlatformSession.closeMap(screens)

    @Test fun hydrantsAddedOnAWorkOrdersMapAreItsChildItems() {
        PlatformSession.storedHydrants(server, -37.85, "H-1" to 145.05, "H-2" to 145.06)
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        val detail = ShowOnMapTest.detailScreen(workOrder)
        val mapIntent = PlatformSession.await("the work order's map") {
            detail.findViewById<View>(R.id.nav_show_on_map).takeIf { it.visibility == View.VISIBLE }?.performClick()
            shadowOf(detail).nextStartedActivity
        }
        val map = Robolectric.buildActivity(DomainItemMapActivity::class.java, mapIntent).also { screens += it }.setup().get()
        ShowOnMapTest.awaitMap(map)
        PlatformSession.await("the map's layers") { map.jobs!!.toList().all { it.isCompleted }.takeIf { it } }

        MapWorkOrderTest.checkBothHydrants(map, R.string.add_to_work_order)

        val children = PlatformSession.await("the work order's child items", 10_000) { DomainItem.findChildren(workOrder).takeIf { it.size == 2 } }
        assertEquals(setOf("H-1", "H-2"), children.map { it.attributes["ASSETID"] }.toSet())
    }
}
