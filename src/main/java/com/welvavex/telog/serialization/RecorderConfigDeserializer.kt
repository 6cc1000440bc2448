/*
 * Decodes a recorder identity record into a RecorderConfig by reading big-endian fields at the
 * fixed positions in Offsets. The first 28 bytes are read unconditionally. The trailing packet,
 * features, software-family and sensor fields start from constructor defaults and are replaced in
 * apply only when the payload is long enough to hold them.
 */
package com.welvavex.telog.serialization

import util.ByteStrings
import java.nio.ByteBuffer
import app.device.config.RecorderConfig

class RecorderConfigDeserializer {
    companion object {
        fun deserialize(bytes: UByteArray): RecorderConfig {
            // Create a copy and keep the original bytes unmodified
            val payloadCopy = bytes.toByteArray()
            val buffer = ByteBuffer.wrap(payloadCopy)
            // These defaults stay when the payload stops early: features mask 1, packet size 288,
            // 392 packets, and software family and sensor type 0.
            return RecorderConfig(
                productFamily = buffer.getShort(Offsets.O01_wProductFamily.offset),
                productType = buffer.getShort(Offsets.O02_wProductType.offset),
                version = buffer.getShort(Offsets.O03_wVersion.offset),
                epromVersion = buffer.getShort(Offsets.O04_wEPROMVersion.offset),
                revision = buffer.getShort(Offsets.O05_wRevision.offset),
                serialNumber = buffer.getInt(Offsets.O06_dwSerialNumber.offset),
                address = buffer.getShort(Offsets.O07_wAddress.offset),
                channels = buffer.getShort(Offsets.O08_wChannels.offset),
                clockCorrectFrequency = buffer.getShort(Offsets.O09_wClockCorrectionFrequency.offset),
                recorderId = ByteStrings.readString(payloadCopy, Offsets.O10_bRecId.offset, 8),
                featuresMask = 1,
                packetSize = 288,
                numberOfPackets = 392,
                softwareFamily = 0,
                sensorType = 0
            ).apply {
                recorderIdKey = recorderId

                // The three fields are read together only when the whole block through the
                // features mask fits. A 30-byte payload keeps packet size 288 even though it holds
                // that field, while a 36-byte payload reads all three.
                if (bytes.size >= Offsets.O13_dwFeaturesMask.offset + 4) {
                    packetSize = buffer.getShort(Offsets.O11_wPacketSize.offset)
                    numberOfPackets = buffer.getShort(Offsets.O12_wNumberOfPackets.offset)
                    featuresMask = buffer.getInt(Offsets.O13_dwFeaturesMask.offset)
                }

                // Each later field needs its own end to be present: 38 bytes for software family
                // and 40 for sensor type.
                if (bytes.size >= Offsets.O14_wSoftwareFamily.offset + 2)
                    softwareFamily = buffer.getShort(Offsets.O14_wSoftwareFamily.offset)

                if (bytes.size >= Offsets.O15_wSensorType.offset + 2)
                    sensorType = buffer.getShort(Offsets.O15_wSensorType.offset)
            }
        }

        /**
         * Each offset is the previous one plus the byte width in its comment, and SIZE is where
         * the last field ends.
         */
        private enum class Offsets(val offset: Int) {
            O01_wProductFamily(0), // 2 Bytes
            O02_wProductType(2), // 2 Bytes
            O03_wVersion(4), // 2 Bytes
            O04_wEPROMVersion(6), // 2 Bytes
            O05_wRevision(8), // 2 Bytes
            O06_dwSerialNumber(10), // 4 Bytes
            O07_wAddress(14), // 2 Bytes
            O08_wChannels(16), // 2 Bytes
            O09_wClockCorrectionFrequency(18), // 2 Bytes
            O10_bRecId(20), // 8 Bytes
            O11_wPacketSize(28), // 2 Bytes
            O12_wNumberOfPackets(30), // 2 Bytes
            O13_dwFeaturesMask(32), // 4 Bytes
            O14_wSoftwareFamily(36), // 2 Bytes
            O15_wSensorType(38), // 2 Bytes
            SIZE(40)
        }
    }
}
