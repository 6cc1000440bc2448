package com.welvavex.unity.ui.markup

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.welvavex.unity.R
import com.welvavex.unity.SignedInUser
import com.welvavex.unity.data.PhotoAttachmentInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Photo markup: a stroke drawn on the photo with the default pen is saved into the photo's file,
 * and the screen hands the attachment back to the screen that opened it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoMarkupTest {

    @After fun signOut() = SignedInUser.signOut()

    @Test fun aStrokeDrawnOnThePhotoIsSavedIntoItsFile() {
        SignedInUser.signIn()
        val photo = File(RuntimeEnvironment.getApplication().filesDir, "IMG_valve.jpg")
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            .compress(Bitmap.CompressFormat.JPEG, 100, photo.outputStream())
        // as the attachment menu's "markup" opens it (AttachmentMenuListener)
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoMarkupActivity::class.java)
            .putExtra("EXTRA_ATTACHMENT", PhotoAttachmentInfo(photo))
        val screen = Robolectric.buildActivity(PhotoMarkupActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // a stroke across the middle of the photo
        val canvas = screen.findViewById<CanvasView>(R.id.canvas_view)
        assertTrue("canvas ${canvas.width}x${canvas.height}", canvas.width > 0 && canvas.height > 0)
        val y = canvas.height / 2f
        val t = SystemClock.uptimeMillis()
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, y, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, canvas.width / 2f, y, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, canvas.width - 5f, y, 0))
        assertTrue(shadowOf(screen).clickMenuItem(R.id.photo_markup_menu_save))

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val returned = shadowOf(screen).resultIntent.getSerializableExtra("photoAttachment") as PhotoAttachmentInfo
        assertEquals(photo.absolutePath, returned.file.absolutePath)
        // the photo's middle now holds the pen's colour, its corner stays white
        val saved = BitmapFactory.decodeFile(photo.absolutePath)
        assertEquals(400, saved.width)
        val middle = saved.getPixel(200, 100)
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 180 && Color.green(middle) < 120 && Color.blue(middle) < 120)
        assertTrue(Integer.toHexString(saved.getPixel(2, 2)), Color.green(saved.getPixel(2, 2)) > 230)
    }
}
