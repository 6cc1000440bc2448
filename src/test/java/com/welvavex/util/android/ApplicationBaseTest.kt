package com.welvavex.util.android

import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.App
import com.welvavex.unity.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.platform.PlatformServer
import java.io.FileInputStream

/**
 * The application base as the program runs it: App starts, its first screen (the sign-in screen,
 * against the platform server stand-in) registers App's activity tracker, and the tracker names
 * the screen in front, and none while that screen is paused. A crash restarts the sign-in screen
 * through App's crash handler, but not twice within 30 seconds.
 */
@RunWith(RobolectricTestRunner::class)
class ApplicationBaseTest {

    @Test fun theTrackerFollowsTheScreenInFront() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        FileInputStream("stubs/servers/platform-sample.json").use { PlatformServer.start(it, 0) }.use { server ->
            SettingsStore.getDefaultStore().putString("pk_directory_server_url", server.directoryUrl)
            val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
            assertSame(controller.get(), ActivityTrackingApplication.getCurrentActivity())
            controller.pause()
            assertNull(ActivityTrackingApplication.getCurrentActivity())
            controller.resume()
            assertSame(controller.get(), ActivityTrackingApplication.getCurrentActivity())
        }
    }

    @Test fun aCrashRestartsTheSignInButNotTwiceWithin30Seconds() {
        val handler = Thread.getDefaultUncaughtExceptionHandler() as CrashHandler // App's
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // the handler ends the process with System.exit: refused here, so the test sees what it did before
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            assertThrows(SecurityException::class.java) { handler.uncaughtException(Thread.currentThread(), RuntimeException("crash")) }
            val restart = app.nextStartedActivity
            assertEquals(LoginActivity::class.java.name, restart.component!!.className)
            assertTrue(restart.flags and android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            assertNotNull(SettingsStore.getDefaultStore().getDateForId(com.welvavex.unity.R.string.pk_crash_restart))
            assertThrows(SecurityException::class.java) { handler.uncaughtException(Thread.currentThread(), RuntimeException("again")) }
            assertNull(app.nextStartedActivity)
        } finally {
            System.setSecurityManager(null)
        }
    }
}
