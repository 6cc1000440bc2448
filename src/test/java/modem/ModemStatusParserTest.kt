package modem

import com.welvavex.unity.App
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The RTU's modem diagnostic lines, as the protocol hands them on, read into the modem status. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class ModemStatusParserTest {

    @Test fun diagnosticLinesFillTheModemStatusWithTheApnSplitOverTwoLines() {
        val status = DeviceEvent()
        val lines = listOf(
            "AT+CGSN: 354616090123456",
            "+CCID: 89014103211118510720",
            "+CSQ: 17,0",
            "+CGDCONT: 1",
            "1,\"IP\",\"broadband.example\",\"0.0.0.0\",0,0",
            "#SGACT: 1,1,\"10.64.12.7\"",
            "+COPS: 0,0,\"Example Carrier\",7",
            "+CNUM: \"\",\"+15551234567\",145"
        )

        assertTrue(ModemStatusParser.parseMessages(status, lines))

        assertEquals("354616090123456", status.esn.value)
        assertEquals("89014103211118510720", status.simCardId.value)
        assertEquals(StatusValue("17,0", false), status.signal)
        assertEquals("broadband.example", status.apn.value)
        assertEquals("10.64.12.7", status.ipAddress.value)
        assertEquals("Example Carrier", status.carrier.value)
        assertEquals("+15551234567", status.phoneNumber.value)
        assertFalse(status.power.isSet)
    }

    /** The status texts come from the program's resources, so the program's App runs here. */
    @Config(application = App::class)
    @Test fun theRegistrationStateIsTheNumberAfterTheFirstCommaAlsoWithLocationFields() {
        val roaming = DeviceEvent()
        assertTrue(ModemStatusParser.parseMessages(roaming, listOf("+CGREG: 2,5,\"3A2B\",\"01C4D5E6\",7")))
        assertEquals("Registered, roaming", roaming.registration.value)
        val home = DeviceEvent()
        assertTrue(ModemStatusParser.parseMessages(home, listOf("+CGREG: 2,1,\"3A2B\",\"01C4D5E6\"")))
        assertEquals("Registered, home network", home.registration.value)
    }

    /** A session that fails after the modem reached the server is shown as failed. */
    @Config(application = App::class)
    @Test fun aSessionFailedAfterConnectingToTheServerIsShownAsAnError() {
        val status = DeviceEvent()
        assertTrue(ModemStatusParser.parseMessages(status, listOf("CONNECTED TO SERVER", "Session Failed")))
        assertEquals(StatusValue("Session failed", true), status.connectionStatus)
    }
}
