package com.welvavex.unity

import com.welvavex.unity.ws.SyncStateManager
import com.welvavex.unity.ws.TokenManager
import com.welvavex.util.android.ActivityTrackingApplication
import org.greenrobot.eventbus.EventBus
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Test fixture: each test's App starts with no EventBus, as in a new process, so App.onCreate installs
 * a fresh default bus (no subscribers or sticky events of earlier tests, and a main-thread poster on
 * this test's looper); nor does the earlier test's auto sync (started by its sign-in) keep its timers, nor
 * App's once-a-process activity tracker stay registered on the earlier test's App (the first screen registers it), nor
 * the token an earlier test's server gave (TokenManager holds one a process, and a request sends it to the next server).
 * Robolectric runs it before it creates each test's App (META-INF/services).
 */
class FreshEventBus : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        SyncStateManager.getInstance()?.stopAutoSync()
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        ActivityTrackingApplication::class.java.getDeclaredField("activityTracker").apply { isAccessible = true }.set(null, null)
        TokenManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
