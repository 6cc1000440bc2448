package com.welvavex.telog

import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ws.Answer

class TelogProtocolService {
    private var session: Session

    companion object {
        private const val TELOG_DISPATCH_BASE = "dms.dispatch.example"
        private const val TELOG_DISPATCH_PORT = "4020"

        val defaultDestination : String
            get() {
                val value = FormDefinitionStore.getGlobalParameter(null, "TELOG_RTU_DEFAULT_DESTINATION")
                val defaultDestination = value.value ?: "$TELOG_DISPATCH_BASE/$TELOG_DISPATCH_PORT"
                // A configured value equal to the bare base host gets the port appended, so
                // "dms.dispatch.example" becomes "dms.dispatch.example/4020". Any other configured
                // value is returned unchanged, and a missing one falls back to the same base/port
                // string.
                return if (defaultDestination != TELOG_DISPATCH_BASE) defaultDestination else "$TELOG_DISPATCH_BASE/$TELOG_DISPATCH_PORT"
            }

        /**
         * This is also true when the stored parameter is the bare base host, because the getter
         * appends the port before comparing.
         */
        val isDefaultDestination : Boolean
            get() = defaultDestination == "$TELOG_DISPATCH_BASE/$TELOG_DISPATCH_PORT"
    }

    /**
     * Result codes: 1 means no response after every attempt, and 3 means a data packet or a
     * non-acknowledgement that is not retried.
     */
    private suspend fun sendConnectCommand(retryCount: Int = 0): Answer<Boolean> {
        session.sendWakeup()

        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Connect Command...")

        val connectCommandPacket = session.createSupervisorPacket(SupervisorCommand.SUPERVISOR_CMD_CONNECT)

        val connectCommandMaxRetries = 12

        var connectResponsePacket: TelogPacket? = null

        // Sends the connect packet up to 12 times and stops at the first response that is read.
        // The wakeup goes out once before this loop, not on each attempt, but a recursive retry
        // sends it again.
        for(i in 1..connectCommandMaxRetries) {
            if(connectResponsePacket != null)
                break

            AppLog.logInfo("TELOG: Attempting to Connect to RTU... (${i} of ${connectCommandMaxRetries})")

            session.sendPacket(connectCommandPacket)
            connectResponsePacket = session.readPacket()
        }

        if(connectResponsePacket == null)
            return Answer(1, "NO RTU RESPONSE")

        // The destination is taken from the first response before it is validated, so it is
        // updated even when this call then returns an error.
        session.destinationAddress = connectResponsePacket.sourceAddress

        // If we received something but it is not Ack then...
        if(connectResponsePacket.isDataPacket)
             return Answer(3, "ERROR IN RTU RESPONSE")

        if(connectResponsePacket.command == SupervisorCommand.SUPERVISOR_CMD_CACK) {
            AppLog.logInfo("TELOG: Received Command Acknowledgment.")

            return Answer(true)
        }
        else {
            AppLog.logFatal("TELOG: SupervisorCommand = ${connectResponsePacket.command}")
            if(isCommandRetryRequired(connectResponsePacket, retryCount))
                return sendConnectCommand(retryCount + 1)
            else
                return Answer(3, "ERROR IN RTU RESPONSE")
        }
    }

    /**
     * This makes a single send/read attempt with no wakeup. Only the isCommandRetryRequired path
     * sends again.
     */
    private suspend fun sendDisconnectCommand(retryCount: Int = 0): Answer<Boolean> {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Disconnect Command...")

        val disconnectCommandPacket = session.createSupervisorPacket(SupervisorCommand.SUPERVISOR_CMD_DISCONNECT)
        session.sendPacket(disconnectCommandPacket)
        val disconnectResponsePacket = session.readPacket()

        if(disconnectResponsePacket == null)
            return Answer(1, "NO RTU RESPONSE")

        // If we received something but it is not Ack then...
        if(disconnectResponsePacket.isDataPacket)
            return Answer(3, "ERROR IN RTU RESPONSE")

        if(disconnectResponsePacket.command == SupervisorCommand.SUPERVISOR_CMD_CACK) {
            AppLog.logInfo("TELOG: Received Command Acknowledgment.")

            return Answer(true)
        }
        else {
            AppLog.logFatal("TELOG: SupervisorCommand = ${disconnectResponsePacket.command}")

            if(isCommandRetryRequired(disconnectResponsePacket, retryCount))
                return sendDisconnectCommand(retryCount + 1)
            else
                return Answer(3, "ERROR IN RTU RESPONSE")
        }
    }

    private suspend fun sendGetCallConfig2Command(retryCount: Int = 0): Answer<UByteArray> {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Get Call Config 2 Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.lastReceivedSequenceNumber.toUByte().toString()}")

