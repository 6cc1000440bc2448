package com.welvavex.telog

import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ws.Answer

/*
 * This class is used for encoding or decoding the bytes
 * in a telog frame
 *
 */
class TelogProtocolService {

    /**
     * Must be assigned before any send method runs, or Kotlin throws
     * UninitializedPropertyAccessException on first use.
     */
    private lateinit var session: Session

    companion object {
        fun getDefaultDestination(): String {
            // A missing global parameter falls back to the default destination with its port of
            // 4020.
            val destination = FormDefinitionStore.getGlobalParameter(null, "TELOG_RTU_DEFAULT_DESTINATION").value ?: "rtu.host.example/4020"
            // A destination without the port falls back to the default destination
            if (destination == "rtu.host.example") {
                return "rtu.host.example/4020"
            }

            return destination
        }

        /**
         * True when the parameter is missing, holds only the bare host, or holds the full default.
         */
        fun isDefaultDestination(): Boolean {
            val getDefaultDestination = getDefaultDestination()
            return getDefaultDestination == "rtu.host.example/4020"
        }
    }

/*
 * Sends request data rights command to an rtu
 *
 * Returns a boolean indicating if command was
 * responded to did not time out
 */

    private suspend fun sendRequestDataAccessRightsCommand(
        password: String,
        retryCount: Int = 0
    ): Answer<Boolean> {

        // Need to send command

        AppLog.log("----------")
        AppLog.log("TELOG: Sending Request Data Access Rights Command...")
        AppLog.log("TELOG: Last Received Sequence Number: ${session.getLastReceivedSequenceNumber()}")

        // Increment the sequence number
        session.incrementSequenceNumber()

        // The sequence number was incremented just above, so every send, including each retry,
        // advances it once.
        val requestDataAccessRightsPacket = session.createDataPacket()

        // Set the data byte
        requestDataAccessRightsPacket.data.add(DataCommand.REQUEST_DATA_ACCESS.value)

        // Get the password byte array
        // Set the data bytes
        requestDataAccessRightsPacket.data.addAll(
            password.toByteArray(Charsets.UTF_8)
                .toUByteArray())


        // Send it
        session.sendPacket(requestDataAccessRightsPacket)

        // A null read ends the command with code 1 and no ack is sent.
        val requestDataAccessRightsResponsePacket = session.readPacket()
                ?: return Answer(1, "NO RTU RESPONSE")

        AppLog.log("TELOG: Received Request Data Access Rights Response.")

        // Check the sequence number
        if (checkSequenceNumber(requestDataAccessRightsResponsePacket)) {
            // A true result from checkSequenceNumber ends the command with code 2 before any ack.
            return Answer(2, "SEQUENCE NUMBER ERROR")
        }

        // Ack the command
        sendCommandAck()

        // Check if we are going to retry the command and
        // if we have not received an exception
        return if (!isCommandRetryRequired(requestDataAccessRightsResponsePacket, retryCount)) {

            // The exception check runs only once no retry is needed, and returns code 3.
            if (isSupervisorException(requestDataAccessRightsResponsePacket)) {
                return Answer(3, "ERROR IN RTU RESPONSE")
            }

            // If we got here with no exception - is the data returned
            val result = requestDataAccessRightsResponsePacket.data[0] == DataCommand.REQUEST_DATA_ACCESS.value

            // True only when the first response data byte echoes the command value, for example
            // REQUEST_DATA_ACCESS back for REQUEST_DATA_ACCESS.
            return Answer(result)
        } else {
            sendRequestDataAccessRightsCommand(password, retryCount + 1)
        }
    }

    /*
 * Sends request programming rights command to an rtu
 *
 * Returns a boolean indicating if command was
 * responded to did not time out
 */

    private suspend fun sendRequestProgrammingRightCommand(
        password: String,
        retryCount: Int = 0
    ): Answer<Boolean> {

        // Need to send command

        AppLog.log("----------")
        AppLog.log("TELOG: Sending Request Programming Rights Command...")
        AppLog.log("TELOG: Last Received Sequence Number: ${session.getLastReceivedSequenceNumber()}")

        // Increment the sequence number
        session.incrementSequenceNumber()

        val requestProgrammingRightsPacket = session.createDataPacket()

        // Set the data byte
        requestProgrammingRightsPacket.data.add(DataCommand.REQUEST_PROGRAMMING_RIGHTS.value)

        // Get the password byte array
        // Set the data bytes
        requestProgrammingRightsPacket.data.addAll(
            password.toByteArray(Charsets.UTF_8)
                .toUByteArray())


        // Send it
        session.sendPacket(requestProgrammingRightsPacket)

        val requestProgrammingRightsResponsePacket = session.readPacket()
                ?: return Answer(1, "NO RTU RESPONSE")

        AppLog.log("TELOG: Received Request Programming Rights Response.")

        // Check the sequence number
        if (checkSequenceNumber(requestProgrammingRightsResponsePacket)) {
            return Answer(2, "SEQUENCE NUMBER ERROR")
        }

        // Ack the command
        sendCommandAck()

        // Check if we are going to retry the command and
        // if we have not received an exception
        return if (!isCommandRetryRequired(requestProgrammingRightsResponsePacket, retryCount)) {

            if (isSupervisorException(requestProgrammingRightsResponsePacket)) {
                return Answer(3, "ERROR IN RTU RESPONSE")
            }

            // If we got here with no exception - is the data returned
            val result =
                requestProgrammingRightsResponsePacket.data[0] == DataCommand.REQUEST_PROGRAMMING_RIGHTS.value

            return Answer(result)
        } else {
            sendRequestProgrammingRightCommand(password, retryCount + 1)
        }
    }

    /*
 * Sends Receiver structure to TELOG RTU
 * which configures the rtu to operate in the manner specified
 */
    private suspend fun sendSetCallConfig2Command(
        callConfig2Structure: UByteArray,
        retryCount: Int = 0
    ): Answer<Boolean> {

        // Need to send command

        AppLog.log("----------")
        AppLog.log("TELOG: Sending Set Call Config 2 Command...")
        AppLog.log("TELOG: Last Received Sequence Number: ${session.getLastReceivedSequenceNumber()}")

        // Increment the sequence number
        session.incrementSequenceNumber()

        val setCallConfig2Packet = session.createDataPacket()

        // Set the data byte
        setCallConfig2Packet.data.add(DataCommand.SET_REC_STRUCTURE.value)

        // Set the data byte
        setCallConfig2Packet.data.add(R3000Struct.REC_STRUCT_TYPE_CALL_CONFIG2.value)
        // The payload is the command byte, then the structure type byte, then the structure bytes
        // unchanged.
        setCallConfig2Packet.data.addAll(callConfig2Structure)

        // Send it
        session.sendPacket(setCallConfig2Packet)

        val set2CallConfigResponsePacket = session.readPacket()
                ?: return Answer(1, "NO RTU RESPONSE")

        AppLog.log("TELOG: Received Sending Set Call Config 2 Response.")

        // Check the sequence number
        if (checkSequenceNumber(set2CallConfigResponsePacket)) {
            return Answer(2, "SEQUENCE NUMBER ERROR")
        }

        // Ack the command
        sendCommandAck()

        // Check if we are going to retry the command and
        // if we have not received an exception
        return if (!isCommandRetryRequired(set2CallConfigResponsePacket, retryCount)) {

            // If we got here with no exception return success
            return if (isSupervisorException(set2CallConfigResponsePacket)) {
                Answer(3, "ERROR IN RTU RESPONSE")
            } else Answer(true)

        } else {
            sendSetCallConfigCommand(callConfig2Structure, retryCount + 1)
        }
    }

}
