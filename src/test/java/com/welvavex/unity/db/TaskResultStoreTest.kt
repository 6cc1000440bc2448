package com.welvavex.unity.db

import com.welvavex.unity.State
import com.welvavex.util.android.task.BaseTask
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * The session's task store (State.lazyTaskPersistence, a TaskResultStore on global.db, which App's
 * session registers): a task gets its id there and leaves its result there for the screen that
 * started it to read by id.
 */
@RunWith(RobolectricTestRunner::class)
class TaskResultStoreTest {

    private val store = State.getInstance().lazyTaskPersistence()

    private fun task(result: SimpleTaskResult) = object : BaseTask<SimpleTaskResult>("users", State.getInstance().taskStore, store) {
        override fun doWork() = result
    }

    @Test fun aTasksResultIsFoundAgainByItsId() {
        val first = task(SimpleTaskResult(Date(1_000), ErrorStatus.SUCCESS, "[3,4]"))
        val second = task(SimpleTaskResult(Date(2_000), ErrorStatus.UNAUTHORIZED_LOCKED, null))
        assertNotEquals(first.id, second.id)

        first.runSynchronously()
        second.runSynchronously()

        val stored = store.get(first.id)
        assertEquals(Date(1_000), stored.timestamp)
        assertEquals(ErrorStatus.SUCCESS, stored.status)
        assertEquals("[3,4]", stored.payload)
        assertEquals(ErrorStatus.UNAUTHORIZED_LOCKED, store.get(second.id).status)

        store.remove(first.id)
        assertNull(store.get(first.id))
        assertEquals(ErrorStatus.UNAUTHORIZED_LOCKED, store.get(second.id).status)
    }

    @Test fun aResultForAnIdNeverHandedOutIsNotStored() {
        store.put(987_654, SimpleTaskResult(Date(), ErrorStatus.SUCCESS, "lost"))
        assertNull(store.get(987_654))
    }
}
