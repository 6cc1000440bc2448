/*
 * Converts between DialConfig objects and a fixed 124-byte big-endian record, in both directions.
 * The structure map lists each field with a Type whose value is also its width in bytes.
 * assignOffsets walks that map in insertion order to give each Item its start offset, and
 * deserialize calls it before reading every field by key. The offsets are stored in the shared
 * Item instances of the companion object, so every deserialize rewrites the same state. serialize
 * does not use the map: it appends the fields by hand in the same order, so a change to the field
 * list must be made in both places.
 */
package com.welvavex.telog.serialization

import app.device.config.DialConfig
import util.ByteStrings
import java.nio.ByteBuffer

class CallConfigDeserializer {
    companion object {

        /**
         * Each constant's value is the number of bytes the field takes, which assignOffsets adds
         * up to place the next field; PHONE_NUMBER is a fixed 41-byte text field.
         */
        enum class Type(private val value: Int) {
            BYTE(1),
            WORD(2),
            DWORD(4),
            PHONE_NUMBER(41);

            fun getValue() = value
        }
        /**
         * Describes one field of the record; the offset is not known at construction and stays 0
         * until assignOffsets sets it, so read must come after that call.
         */
        data class Item(private val type: Type) {
            private var offset = 0

            fun getType() = type
            fun setOffset(value: Int) {
                offset = value
            }
            /**
             * Numbers are read with absolute ByteBuffer gets at the stored offset, so the buffer
             * position never moves and the fields can be read in any order; the phone number is
             * taken from the raw array instead. Signed values are reinterpreted as unsigned, e.g.
             * byte 0xFF gives 255u rather than -1. If the buffer is shorter than offset plus
             * width, the get throws IndexOutOfBoundsException.
             */
            fun read(buffer: ByteBuffer,bytes:ByteArray): Any {
                return when (type) {
                    Type.BYTE -> {
                        buffer.get(offset).toUByte()
                    }
                    Type.WORD -> {
                        buffer.getShort(offset).toUShort()
                    }
                    Type.DWORD -> {
                        buffer.getInt(offset).toUInt()
                    }
                    Type.PHONE_NUMBER -> {
                        // Passes the type value, 41, as the length to read from the field offset.
                        ByteStrings.readString(bytes, offset, type.getValue())

                    }

                }
            }
        }

        /**
         * The LinkedHashMap keeps insertion order, and that order fixes the layout: the two phone
         * numbers at 0 and 41, usePhone1Mask at 82, the six single bytes at 86 to 91,
         * timeOfNextCall at 98, and exceptionCallBackCount at 122, ending at 124. The numeric key
         * prefixes only make the order visible; nothing sorts by them.
         */
        private val structure = linkedMapOf(
            "01_bPrimaryPhoneNbr" to Item(Type.PHONE_NUMBER),
            "02_bSecondaryPhoneNbr" to Item(Type.PHONE_NUMBER),
            "03_wUsePhone1Mask" to Item(Type.WORD),
            "04_wUsePhone2Mask" to Item(Type.WORD),
            "05_bRetriesBeforeLongRetry" to Item(Type.BYTE),
            "06_bShortRetryLength" to Item(Type.BYTE),
            "07_bPreferredCallMethod" to Item(Type.BYTE),
            "08_bPhoneConfig" to Item(Type.BYTE),
            "09_bRingCount" to Item(Type.BYTE),
            "10_bAnswerWindowConfig" to Item(Type.BYTE),
            "11_wCallConditionMask" to Item(Type.WORD),
            "12_wMaxRemoteBaudRate" to Item(Type.WORD),
            "13_wLongRetryLength" to Item(Type.WORD),
            "14_dwTimeOfNextCall" to Item(Type.DWORD),
            "15_wCharTimeout" to Item(Type.WORD),
            "16_wPacketTimeout" to Item(Type.WORD),
            "17_wSessionTimeout" to Item(Type.WORD),
            "18_wCommRetries" to Item(Type.WORD),
            "19_wInstantMessagePhone1Mask" to Item(Type.WORD),
            "20_wInstantMessagePhone2Mask" to Item(Type.WORD),
            "21_wInstantReadingPeriodPhone1" to Item(Type.WORD),
            "22_wInstantReadingPeriodPhone2" to Item(Type.WORD),
            "23_bHiHiExceptionCallBackMultiplier" to Item(Type.BYTE),
            "24_bLoLoExceptionCallBackMultiplier" to Item(Type.BYTE),
            "25_wPowerFailCount" to Item(Type.WORD),
            "26_wExceptionCallBackCount" to Item(Type.WORD),
        )

        /**
         * Holds the sum of all field widths after assignOffsets runs, 124 with the current map.
         */
        private var totalSize = 0
        fun getStructure(): LinkedHashMap<String, Item> = structure
        fun setTotalSize(value: Int) {
            totalSize = value
        }

        // Offsets follow the declaration order of the structure fields.
        fun assignOffsets() {
            var nextOffset = 0
            getStructure().values.forEach {
                it.setOffset(nextOffset)
                nextOffset += it.getType().getValue()
            }
            setTotalSize(nextOffset)
        }

        /**
         * Expects bytes in the layout that serialize produces. Numbers are read big-endian because
         * ByteBuffer.wrap uses that order by default, which matches shortToBytes and intToBytes.
         * Each cast to String, UShort, UByte or UInt relies on the key being present and on its
         * Type returning that class.
         */
        fun deserialize(bytes: ByteArray): DialConfig {

            // Offsets are recomputed on every call, so reading never depends on an earlier caller
            // having set them.
            assignOffsets()
            // The buffer wraps a copy, so it does not share storage with the caller's array.
            val bytesArray = bytes.copyOf()
            val buffer = ByteBuffer.wrap(bytesArray)
            return DialConfig(
                primaryPhoneNbr = getStructure()["01_bPrimaryPhoneNbr"]?.read(buffer,bytes) as String,
                secondaryPhoneNbr = getStructure()["02_bSecondaryPhoneNbr"]?.read(buffer,bytes) as String,
                usePhone1Mask = getStructure()["03_wUsePhone1Mask"]?.read(buffer,bytes) as UShort,
                usePhone2Mask = getStructure()["04_wUsePhone2Mask"]?.read(buffer,bytes) as UShort,
                retriesBeforeLongRetry = getStructure()["05_bRetriesBeforeLongRetry"]?.read(buffer,bytes) as UByte,
                shortRetryLength = getStructure()["06_bShortRetryLength"]?.read(buffer,bytes) as UByte,
                preferredCallMethod = getStructure()["07_bPreferredCallMethod"]?.read(buffer,bytes) as UByte,
                phoneConfig = getStructure()["08_bPhoneConfig"]?.read(buffer,bytes) as UByte,
                ringCount = getStructure()["09_bRingCount"]?.read(buffer,bytes) as UByte,
                answerWindowConfig = getStructure()["10_bAnswerWindowConfig"]?.read(buffer,bytes) as UByte,
                callConditionMask = getStructure()["11_wCallConditionMask"]?.read(buffer,bytes) as UShort,
                maxRemoteBaudRate = getStructure()["12_wMaxRemoteBaudRate"]?.read(buffer,bytes) as UShort,
                longRetryLength = getStructure()["13_wLongRetryLength"]?.read(buffer,bytes) as UShort,
                timeOfNextCall = getStructure()["14_dwTimeOfNextCall"]?.read(buffer,bytes) as UInt,
                charTimeout = getStructure()["15_wCharTimeout"]?.read(buffer,bytes) as UShort,
                packetTimeout = getStructure()["16_wPacketTimeout"]?.read(buffer,bytes) as UShort,
                sessionTimeout = getStructure()["17_wSessionTimeout"]?.read(buffer,bytes) as UShort,
                commRetries = getStructure()["18_wCommRetries"]?.read(buffer,bytes) as UShort,
                instantMessagePhone1Mask = getStructure()["19_wInstantMessagePhone1Mask"]?.read(buffer,bytes) as UShort,
                instantMessagePhone2Mask = getStructure()["20_wInstantMessagePhone2Mask"]?.read(buffer,bytes) as UShort,
                instantReadingPeriodPhone1 = getStructure()["21_wInstantReadingPeriodPhone1"]?.read(buffer,bytes) as UShort,
                instantReadingPeriodPhone2 = getStructure()["22_wInstantReadingPeriodPhone2"]?.read(buffer,bytes) as UShort,
                hiHiExceptionCallBackMultiplier = getStructure()["23_bHiHiExceptionCallBackMultiplier"]?.read(buffer,bytes) as UByte,
                loLoExceptionCallBackMultiplier = getStructure()["24_bLoLoExceptionCallBackMultiplier"]?.read(buffer,bytes) as UByte,
                powerFailCount = getStructure()["25_wPowerFailCount"]?.read(buffer,bytes) as UShort,
                exceptionCallBackCount = getStructure()["26_wExceptionCallBackCount"]?.read(buffer,bytes) as UShort
            )
        }

        /**
         * Appends the fields in the same order and widths as the structure map, so every
         * DialConfig gives 124 bytes. Each piece is collected as unsigned bytes and reinterpreted
         * as a signed ByteArray at the end.
         */
        fun serialize(callConfig: DialConfig): ByteArray {
            val data = mutableListOf<UByte>()

            data.addAll(stringToBytes(callConfig.primaryPhoneNbr,41).toUByteArray())
            data.addAll(stringToBytes(callConfig.secondaryPhoneNbr,41).toUByteArray())
            data.addAll(shortToBytes(callConfig.usePhone1Mask).toUByteArray())
            data.addAll(shortToBytes(callConfig.usePhone2Mask).toUByteArray())
            data.add(callConfig.retriesBeforeLongRetry)
            data.add(callConfig.shortRetryLength)
            data.add(callConfig.preferredCallMethod)
            data.add(callConfig.phoneConfig)
            data.add(callConfig.ringCount)
            data.add(callConfig.answerWindowConfig)
            data.addAll(shortToBytes(callConfig.callConditionMask).toUByteArray())
            data.addAll(shortToBytes(callConfig.maxRemoteBaudRate).toUByteArray())
            data.addAll(shortToBytes(callConfig.longRetryLength).toUByteArray())
            // timeOfNextCall is the only four-byte field and, like the two-byte ones, is written
            // most significant byte first.
            data.addAll(intToBytes(callConfig.timeOfNextCall).toUByteArray())
            data.addAll(shortToBytes(callConfig.charTimeout).toUByteArray())
            data.addAll(shortToBytes(callConfig.packetTimeout).toUByteArray())
            data.addAll(shortToBytes(callConfig.sessionTimeout).toUByteArray())
            data.addAll(shortToBytes(callConfig.commRetries).toUByteArray())
            data.addAll(shortToBytes(callConfig.instantMessagePhone1Mask).toUByteArray())
            data.addAll(shortToBytes(callConfig.instantMessagePhone2Mask).toUByteArray())
            data.addAll(shortToBytes(callConfig.instantReadingPeriodPhone1).toUByteArray())
            data.addAll(shortToBytes(callConfig.instantReadingPeriodPhone2).toUByteArray())
            data.add(callConfig.hiHiExceptionCallBackMultiplier)
            data.add(callConfig.loLoExceptionCallBackMultiplier)
            data.addAll(shortToBytes(callConfig.powerFailCount).toUByteArray())
            data.addAll(shortToBytes(callConfig.exceptionCallBackCount).toUByteArray())

            return data.toUByteArray().asByteArray()
        }

        /**
         * Always returns exactly maxSize bytes: longer strings are cut off and shorter ones are
         * padded with zeros, e.g. "123" with 41 gives 0x31 0x32 0x33 followed by 38 zero bytes.
         * Each character keeps only the low eight bits of its code.
         */
        fun stringToBytes(string: String, maxSize: Int): ByteArray {
            val bytes = mutableListOf<Byte>()
            for (i in 0 until maxSize) {
                bytes.add(if (i < string.length) string[i].code.toByte() else 0.toByte())
            }
            return bytes.toByteArray()
        }

        /**
         * Big-endian: 0x1234 becomes [0x12, 0x34], which matches the default byte order of the
         * ByteBuffer read in deserialize.
         */
        fun shortToBytes(value: UShort): ByteArray {
            return byteArrayOf((value.toInt() shr 8).toByte(), value.toByte())
        }

        /**
         * Also big-endian: 0x01020304 becomes [0x01, 0x02, 0x03, 0x04], because toByte keeps only
         * the low eight bits after each shift.
         */
        fun intToBytes(value: UInt): ByteArray = byteArrayOf(
            (value shr 24).toByte(),
            (value shr 16).toByte(),
            (value shr 8).toByte(),
            value.toByte()
        )
    }
}
