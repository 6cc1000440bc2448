package com.welvavex.unity.db

import com.welvavex.common.db.DatabaseHelper
import com.welvavex.unity.model.work.Preference
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The signed-in user's connect.db (ConnectDatabaseHelper) holding that user's preferences, on a real SQLite file. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class ConnectDatabaseHelperTest {

    @After fun signOut() = DatabaseHelper.resetDirectory()

    @Test fun aUsersPreferenceIsKeptInThatUsersConnectDatabase() {
        DatabaseHelper.setDirectory("org_alice")
        val helper = ConnectDatabaseHelper()

        Preference("pk_last_module", "assets").save(true)
        Preference("pk_last_module", "inspections").save(true)

        assertEquals("inspections", Preference.findByKey("pk_last_module", true).value)
        assertTrue(helper.file.path, helper.file.path.endsWith("org_alice/connect.db"))

        DatabaseHelper.resetDirectory()
        assertNull(Preference.findByKey("pk_last_module", true))
    }
}
