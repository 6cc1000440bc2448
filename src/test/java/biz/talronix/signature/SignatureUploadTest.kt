package biz.talronix.signature

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import ar.com.hjg.pngj.PngReader
import biz.talronix.signature.view.SignatureView
import com.welvavex.unity.R
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.signature.SignatureUploadServer

/**
 * Uploading the signature instead of saving it: the PNG is POSTed to the caller's UploadURL, and
 * the caller's SuccessURL opens when the server answers 200, its FailureURL otherwise.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignatureUploadTest {

    private val server = SignatureUploadServer.start()

    @After fun stop() = server.close()

    private fun signAndSubmit(uploadPath: String): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), Capture::class.java)
            .putExtra("biz.talronix.signature.UploadURL", server.url(uploadPath))
            .putExtra("biz.talronix.signature.SuccessURL", "https://caller.example/signed")
            .putExtra("biz.talronix.signature.FailureURL", "https://caller.example/failed")
            .putExtra("biz.talronix.signature.Width", "300")
            .putExtra("biz.talronix.signature.Height", "200")
        val activity = Robolectric.buildActivity(Capture::class.java, intent).setup().get()
        val view = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as SignatureView
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 100f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100f, 110f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150f, 100f, 0))
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_submit))
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return activity
    }

    @Test fun anAcceptedUploadOpensTheSuccessPage() {
        val activity = signAndSubmit("/signatures")
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val png = PngReader(server.received.single().inputStream())
        assertTrue(png.imgInfo.cols in 100..115)
        png.end()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://caller.example/signed", opened.dataString)
    }

    @Test fun aRefusedUploadOpensTheFailurePage() {
        val activity = signAndSubmit("/elsewhere")
        assertTrue(server.received.isEmpty())
        assertEquals("https://caller.example/failed", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test fun aRefusedUploadIsNotReportedAsSaved() {
        val activity = signAndSubmit("/elsewhere")
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
