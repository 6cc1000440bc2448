package com.welvavex.unity.ui.alarms

import android.content.Intent
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ws.TelogSitePullTask
import com.google.gson.Gson
import com.welvavex.unity.ws.telog.MeasurementType
import com.welvavex.unity.ws.telog.SiteMeasurement
import com.welvavex.unity.ws.telog.TelogUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.telog.TelogServer

/**
 * The measurement chooser of a synced Telog site, opened as the alarm details screen opens it
 * (site id, no measurements yet), against the Telog server stand-in: it loads the site's
 * measurements, and the toolbar's search (made before the list has loaded) filters them.
 */
@RunWith(RobolectricTestRunner::class)
class TelogMeasurementsTest {

    private var server: TelogServer? = null

    @After fun signOut() {
        TelogUser.signOut(server)
        FormDefinitionStore.clearCache()
    }

    @Test fun theSitesMeasurementsLoadAndTheSearchFiltersThem() {
        server = TelogUser.signIn()
        TelogSitePullTask(TelogUser.USER_ID, null).runSynchronously()
        // the site's measurements and their types as the measurements sync step stores them (that step runs only
        // for a user with a Telog role, which this user's stored profile does not give)
        for (json in listOf("""{"id":701,"siteId":501,"name":"Pressure","typeId":1}""", """{"id":702,"siteId":501,"name":"Flow","typeId":2}"""))
            Gson().fromJson(json, SiteMeasurement::class.java).save()
        for (json in listOf("""{"id":1,"classId":1}""", """{"id":2,"classId":2}"""))
            Gson().fromJson(json, MeasurementType::class.java).save()
        val intent = Intent(RuntimeEnvironment.getApplication(), TelogMeasurementsActivity::class.java)
            .putExtra("ARG_SITE_ID", 501L)
        val controller = Robolectric.buildActivity(TelogMeasurementsActivity::class.java, intent).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(android.R.id.list)
        val adapter = PlatformSession.await("the site's measurements", 10_000) { list.adapter }
        assertEquals(2, adapter.itemCount)

        val search = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search_menu_item).actionView as SearchView
        search.setQuery("flow", false)

        assertEquals(1, adapter.itemCount)
        controller.pause().stop().destroy()
    }

    /** Measurements of a site this device holds no site item for (an alarm's site outside the synced ones) still load. */
    @Test fun theMeasurementsOfASiteNotSyncedLoad() {
        server = TelogUser.signIn()
        Gson().fromJson("""{"id":791,"siteId":599,"name":"Level","typeId":1}""", SiteMeasurement::class.java).save()
        val intent = Intent(RuntimeEnvironment.getApplication(), TelogMeasurementsActivity::class.java)
            .putExtra("ARG_SITE_ID", 599L)
        val controller = Robolectric.buildActivity(TelogMeasurementsActivity::class.java, intent).setup()
        val list = controller.get().findViewById<RecyclerView>(android.R.id.list)
        assertEquals(1, PlatformSession.await("the site's measurements", 10_000) { list.adapter }.itemCount)
        controller.pause().stop().destroy()
    }
}
