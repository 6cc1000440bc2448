package com.welvavex.telog

import com.welvavex.telog.TelogCrc.addCrc
import com.welvavex.telog.TelogCrc.addCrcBytes

/**
 * Stands in for a Telog RTU on the Bluetooth serial link: it is the transport (the
 * BufferedPacketStream) the protocol code writes to and reads from. Written bytes are taken apart
 * as the RTU would (delimiter 0xC3, DLE 0x3C escapes, big-endian header, CRC); each complete
 * request goes to the answer the test gives, and the frames it returns are framed and queued as
 * notifications of at most 20 bytes (or handed to [send], when the RTU sits behind a Bluetooth link).
 */
class RtuStandIn(
    private val send: ((ByteArray) -> Unit)? = null,
    private val answer: RtuStandIn.(Request) -> List<Frame>
) : BufferedPacketStream() {

    class Request(val control: Int, val source: Int, val destination: Int, val data: List<Int>, val crcValid: Boolean)

    class Frame(val control: Int, val data: List<Int> = emptyList(), val badCrc: Boolean = false)

    val requests = mutableListOf<Request>()
    private val wire = mutableListOf<Int>()
    private var rtuSequence = 0
    private val rtuAddress = 0x0042

    /** A data packet from the RTU: its own next sequence number, acknowledging the request's. */
    fun data(request: Request, payload: List<Int>): Frame {
        rtuSequence = (rtuSequence + 1) and 0x7F
        return Frame((rtuSequence shl 8) or (request.control shr 8) or 0x80, payload)
    }

    fun supervisor(command: SupervisorCommand, low: Int): Frame =
        Frame(0x8000 or (command.value.toInt() shl 8) or low)

    override fun write(buffer: MutableList<UByte>, offset: Int, count: Int) {
        for (i in offset until offset + count) wire.add(buffer[i].toInt())
        while (true) {
            val request = takeRequest() ?: break
            requests.add(request)
            for (frame in answer(request)) {
                encode(frame).chunked(20).forEach { chunk ->
                    val bytes = chunk.map(Int::toByte).toByteArray()
                    send?.invoke(bytes) ?: enqueue(bytes)
                }
            }
        }
    }

    private fun takeRequest(): Request? {
        val start = wire.indexOf(DELIMITER)
        if (start < 0) return null
        val bytes = mutableListOf<Int>()
        var i = start + 1
        while (i < wire.size) {
            if (wire[i] == DLE) {
                if (i + 1 >= wire.size) return null
                bytes.add(when (wire[i + 1]) { 0x41 -> 0x11; 0x43 -> 0x13; else -> wire[i + 1] })
                i += 2
            } else {
                bytes.add(wire[i])
                i++
            }
            if (bytes.size >= 2 && bytes.size == 2 + word(bytes, 0) + 2) break
        }
        if (bytes.size < 2 || bytes.size != 2 + word(bytes, 0) + 2) return null
        repeat(i) { wire.removeAt(0) }
        val data = bytes.subList(9, bytes.size - 2).toList()
        val crc = crc(bytes[2], word(bytes, 3), word(bytes, 5), word(bytes, 7), data)
        return Request(word(bytes, 3), word(bytes, 5), word(bytes, 7), data, crc == word(bytes, bytes.size - 2))
    }

    private fun encode(frame: Frame): List<Int> {
        val body = mutableListOf<Int>()
        fun word(value: Int) { body.add((value shr 8) and 0xFF); body.add(value and 0xFF) }
        word(7 + frame.data.size)
        body.add(1)
        word(frame.control)
        word(rtuAddress)
        word(0x1234)
        body.addAll(frame.data)
        val crc = crc(1, frame.control, rtuAddress, 0x1234, frame.data)
        word(if (frame.badCrc) crc xor 0x0101 else crc)
        val out = mutableListOf(DELIMITER)
        for (b in body) {
            when (b) {
                DELIMITER, DLE -> { out.add(DLE); out.add(b) }
                0x11, 0x13 -> { out.add(DLE); out.add(b + 0x30) }
                else -> out.add(b)
            }
        }
        return out
    }

    private fun crc(version: Int, control: Int, source: Int, destination: Int, data: List<Int>): Int {
        var crc: UShort = 0u
        for (word in listOf(version, control, source, destination)) crc = crc.addCrc(word.toUShort())
        return crc.addCrcBytes(data.map { it.toUByte() }.toUByteArray()).toInt()
    }

    private fun word(bytes: List<Int>, at: Int) = (bytes[at] shl 8) or bytes[at + 1]

    private companion object {
        const val DELIMITER = 0xC3
        const val DLE = 0x3C
    }
}
