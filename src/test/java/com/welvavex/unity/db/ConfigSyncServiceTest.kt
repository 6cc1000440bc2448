package com.welvavex.unity.db

import com.welvavex.unity.ws.SyncProgressEvent
import com.welvavex.unity.ws.SyncService
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The foreground service App.onCreate starts (ConfigSyncService with the task set NONE): it goes
 * to the foreground and hands the request to the program's sync service, whose result comes back
 * on the event bus as the screens receive it.
 */
@RunWith(RobolectricTestRunner::class)
class ConfigSyncServiceTest {

    private val events = LinkedBlockingQueue<SyncProgressEvent>()

    @Subscribe fun onSyncProgress(event: SyncProgressEvent) {
        events.add(event)
    }

    @Test fun theServiceAppStartsRunsItsSyncRequest() {
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(ConfigSyncService::class.java.name, started.component!!.className)
        assertEquals(SyncService.SyncTaskSet.NONE, started.getSerializableExtra("EXTRA_TASK_SET"))

        EventBus.getDefault().register(this)
        try {
            val service = Robolectric.buildService(ConfigSyncService::class.java, started).create().startCommand(0, 1).get()
            assertNotNull(shadowOf(service).lastForegroundNotification)

            val done = events.poll(30, TimeUnit.SECONDS)
            assertNotNull("no sync result was posted", done)
            assertEquals(ErrorStatus.SUCCESS, done.result.status)
            assertEquals(100, done.progress)
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }
}
