package com.welvavex.unity.ws

import android.content.Intent
import android.os.Environment
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.model.config.ArtifactType
import com.welvavex.unity.ui.ArtifactListActivity
import com.welvavex.unity.ui.ArtifactRegistry
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import stubs.platform.PlatformServer
import java.io.File

/**
 * Offline content against the platform server stand-in: the artifacts the sync lists are downloaded
 * from the artifact list screen into the user's folders, and the download's end is told; a form
 * definition that brings no list configurations gets the app's own (assets).
 */
@RunWith(RobolectricTestRunner::class)
class OfflineContentTest {

    companion object {
        private lateinit var server: PlatformServer

        /** The sample, with form 51 stripped of its list configurations. */
        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { root ->
            (root["formDefinitions"][0] as ObjectNode).remove(listOf("cardConfig", "sortConfig", "filterConfig"))
        } }

        @AfterClass @JvmStatic fun stopServer() = server.close()

        /** The offered artifacts downloaded, as the artifact selection dialog's download button starts it; gives that screen. */
        fun downloadOfferedArtifacts(): ArtifactListActivity {
            // the device's storage has room (the program keeps 100 MiB free)
            for (type in listOf(ArtifactType.Type.BasemapCache, ArtifactType.Type.ArcgisMobileReplica))
                ShadowStatFs.registerStats(State.getSession().getStorageDirForType(type), 1 shl 20, 1 shl 19, 1 shl 19)
            RuntimeEnvironment.getApplication().getExternalFilesDirs(null).forEach { ShadowEnvironment.setExternalStorageState(it, Environment.MEDIA_MOUNTED) }
            assertTrue(ArtifactRegistry.hasArtifacts())
            val intent = Intent(RuntimeEnvironment.getApplication(), ArtifactListActivity::class.java)
                .putExtra("EXTRA_ARTIFACTS", ArtifactRegistry.createArtifactMultimap())
            val activity = Robolectric.buildActivity(ArtifactListActivity::class.java, intent).setup().get()
            activity.findViewById<android.view.View>(R.id.artifact_download).performClick()
            return activity
        }
    }

    @Before fun start() = PlatformSession.freshProcess(server)

    @After fun stop() = FormDefinitionStore.clearCache()

    private fun asset(name: String) = RuntimeEnvironment.getApplication().assets.open(name).use { String(it.readBytes()) }

    @Test fun theListedArtifactIsDownloadedAndAFormWithoutListConfigsGetsTheDefaults() {
        PlatformSession.signInAndSync()

        val form = FormDefinitionStore.getFormDefinition(51)!!
        assertEquals(asset("cardConfig.json"), form.cardConfig)
        assertEquals(asset("filterConfig.json"), form.filterConfig)

        val screen = downloadOfferedArtifacts()
        val file = PlatformSession.await("the basemap file") {
            File(State.getSession().basemapDir).listFiles()?.firstOrNull { it.length() > 0 }
        }
        assertEquals("stand-in basemap bytes", file.readText())
        // the end of the download is told in words, no placeholder left unfilled
        val done = PlatformSession.await("the download's end") { screen.supportFragmentManager.findFragmentByTag("DIALOG_TAG_CONFIRM") as DialogFragment? }
        val message = done.dialog!!.findViewById<TextView>(android.R.id.message).text.toString()
        assertFalse(message, "%" in message)
    }
}
