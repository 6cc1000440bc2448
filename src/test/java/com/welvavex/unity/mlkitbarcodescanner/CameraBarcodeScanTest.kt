package com.welvavex.unity.mlkitbarcodescanner

import android.app.Activity
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.barcode.common.Barcode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.State
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.empowerbarcodescanner.ScannerIntentFactory
import com.welvavex.unity.ui.WorkOrderDetailScreen
import com.welvavex.unity.ws.telog.TelogUser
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
import org.robolectric.android.controller.ActivityController
import stubs.platform.PlatformServer
import stubs.telog.TelogServer

/**
 * The camera barcode scan, opened by the scanner chooser (on a phone that is no Welvavex handheld)
 * after the sign-in sync of a Telog organisation, the camera and ML Kit's detector being their
 * stand-in (CameraStandIn, its shadows installed for all tests in robolectric.properties): in the RTU list, an RTU's short code opens that RTU's work order; in
 * any other list the scanned code goes back to the caller.
 */
@RunWith(RobolectricTestRunner::class)
class CameraBarcodeScanTest {

    companion object {
        private lateinit var telog: TelogServer
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServers() {
            TelogUser.startServers().let { telog = it.first; server = it.second }
        }

        @AfterClass @JvmStatic fun stopServers() { server.close(); telog.close() }
    }

    private var screen: ActivityController<MLkitBarcodeScanningActivity>? = null

    @Before fun signIn() {
        // Android creates the manifest's content providers (ML Kit's init provider) as the process starts, Robolectric
        // on first use; the ML Kit context it makes outlives a test
        if (runCatching { MlKitContext.getInstance() }.isFailure) {
            RuntimeEnvironment.getApplication().contentResolver.acquireContentProviderClient("com.welvavex.unity.mlkitinitprovider")!!.close()
        }
        TelogUser.signInToModuleScreen(server)
    }

    @After fun close() {
        TelogUser.closeScreens(listOfNotNull(screen))
        CameraStandIn.reset()
    }

    /** The list in front (it sets its classification), then the chooser's scanner with the camera running. */
    private fun scanIn(classificationId: Long): MLkitBarcodeScanningActivity {
        State.getSession().setCurrentClassificationId(classificationId)
        val intent = ScannerIntentFactory.createScannerIntent(RuntimeEnvironment.getApplication())
        screen = Robolectric.buildActivity(MLkitBarcodeScanningActivity::class.java, intent).setup()
        PlatformSession.await("the camera's analysis") { CameraStandIn.isBound().takeIf { it } }
        return screen!!.get()
    }

    @Test fun anRtusShortCodeOpensItsWorkOrder() {
        val rtu = WorkOrderTable.INSTANCE.queryList(WorkOrderTable.WorkOrderColumn.WORKORDERTYPE_ID.toString() + " = ?",
            arrayOf(TelogUser.RTU_TYPE_ID.toString())).first { it.remoteId == "31003" }
        val scanner = scanIn(TelogUser.RTU_CLASSIFICATION_ID)

        CameraStandIn.show("31003", Barcode.FORMAT_CODE_128)

        val opened = PlatformSession.await("the RTU's work order") { shadowOf(scanner).nextStartedActivity }
        assertEquals(WorkOrderDetailScreen::class.java.name, opened.component!!.className)
        assertEquals(rtu.id, (opened.getSerializableExtra("EXTRA_FEATURE_DETAIL") as FeatureDetailItem).workOrderId)
        assertEquals(true, scanner.isFinishing)
    }

    @Test fun aScanInAnyOtherListGoesBackToTheCaller() {
        val scanner = scanIn(44L)

        CameraStandIn.show("HYD-000123-NORTH", Barcode.FORMAT_QR_CODE)

        PlatformSession.await("the scan's result") { scanner.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals("HYD-000123-NORTH", shadowOf(scanner).resultIntent.getStringExtra("SCAN_RESULT"))
        assertEquals(Barcode.FORMAT_QR_CODE, shadowOf(scanner).resultIntent.getIntExtra("SCAN_RESULT_FORMAT", 0))
    }
}
