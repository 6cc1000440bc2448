package com.welvavex.unity.location

import android.content.Intent
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The handshake with the external TMM positioning app: the request intent it answers, and its
 * reply read into the TMMConfig that TMMClient connects with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class TmmHandshakeTest {

    @Test fun tmmsReplyBecomesTheConnectionConfig() {
        val contract = TmmInitContract()
        val request = contract.createIntent(RuntimeEnvironment.getApplication(), "app-7")
        assertEquals("com.welvavex.tmm.SocketServerPort", request.action)
        assertEquals("app-7", request.getStringExtra("applicationID"))

        val reply = Intent().putExtra("apiPort", 9635).putExtra("locationV2Port", 9637)
            .putExtra("registrationResult", "OK")
        val config = contract.parseResult(-1, reply).data!!
        assertEquals(9635, config.apiPort)
        assertEquals(9637, config.locationV2Port)
        assertEquals("OK", config.registrationResult)
        // A port TMM did not send stays unset, and the address stays this device.
        assertNull(config.locationPort)
        assertEquals("127.0.0.1", config.address)
        // No reply at all gives no config rather than an error.
        assertNull(contract.parseResult(0, null).data)
    }
}
