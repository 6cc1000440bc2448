package com.welvavex.telog.serialization

import org.junit.Assert.assertEquals
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.fail
import org.junit.Test
import java.nio.ByteBuffer

/** The RTU structure decoders: field offsets, text fields, optional tails and length checks. */
class StructureDecodersTest {

    private fun recorderPayload(size: Int): UByteArray {
        val b = ByteBuffer.allocate(size)
        b.putShort(0, 33).putShort(2, 3524).putShort(4, 5).putShort(6, 6).putShort(8, 7)
        b.putInt(10, 1_234_567).putShort(14, 9).putShort(16, 4).putShort(18, 60)
        "RTU-42".toByteArray().copyInto(b.array(), 20)
        if (size >= 36) b.putShort(28, 512).putShort(30, 100).putInt(32, 0x0F)
        if (size >= 40) b.putShort(36, 2).putShort(38, 11)
        return b.array().asUByteArray()
    }

    @Test fun recorderConfigFieldsComeFromTheirOwnOffsets() {
        val config = RecorderConfigDeserializer.deserialize(recorderPayload(40))
        assertEquals(3524.toShort(), config.productType)
        assertEquals(1_234_567, config.serialNumber)
        assertEquals(4.toShort(), config.channels)
        assertEquals(60.toShort(), config.clockCorrectFrequency)
        assertEquals("RTU-42", config.recorderId)
        assertEquals(512.toShort(), config.packetSize)
        assertEquals(0x0F, config.featuresMask)
        assertEquals(11.toShort(), config.sensorType)
    }

    @Test fun recorderConfigShorterThanTheFeaturesMaskKeepsTheDefaults() {
        val config = RecorderConfigDeserializer.deserialize(recorderPayload(34))
        assertEquals(288.toShort(), config.packetSize)
        assertEquals(392.toShort(), config.numberOfPackets)
        assertEquals(1, config.featuresMask)
        assertEquals(0.toShort(), config.softwareFamily)
    }

    @Test fun callConfigWrittenBackWithANewDestinationKeepsEveryOtherField() {
        val raw = ByteArray(124) { (it % 7 + 1).toByte() }
        "old/4020".toByteArray().copyInto(raw, 0)
        raw.fill(0, 8, 41)
        val config = CallConfigDeserializer.deserialize(raw)
        assertEquals("old/4020", config.primaryPhoneNbr)

        config.primaryPhoneNbr = "new.host/4020"
        val written = CallConfigDeserializer.serialize(config)
        assertEquals(124, written.size)
        assertArrayEquals(raw.copyOfRange(41, 124), written.copyOfRange(41, 124))
        assertEquals("new.host/4020", CallConfigDeserializer.deserialize(written).primaryPhoneNbr)
    }

    @Test fun callConfig2RoundTripKeepsTheApnInItsField() {
        val config = CallConfig2Deserializer.deserialize(
            CallConfig2Deserializer.serialize(app.device.config.BtTextConfig("a", "b", "c", "d", "AT+X"))
        )
        config.apn = "internet.example"
        config.apnUsername = "user"
        val again = CallConfig2Deserializer.deserialize(CallConfig2Deserializer.serialize(config))
        assertEquals("internet.example", again.apn)
        assertEquals("user", again.apnUsername)
        assertEquals("c", again.apnPassword)
        assertEquals("AT+X", again.btCustomCommands)
    }

    @Test fun callConfig2LengthPastTheEndOfThePayloadIsRejected() {
        val bytes = byteArrayOf(0, 10, 'a'.code.toByte(), 'b'.code.toByte())
        try {
            CallConfig2Deserializer.deserialize(bytes)
            fail("a string length beyond the payload was accepted")
        } catch (expected: IllegalArgumentException) {
        }
    }

    @Test fun userScalingReadsSlopeOffsetAndTrimmedUnits() {
        val b = ByteBuffer.allocate(20).putFloat(0, 2.5f).putFloat(4, -1f)
        "PSI ".toByteArray().copyInto(b.array(), 8)
        val scaling = UserUnitsDeserializer.deserialize(b.array().asUByteArray())
        assertEquals(2.5f, scaling.userSlope)
        assertEquals(-1f, scaling.userOffset)
        assertEquals("PSI", scaling.userUnits)
    }

    @Test fun channelConfigBytesMapToTypeRangeAndConfiguration() {
        val config = ChannelConfigDeserializer.deserialize(ubyteArrayOf(32u, 8u, 16u, 0x80u))
        assertEquals(32.toUByte(), config.channelType)
        assertEquals(8.toUByte(), config.channelRange)
        assertEquals(0x80.toUByte(), config.channelConfiguration)
    }
}
