package com.welvavex.util.android.task

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.welvavex.common.Platform
import com.welvavex.unity.R
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.Credentials
import com.welvavex.util.android.dialog.SupportTaskProgressDialogFragment
import com.welvavex.util.android.dialog.TaskCancelledEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * A background task with its progress dialog, as the map screen shows one
 * (SupportTaskProgressDialogFragment.createForTask): while an upload waits on a server that does
 * not answer, the dialog's Cancel cancels the live task, tells its caller and the bus, and closes.
 */
@RunWith(RobolectricTestRunner::class)
class TaskCancelTest {

    private val server = ServerSocket(0)
    private val held = mutableListOf<Socket>()
    private val cancelEvents = mutableListOf<TaskCancelledEvent>()

    @Subscribe fun onCancelled(event: TaskCancelledEvent) { cancelEvents.add(event) }

    @After fun close() {
        server.close()
        synchronized(held) { held.forEach { it.close() } }
    }

    @Test fun cancelInTheProgressDialogCancelsTheRunningTask() {
        EventBus.getDefault().register(this)
        // a server that takes the request and never answers
        thread(isDaemon = true) { runCatching { while (true) server.accept().also { synchronized(held) { held.add(it) } } } }

        val file = File(Platform.getInstance<Platform>().dataDir, "backup-3.zip").apply { writeBytes(ByteArray(2_000) { 3 }) }
        val task = UploadFilesTask("http://127.0.0.1:${server.localPort}/unity/", StringResources.uploadBackupsTitle,
            listOf(file), false, Credentials("field.worker", "demo-pass"), true)
        var callerToldOfCancel = false
        task.executeWithCallback(object : TaskCallback<SimpleTaskResult> {
            override fun onComplete(result: SimpleTaskResult?) {}
            override fun onProgress(progress: BaseTask.TaskProgress?) {}
            override fun onCancelled() { callerToldOfCancel = true }
        })

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SupportTaskProgressDialogFragment.createForTask(task.id, "Uploading").show(activity.supportFragmentManager, "progress")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(dialog.isShowing)

        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(task.isCancelled)
        assertTrue(callerToldOfCancel)
        assertEquals(1, cancelEvents.size)
        assertNull(BaseTask.getLiveTask(task.id))
        assertFalse(dialog.isShowing)
        assertTrue("a cancelled upload keeps its file", file.exists())
    }

    /** A progress dialog its owner closes (no sync result came) leaves the event bus. */
    @Test fun aProgressDialogClosedWithoutASyncResultLeavesTheEventBus() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val progress = SupportTaskProgressDialogFragment.createIndeterminate("Signing in")
        progress.show(activity.supportFragmentManager, "progress")
        shadowOf(Looper.getMainLooper()).idle()

        progress.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(EventBus.getDefault().isRegistered(progress))
    }

    /** A manager made cancelable and indeterminate shows a dialog of that kind, whose Cancel cancels the task. */
    @Test fun aCancelableFragmentTaskManagerShowsACancelIndeterminateDialog() {
        thread(isDaemon = true) { runCatching { while (true) server.accept().also { synchronized(held) { held.add(it) } } } }
        val file = File(Platform.getInstance<Platform>().dataDir, "backup-4.zip").apply { writeBytes(ByteArray(2_000) { 4 }) }
        val task = UploadFilesTask("http://127.0.0.1:${server.localPort}/unity/", StringResources.uploadBackupsTitle,
            listOf(file), false, Credentials("field.worker", "demo-pass"), true)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, "host").commitNow() }
        FragmentTaskManager<SimpleTaskResult>("upload", R.string.cancelling, host, true, false).start(task)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(dialog.isIndeterminate)

        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(task.isCancelled)
    }
}