        // Every call increments the sequence number, including each recursive retry.
        session.incrementSequenceNumber()

        val getConfigPacket = session.createDataPacket()
        getConfigPacket.data.add(DataCommand.GET_REC_STRUCTURE.value.toUByte())
        getConfigPacket.data.add(R3000Struct.REC_STRUCT_TYPE_CALL_CONFIG2.value.toUByte())
        session.sendPacket(getConfigPacket)

        val getConfigResponsePacket = session.readPacket()

        if(getConfigResponsePacket == null)
            return Answer(1, "NO RTU RESPONSE")

        AppLog.logInfo("TELOG: Received Get Call Config 2 Response.")

        // A true result returns code 2 before any acknowledgement is sent.
        if(checkSequenceNumber(getConfigResponsePacket))
            return Answer(2, "SEQUENCE NUMBER ERROR")

        // The acknowledgement is sent before the retry and exception checks, so a response that
        // leads to a retry or an error is still acknowledged.
        sendCommandAck()

        if(isCommandRetryRequired(getConfigResponsePacket, retryCount))
            return sendGetCallConfig2Command(retryCount + 1)

        if(isSupervisorException(getConfigResponsePacket))
            return Answer(3, "ERROR IN RTU RESPONSE")

        // The response echoes the command and structure type in its first two bytes, and only the
        // bytes after them are returned. For example, [cmd, type, a, b] gives [a, b].
        if(getConfigResponsePacket.data[0].toByte() == DataCommand.GET_REC_STRUCTURE.value
            && getConfigResponsePacket.data[1].toByte() == R3000Struct.REC_STRUCT_TYPE_CALL_CONFIG2.value) {
            val responseData = getConfigResponsePacket.data.drop(2).toUByteArray()
            return Answer(responseData)
        }
        else {
            return Answer(3, "ERROR IN RTU RESPONSE")
        }
    }

    private suspend fun sendGetCallConfigCommand(retryCount: Int = 0): Answer<UByteArray> {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Get Call Config Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.lastReceivedSequenceNumber.toUByte().toString()}")

        // Each call increments the sequence number, retries included.
        session.incrementSequenceNumber()

        val getConfigPacket = session.createDataPacket()

        getConfigPacket.data.add(DataCommand.GET_REC_STRUCTURE.value.toUByte())
        getConfigPacket.data.add(R3000Struct.REC_STRUCT_TYPE_CALL_CONFIG.value.toUByte())

        session.sendPacket(getConfigPacket)

        val getConfigResponsePacket = session.readPacket()

        if(getConfigResponsePacket == null)
            return Answer(1, "NO RTU RESPONSE")

        AppLog.logInfo("TELOG: Received Get Call Config Response.")

        if(checkSequenceNumber(getConfigResponsePacket))
            return Answer(2, "SEQUENCE NUMBER ERROR")

        // The acknowledgement precedes the retry and exception checks, as in
        // sendGetCallConfig2Command.
        sendCommandAck()

        if(isCommandRetryRequired(getConfigResponsePacket, retryCount))
            return sendGetCallConfigCommand(retryCount + 1)

        if(isSupervisorException(getConfigResponsePacket))
            return Answer(3, "ERROR IN RTU RESPONSE")

        if(getConfigResponsePacket.data[0].toByte() == DataCommand.GET_REC_STRUCTURE.value
            && getConfigResponsePacket.data[1].toByte() == R3000Struct.REC_STRUCT_TYPE_CALL_CONFIG.value) {
            val responseData = getConfigResponsePacket.data.drop(2).toUByteArray()
            return Answer(responseData)
        }
        else {
            return Answer(3, "ERROR IN RTU RESPONSE")
        }
    }

    private suspend fun getChannelConfig(channelNumber: Byte, retryCount: Int = 0): Answer<UByteArray> {
        return sendRequest(
                        "Channel Config",
                        DataCommand.GET_CHNL_STRUCTURE,
                        R3000Struct.CHNL_STRUCT_TYPE_CONFIG,
                        channelNumber.toUByte())
    }

    private suspend fun getChannelReadings(): Answer<UByteArray> {
        return sendRequest(
                "Channel Readings",
                DataCommand.CMD_GET_CHNL_READINGS)
    }

    private suspend fun getChannelScaling(channelNumber: Byte, retryCount: Int = 0): Answer<UByteArray> {
        return sendRequest(
                "Channel Scaling",
                DataCommand.GET_CHNL_STRUCTURE,
                R3000Struct.CHNL_STRUCT_TYPE_SCALING,
                channelNumber.toUByte())
    }
}
