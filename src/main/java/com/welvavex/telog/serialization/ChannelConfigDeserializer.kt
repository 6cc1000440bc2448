/*
 * Decodes a four-byte channel configuration record into a ChannelConfig. The insertion order of
 * the LinkedHashMap sets the byte order. assignOffsets turns it into offsets 0 to 3 before any
 * read, and each Item then reads its own byte from the wrapped buffer.
 */
package com.welvavex.telog.serialization

import com.welvavex.telog.serialization.StructureDeserializer.Companion.Item
import com.welvavex.telog.serialization.StructureDeserializer.Companion.Type
import java.nio.ByteBuffer
import app.device.config.ChannelConfig

class ChannelConfigDeserializer : StructureDeserializer() {
    companion object {
        val structure: LinkedHashMap<String, Item> = linkedMapOf(
            "01_bChnlType" to Item(Type.BYTE),
            "02_bChnlRange" to Item(Type.BYTE),
            "03_bBitsPerReading" to Item(Type.BYTE),
            "04_bChnlConfiguration" to Item(Type.BYTE)
        )

        fun deserialize(bytes: UByteArray): ChannelConfig {
            assignOffsets(structure = structure)

            val buffer = ByteBuffer.wrap(bytes.toByteArray())
            // Each value comes back as Any and is cast to UByte. A payload shorter than 4 bytes
            // makes the absolute read throw.
            return ChannelConfig(
                channelType = structure["01_bChnlType"]?.readValue(buffer, bytes) as UByte,
                channelRange = structure["02_bChnlRange"]?.readValue(buffer, bytes) as UByte,
                bitsPerReading = structure["03_bBitsPerReading"]?.readValue(buffer, bytes) as UByte,
                channelConfiguration = structure["04_bChnlConfiguration"]?.readValue(buffer, bytes) as UByte
            )
        }
    }
}
