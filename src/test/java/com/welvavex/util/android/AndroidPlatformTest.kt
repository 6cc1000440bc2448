package com.welvavex.util.android

import com.welvavex.unity.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The platform's resource lookup by name, as LocalisableText makes it (package from getPackageName). */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class AndroidPlatformTest {

    @Test fun resourceLookupByNameFindsTheApplicationsString() {
        val platform = AndroidPlatform(RuntimeEnvironment.getApplication())
        assertEquals(R.string.app_name, platform.getIdentifier("app_name", "string", platform.packageName))
    }
}
