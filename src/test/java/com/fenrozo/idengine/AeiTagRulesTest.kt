package com.fenrozo.idengine

import com.fenrozo.idengine.rfid.aei.AeiTag
import com.fenrozo.idengine.rfid.aei.SixBitAscii
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** AEI decoding rules: checksums, the data-format and type-code dispatch, and malformed input. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class AeiTagRulesTest {

    @Test fun aFlippedBitFailsTheChecksum() {
        val good = AeiBits.railcar()
        assertTrue(AeiTag.decodeTagData("0x" + good.hex()).isChecksumValid)
        good.bits[30] = if (good.bits[30] == '1') '0' else '1'
        assertFalse(AeiTag.decodeTagData(good.hex()).isChecksumValid)
    }

    @Test fun dataFormatZeroIsSixBitAsciiWhateverTheTypeCode() {
        val bits = AeiBits.railcar().put(118, 6, 0).withChecksums()
        assertTrue(AeiTag.decodeTagData(bits.hex()) is SixBitAscii)
    }

    @Test fun unknownTypeCodeAndWrongLengthAreRejected() {
        val unknown = AeiBits.railcar().put(0, 5, 2).withChecksums()
        assertThrows(IllegalArgumentException::class.java) { AeiTag.decodeTagData(unknown.hex()) }
        assertThrows(IllegalArgumentException::class.java) { AeiTag.decodeTagData("0x1234") }
    }
}
