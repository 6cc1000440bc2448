/*
 * The outgoing side of BufferedPacketStream: each write sends the selected byte range as one BLE
 * characteristic write.
 */
package com.welvavex.telog

class TelogWriteStream(private var telogBLEManager: TelogBLEManager) : BufferedPacketStream() {
    @Override
    override fun write(buffer: MutableList<UByte>, offset: Int, count: Int) {
        val sliceOfBytes = buffer.slice(offset until offset + count).toUByteArray().toByteArray()
        telogBLEManager.sendData(sliceOfBytes)
    }
}
