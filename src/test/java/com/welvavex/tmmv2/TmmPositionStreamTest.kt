package com.welvavex.tmmv2

import android.content.Intent
import com.welvavex.unity.location.TmmInitContract
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.tmm.TmmServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The TMM v2 position stream: with the config from TMM's handshake reply, TMMClient asks the TMM
 * service (its stand-in) for info and a locationV2 stream, with the time-based token, and hands
 * each position from the websocket to onPositionData; disconnecting ends the stream with null.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class TmmPositionStreamTest {

    private var server: TmmServer? = null

    @After fun stop() {
        TMMClient.disconnect()
        server?.close()
    }

    private val position = """{"latitude":-41.2865,"longitude":174.7762,"altitude":"NaN","speed":0.0,
        "bearing":null,"geoidModel":"EGM2008","hrms":0.012,"vrms":0.02,"satellites":21,"totalSatInUse":21,
        "totalSatInView":30,"pdop":1.2,"hdop":0.7,"vdop":1.0,"diffAge":1.0,"diffStatus":4,"diffID":"0001",
        "receiverModel":"R2","mockProvider":null,"appVersion":"2.0","battery":80,"mslHeight":12.5,
        "undulation":20.1,"utcTimeStamp":"2026-12-16T04:00:00Z","gpsTimeStamp":null,"satelliteView":null,
        "subscriptionType":2,"sourceReferenceFrameName":null,"sourceReferenceFrameEpoch":null,
        "targetReferenceFrameEpoch":null,"targetReferenceFrameName":null,"imuAlignmentStatus":0,"isTIP":false,
        "pitch":null,"roll":null,"yaw":null,"pitchPrecision":null,"rollPrecision":null,"yawPrecision":null,
        "igsAntenna":null,"antennaHeight":2.0,"solutionType":"RTK_FIXED"}"""

    @Test fun positionsFromTmmReachTheProgramUntilDisconnect() {
        val tmm = TmmServer.start("YOUR_APPLICATION_ID", listOf(position))
        server = tmm
        val reply = Intent().putExtra("apiPort", tmm.apiPort()).putExtra("locationV2Port", 1)
        TMMClient.config = TmmInitContract().parseResult(-1, reply).data
        val received = LinkedBlockingQueue<Any>()
        TMMClient.onPositionData = { received.put(it ?: "end") }

        TMMClient.connect()
        val pos = received.poll(20, TimeUnit.SECONDS) as TMMV2Position
        assertEquals(-41.2865, pos.latitude!!, 0.0)
        assertEquals(174.7762, pos.longitude!!, 0.0)
        // A NaN altitude is no altitude.
        assertNull(pos.altitude)
        assertEquals(21, pos.satellites)
        assertEquals(listOf("/api/v1/tmmInfo", "/api/v1/positionStream"), tmm.accepted)
        // The stream port is the one TMM's stream call named, not the one from the handshake.
        assertTrue(TMMClient.config!!.locationV2Port != 1)

        TMMClient.disconnect()
        assertEquals("end", received.poll(20, TimeUnit.SECONDS))
    }
}
