/*
 * Converts a BtTextConfig of four texts and a custom-command string to and from a flat byte layout
 * in which each string is a two-byte length prefix followed by its content. serialize truncates
 * each field and appends its prefix and content to a byte list. deserialize walks a byte offset
 * across five length-prefixed strings and checks each length against the remaining bytes. It then
 * reports the number of bytes it consumed through StructureDeserializer.updateStructureSize.
 */
package com.welvavex.telog.serialization

import app.device.config.BtTextConfig
import com.welvavex.telog.serialization.StructureDeserializer.Companion.toBytes
import com.welvavex.telog.serialization.StructureDeserializer.Companion.toPaddedBytes
import util.ByteStrings
import java.nio.ByteBuffer

class CallConfig2Deserializer : StructureDeserializer() {

    /**
     * Values are maximum character counts passed to take: 0x32 caps each text at 50 characters,
     * and 0x1F4 caps the custom commands at 500.
     */
    enum class Type(val value: Int) {
        CONFIG2_TEXT(0x32),
        CONFIG2_CUSTOM_CMD(0x1F4)
    }

    companion object {
        // Each field is truncated to its maximum length, then written as a length prefix followed by its bytes
        fun serialize(callConfig: BtTextConfig): ByteArray {
            val data = mutableListOf<UByte>()

            // The truncated value is written back into callConfig, so the caller's object is
            // changed as a side effect; the prefix then records the truncated length.
            callConfig.btText1 = callConfig.btText1.take(Type.CONFIG2_TEXT.value)
            data.addAll(callConfig.btText1.length.toShort().toBytes().toUByteArray().asIterable())
            data.addAll(toPaddedBytes(callConfig.btText1, callConfig.btText1.length).toUByteArray().asIterable())
            callConfig.btText2 = callConfig.btText2.take(Type.CONFIG2_TEXT.value)
            data.addAll(callConfig.btText2.length.toShort().toBytes().toUByteArray().asIterable())
            data.addAll(toPaddedBytes(callConfig.btText2, callConfig.btText2.length).toUByteArray().asIterable())
            callConfig.btText3 = callConfig.btText3.take(Type.CONFIG2_TEXT.value)
            data.addAll(callConfig.btText3.length.toShort().toBytes().toUByteArray().asIterable())
            data.addAll(toPaddedBytes(callConfig.btText3, callConfig.btText3.length).toUByteArray().asIterable())
            callConfig.btText4 = callConfig.btText4.take(Type.CONFIG2_TEXT.value)
            data.addAll(callConfig.btText4.length.toShort().toBytes().toUByteArray().asIterable())
            data.addAll(toPaddedBytes(callConfig.btText4, callConfig.btText4.length).toUByteArray().asIterable())
            callConfig.btCustomCommands = callConfig.btCustomCommands.take(Type.CONFIG2_CUSTOM_CMD.value)
            data.addAll(callConfig.btCustomCommands.length.toShort().toBytes().toUByteArray().asIterable())
            data.addAll(toPaddedBytes(callConfig.btCustomCommands, callConfig.btCustomCommands.length).toUByteArray().asIterable())

            return data.toUByteArray().asByteArray()
        }

        /**
         * Written as length <= bytes.size - offset so that a large length cannot overflow the sum
         * offset + length. For example, with 10 bytes at offset 2, a length of 9 fails because
         * only 8 bytes remain. A negative length, which comes from a prefix of 0x8000 or more read
         * as signed, also fails with IllegalArgumentException.
         */
        private fun checkStringLength(bytes: ByteArray, offset: Int, length: Int) {
            require(length >= 0 && offset <= bytes.size && length <= bytes.size - offset) {
                "Invalid string length $length at offset $offset"
            }
        }

        // Reads five length-prefixed strings in sequence
        fun deserialize(bytes: ByteArray): BtTextConfig {
            var ptrBytes = 0
            // ByteBuffer reads big-endian by default, so prefix bytes 0x00 0x05 give a length of
            // 5; the prefixes are read from this copy, while the strings are read from the
            // original array.
            val buffer = ByteBuffer.wrap(bytes.copyOf())
            var btCustomCommands = ""
            var btText1 = ""
            var btText2 = ""
            var btText3 = ""
            var btText4 = ""

            // In this layout the custom commands come first, followed by texts 1 to 4. A prefix
            // that runs past the end of the array makes getShort throw IndexOutOfBoundsException.
            var stringLen = buffer.getShort(ptrBytes).toInt()
            ptrBytes += 2
            checkStringLength(bytes, ptrBytes, stringLen)
            // A zero length leaves the field as the empty string and leaves the offset just past
            // the prefix.
            if (stringLen != 0) {
                btCustomCommands = ByteStrings.readString(bytes, ptrBytes, stringLen)
                ptrBytes += stringLen
            }

            stringLen = buffer.getShort(ptrBytes).toInt()
            ptrBytes += 2
            checkStringLength(bytes, ptrBytes, stringLen)
            if (stringLen != 0) {
                btText1 = ByteStrings.readString(bytes, ptrBytes, stringLen)
                ptrBytes += stringLen
            }

            stringLen = buffer.getShort(ptrBytes).toInt()
            ptrBytes += 2
            checkStringLength(bytes, ptrBytes, stringLen)
            if (stringLen != 0) {
                btText2 = ByteStrings.readString(bytes, ptrBytes, stringLen)
                ptrBytes += stringLen
            }

            stringLen = buffer.getShort(ptrBytes).toInt()
            ptrBytes += 2
            checkStringLength(bytes, ptrBytes, stringLen)
            if (stringLen != 0) {
                btText3 = ByteStrings.readString(bytes, ptrBytes, stringLen)
                ptrBytes += stringLen
            }

            stringLen = buffer.getShort(ptrBytes).toInt()
            ptrBytes += 2
            checkStringLength(bytes, ptrBytes, stringLen)
            if (stringLen != 0) {
                btText4 = ByteStrings.readString(bytes, ptrBytes, stringLen)
                ptrBytes += stringLen
            }

            // The consumed size is 10 prefix bytes plus all string lengths, so five empty strings
            // give 10.
            StructureDeserializer.updateStructureSize(ptrBytes)
            return BtTextConfig(btCustomCommands, btText1, btText2, btText3, btText4)
        }
    }
}
