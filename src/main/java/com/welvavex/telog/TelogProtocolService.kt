package com.welvavex.telog

import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ws.Answer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TelogProtocolService(
    private val coroutineScope: CoroutineScope,
    private val stream: BufferedPacketStream,
    private val callbacks: TelogCallbacks,
) {
    companion object {
        /**
         * Resolves the RTU destination from the global parameter. For example, null gives
         * "rtu-gateway.example/4020", "rtu-gateway.example" also gives "rtu-gateway.example/4020",
         * and "host/1" is returned unchanged.
         */
        fun getDefaultDestination(): String {
            val destination = FormDefinitionStore.getGlobalParameter(null, "TELOG_RTU_DEFAULT_DESTINATION").getValue()
            val defaultDestination = "rtu-gateway.example/4020"
            // A configured host without a port falls back to the default destination
            return if ((destination ?: defaultDestination) == "rtu-gateway.example") defaultDestination else (destination ?: defaultDestination)
        }
        
        /**
         * This compares the resolved value, so an unset parameter, the bare default host, or a
         * configured value equal to the default all count as default.
         */
        fun isDefaultDestination(): Boolean {
            return getDefaultDestination() == "rtu-gateway.example/4020"
        }
    }
    
    /**
     * A single session serves every command this service sends.
     */
    private var session: Session = Session(coroutineScope, stream)
    
    // Retry
    private var maxRetryCount: Int = 0
    private val delayBeforeRetryInMilliseconds: Long = 2000
    
    // Command Delay
    private val commandDelayInMilliseconds: Long = 500
    
    private fun logSupervisorCommand(supervisorCommand: SupervisorCommand) {
        when (supervisorCommand) {
            SupervisorCommand.SUPERVISOR_CMD_TEST -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_TEST")
            SupervisorCommand.SUPERVISOR_CMD_CONNECT -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_CONNECT")
            SupervisorCommand.SUPERVISOR_CMD_DISCONNECT -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_DISCONNECT")
            SupervisorCommand.SUPERVISOR_CMD_BROADCAST -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_BROADCAST")
            SupervisorCommand.SUPERVISOR_CMD_RESET -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_RESET")
            SupervisorCommand.SUPERVISOR_CMD_ABORT -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_ABORT")
            SupervisorCommand.SUPERVISOR_CMD_EXCEPTION -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_EXCEPTION")
            SupervisorCommand.SUPERVISOR_CMD_CACK -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_CACK")
            SupervisorCommand.SUPERVISOR_CMD_CNAK -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_CNAK")
            SupervisorCommand.SUPERVISOR_CMD_ACK -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_ACK")
            SupervisorCommand.SUPERVISOR_CMD_NAK -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_NAK")
            SupervisorCommand.SUPERVISOR_CMD_PROTOCOL_REQUEST -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_PROTOCOL_REQUEST")
            SupervisorCommand.SUPERVISOR_CMD_PROTOCOL_CHANGE -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_PROTOCOL_CHANGE")
            SupervisorCommand.SUPERVISOR_CMD_FULL_DUPLEX -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_FULL_DUPLEX")
            SupervisorCommand.SUPERVISOR_CMD_CHAR_TIMEOUT -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_CHAR_TIMEOUT")
            SupervisorCommand.SUPERVISOR_CMD_PACKET_TIMEOUT -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_PACKET_TIMEOUT")
            SupervisorCommand.SUPERVISOR_CMD_NUM_RETRIES -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_NUM_RETRIES")
            SupervisorCommand.SUPERVISOR_CMD_CHANGE_BAUD_RATE -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_CHANGE_BAUD_RATE")
            SupervisorCommand.SUPERVISOR_CMD_SESSION_TIMEOUT -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_SESSION_TIMEOUT")
            SupervisorCommand.SUPERVISOR_CMD_ANOTHER_SESSION_IN_PROGRESS -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_ANOTHER_SESSION_IN_PROGRESS")
            SupervisorCommand.SUPERVISOR_CMD_CHANGE_PAYLOAD_SIZE -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_CHANGE_PAYLOAD_SIZE")
            SupervisorCommand.SUPERVISOR_CMD_UNKNOWN -> AppLog.logInfo("TELOG: SupervisorCommand = SUPERVISOR_CMD_UNKNOWN")
        }
    }

    /**
     * Returns Answer(true) on success; otherwise code 1 means no response, 2 a sequence error and
     * 3 an exception from the RTU.
     */
    private suspend fun sendAbortTransactionCommand(retryCount: Int = 0): Answer<Boolean> {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Abort Transaction Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.getLastReceivedSequenceNumber()}")

        // This runs before the data packet is created, and again on every retry.
        session.incrementSequenceNumber()

        val txPacket = session.createDataPacket()
        txPacket.data.add(DataCommand.ABORT_TRANSACTION.value)
        
        session.sendPacket(txPacket)
        
        val rxPacketOrNull = session.readPacket()
        // With no response nothing is acknowledged and the sequence number stays incremented.
        if (rxPacketOrNull == null) {
            return Answer(1, "NO RTU RESPONSE")
        }
        
        val rxPacket = rxPacketOrNull
        AppLog.logInfo("TELOG: Received Abort Transaction Response.")
        
        // A true result is treated as a sequence error, and the method returns without sending an
        // ACK.
        if (checkSequenceNumber(rxPacket)) {
            return Answer(2, "SEQUENCE NUMBER ERROR")
        }
        
        // The ACK goes out before the retry and exception checks, so every response that arrives
        // is acknowledged, including one that leads to a retry or an error.
        sendCommandAck()

        // A retry re-enters the whole method, so each attempt takes a new sequence number and
        // builds a new data packet.
        if (isCommandRetryRequired(rxPacket, retryCount)) {
            return sendAbortTransactionCommand(retryCount + 1)
        }

        if (isSupervisorException(rxPacket)) {
            return Answer(3, "ERROR IN RTU RESPONSE")
        }
        
        return Answer(true)
    }

    /**
     * Returns Answer(true) on success; otherwise code 1 means no response, 2 a sequence error and
     * 3 an exception from the RTU.
     */
    private suspend fun sendBeginTransactionCommand(retryCount: Int = 0): Answer<Boolean> {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Begin Transaction Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.getLastReceivedSequenceNumber()}")

        session.incrementSequenceNumber()
        
        val txPacket = session.createDataPacket()
        txPacket.data.add(DataCommand.BEGIN_TRANSACTION.value)
        
        session.sendPacket(txPacket)

        val rxPacketOrNull = session.readPacket()
        if (rxPacketOrNull == null) {
            return Answer(1, "NO RTU RESPONSE")
        }
        
        val rxPacket = rxPacketOrNull
        AppLog.logInfo("TELOG: Received Begin Transaction Response.")

        if (checkSequenceNumber(rxPacket)) {
            return Answer(2, "SEQUENCE NUMBER ERROR")
        }
        
        sendCommandAck()

        // A retry is decided before the exception check, so a response that needs a retry is
        // resent rather than reported as an RTU error.
        if (isCommandRetryRequired(rxPacket, retryCount)) {
            return sendBeginTransactionCommand(retryCount + 1)
        }

        if (isSupervisorException(rxPacket)) {
            return Answer(3, "ERROR IN RTU RESPONSE")
        }
        
        return Answer(true)
    }

    private suspend fun sendCommandAck() {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending SUPERVISOR_CMD_ACK Command...")
        
        val txPacket = session.createSupervisorPacket(SupervisorCommand.SUPERVISOR_CMD_ACK)
        
        // Every ACK waits 250 ms before it is sent.
        delay(250)
        session.sendPacket(txPacket)
    }

    /**
     * Returns Answer(true) on success; otherwise code 1 means no response and 2 an exception from
     * the RTU.
     */
    private suspend fun sendCommitTransactionCommand(retryCount: Int = 0): Answer<Boolean> {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Commit Transaction Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.getLastReceivedSequenceNumber()}")

        session.incrementSequenceNumber()

        val txPacket = session.createDataPacket()
        txPacket.data.add(DataCommand.COMMIT_TRANSACTION.value)

        session.sendPacket(txPacket)

        val rxPacketOrNull = session.readPacket()
        if (rxPacketOrNull == null) {
            return Answer(1, "NO RTU RESPONSE")
        }
        
        val rxPacket = rxPacketOrNull
        AppLog.logInfo("TELOG: Received Commit Transaction Response.")
        checkSequenceNumber(rxPacket)
        sendCommandAck()

        if (isCommandRetryRequired(rxPacket, retryCount)) {
            return sendCommitTransactionCommand(retryCount + 1)
        }

        if (isSupervisorException(rxPacket)) {
            return Answer(2, "ERROR IN RTU RESPONSE")
        }
        
        return Answer(true)
    }

}
