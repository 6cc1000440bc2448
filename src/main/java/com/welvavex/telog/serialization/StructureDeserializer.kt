/*
 * Provides table-driven decoding: a subclass lists its fields as a LinkedHashMap of Items,
 * assignOffsets gives each Item a running offset from its Type size, and readValue then reads by
 * absolute index, so reads can happen in any order. Offsets live on the Item objects and
 * structureSize on the companion, so every caller shares them.
 */
package com.welvavex.telog.serialization

import util.ByteStrings
import java.nio.ByteBuffer

open class StructureDeserializer {
    companion object {
        private var structureSize: Int = 0

        /**
         * For BYTE, BYTE, FLOAT the offsets come out 0, 1 and 2, and the size is 6. Repeating the
         * call on the same map gives the same values.
         */
        fun assignOffsets(structure: LinkedHashMap<String, Item>) {
            var currentOffset = 0
            for (item in structure.entries.map { it.value }) {
                item.offset = currentOffset
                currentOffset += item.type.size
            }
            // Also update the size of the structure
            updateStructureSize(currentOffset)
        }

        fun updateStructureSize(size: Int) {
            structureSize = size
        }

        class Item(val type: Type) {
            /**
             * Starting index of the item's value in a ByteArray
             */
            internal var offset: Int = 0

            /**
             * The result is boxed as Any and callers cast it. LONG falls to the default branch as
             * an unsigned 32-bit value, and the text types read type.size bytes through
             * ByteStrings.
             */
            fun readValue(buffer: ByteBuffer, bytes: UByteArray): Any {
                return when (type) {
                    Type.WORD -> buffer.getShort(this.offset).toUShort()
                    Type.BYTE -> buffer.get(this.offset).toUByte()
                    Type.INT -> buffer.getShort(this.offset)
                    Type.PHONE_NUMBER, Type.USER_UNITS,
                    Type.CONFIG2_TEXT, Type.CONFIG2_CUSTOM_CMD -> ByteStrings.readString(
                        bytes.asByteArray(),
                        this.offset,
                        type.size
                    )
                    Type.DWORD -> buffer.getInt(this.offset).toUInt()
                    Type.FLOAT -> buffer.getFloat(this.offset)
                    // Default to Double word
                    else -> buffer.getInt(this.offset).toUInt()
                }
            }

            /**
             * Only type is compared, so two Items of the same Type are equal whatever their
             * offsets.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Item) return false
                return type == other.type
            }

            override fun hashCode(): Int {
                return type.hashCode()
            }

            override fun toString(): String {
                return "Item(type=$type)"
            }
        }

        enum class Type(val size: Int) {
            BYTE(1),
            INT(2),
            LONG(4),
            WORD(2),
            DWORD(4),
            FLOAT(4),
            PHONE_NUMBER(41),
            USER_UNITS(12),
            CONFIG2_TEXT(50),
            CONFIG2_CUSTOM_CMD(500)
        }

        /**
         * Each character is cut to its low byte, so "AB" with maxSize 4 gives 65, 66, 0, 0. Longer
         * strings are truncated to maxSize.
         */
        fun toPaddedBytes(string: String, maxSize: Int): ByteArray =
            buildList<Byte>(maxSize) {
                repeat(maxSize) { i ->
                    add(if (i < string.length) string[i].code.toByte() else 0)
                }
            }.toByteArray()

        /**
         * High byte first, so 0x1234 gives 0x12, 0x34.
         */
        fun Short.toBytes() =
            byteArrayOf(toInt().shr(Byte.SIZE_BITS).toByte(), toByte())
    }
}
