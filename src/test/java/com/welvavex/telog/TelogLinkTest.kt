package com.welvavex.telog

import com.welvavex.telog.serialization.RecorderConfigDeserializer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.ByteBuffer

/** The RTU protocol over the link: Session frames and reads packets against the RTU stand-in. */
class TelogLinkTest {

    private fun recorderConfig(): List<Int> {
        val b = ByteBuffer.allocate(40)
        b.putShort(0, 33).putShort(2, 3530).putShort(16, 8).putShort(18, 60)
        b.putInt(10, 0x11C33C13)
        "SITE-7".toByteArray().copyInto(b.array(), 20)
        return b.array().map { it.toInt() and 0xFF }
    }

    private fun dataPacket(session: Session, vararg bytes: Int): TelogPacket {
        session.incrementSequenceNumber()
        return session.createDataPacket().apply { bytes.forEach { data.add(it.toUByte()) } }
    }

    @Test fun recorderConfigRequestedOverTheLinkIsDecodedIntoTheRecorderConfig() = runBlocking {
        val rtu = RtuStandIn { request ->
            if (request.data == listOf(0, 0)) listOf(data(request, recorderConfig())) else emptyList()
        }
        val session = Session(this, rtu)
        session.sendPacket(dataPacket(session, DataCommand.GET_REC_CONFIG.value.toInt(), R3000Struct.REC_STRUCT_TYPE_CONFIG.value.toInt()))

        val request = rtu.requests.single()
        assertTrue(request.crcValid)
        assertEquals(0x0180, request.control)

        val answer = session.readPacket()!!
        assertTrue(answer.isDataPacket)
        assertEquals(session.nextSequenceNumber(session.lastReceivedSequenceNumber), answer.commandByte)
        val config = RecorderConfigDeserializer.deserialize(answer.data.toUByteArray())
        assertEquals(3530.toShort(), config.productType)
        assertEquals(0x11C33C13, config.serialNumber)
        assertEquals(8.toShort(), config.channels)
        assertEquals("SITE-7", config.recorderId)
    }

    @Test fun delimiterEscapeAndFlowControlBytesCrossTheLinkBothWays() = runBlocking {
        val special = listOf(0xC3, 0x3C, 0x11, 0x13, 0x41, 0x43)
        val rtu = RtuStandIn { request -> listOf(data(request, request.data)) }
        val session = Session(this, rtu)
        session.sendPacket(dataPacket(session, *special.toIntArray()))

        assertTrue(rtu.requests.single().crcValid)
        assertEquals(special, rtu.requests.single().data)
        assertEquals(special, session.readPacket()!!.data.map { it.toInt() })
    }

    @Test fun answerWithABadCrcIsNotTakenAsAPacket() = runBlocking {
        val rtu = RtuStandIn { request -> listOf(RtuStandIn.Frame(data(request, listOf(1, 2, 3)).control, listOf(1, 2, 3), badCrc = true)) }
        val session = Session(this, rtu)
        session.sendPacket(dataPacket(session, 11))
        assertNull(session.readPacket())
    }

    @Test fun oversizedPacketIsSkippedAndTheNextPacketRead() = runBlocking {
        val rtu = RtuStandIn { request ->
            listOf(RtuStandIn.Frame(0x0180, List(1000) { 7 }), data(request, listOf(5, 6)))
        }
        val session = Session(this, rtu)
        session.sendPacket(dataPacket(session, 11))
        assertEquals(listOf(5, 6), session.readPacket()!!.data.map { it.toInt() })
    }

    @Test fun packetFollowedByTheNextOneInTheSameNotificationIsReadWhole() = runBlocking {
        val notifications = mutableListOf<ByteArray>()
        val rtu = RtuStandIn({ notifications.add(it) }) { request -> listOf(data(request, listOf(5, 6)), data(request, listOf(7, 8))) }
        val session = Session(this, rtu)
        session.sendPacket(dataPacket(session, 11))
        rtu.enqueue(notifications.reduce { a, b -> a + b })
        assertEquals(listOf(5, 6), session.readPacket()!!.data.map { it.toInt() })
    }

    @Test fun supervisorPacketsCarryTheirCommandAndExceptionData() = runBlocking {
        val rtu = RtuStandIn { listOf(supervisor(SupervisorCommand.SUPERVISOR_CMD_EXCEPTION, 0x02)) }
        val session = Session(this, rtu)
        session.lastReceivedSequenceNumber = 0x05u
        session.sendPacket(session.createSupervisorPacket(SupervisorCommand.SUPERVISOR_CMD_ACK))
        assertEquals(0x8905, rtu.requests.single().control)

        val answer = session.readPacket()!!
        assertTrue(answer.isSupervisor)
        assertEquals(SupervisorCommand.SUPERVISOR_CMD_EXCEPTION, answer.command)
        assertEquals(0x02.toUByte(), answer.controlLowByte)
    }
}
