package com.brasario.px.mobile

import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The program only calls BrasarioPX.with().screen/custom/flush/reset and builds no client (no
 * Builder call, no product key anywhere): with() hands out one invalid client that drops every call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class ProgramAnalyticsCallsTest {

    @Test fun theProgramsCallsGoToOneInvalidClientThatDropsThem() {
        val px = BrasarioPX.with()
        assertSame(px, BrasarioPX.with())
        px.screen("Map")
        px.custom("Create Workorder", mapOf<String, Any>("workOrderTypeId" to "7"))
        px.flush()
        px.reset()
        assertFalse(px.enabled())
        assertSame(px, BrasarioPX.with())
    }
}
