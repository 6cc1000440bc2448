package com.welvavex.telog

import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ws.Answer
import kotlinx.coroutines.delay

class TelogProtocolService {

    companion object {
        fun getDefaultDestination(): String {
            val default = "rtu-gateway.example/4020"
            // A missing parameter falls back to the default. A bare host without "/4020" is also
            // mapped to the default.
            val param: String? = FormDefinitionStore.getGlobalParameter(null, "TELOG_RTU_DEFAULT_DESTINATION").value ?: default
            if (default == param) {
                return default
            } else if (param == "rtu-gateway.example") {
                return default
            }
            return param!!
        }
        fun isDefaultDestination(): Boolean {
            val defaultDestination = getDefaultDestination()
            // This compares the resolved value, so an unset parameter also counts as default.
            return defaultDestination == "rtu-gateway.example/4020"
        }
    }

    private lateinit var session: Session
    private val commandDelayInMilliseconds: Long

    private suspend fun sendGetCommand(
        commandName: String,
        dataCommand: DataCommand,
        subCommand: R3000Struct? = null,
        channel: UByte? = null,
        extras: UByteArray? = null,
        retryCount: Int = 0,
        incrementSequenceNumber: Boolean = true
    ): Answer<UByteArray> {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Get ${commandName} Command (${dataCommand.name}, sub-command: ${subCommand?.name}, extras: ${extras.contentToString()})...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.lastReceivedSequenceNumber}")

        // Retries pass false so the resent request keeps the same sequence number.
        if (incrementSequenceNumber) {
            session.incrementSequenceNumber()
        }
        val packet: TelogPacket = session.createPacket()
        packet.data.add(dataCommand.value.toUByte())
        if (channel !== null) {
            packet.data.add(channel)
        }
        if (subCommand !== null) {
            packet.data.add(subCommand.value.toUByte())
        }
        if (extras !== null && extras.isNotEmpty()) {
            for (i in 0 until extras.size) {
                packet.data.add(extras.get(i).toUByte())
            }
        }

        session.sendPacket(packet)

        // Keep resending the last packet until the RTU answers.
        var receivedPacket: TelogPacket? = session.readPacket()
        // There is no attempt limit. The coroutine stays here, waiting commandDelayInMilliseconds
        // between resends, until a packet arrives.
        while (receivedPacket === null) {
            delay(commandDelayInMilliseconds)
            session.resendLastPacket()
            receivedPacket = session.readPacket()
        }

        AppLog.logInfo("TELOG: Received Get ${commandName} Response.")

        // The out-of-sequence packet is acknowledged before the request is sent again with
        // retryCount raised.
        val isSequenceNumberInvalid: Boolean = checkSequenceNumber(receivedPacket)
        if (isSequenceNumberInvalid) {
            sendCommandAck()
            delay(commandDelayInMilliseconds)
            return sendGetCommand(commandName, dataCommand, subCommand, channel, extras, retryCount + 1, false)
        }

        sendCommandAck()

        val isRetryRequired: Boolean = isCommandRetryRequired(receivedPacket, retryCount)
        if (isRetryRequired) {
            return sendGetCommand(commandName, dataCommand, subCommand, channel, extras, retryCount + 1, false)
        }
        val isSupervisorException = isSupervisorException(receivedPacket)
        if (isSupervisorException) {
            return Answer(3, "ERROR IN RTU RESPONSE")
        }

        // data[0] echoes the command. A channel byte takes data[1] when present, which moves the
        // sub-command echo to data[2].
        var isSubCommandMatch =
            if (subCommand === null) true
            else if (channel === null) receivedPacket.data[1] == subCommand!!.value
            else receivedPacket.data[2] == subCommand!!.value

        if (receivedPacket.data[0] != dataCommand.value
            || !isSubCommandMatch)
        {
            return Answer(3, "ERROR IN RTU RESPONSE")
        }

        // Response data follows the echoed command, sub-command, channel and extras bytes.
        val offset = if (subCommand == null) 1 else 2
        // Worked example: with a sub-command, a channel and 3 extras bytes, the offsets are 2,
        // then 3, then 6, so the response data starts at data[6]. Empty extras add nothing.
        val offset2 = offset + (if (channel == null) 0 else 1)
        val extraOffset = offset2 + (if (extras == null) 0 else extras.size)

        val responseData: UByteArray = receivedPacket.data.drop(extraOffset).toUByteArray()

        return Answer(responseData)
    }

    /**
     * Unlike sendGetCommand, this makes one attempt. No reply gives code 1, and a sequence
     * mismatch gives code 2 without an acknowledgement.
     */
    private suspend fun sendGetRecorderConfigCommand(retryCount: Int = 0): Answer<UByteArray> {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Get Recorder Config Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.lastReceivedSequenceNumber}")

        session.incrementSequenceNumber()
        val packet: TelogPacket = session.createPacket()
        packet.data.add(DataCommand.GET_REC_CONFIG.value.toUByte())
        packet.data.add(R3000Struct.REC_STRUCT_TYPE_CONFIG.value.toUByte())

        session.sendPacket(packet)

        var receivedPacket: TelogPacket? = session.readPacket()
        if (receivedPacket === null) {
            return Answer(1, "NO RTU RESPONSE")
        }

        AppLog.logInfo("TELOG: Received Get Recorder Config Response.")

        val isSequenceNumberInvalid: Boolean = checkSequenceNumber(receivedPacket)
        if (isSequenceNumberInvalid) {
            return Answer(2, "SEQUENCE NUMBER ERROR")
        }

        sendCommandAck()

        val isRetryRequired: Boolean = isCommandRetryRequired(receivedPacket, retryCount)
        if (isRetryRequired) {
            return sendGetRecorderConfigCommand(retryCount + 1)
        }
        val isSupervisorException = isSupervisorException(receivedPacket)
        if (isSupervisorException) {
            return Answer(3, "ERROR IN RTU RESPONSE")
        }

        // The whole payload is returned, including the echoed command and struct-type bytes.
        return Answer(receivedPacket.data.toUByteArray())
    }

}
