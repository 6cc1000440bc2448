/*
 * Holds one Telog protocol packet, decodes its control word, checks its CRC and frames it for
 * sending. toBytes calls serialize, which clears the shared buffer and writes an unescaped
 * delimiter. It then writes the length, protocol version, control, addresses, data and a freshly
 * computed CRC, each byte escaped through appendByte.
 */
package com.welvavex.telog

class TelogPacket(
    var control: UShort = 0u,
    var protocolVersion: UByte = Session.ProtocolVersionType.PROTOCOL_NORMAL.value,
    var sourceAddress: UShort = 0u,
    var destinationAddress: UShort = 0u,
    var byteCount: UShort = 0u,
    var data: MutableList<UByte> = mutableListOf(),
    var crc: UShort = 0u,
    private var lastPacket: Boolean = true
) {
    /**
     * Bits 8 to 14 of control, shifted down: for control 0x8300 the mask gives 0x0300 and the
     * result is 0x03.
     */
    val commandByte: UByte
        get() = ((control and CMD_MASK_BIT_MASK).toUInt() shr 8).toUByte()
    val isSupervisor: Boolean
        // The high bit of the control word marks a supervisor packet.
        get() = (control and 0x8000u) != 0.toUShort()
    val isDataPacket: Boolean
        get() = !(isSupervisor)
    /**
     * Maps the same bits to a SupervisorCommand for supervisor packets only; first throws if no
     * enum value matches, and data packets give SUPERVISOR_CMD_UNKNOWN.
     */
    val command: SupervisorCommand
        get() {
            if (isSupervisor) {
                val cmdByte = ((control and CMD_MASK_BIT_MASK).toUInt() shr 8).toUByte()
                return SupervisorCommand.values().first { it.value == cmdByte.toShort() }
            }
            return SupervisorCommand.SUPERVISOR_CMD_UNKNOWN
        }

    /**
     * Length field minus the 7-byte header, so byteCount 10 gives 3; values below 7 give 0 instead
     * of wrapping around.
     */
    val payloadLength: UShort
        get() {
            return if (byteCount >= TELOG_HEADER_SIZE) {
                (byteCount - TELOG_HEADER_SIZE).toUShort()
            } else {
                0u
            }
        }

    /**
     * Compares the stored crc, which this class never sets itself, with a fresh calculation over
     * the current fields.
     */
    val isCrcValid: Boolean
        get() = crc == calculateCrc()

    /**
     * Reused output buffer: each serialize call clears and refills it, and toUByteArray returns a
     * separate array from it.
     */
    private val packetByteList: MutableList<UByte> = mutableListOf()

    val controlLowByte: UByte
        get() {
            return (control and 0xFFu).toUByte()
        }

    /**
     * Feeds protocol version, control, source and destination into TelogCrc in that order, then
     * the data bytes; byteCount is not covered, and empty data yields the header-only value.
     */
    private fun calculateCrc(): UShort {
        with(TelogCrc) {
            var crcValue: UShort = 0u
            crcValue = crcValue.addCrc(protocolVersion.toUShort())
            crcValue = crcValue.addCrc(control)
            crcValue = crcValue.addCrc(sourceAddress)
            crcValue = crcValue.addCrc(destinationAddress)
            if (data.isEmpty()) {
                return crcValue
            }
            if (data.size > 0) {
                crcValue = crcValue.addCrcBytes(data.toUByteArray())
            }
            return crcValue
        }
    }

    /**
     * With isRawByte false the byte goes in unchanged, which serialize uses only for the leading
     * delimiter so it is not escaped.
     */
    private fun appendByte(outputByte: UByte, isRawByte: Boolean) {
        if (!isRawByte) {
            packetByteList.add(outputByte)
            return
        }

        // Delimiter, DLE and flow control bytes are escaped with a preceding DLE byte.
        if (outputByte == PACKET_DELIMITER) {
            packetByteList.add(DLE_BYTE)
            packetByteList.add(PACKET_DELIMITER)
        } else if (outputByte == DLE_BYTE) {
            packetByteList.add(DLE_BYTE)
            packetByteList.add(DLE_BYTE)
        } else if (outputByte == XON_ASCII_VAL.toUByte()) {
            packetByteList.add(DLE_BYTE)
            packetByteList.add((XON_ASCII_VAL + 48u).toUByte())
        } else if (outputByte == XOFF_ASCII_VAL.toUByte()) {
            packetByteList.add(DLE_BYTE)
            packetByteList.add((XOFF_ASCII_VAL + 48u).toUByte())
        } else {
            packetByteList.add(outputByte)
        }
    }

    private fun appendBytes(outputArray: UByteArray, isRawBytes: Boolean) {
        for (i in 0 until outputArray.size) {
            appendByte(outputArray[i], isRawByte = isRawBytes)
        }
    }

    /**
     * Big-endian: 0x1234 is written as 0x12 then 0x34, each byte escaped separately when isRawByte
     * is true.
     */
    private fun appendShort(output: UShort, isRawByte: Boolean) {
        appendByte(
            (output and 0xFF00u)
                .toUInt()
                .shr(8)
                .toUByte(), isRawByte = isRawByte
        )
        appendByte(
            (output and 0xFFu)
                .toUByte(), isRawByte = isRawByte
        )
    }

    private fun serialize(isRawBytes: Boolean): UByteArray {
        packetByteList.clear()
        appendByte(PACKET_DELIMITER, false)
        var packetDataLength: UShort = data.size.toUShort()
        // Header size plus data size, counted before escaping, so three data bytes give 10 even
        // when escaping adds bytes.
        packetDataLength = (TELOG_HEADER_SIZE + packetDataLength).toUShort()
        appendShort(
            packetDataLength,
            isRawByte = isRawBytes
        )
        appendByte(protocolVersion, isRawBytes)
        appendShort(control, isRawBytes)
        appendShort(sourceAddress, isRawBytes)
        appendShort(destinationAddress, isRawBytes)
        if (data.size > 0) {
            appendBytes(data.toUByteArray(), isRawBytes)
        }
        appendShort(calculateCrc(), isRawBytes)

        return packetByteList.toUByteArray()
    }

    fun toBytes(): UByteArray {
        return serialize(true)
    }

    companion object {
        private const val PACKET_DELIMITER: UByte = 0xC3u
        private const val DLE_BYTE: UByte = 0x3Cu
        private const val XON_ASCII_VAL: UInt = 17u
        private const val XOFF_ASCII_VAL: UInt = 19u
        private const val TELOG_HEADER_SIZE: UShort = 7u
        private const val CMD_MASK_BIT_MASK: UShort = 0x7F00u

        // Escaped forms of the XON and XOFF bytes.
        private val XON_BYTE: UByte = (XON_ASCII_VAL + 48u).toUByte()
        private val XOFF_BYTE: UByte = (XOFF_ASCII_VAL + 48u).toUByte()
        val xonByte: UByte = XON_BYTE
        val xoffByte: UByte = XOFF_BYTE
    }
}
