package com.welvavex.util.android

import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.App
import com.welvavex.unity.ui.login.LoginActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.platform.PlatformServer
import java.io.FileInputStream

/**
 * The application base as the program runs it: App starts, its first screen (the sign-in screen,
 * against the platform server stand-in) registers App's activity tracker, and the tracker names
 * the screen in front, and none while that screen is paused.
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
}
