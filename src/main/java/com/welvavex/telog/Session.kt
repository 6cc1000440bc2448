/*
 * Carries one framed conversation with a Telog over a BufferedPacketStream. Each outgoing packet
 * gets a control word that packs a sequence number or a command together with
 * lastReceivedSequenceNumber; TelogPacket serialises it, and it is written in 8-byte chunks and
 * kept for resending. Incoming bytes are polled and run through a state machine that honours
 * sync-escape prefixes and restarts on each unescaped sync byte. It accepts a packet only with a
 * valid CRC. readLines reads raw text instead.
 */
package com.welvavex.telog

import com.welvavex.common.util.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class Session(
    private val coroutineScope: CoroutineScope,
    private var stream: BufferedPacketStream
) {
    /**
     * Set by sendPacket only after its transmit returns, and replayed by resendLastPacket; null
     * until the first sendPacket.
     */
    private var lastPacket: TelogPacket? = null

    /**
     * High byte of each data packet's control word; incrementSequenceNumber wraps it to 0 after
     * 0x7F.
     */
    var sequenceNumber: UByte = 0u

    var destinationAddress: UShort = 0xFFFFu
    private var sourceAddress: UShort = 0x1234u
    private var protocolVersion = ProtocolVersionType.PROTOCOL_NORMAL

    /**
     * transmit adds to the send totals, resends included. Received bytes count everything read in
     * readPacket, while received packets count only CRC-valid ones.
     */
    private var totalBytesSent: ULong = 0UL
    private var totalBytesReceived: ULong = 0UL
    private var totalPacketsSent: ULong = 0UL
    private var totalPacketsReceived: ULong = 0UL

    /**
     * Low byte of both packet kinds' control word; this class never updates it.
     */
    var lastReceivedSequenceNumber: UByte = 0u

    enum class PacketReadState {
        EXPECT_SYNC,
        EXPECT_BYTE_COUNT_1,
        EXPECT_BYTE_COUNT_2,
        EXPECT_PROTOCOL_VERSION,
        EXPECT_CONTROL_FLAG_1,
        EXPECT_CONTROL_FLAG_2,
        EXPECT_SOURCE_ADDRESS_1,
        EXPECT_SOURCE_ADDRESS_2,
        EXPECT_DESTINATION_ADDRESS_1,
        EXPECT_DESTINATION_ADDRESS_2,
        EXPECT_DATA,
        EXPECT_CRC_1,
        EXPECT_CRC_2
    }

    enum class ProtocolVersionType(val value: UByte) {
        PROTOCOL_NORMAL(0x01u),
        PROTOCOL_FOR_3100(0x02u),
        PROTOCOL_COMPRESSION(0x03u)
    }

    /**
     * Logs the bytes as hex, writes them, then adds to the send totals, which a throwing write
     * leaves unchanged.
     */
    private fun transmit(packetBytes: UByteArray) {

        var sendBytes = packetBytes.copyOf()

            // Padded hex value of, "%02X " assures that we have
            // 2 hexadecimal digits, then we have a single space for a total of three characters.
        var result = ""
        for (b in sendBytes) {
            // Formatter does not take UByte, so the byte is passed signed; %X prints a negative
            // Byte as its unsigned value, so 0xC3 logs as "C3 ".
            result += "%02X ".format(b.toByte())
        }

        AppLog.logInfo("TELOG: sendBytes = $result")

            // The packet is written in chunks of 8 bytes
            val chunkedByteArrays = sendBytes.asByteArray().toUByteArray()
                .asIterable().chunked(8)

            // Transmit the packet to the Telog.
            for (chunkedByteArray in chunkedByteArrays) {
                // A 20-byte packet goes out as writes of 8, 8 and 4 bytes.
                stream.write(chunkedByteArray.toMutableList(), 0, chunkedByteArray.size)
            }

            totalPacketsSent += 1u
            totalBytesSent += sendBytes.size.toULong()
    }

    /**
     * Returns the successor without touching sequenceNumber: 5 gives 6, and any value from 0x7F up
     * gives 0.
     */
    fun nextSequenceNumber(sn : UByte): UByte {
        var incSn = (sn + 1u).toUByte()
        if(incSn.compareTo(0x7Fu)>0){
            incSn = 0u
        }
       return  incSn
    }
    /**
     * Same wrap as nextSequenceNumber, applied to the field.
     */
    fun incrementSequenceNumber() {
        sequenceNumber = (sequenceNumber + 1u).toUByte()
        if(sequenceNumber.compareTo(0x7Fu)>0){
            sequenceNumber = 0u
        }
        AppLog.logInfo("TELOG: Incremented Sequence Number: ${sequenceNumber}")
    }

    /**
     * Puts sequenceNumber in the high byte and lastReceivedSequenceNumber in the low byte, then
     * sets bit 7 for a last packet. For example, sequence 3 with received 5 gives 0x0305, then
     * 0x0385. Bit 7 is shared with the received number, so the flag stays distinct only while that
     * number is at most 0x7F.
     */
    fun createDataPacket(isLastPacket: Boolean = true): TelogPacket {
        val sequenceHighByte = (sequenceNumber * 256u).toUShort()
        val data = sequenceHighByte + lastReceivedSequenceNumber.toUShort()
        val packetControl : UShort = data.toUShort()

        val newData = (packetControl or if (isLastPacket) {
            0x80u
        } else {
            0u
        }).toUShort()
        return TelogPacket(newData, ProtocolVersionType.PROTOCOL_NORMAL.value, sourceAddress, destinationAddress)
    }

    @ExperimentalUnsignedTypes
    fun createSupervisorPacket(command: SupervisorCommand) : TelogPacket {
        val commandData = command.value.toUInt() * 256u

        val packetControl = (commandData.toUShort() or lastReceivedSequenceNumber.toUShort()).toUShort()
        val newControl = (packetControl or 0x8000u).toShort()

        return TelogPacket( newControl.toUShort(), protocolVersion.value, sourceAddress, destinationAddress, byteCount = 7u)
    }

    @ExperimentalUnsignedTypes
    fun readLines() : List<String>? {
        var bytesReady = stream.nextPacketLength

        if (bytesReady <= 0) {
            return null
        }

        val result = mutableListOf<UByte>()

        while(bytesReady > 0){
            val tmpbuf = UByteArray(bytesReady)
            stream.read(tmpbuf, 0, tmpbuf.size)

            for(readByte in tmpbuf) {
                result.add(readByte)
            }
            bytesReady = stream.nextPacketLength
        }
        val listOfLines = mutableListOf<String>()
        var lineStart = 0
        for ((loopIndex, char) in result.withIndex()) {
            if (char == 0x0Du.toUByte()) {
                val utf8String = result.slice(lineStart until loopIndex).toUByteArray()
                    .asByteArray().toString(Charsets.UTF_8)
                val cleanString = utf8String.replace("\n", "").replace("\r", "")
                if(!cleanString.isBlank()) {
                    listOfLines.add(cleanString)
                }
                // The next slice starts at this carriage return, which the replace strips:
                // OK\r\nV1\r yields slices OK and \r\nV1, giving OK and V1.
                lineStart = loopIndex
            }
        }
        val lines = mutableListOf<String>()
        for (item in listOfLines) {
            if(item.isNotEmpty()) {
                lines.add(item)
            }
        }
        return lines
    }

    @ExperimentalUnsignedTypes
    suspend fun readPacket(): TelogPacket? {
        var packet = TelogPacket()
        var packetReadState = PacketReadState.EXPECT_SYNC
        var packetComplete = false
        var isSyncEscaped = false
        val packetTimeOut = System.currentTimeMillis() + 5000
        AppLog.logInfo("TELOG: Waiting to Read Packet...")
        while ((!packetComplete) && (System.currentTimeMillis() < packetTimeOut)) {
            if(!coroutineScope.isActive) {
                AppLog.logFatal("TELOG: Read Packet has been cancelled.")
                return null
            }
            delay(10)
            val bytesReady = stream.nextPacketLength
            if (bytesReady > 0) {
                val readBuffer  = UByteArray(bytesReady)
                stream. read(readBuffer, 0, readBuffer.size)
                totalBytesReceived += readBuffer.size.toULong()

                for (index in 0 until readBuffer.size) {
                    if (packetComplete) break
                    var nextByte = readBuffer[index]

                    // A byte after 0x3C is taken as data, never as sync. If it equals xoffByte or
                    // xonByte it is first reduced by 0x30, and while still waiting for sync it is
                    // dropped.
                    if (isSyncEscaped) {
                        if ((nextByte == TelogPacket.xoffByte) || (nextByte == TelogPacket.xonByte)) {
                            nextByte = (nextByte - 0x30u).toUByte()
                        }
                        if (packetReadState == PacketReadState.EXPECT_SYNC) {
                            // ignore character
                            isSyncEscaped = false
                            continue
                        }
                        isSyncEscaped = false
                    } else {

                        // sync escape byte
                        if (nextByte.toByte() == 0x3C.toByte()) {
                            isSyncEscaped = true
                            continue
                        }
                        // sync byte
                        if (nextByte.toByte() == 0xC3.toByte()) {
                            // An unescaped 0xC3 restarts framing anywhere, abandoning a partial
                            // packet; the when below then moves on to the byte count.
                            packetReadState = PacketReadState.EXPECT_SYNC
                        }
                    }
                    @Suppress("ExhaustiveWhenOnEnumWithElse")
                    when (packetReadState) {
                        PacketReadState.EXPECT_SYNC -> {
                            if (nextByte.toByte() == 0xC3.toByte()) {
                                packetReadState = PacketReadState.EXPECT_BYTE_COUNT_1
                            }
                        }
                        PacketReadState.EXPECT_BYTE_COUNT_1 -> {
                            packet.byteCount = (nextByte * 256u).toUShort()
                            packetReadState = PacketReadState.EXPECT_BYTE_COUNT_2
                        }
                        PacketReadState.EXPECT_BYTE_COUNT_2 -> {
                            packet.byteCount = (packet.byteCount or nextByte.toUShort())
                            packetReadState = PacketReadState.EXPECT_PROTOCOL_VERSION
                        }
                        PacketReadState.EXPECT_PROTOCOL_VERSION -> {
                            packet.protocolVersion = nextByte
                            packetReadState = PacketReadState.EXPECT_CONTROL_FLAG_1
                        }
                        PacketReadState.EXPECT_CONTROL_FLAG_1 -> {
                            packet.control = (nextByte * 256u).toUShort()
                            packetReadState = PacketReadState.EXPECT_CONTROL_FLAG_2
                        }
                        PacketReadState.EXPECT_CONTROL_FLAG_2 -> {
                            packet.control = (packet.control or nextByte.toUShort())

                            packetReadState = PacketReadState.EXPECT_SOURCE_ADDRESS_1
                        }
                        PacketReadState.EXPECT_SOURCE_ADDRESS_1 -> {
                            packet.sourceAddress = (nextByte * 256u).toUShort()
                            packetReadState = PacketReadState.EXPECT_SOURCE_ADDRESS_2
                        }
                        PacketReadState.EXPECT_SOURCE_ADDRESS_2 -> {
                            packet.sourceAddress = (packet.sourceAddress or nextByte.toUShort())

                            packetReadState = PacketReadState.EXPECT_DESTINATION_ADDRESS_1
                        }
                        PacketReadState.EXPECT_DESTINATION_ADDRESS_1 -> {
                            packet.destinationAddress = (nextByte * 256u).toUShort()
                            packetReadState = PacketReadState.EXPECT_DESTINATION_ADDRESS_2
                        }
                        PacketReadState.EXPECT_DESTINATION_ADDRESS_2 -> {
                            packet.destinationAddress =
                                (packet.destinationAddress or nextByte.toUShort())

                            // payloadLength comes from TelogPacket. A length of 1000 or more drops
                            // this header and waits for the next sync, and zero skips to the CRC.
                            if (packet.payloadLength > 0u) {
                                if (packet.payloadLength < 1000u) {
                                    // The packet object is reused across resyncs, so earlier
                                    // payload bytes must be cleared first.
                                    packet.data.clear()
                                    packetReadState = PacketReadState.EXPECT_DATA
                                } else {
                                    packetReadState = PacketReadState.EXPECT_SYNC
                                }
                            } else {
                                packetReadState = PacketReadState.EXPECT_CRC_1
                            }
                        }
                        PacketReadState.EXPECT_DATA -> {
                            packet.data.add(nextByte)
                            if (packet.data.size >= packet.payloadLength.toInt()) {
                                packetReadState = PacketReadState.EXPECT_CRC_1
                            }
                        }
                        PacketReadState.EXPECT_CRC_1 -> {
                            packet.crc = (nextByte * 256u).toUShort()
                            packetReadState = PacketReadState.EXPECT_CRC_2
                        }
                        PacketReadState.EXPECT_CRC_2 -> {
                            packet.crc = (packet.crc or nextByte.toUShort())
                            if (packet.isCrcValid)
                                packetComplete = true
                            else {
                                AppLog.logFatal("TELOG: Read Packet CRC is invalid: ${packet.crc}")
                                return null
                            }
                        }
                    } //end when
                } //end for
            } //end if
        } // endwhile
        // returning packet
        if (!packetComplete) {
            AppLog.logFatal("TELOG: Read Packet has timed out.")
            return null
        } else {
            totalPacketsReceived += 1u

            return packet
        }
    }
    /**
     * Rebuilds bytes from the stored packet with toBytes and transmits them again; does nothing
     * before the first sendPacket.
     */
    fun resendLastPacket(){
        if(lastPacket != null) {
            AppLog.logInfo("TELOG: Resending last packet..")
            transmit(lastPacket!!.toBytes())
        }
    }

    @ExperimentalUnsignedTypes
    fun sendPacket(packet: TelogPacket) {
        transmit(packet.toBytes())
        lastPacket = packet
    }

    suspend fun sendWakeup() {
        AppLog.logInfo("TELOG: Sending Wakeup...")
        // Ten bytes of 248 go out in one write, not in chunks, and stay out of the send totals;
        // then the call suspends for 2 seconds.
        stream.write(mutableListOf<UByte>(248u, 248u, 248u, 248u, 248u, 248u, 248u, 248u, 248u, 248u), 0, 10)
        delay(2000)
    }

    companion object
}
