package biz.talronix.signature

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import ar.com.hjg.pngj.PngReader
import biz.talronix.signature.view.SignatureView
import com.welvavex.unity.R
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The signature capture screen: draw, clear, draw again, submit; the cropped PNG with its biometric chunks is saved. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureTest {

    @get:Rule val tmp = TemporaryFolder()

    private fun stroke(view: SignatureView, x0: Float, x1: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y, 0))
    }

    @Test fun drawClearSubmitSavesCroppedPngWithBiometricChunks() {
        val file = File(tmp.root, "signature.png")
        val intent = Intent(RuntimeEnvironment.getApplication(), Capture::class.java)
            .putExtra("biz.talronix.signature.FileName", file.path)
            .putExtra("biz.talronix.signature.Width", "300")
            .putExtra("biz.talronix.signature.Height", "200")
        val activity = Robolectric.buildActivity(Capture::class.java, intent).setup().get()
        val view = (activity.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as SignatureView

        stroke(view, 20f, 60f, 30f)
        assertTrue(view.hasSignature())
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_clear))
        assertFalse(view.hasSignature())

        stroke(view, 50f, 150f, 100f)
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_submit))
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val png = PngReader(file)
        // cropped to the second stroke only (100 px long, 8 px wide by default); the cleared first one is gone
        assertTrue("width ${png.imgInfo.cols}", png.imgInfo.cols in 100..115)
        assertTrue("height ${png.imgInfo.rows}", png.imgInfo.rows in 6..12)
        assertTrue(png.imgInfo.alpha)
        png.readSkippingAllRows()
        assertTrue(png.metadata.getTxtForKey("biz.talronix.signature.biometric.key").isNotEmpty())
        assertTrue(png.metadata.getTxtForKey("biz.talronix.signature.biometric.data").isNotEmpty())
        png.end()
    }

    @Test fun backIsHeldOnlyWhileASignatureIsDrawn() {
        val activity = Robolectric.buildActivity(Capture::class.java).setup().get()
        val view = (activity.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as SignatureView
        stroke(view, 10f, 90f, 40f)
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.back_button_warning), ShadowToast.getTextOfLatestToast())

        view.clear()
        ShadowToast.reset()
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
