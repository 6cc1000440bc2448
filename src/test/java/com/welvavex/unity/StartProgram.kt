package com.welvavex.unity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import stubs.platform.PlatformServer
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * The start command (tools/start.sh): the program starts as Android starts it, App from the
 * manifest and then the sign-in screen, against the platform server stand-in (data
 * stubs/servers/platform-sample.json, reached through the setting pk_directory_server_url), and
 * writes what the screen shows: target/screenshots/start.png (the decor view) and start.txt (its
 * visible texts). The program's classes are named, not imported, so this compiles while they are
 * still out of the build; it is skipped until App and LoginActivity are in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    companion object {
        private const val APP = "com.welvavex.unity.App"
        private const val LOGIN = "com.welvavex.unity.ui.login.LoginActivity"
        private var server: PlatformServer? = null

        private fun inBuild(name: String) = try {
            Class.forName(name); true
        } catch (e: ClassNotFoundException) {
            false
        }

        @BeforeClass
        @JvmStatic
        fun startServer() {
            Assume.assumeTrue("App or LoginActivity is not in the build yet", inBuild(APP) && inBuild(LOGIN))
            server = FileInputStream("stubs/servers/platform-sample.json").use { PlatformServer.start(it, 0) }
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(APP, app.javaClass.name)
        // the program's settings store, as the settings screen writes it
        val store = Class.forName("com.welvavex.common.util.SettingsStore").getMethod("getDefaultStore").invoke(null)
        store.javaClass.getMethod("putString", String::class.java, String::class.java)
            .invoke(store, "pk_directory_server_url", server!!.directoryUrl)

        // a device's shared storage is mounted (Robolectric's default reads as removed)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val login = Class.forName(LOGIN).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(login).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val decor = activity.window.decorView
        val texts = ArrayList<String>()
        collectTexts(decor, texts)
        val dir = File(System.getProperty("screenshot.dir", "target/screenshots")).apply { mkdirs() }
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        FileOutputStream(File(dir, "start.png")).use { assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) }
        File(dir, "start.txt").writeText(texts.joinToString("\n", postfix = "\n"))
        println("start: " + File(dir, "start.png").absolutePath + "\n" + texts.joinToString("\n"))
        assertTrue(texts.toString(), texts.isNotEmpty())
    }

    /** The texts of the shown views (an empty field by its hint), in layout order. */
    private fun collectTexts(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty()
            when {
                text.isNotBlank() -> texts.add(text)
                view is EditText && !view.hint.isNullOrBlank() -> texts.add("[" + view.hint + "]")
            }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
