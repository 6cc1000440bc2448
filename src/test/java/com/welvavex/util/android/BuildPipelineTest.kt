package com.welvavex.util.android

import android.util.TypedValue
import org.robolectric.RuntimeEnvironment
import com.welvavex.unity.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The build's pipeline: the program's classes under Robolectric, with the resource package aapt made. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class BuildPipelineTest {

    @Test fun programClassRunsWithResourcesFromTheResourcePackage() {
        val app = RuntimeEnvironment.getApplication() as ActivityTrackingApplication
        assertEquals("Unity", app.getString(R.string.app_name))
        app.setTheme(R.style.AppTheme)
        val tv = TypedValue()
        assertTrue(app.theme.resolveAttribute(com.google.android.material.R.attr.colorPrimary, tv, true))
        assertEquals(0xFF1565C0.toInt(), tv.data)
        val density = app.resources.displayMetrics.density
        val expected = Math.ceil(app.resources.configuration.screenWidthDp * density.toDouble()).toInt()
        assertEquals(expected, DisplayUtils.getScreenWidth(app))
    }
}
