package com.welvavex.unity

import com.welvavex.unity.ui.cityworks.ManageQueriesActivity
import com.welvavex.unity.ui.login.LoginActivity
import com.welvavex.unity.ui.settings.SettingsActivity
import com.welvavex.unity.ws.SyncService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * App's lifecycle guard: a screen of the program opened with no signed-in session is sent back to
 * sign-in and closed; the screens allowed before sign-in stay.
 */
@RunWith(RobolectricTestRunner::class)
class SessionGuardTest {

    @Before fun freshProcess() {
        // a fresh process: nobody signed in, and App's once-a-process tracker on this test's App (FreshEventBus dropped the last one)
        SyncService.loggedIn = false
        App.registerLifecycleCallbacks(RuntimeEnvironment.getApplication())
    }

    @Test fun aScreenWithoutASessionGoesBackToSignIn() {
        val screen = Robolectric.buildActivity(ManageQueriesActivity::class.java).create().start().get()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test fun settingsMayOpenBeforeSignIn() {
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).create().start().get()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertFalse(screen.isFinishing)
    }
}
