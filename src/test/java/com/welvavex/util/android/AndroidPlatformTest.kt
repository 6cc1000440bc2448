package com.welvavex.util.android

import android.widget.Toast
import com.welvavex.unity.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The platform's resource lookup by name, as LocalisableText makes it (package from getPackageName); its messages by id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class AndroidPlatformTest {

    @Test fun resourceLookupByNameFindsTheApplicationsString() {
        val platform = AndroidPlatform(RuntimeEnvironment.getApplication())
        assertEquals(R.string.app_name, platform.getIdentifier("app_name", "string", platform.packageName))
    }

    /** The icon is no duration: the dialog's message (a toast here) shows for the short one. */
    @Test fun aDialogByIdShowsItsMessageForTheShortDuration() {
        val platform = AndroidPlatform(RuntimeEnvironment.getApplication())
        platform.showDialogById(R.string.app_name, android.R.drawable.ic_dialog_alert, "Title")
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)
    }
}
