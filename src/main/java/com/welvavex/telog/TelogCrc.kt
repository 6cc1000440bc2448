package com.welvavex.telog

/**
 * The 16-bit check value of a Telog packet (TelogPacket.calculateCrc folds the header words and
 * the data into it, starting from 0). CRC-16 with polynomial 0x1021, most significant bit first;
 * a word is folded in high byte first, as it is sent.
 */
object TelogCrc {
    private const val POLYNOMIAL = 0x1021

    fun UShort.addCrc(word: UShort): UShort =
        addByte(addByte(toInt(), (word.toInt() shr 8) and 0xFF), word.toInt() and 0xFF).toUShort()

    fun UShort.addCrcBytes(bytes: UByteArray): UShort {
        var crc = toInt()
        for (b in bytes) {
            crc = addByte(crc, b.toInt())
        }
        return crc.toUShort()
    }

    private fun addByte(crc: Int, byte: Int): Int {
        var value = crc xor (byte shl 8)
        repeat(8) {
            value = if (value and 0x8000 != 0) (value shl 1) xor POLYNOMIAL else value shl 1
        }
        return value and 0xFFFF
    }
}
