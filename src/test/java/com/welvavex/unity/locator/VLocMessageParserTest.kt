package com.welvavex.unity.locator

import com.welvavex.unity.locator.parser.VLocMessageParser
import locator.messages.Loc1Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Locator capture: a LOC1 log line arriving in BLE chunks becomes the form's metric and imperial values. */
class VLocMessageParserTest {

    @Test fun loc1LineSplitOverChunksGivesTheFormValues() {
        val parser = VLocMessageParser()
        val received = mutableListOf<Loc1Message>()
        parser.parse("LOG, LOC1, 12, SN12") { received += it }
        parser.parse("34, 8192, 254, 35, 0, 2, 40, 10\r\n") { received += it }

        assertEquals(1, received.size)
        val message = LocatorMessage.fromLoc1Message(received[0])
        assertEquals(12, message.logNumber)
        assertEquals("SN1234", message.locatorSerialNumber)
        assertEquals(8192, message.locateFrequency)
        assertEquals(254, message.measuredDepthOfUtilityMillimeters)
        assertEquals(10.0, message.measuredDepthOfUtilityInches, 1e-9)
        assertEquals(1, message.measuredLocateSignalDirection)
        assertEquals(3, message.locateMode)
        assertEquals(32.81, message.distanceFromLastLogFeet, 1e-9)
    }

    @Test fun chunksBeforeALogStartAndShortLinesAreDropped() {
        val parser = VLocMessageParser()
        val received = mutableListOf<Loc1Message>()
        parser.parse(", 35, 0, 2, 40, 10\r\n") { received += it }
        parser.parse("LOG, LOC1, 12, SN1234, 8192, 254\r\n") { received += it }
        assertTrue(received.isEmpty())
    }
}
