package com.welvavex.common.util

import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** AppLog writes through the slf4j backend it installs, to the log file App names, at AppLog's levels. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class AppLogTest {

    @Test fun messagesGoThroughTheInstalledBackendToTheLogFile() {
        val logFile = File.createTempFile("applog", ".txt")
        System.setProperty("org.slf4j.simpleLogger.logFile", logFile.absolutePath)
        // slf4j-simple reads its settings once; a class loaded earlier in this sandbox (BaseDao's
        // own logger factory) may already have read them, so read them again here.
        org.slf4j.impl.SimpleLogger::class.java.getDeclaredMethod("init").apply { isAccessible = true }.invoke(null)
        AppLog.initLogger(false)
        AppLog.setMinLevel(4)

        AppLog.logInfo("pull started")
        AppLog.logError("server refused")
        AppLog.logDebug("row details")

        val text = logFile.readText()
        assertTrue(text, text.contains("INFO LOG - pull started"))
        assertTrue(text, text.contains("WARN LOG - server refused"))
        assertFalse(text, text.contains("row details"))
    }
}
