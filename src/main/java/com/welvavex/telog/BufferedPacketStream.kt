/*
 * Keeps incoming packets in a FIFO queue, one byte array per packet, and hands each one out whole
 * through read. Subclasses supply write for the outgoing side.
 */
package com.welvavex.telog

import java.util.ArrayDeque
import java.util.Queue

abstract class BufferedPacketStream {

    private var readQueue: Queue<UByteArray> = ArrayDeque()

    val nextPacketLength: Int get() = if (readQueue.size > 0) readQueue.peek()?.size ?: 0 else 0

    fun enqueue(bytes: ByteArray) {
        readQueue.add(bytes.asUByteArray())
    }

    /**
     * Removes the head packet and copies at most count bytes into buffer, starting at offset. Any
     * bytes past count or past the end of buffer are dropped along with the packet. For example,
     * reading a 10-byte packet with count 4 returns 4, and the other 6 bytes are gone.
     */
    fun read(buffer: UByteArray, offset: Int, count: Int): Int {
        if (readQueue.size <= 0) {
            return 0
        }

        val bufferArray = readQueue.remove()
        if (bufferArray.isEmpty()) {
            return 0
        }
        var bufferCtr = offset
        var byteRead = 0
        for (value in bufferArray) {
            if (byteRead >= count || bufferCtr >= buffer.size) {
                break
            } else {
                buffer[bufferCtr] = value
            }
            bufferCtr++
            byteRead++
        }

        return byteRead
    }

    abstract fun write(buffer: MutableList<UByte>, offset: Int, count: Int)
}
