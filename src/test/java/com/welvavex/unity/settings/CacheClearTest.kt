package com.welvavex.unity.settings

import android.os.Looper
import com.welvavex.common.db.DatabaseManager
import com.welvavex.unity.SignedInUser
import com.welvavex.unity.db.work.BaseDomainItem.Status
import com.welvavex.unity.db.work.FormData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Clearing the cache (the data settings screen's "clear work orders"): the signed-in user's
 * work database is removed, the configuration stays, and the screen hears of success.
 */
@RunWith(RobolectricTestRunner::class)
class CacheClearTest {

    @Before fun signIn() = SignedInUser.signIn()
    @After fun signOut() = SignedInUser.signOut()

    @Test fun clearingWorkOrdersRemovesTheWorkDatabaseOnly() {
        FormData.findByWorkOrderAndBulk(1, Status.COMPLETE, false) // opens work.db
        val work = DatabaseManager.getInstance().getHelper("work.db").file
        val config = DatabaseManager.getInstance().getHelper("config.db").file
        DatabaseManager.getInstance().getHelper("config.db").writableDatabase
        assertTrue(work.path, work.exists() && config.exists())

        var outcome = ""
        CacheManager.clearCache(false, false, true, { outcome = "cleared" }, { outcome = "failed" })
        val until = System.currentTimeMillis() + 20000
        while (outcome.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("cleared", outcome)
        assertFalse(work.path, work.exists())
        assertTrue(config.exists())
    }
}
