package com.welvavex.telog

import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ws.Answer

class TelogProtocolService {

    private lateinit var session: Session

    private suspend fun sendSetCallConfigCommand(callConfigStructure: UByteArray, attempt: Int = 0): Answer<Boolean> {

        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Set Call Config Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.getLastReceivedSequenceNumber()}")

        // Increment the sequence number
        session.incrementSequenceNumber()

        // Attempt to send the Set Rec Structure command
        val setRecStructCommand = session.createDataPacket()

        // Payload layout: command byte, then structure type byte, then the raw call config bytes.
        setRecStructCommand.data.add(DataCommand.SET_REC_STRUCTURE.value.toUByte())
        setRecStructCommand.data.add(R3000Struct.REC_STRUCT_TYPE_CALL_CONFIG.value.toUByte())
        setRecStructCommand.data.addAll(callConfigStructure)

        // Send the command
        session.sendPacket(setRecStructCommand)

        // Attempt to read the RTU response
        return session.readPacket()?.let { rtuResponse ->

            AppLog.logInfo("TELOG: Received Sending Set Call Config Response.")

            // A true result here means the sequence check failed; it runs before the ACK, so a
            // response out of sequence is never acknowledged.
            if (checkSequenceNumber(rtuResponse)) {
                return Answer(2, "SEQUENCE NUMBER ERROR")
            }

            // Attempt to send the ACK command
            sendCommandAck()

            // If a retry is required
            if (isCommandRetryRequired(rtuResponse, attempt)) {
                // Each retry increments the sequence number again and passes attempt + 1, so the
                // retry decision sees how many tries came before.
                return sendSetCallConfigCommand(callConfigStructure, attempt + 1)
            }

            if (isSupervisorException(rtuResponse)) {
                return Answer(3, "ERROR IN RTU RESPONSE")
            }

            // Codes used: 1 no response, 2 sequence error, 3 supervisor exception.
            return Answer(true)
        } ?: Answer(1, "NO RTU RESPONSE")
    }

    private suspend fun sendTamperCommand(attempt: Int = 0): Answer<Boolean> {

        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Set Tamper Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.getLastReceivedSequenceNumber()}")
        session.incrementSequenceNumber()
        // Attempt to send the Set Rec Structure command
        val setRecStructCommand = session.createDataPacket()

        setRecStructCommand.data.add(DataCommand.SET_REC_STRUCTURE.value.toUByte())
        setRecStructCommand.data.add(R3000Struct.REC_STRUCT_TYPE_DORMANT_MODE.value.toUByte())
        // The dormant-mode structure sent here is a single 0x00 byte.
        setRecStructCommand.data.add(0x00.toUByte())

        // Send the command
        session.sendPacket(setRecStructCommand)

        // Attempt to read the RTU response
        return session.readPacket()?.let { rtuResponse ->

            AppLog.logInfo("TELOG: Received Set Tamper Response.")

            if (checkSequenceNumber(rtuResponse)) {
                return Answer(2, "SEQUENCE NUMBER ERROR")
            }

            // Attempt to send the ACK command
            sendCommandAck()

            // If a retry is required
            if (isCommandRetryRequired(rtuResponse, attempt)) {
                return sendTamperCommand(attempt + 1)
            }

            if (isSupervisorException(rtuResponse)) {
                return Answer(3, "ERROR IN RTU RESPONSE")
            }

            return Answer(true)
        } ?: Answer(1, "NO RTU RESPONSE")
    }

    companion object {

        val defaultDestination: String
            get() {
                // An unset parameter falls back to the full default destination.
                val destination = FormDefinitionStore.getGlobalParameter(null, "TELOG_RTU_DEFAULT_DESTINATION").value ?: "rtu-gateway.example/4020"
                // A bare host without a port maps to the full default destination
                return if (destination != "rtu-gateway.example") destination else "rtu-gateway.example/4020"
            }

        /**
         * True when the parameter is unset, equals the default, or is the bare host.
         */
        val isDefaultDestination
            get() = defaultDestination == "rtu-gateway.example/4020"
    }
}
