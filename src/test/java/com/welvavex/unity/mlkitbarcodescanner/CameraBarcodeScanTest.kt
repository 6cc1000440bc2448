package com.welvavex.unity.mlkitbarcodescanner

import android.app.Activity
import android.content.Intent
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.barcode.common.Barcode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.empowerbarcodescanner.EmpowerBarcodeScannerActivity
import com.welvavex.unity.empowerbarcodescanner.ScannerIntentFactory
import com.welvavex.unity.ui.WorkOrderDetailScreen
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ui.rtu.SerialNumberActivity
import com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity
import com.welvavex.unity.ws.telog.TelogUser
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
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowChoreographer
import stubs.platform.PlatformServer
import stubs.telog.TelogServer

/**
 * The camera barcode scan, opened by the scanner chooser (on a phone that is no Welvavex handheld)
 * after the sign-in sync of a Telog organisation, the camera and ML Kit's detector being their
 * stand-in (CameraStandIn, its shadows installed for all tests in robolectric.properties): in the RTU list, an RTU's short code opens that RTU's work order; in
 * any other list the scanned code goes back to the caller. The add-RTU flow's own scan, and the chooser's fall-back to the
 * camera on a handheld whose scanner does not answer.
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

    private val screens = mutableListOf<ActivityController<*>>()

    @Before fun signIn() {
        // Android creates the manifest's content providers (ML Kit's init provider) as the process starts, Robolectric
        // on first use; the ML Kit context it makes outlives a test
        if (runCatching { MlKitContext.getInstance() }.isFailure) {
            RuntimeEnvironment.getApplication().contentResolver.acquireContentProviderClient("com.welvavex.unity.mlkitinitprovider")!!.close()
        }
        TelogUser.signInToModuleScreen(server)
    }

    @After fun close() {
        TelogUser.closeScreens(screens)
        CameraStandIn.reset()
    }

    /** The list in front (it sets its classification), then the chooser's scanner with the camera running. */
    private fun scanIn(classificationId: Long): MLkitBarcodeScanningActivity {
        State.getSession().setCurrentClassificationId(classificationId)
        val intent = ScannerIntentFactory.createScannerIntent(RuntimeEnvironment.getApplication())
        return camera(intent)
    }

    /** The camera scanner opened with that intent, once its camera runs. */
    private fun camera(intent: Intent): MLkitBarcodeScanningActivity {
        val scanner = Robolectric.buildActivity(MLkitBarcodeScanningActivity::class.java, intent).also { screens += it }.setup().get()
        ComposeScreen.await("the camera's analysis") { CameraStandIn.isBound().takeIf { it } }
        return scanner
    }

    /** The camera screen the caller started for a result shows the code; its result goes back to the caller. */
    private fun scanOnTheCameraFor(caller: Activity, code: String, format: Int) {
        val scan = shadowOf(caller).nextStartedActivityForResult
        val scanner = camera(scan.intent)
        CameraStandIn.show(code, format)
        ComposeScreen.await("the camera's result") { scanner.takeIf { it.isFinishing } }
        shadowOf(caller).receiveResult(scan.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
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

    /** The add-RTU flow's Scan button (SerialNumberActivity, the RTU list's classification current): the serial scanned is the one Next hands on. */
    @Test fun aSerialScannedInTheAddRtuFlowIsTheOneHandedOn() {
        ShadowChoreographer.setPaused(true)
        State.getSession().setCurrentClassificationId(TelogUser.RTU_CLASSIFICATION_ID)
        val add = Robolectric.buildActivity(SerialNumberActivity::class.java).also { screens += it }.setup().get()
        val scanButton = add.getString(R.string.feature_scan)
        ComposeScreen.await("the add flow's Scan button") { ComposeScreen.texts(add).takeIf { scanButton in it } }
        ComposeScreen.click(add, scanButton)
        scanOnTheCameraFor(add, "31077", Barcode.FORMAT_CODE_128)
        val next = add.getString(R.string.rtu_next)
        ComposeScreen.await("the Next button") { ComposeScreen.texts(add).takeIf { next in it } }
        ComposeScreen.click(add, next)
        // Bluetooth, the add flow's first mode: the scan for the RTU of that serial
        val search = shadowOf(add).nextStartedActivity
        assertEquals(BluetoothScanActivity::class.java.name, search.component!!.className)
        assertEquals("31077", search.getStringExtra("EXTRA_RECORDER_SERIAL_NUMBER"))
    }

    /**
     * On a Welvavex TSC5 the chooser opens the hardware scanner screen; no handheld scanner answers (no device service), so
     * it offers the camera, whose scan goes back through it to the caller.
     */
    @Test fun onAHandheldWhoseScannerDoesNotAnswerTheChooserFallsBackToTheCamera() {
        ShadowChoreographer.setPaused(true) // the hardware search spins a progress circle
        ShadowBuild.setManufacturer("Welvavex Inc.")
        ShadowBuild.setModel("TSC5")
        State.getSession().setCurrentClassificationId(44L)
        val intent = ScannerIntentFactory.createScannerIntent(RuntimeEnvironment.getApplication())
        val hardware = Robolectric.buildActivity(EmpowerBarcodeScannerActivity::class.java, intent).also { screens += it }.setup().get()
        val useCamera = hardware.getString(R.string.empower_use_camera)
        ComposeScreen.await("the offer of the camera") { ComposeScreen.texts(hardware).takeIf { useCamera in it } }
        ComposeScreen.click(hardware, useCamera)
        scanOnTheCameraFor(hardware, "HYD-000123-NORTH", Barcode.FORMAT_QR_CODE)
        assertTrue(hardware.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(hardware).resultCode)
        assertEquals("HYD-000123-NORTH", shadowOf(hardware).resultIntent.getStringExtra("SCAN_RESULT"))
    }
}
