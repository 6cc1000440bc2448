/*
 * Runs a request and reply dialogue with an RTU over a BufferedPacketStream. Bytes passed to
 * receive are queued into the stream, and the private send methods build packets through one
 * shared Session, read the reply, check its sequence number, acknowledge it and map each failure
 * to a numbered Answer code. Two public entry points drive whole sessions. startLiveData connects,
 * reads recorder and channel setup, then polls channel readings until the coroutine scope stops.
 * startTamper connects, can rewrite the destination and APN inside a programming transaction,
 * sends a dormant-mode write and then polls status lines. Both zero the session's sequence
 * counters before connecting and again after disconnecting, and report progress, data and failure
 * through TelogEventListener callbacks.
 */
package com.welvavex.telog

import app.device.config.BtTextConfig
import app.device.config.ChannelConfig
import app.device.config.ChannelSummary
import app.device.config.DialConfig
import app.device.config.RecorderConfig
import app.device.config.UserScaling
import com.welvavex.common.util.AppLog
import com.welvavex.telog.serialization.CallConfig2Deserializer
import com.welvavex.telog.serialization.CallConfigDeserializer
import com.welvavex.telog.serialization.ChannelConfigDeserializer
import com.welvavex.telog.serialization.ChannelReadingsDeserializer
import com.welvavex.telog.serialization.RecorderConfigDeserializer
import com.welvavex.telog.serialization.UserUnitsDeserializer
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.telog.MeasurementUnit
import com.welvavex.unity.ws.telog.SiteMeasurement
import com.welvavex.unity.ws.telog.TelogChannelConfig
import com.welvavex.unity.ws.telog.TelogSensorChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import modem.DeviceEvent
import modem.ModemStatusParser

/**
 * Every command reads and advances the sequence counters of the single session field, and nothing
 * here guards them with a lock, so commands are meant to run one after another on one instance.
 * Interleaving two flows would make replies fail the sequence check.
 */
class TelogProtocolService(
    private val coroutineScope: CoroutineScope,
    private val stream: BufferedPacketStream,
    private val callbacks: TelogEventListener,
) {
    companion object {
        /**
         * sendVerifyCommunicationCommands passes this for both data access and programming rights.
         * sendLiveDataCommands passes the same literal text directly instead of this constant.
         */
        internal const val DEFAULT_PASSWORD = "PASSWORD"

        /**
         * Reads the global parameter TELOG_RTU_DEFAULT_DESTINATION with a null first argument. For
         * example, unset gives "rtu-gateway.example/4020", the bare "rtu-gateway.example" gives
         * the same default, and "host.example/5000" is returned unchanged.
         */
        fun getDefaultDestination(): String {
            val destination = FormDefinitionStore.getGlobalParameter(null, "TELOG_RTU_DEFAULT_DESTINATION")?.`val`
            val defaultDestination = "rtu-gateway.example/4020"
            // A configured host without a port falls back to the default destination
            return if ((destination ?: defaultDestination) == "rtu-gateway.example") defaultDestination else (destination ?: defaultDestination)
        }
        
        /**
         * Resolves the destination first, so this is true when the parameter is unset, equals the
         * bare default host, or equals the full default. Any other configured value gives false.
         */
        fun isCallConfigurationSkipped(): Boolean {
            return getDefaultDestination() == "rtu-gateway.example/4020"
        }
    }
    
    /**
     * Created once per service instance. The start methods zero its counters instead of replacing
     * it, so the destination address that sendConnectCommand copies from the connect reply stays
     * on this same object.
     */
    private var session: Session = Session(coroutineScope, stream)
    
    // Retry
    private var maxRetryCount: Int = 0
    // A request out of sequence, or one the RTU does not answer, is sent again at most this many times.
    private val maxSequenceRetryCount: Int = 3
    /**
     * isCommandRetryRequired waits this long before returning true, so a recursive resend starts
     * about two seconds after the exception reply arrived.
     */
    private val delayBeforeRetryInMilliseconds: Long = 2000
    
    // Command Delay
    private val commandDelayInMilliseconds: Long = 500
    
    /**
     * Called from isCommandRetryRequired for every supervisor reply, so each supervisor command
     * that comes back is named in the log before it is classified.
     */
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
     * Sends the ABORT_TRANSACTION data command on a fresh sequence number. It returns code 1 for
     * no reply, 2 for a sequence mismatch and 3 for an exception reply.
     * sendVerifyCommunicationCommands uses it when a set-config answer does not carry true.
     */
    private suspend fun sendAbortTransactionCommand(retryCount: Int = 0): Answer<Boolean> {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Abort Transaction Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.lastReceivedSequenceNumber}")

        // Advanced before the packet is built. checkSequenceNumber then expects the reply's
        // command byte to equal the number that follows lastReceivedSequenceNumber.
        session.incrementSequenceNumber()

        val txPacket = session.createDataPacket()
        txPacket.data.add(DataCommand.ABORT_TRANSACTION.value)
        
        session.sendPacket(txPacket)
        
        // A null read is reported at once as code 1. This command sends no resend, unlike
        // sendGetCommand.
        val rxPacketOrNull = session.readPacket()
        if (rxPacketOrNull == null) {
            return Answer(1, "NO RTU RESPONSE")
        }
        
        val rxPacket = rxPacketOrNull
        AppLog.logInfo("TELOG: Received Abort Transaction Response.")
        
        // checkSequenceNumber returns true on a mismatch. In that case no ACK is sent and the last
        // received number is left unchanged.
        if (checkSequenceNumber(rxPacket)) {
            return Answer(2, "SEQUENCE NUMBER ERROR")
        }
        
        // The ACK goes out for every in-sequence reply, exception replies included, before the
        // retry and exception checks run.
        sendCommandAck()

        // The recursive call increments the sequence number again, so a retried abort goes out as
        // a new request rather than a repeat of the old one.
        if (isCommandRetryRequired(rxPacket, retryCount)) {
            return sendAbortTransactionCommand(retryCount + 1)
        }

        if (isSupervisorException(rxPacket)) {
            return Answer(3, "ERROR IN RTU RESPONSE")
        }
        
        return Answer(true)
    }

    /**
     * Same send, read, check and acknowledge pattern with the BEGIN_TRANSACTION byte.
     * sendVerifyCommunicationCommands sends it once, after programming rights are granted and
     * before either set-config write.
     */
    private suspend fun sendBeginTransactionCommand(retryCount: Int = 0): Answer<Boolean> {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Begin Transaction Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.lastReceivedSequenceNumber}")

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

        if (isCommandRetryRequired(rxPacket, retryCount)) {
            return sendBeginTransactionCommand(retryCount + 1)
        }

        if (isSupervisorException(rxPacket)) {
            return Answer(3, "ERROR IN RTU RESPONSE")
        }
        
        return Answer(true)
    }

    /**
     * A supervisor packet, so the sequence number is not advanced. The 250 ms wait spaces the ACK
     * from the reply that was just read.
     */
    private suspend fun sendCommandAck() {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending SUPERVISOR_CMD_ACK Command...")
        
        val txPacket = session.createSupervisorPacket(SupervisorCommand.SUPERVISOR_CMD_ACK)
        
        delay(250)
        session.sendPacket(txPacket)
    }

    /**
     * Returns Answer(true) on success; otherwise code 1 means no response, 2 an exception from
     * the RTU and 3 a sequence error.
     */
    private suspend fun sendCommitTransactionCommand(retryCount: Int = 0): Answer<Boolean> {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Commit Transaction Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.lastReceivedSequenceNumber}")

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
        // Only isFailure is tested by the caller in sendVerifyCommunicationCommands, so either
        // numbered code stops that flow with code 1.
        if (checkSequenceNumber(rxPacket)) {
            return Answer(3, "SEQUENCE NUMBER ERROR")
        }
        sendCommandAck()

        if (isCommandRetryRequired(rxPacket, retryCount)) {
            return sendCommitTransactionCommand(retryCount + 1)
        }

        if (isSupervisorException(rxPacket)) {
            return Answer(2, "ERROR IN RTU RESPONSE")
        }
        
        return Answer(true)
    }



    /**
     * A wake-up is sent first, then CONNECT goes out up to twelve times until any packet is read.
     * Unlike the data commands, it does no sequence check and sends no ACK.
     */
    private suspend fun sendConnectCommand(retryCount: Int = 0): Answer<Boolean> {
        session.sendWakeup()

        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Connect Command...")

        val connectCommandPacket = session.createSupervisorPacket(SupervisorCommand.SUPERVISOR_CMD_CONNECT)

        val connectCommandMaxRetries = 12

        var connectResponsePacket: TelogPacket? = null

        // The break is checked at the top of each pass. For example, a reply read on pass 3 ends
        // the loop at the start of pass 4, after three sends.
        for(i in 1..connectCommandMaxRetries) {
            if(connectResponsePacket != null)
                break

            AppLog.logInfo("TELOG: Attempting to Connect to RTU... (${i} of ${connectCommandMaxRetries})")

            session.sendPacket(connectCommandPacket)
            connectResponsePacket = session.readPacket()
        }

        if(connectResponsePacket == null)
            return Answer(1, "NO RTU RESPONSE")

        // Copied from whichever packet answered, before its type is checked, so even an error
        // reply sets the session's destination address.
        session.destinationAddress = connectResponsePacket.sourceAddress

        // If we received something but it is not Ack then...
        if(connectResponsePacket.isDataPacket)
             return Answer(3, "ERROR IN RTU RESPONSE")

        // Only CACK counts as connected. Any other supervisor command is logged as fatal. The
        // recursive retry calls sendWakeup again and restarts the twelve-send loop.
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
     * A single send and read with no resend loop. The reply is classified the same way as in
     * sendConnectCommand: a data packet or any supervisor command other than CACK is code 3,
     * unless a retry is allowed.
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

    /**
     * Requests the CALL_CONFIG2 record structure. The reply must echo the GET_REC_STRUCTURE and
     * CALL_CONFIG2 bytes first. The method then returns only the bytes after them, so data [cmd,
     * type, b0, b1] yields [b0, b1].
     */
    private suspend fun sendGetCallConfig2Command(retryCount: Int = 0): Answer<UByteArray> {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Get Call Config 2 Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.lastReceivedSequenceNumber.toUByte().toString()}")

        session.incrementSequenceNumber()

        val getConfigPacket = session.createDataPacket()
        getConfigPacket.data.add(DataCommand.GET_REC_STRUCTURE.value.toUByte())
        getConfigPacket.data.add(R3000Struct.REC_STRUCT_TYPE_CALL_CONFIG2.value.toUByte())
        session.sendPacket(getConfigPacket)

        val getConfigResponsePacket = session.readPacket()

        if(getConfigResponsePacket == null)
            return Answer(1, "NO RTU RESPONSE")

        AppLog.logInfo("TELOG: Received Get Call Config 2 Response.")

        if(checkSequenceNumber(getConfigResponsePacket))
            return Answer(2, "SEQUENCE NUMBER ERROR")

        sendCommandAck()

        if(isCommandRetryRequired(getConfigResponsePacket, retryCount))
            return sendGetCallConfig2Command(retryCount + 1)

        if(isSupervisorException(getConfigResponsePacket))
            return Answer(3, "ERROR IN RTU RESPONSE")

        // Reading data[1] needs a reply of at least two data bytes. A shorter reply throws an
        // index exception instead of producing an Answer.
        if(getConfigResponsePacket.data[0] == DataCommand.GET_REC_STRUCTURE.value
            && getConfigResponsePacket.data[1] == R3000Struct.REC_STRUCT_TYPE_CALL_CONFIG2.value) {
            val responseData = getConfigResponsePacket.data.drop(2).toUByteArray()
            return Answer(responseData)
        }
        else {
            return Answer(3, "ERROR IN RTU RESPONSE")
        }
    }

    /**
     * Same exchange as sendGetCallConfig2Command with the CALL_CONFIG structure type. The two
     * echoed bytes are checked and stripped before the bytes go to CallConfigDeserializer.
     */
    private suspend fun sendGetCallConfigCommand(retryCount: Int = 0): Answer<UByteArray> {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Get Call Config Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.lastReceivedSequenceNumber.toUByte().toString()}")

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

        sendCommandAck()

        if(isCommandRetryRequired(getConfigResponsePacket, retryCount))
            return sendGetCallConfigCommand(retryCount + 1)

        if(isSupervisorException(getConfigResponsePacket))
            return Answer(3, "ERROR IN RTU RESPONSE")

        if(getConfigResponsePacket.data[0] == DataCommand.GET_REC_STRUCTURE.value
            && getConfigResponsePacket.data[1] == R3000Struct.REC_STRUCT_TYPE_CALL_CONFIG.value) {
            val responseData = getConfigResponsePacket.data.drop(2).toUByteArray()
            return Answer(responseData)
        }
        else {
            return Answer(3, "ERROR IN RTU RESPONSE")
        }
    }

    /**
     * The request is GET_CHNL_STRUCTURE, then the channel byte, then CHNL_STRUCT_TYPE_CONFIG.
     * sendGetCommand strips those three echoed bytes from the reply.
     */
    private suspend fun getChannelConfig(channelNumber: UByte, retryCount: Int = 0): Answer<UByteArray> {
        return sendGetCommand(
                        "Channel Config",
                        DataCommand.GET_CHNL_STRUCTURE,
                        R3000Struct.CHNL_STRUCT_TYPE_CONFIG,
                        channelNumber.toUByte())
    }

    /**
     * Sends only the command byte, so sendGetCommand checks and strips just data[0] from the
     * reply.
     */
    private suspend fun getChannelReadings(): Answer<UByteArray> {
        return sendGetCommand(
                "Channel Readings",
                DataCommand.CMD_GET_CHNL_READINGS)
    }

    /**
     * Same layout as getChannelConfig but with the CHNL_STRUCT_TYPE_SCALING sub-command. The
     * remaining bytes go to UserUnitsDeserializer.
     */
    private suspend fun getChannelScaling(channelNumber: UByte, retryCount: Int = 0): Answer<UByteArray> {
        return sendGetCommand(
                "Channel Scaling",
                DataCommand.GET_CHNL_STRUCTURE,
                R3000Struct.CHNL_STRUCT_TYPE_SCALING,
                channelNumber.toUByte())
    }

    /**
     * Generic request builder used by the channel queries. The packet is the command byte, an
     * optional channel, an optional sub-command, then any extras. It returns the reply data after
     * the echoed prefix, or code 1 for no reply, 2 for repeated sequence errors and 3 for an
     * exception or echo mismatch.
     */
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

        // Recursive retries pass false, so a resent request leaves the session's sequence number
        // where the first attempt put it instead of advancing again.
        if (incrementSequenceNumber) {
            session.incrementSequenceNumber()
        }
        val packet: TelogPacket = session.createDataPacket()
        packet.data.add(dataCommand.value.toUByte())
        // The channel byte goes before the sub-command. The echo check and the offset calculation
        // below both depend on this order.
        if (channel !== null) {
            packet.data.add(channel)
        }
        if (subCommand !== null) {
            packet.data.add(subCommand.value.toUByte())
        }
        // A null or empty extras array adds nothing to the packet.
        if (extras !== null && extras.isNotEmpty()) {
            for (i in 0 until extras.size) {
                packet.data.add(extras.get(i).toUByte())
            }
        }

        session.sendPacket(packet)

        // Resend the last packet until the RTU answers, at most maxSequenceRetryCount times.
        var receivedPacket: TelogPacket? = session.readPacket()
        // Each resend waits commandDelayInMilliseconds first. Still no packet after the last
        // resend is no response.
        var resendCount = 0
        // At most four reads happen: the first read plus three resends, each preceded by a 500 ms
        // wait. That adds about 1.5 seconds on top of readPacket's own waiting before code 1 is
        // returned.
        while (receivedPacket === null) {
            if (resendCount++ >= maxSequenceRetryCount) {
                return Answer(1, "NO RTU RESPONSE")
            }
            delay(commandDelayInMilliseconds)
            // The stored packet is resent instead of being rebuilt, so no sequence increment
            // happens on this path.
            session.resendLastPacket()
            receivedPacket = session.readPacket()
        }

        AppLog.logInfo("TELOG: Received Get ${commandName} Response.")

        val isSequenceNumberInvalid: Boolean = checkSequenceNumber(receivedPacket)
        // Unlike the other commands, an out-of-sequence reply is acknowledged and the request is
        // resent after 500 ms. Calls with retryCount 0, 1 and 2 recurse, and the call with
        // retryCount 3 returns code 2.
        if (isSequenceNumberInvalid) {
            if (retryCount >= maxSequenceRetryCount) {
                return Answer(2, "SEQUENCE NUMBER ERROR")
            }
            sendCommandAck()
            delay(commandDelayInMilliseconds)
            return sendGetCommand(commandName, dataCommand, subCommand, channel, extras, retryCount + 1, false)
        }

        // Every in-sequence reply is acknowledged before its content is examined.
        sendCommandAck()

        // Exception retries and sequence retries share one retryCount, since both recursions pass
        // retryCount + 1. A sequence retry therefore uses up the exception-retry allowance.
        val isRetryRequired: Boolean = isCommandRetryRequired(receivedPacket, retryCount)
        if (isRetryRequired) {
            return sendGetCommand(commandName, dataCommand, subCommand, channel, extras, retryCount + 1, false)
        }
        val isSupervisorException = isSupervisorException(receivedPacket)
        if (isSupervisorException) {
            return Answer(3, "ERROR IN RTU RESPONSE")
        }

        // The reply echoes the command at index 0 and the channel at index 1 when one was sent, so
        // the sub-command sits at index 1 or 2. For example, getChannelScaling(4u) checks data[2].
        var isSubCommandMatch =
            if (subCommand === null) true
            else if (channel === null) receivedPacket.data[1] == subCommand!!.value
            else receivedPacket.data[2] == subCommand!!.value

        // The reply needs at least two or three data bytes for these index reads whenever a
        // sub-command was sent. A mismatched command or sub-command echo gives code 3.
        if (receivedPacket.data[0] != dataCommand.value
            || !isSubCommandMatch)
        {
            return Answer(3, "ERROR IN RTU RESPONSE")
        }

        // Response data follows the echoed command, sub-command, channel and extras bytes.
        val offset = if (subCommand == null) 1 else 2
        // For getChannelConfig, offset 2 plus channel 1 gives 3, and no extras keeps 3, so three
        // bytes are dropped. For getChannelReadings, every step stays at 1.
        val channelOffset = offset + (if (channel == null) 0 else 1)
        val extraOffset = channelOffset + (if (extras == null) 0 else extras.size)

        // When the reply holds nothing but the echoed prefix, this yields an empty array and still
        // counts as success.
        val responseData: UByteArray = receivedPacket.data.drop(extraOffset).toUByteArray()

        return Answer(responseData)
    }

    /**
     * Sends GET_REC_CONFIG with the REC_STRUCT_TYPE_CONFIG type. There is no resend on a null read
     * and no echo check.
     */
    private suspend fun sendGetRecorderConfigCommand(retryCount: Int = 0): Answer<UByteArray> {
        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Get Recorder Config Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.lastReceivedSequenceNumber}")

        session.incrementSequenceNumber()
        val packet: TelogPacket = session.createDataPacket()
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

        // Unlike the call-config reads, the whole data list is returned with the leading bytes
        // intact. RecorderConfigDeserializer therefore receives the echoed bytes as well.
        return Answer(receivedPacket.data.toUByteArray())
    }


    /**
     * These are the standard commands used to acquire initial device data before requesting
     * live readings from the RTU device.
     */
    private suspend fun sendLiveDataCommands(): Answer<Boolean?> {
        // Returns true without any readings when data access is refused. Otherwise it only comes
        // back after the polling loop ends, either by a failed or empty read (code 1 or 4) or
        // because the scope is no longer active.
        callbacks.onMessage("Requesting Recorder Config...")
        delay(commandDelayInMilliseconds)

        val poll = sendGetRecorderConfigCommand()

        if (poll.isFailure) {
            return Answer<Boolean?>(1, "NO RTU RESPONSE")
        }

        // Failure has already returned above, so reaching the elvis means a success Answer with no
        // value, reported as code 4.
        val pollBytes = poll.value ?: return Answer<Boolean?>(4, "NULL DATA")
        val recorderConfig: RecorderConfig = RecorderConfigDeserializer.deserialize(pollBytes)

        logProductInfo(recorderConfig)

        callbacks.onMessage("Requesting Data Access Rights...")
        delay(commandDelayInMilliseconds)

        // The same literal as DEFAULT_PASSWORD, sent as UTF-8 bytes after the command byte.
        val password = sendRequestDataAccessRightsCommand("PASSWORD")

        if (password.isFailure) {
            return Answer<Boolean?>(1, "NO RTU RESPONSE")
        }

        // A missing value is treated as refused, the same as false.
        val hasDataAccessRights = password.value ?: false
        AppLog.logInfo("ACME: hasDataAccessRights = $hasDataAccessRights")

        // Refusal still returns a success Answer. startLiveData then disconnects and reports live
        // data as in progress, although no readings were taken.
        if (!hasDataAccessRights) {
            return Answer<Boolean?>(true)
        }

        // Keyed by zero-based channel index. The sensor loop runs after the channel loop, so a
        // sensor channel with the same index replaces the summary stored for that channel.
        val channelSummaries: MutableMap<Int, ChannelSummary> = mutableMapOf<Int, ChannelSummary>()

        callbacks.onMessage("Requesting Recorder Config...")

        // Fires once rights are granted, before any channel configuration is processed.
        callbacks.onReady()
        val recorderId = recorderConfig.recorderId
        // Looked up by the recorder id read from the RTU. Whether this list is empty alone decides
        // between stored configurations and per-channel RTU queries.
        val telogChannelConfigs = TelogChannelConfig.findByRecorderId(recorderId)
        // Keyed by the one-based channelId. The sensor loop looks entries up with its own
        // one-based channelIndex.
        val telogChannelConfigsMap =
            telogChannelConfigs.map { it.channelId to it }.toMap()
        val telogSensorChannelConfigs = TelogSensorChannel.findByRecorderId(recorderId)

        if (telogChannelConfigs.isNotEmpty()) {
            AppLog.logInfo("Relying on Channel Configuration from Acme API for: $recorderId (Processing total: ${telogChannelConfigs.size} Channels..)")

            for (telogChannelConfig in telogChannelConfigs) {
                // Skipped only when type and enabled are both null. An entry with enabled set to
                // false but a type is still processed. Every processed entry needs non-null
                // channelId, type, range, slope and offset, or the !! throws.
                if (telogChannelConfig.type == null && telogChannelConfig.enabled == null) {
                    continue
                }

                // For example, channelId 1 becomes index 0, matching the zero-based numbering used
                // for RTU channel queries below.
                val channelIndex = telogChannelConfig.channelId!! - 1

                callbacks.onMessage("Processing Channel ${telogChannelConfig.channelId}...")

                // channelConfiguration is fixed at 0 here, and bitsPerReading stays null when the
                // stored value is null.
                val channelConfig = ChannelConfig(
                    channelType = telogChannelConfig.type!!.toUByte(),
                    channelRange = telogChannelConfig.range!!.toUByte(),
                    bitsPerReading = telogChannelConfig.bitsPerReading?.toUByte(),
                    channelConfiguration = 0u
                )

                logChannelConfig(channelConfig)
                // A unit is looked up only when the measurement is found and has a unitId.
                // Otherwise both the unit and the unit string stay empty.
                val measurement = if (telogChannelConfig.measurementId != null) {
                    SiteMeasurement.TABLE.findById(false, telogChannelConfig.measurementId!!.toLong())
                } else {
                    null
                }
                val unit =
                    if (measurement?.unitId != null) MeasurementUnit.TABLE.findById(
                        false,
                        measurement.unitId!!
                    ) else null
                val slope = telogChannelConfig.slope!!.toFloat()
                val offset = telogChannelConfig.offset!!.toFloat()
                // With no unit resolved, the scaling carries an empty units string instead of
                // null.
                val unitStr = unit?.shortName ?: ""
                val userScaling = UserScaling(
                    userSlope = slope,
                    userOffset = offset,
                    userUnits = unitStr
                )
                logUserScaling(userScaling)
                val channelSummary = ChannelSummary(
                    recorderConfig = recorderConfig,
                    channelNumber = channelIndex,
                    channelConfig = channelConfig,
                    channelScaling = userScaling,
                    telogChannelConfig = telogChannelConfig,
                    telogSensorChannel = null,
                    measurement = measurement,
                    measurementUnit = unit
                )
                channelSummaries[channelIndex] = channelSummary
                AppLog.logInfo("----------")
            }

            AppLog.logInfo("Relying on Sensor Channel Configuration from Acme API for: $recorderId (Processing total: ${telogSensorChannelConfigs.size} Sensor Channels..)")

            // Sensor channels are read only inside this branch. A recorder with sensor channels
            // but no channel configurations goes to the RTU queries instead, and its sensor
            // channels are never read.
            for (telogSensorChannelConfig in telogSensorChannelConfigs) {
                // Only an explicit false skips a sensor channel. A null enabled is processed, and
                // channelIndex, chnlType, chnlRange, displaySlope and displayOffset must then be
                // non-null.
                if (telogSensorChannelConfig.enabled == false) {
                    continue
                }

                val channelIndex = telogSensorChannelConfig.channelIndex!! - 1
                callbacks.onMessage("Processing Sensor Channel ${telogSensorChannelConfig.channelIndex}...")

                // bitsPerReading is set to 0 here, whereas the channel loop passes through the
                // stored value or null.
                val channelConfig = ChannelConfig(
                    channelType = telogSensorChannelConfig.chnlType!!.toUByte(),
                    channelRange = telogSensorChannelConfig.chnlRange!!.toUByte(),
                    bitsPerReading = 0.toUByte(),
                    channelConfiguration = 0u
                )

                logChannelConfig(channelConfig)
                var measurement: SiteMeasurement? = null
                var unit: MeasurementUnit? = null

                // With a measurement found, its unitId must be non-null. Without one,
                // displayedUnitId is used. When measurementId is null, no unit is resolved even if
                // displayedUnitId is set.
                if (telogSensorChannelConfig.measurementId != null) {
                    measurement =
                        SiteMeasurement.TABLE.findById(false, telogSensorChannelConfig.measurementId!!.toLong())

                    val unitId =
                        if (measurement != null) measurement.unitId!! else telogSensorChannelConfig.displayedUnitId!!.toLong()
                    unit = MeasurementUnit.TABLE.findById(false, unitId)
                }

                val slope = telogSensorChannelConfig.displaySlope!!.toFloat()
                val offset = telogSensorChannelConfig.displayOffset!!.toFloat()
                val unitStr = unit?.shortName ?: ""
                val userScaling = UserScaling(
                    userSlope = slope,
                    userOffset = offset,
                    userUnits = unitStr
                )
                logUserScaling(userScaling)

                val channelSummary = ChannelSummary(
                    recorderConfig = recorderConfig,
                    channelNumber = channelIndex,
                    channelConfig = channelConfig,
                    channelScaling = userScaling,
                    telogChannelConfig = telogChannelConfigsMap[telogSensorChannelConfig.channelIndex],
                    telogSensorChannel = telogSensorChannelConfig,
                    measurement = measurement,
                    measurementUnit = unit
                )
                channelSummaries[channelIndex] = channelSummary
                AppLog.logInfo("----------")
            }
        } else {
            // Nothing stored for this recorder, so each channel's configuration and scaling are
            // read from the RTU itself.
            AppLog.logError("No channel configurations have been pulled from Acme API for: $recorderId")

            // Runs for indexes 0 through channels minus 1. With 4 channels, the RTU is asked for
            // channels 0 to 3 and the stored lookups use ids 1 to 4. repeat is inline, so a return
            // inside it exits sendLiveDataCommands.
            repeat(recorderConfig.channels.toInt()) { channelIndex ->
                callbacks.onMessage("Requesting Channel $channelIndex Config...")
                delay(commandDelayInMilliseconds)

                val getChannelConfig = getChannelConfig(channelIndex.toUByte())

                if (getChannelConfig.isFailure) {
                    return Answer<Boolean?>(1, "NO RTU RESPONSE")
                }

                // The elvis return inside the argument ends the whole method with code 4 before
                // deserializing an empty value.
                val channelConfig: ChannelConfig = ChannelConfigDeserializer.deserialize(
                    getChannelConfig.value
                        ?: return Answer<Boolean?>(4, "NULL DATA")
                )

                logChannelConfig(channelConfig)

                callbacks.onMessage("Requesting Channel $channelIndex Scaling...")
                delay(commandDelayInMilliseconds)

                val getUserScaling = getChannelScaling(channelIndex.toUByte())

                if (getUserScaling.isFailure) {
                    return Answer<Boolean?>(1, "NO RTU RESPONSE")
                }

                val userScalingData =
                    getUserScaling.value
                        ?: return Answer<Boolean?>(4, "NULL DATA")

                val userScaling: UserScaling = UserUnitsDeserializer.deserialize(userScalingData)

                logUserScaling(userScaling)
                // The stored configuration, measurement and unit are optional here. A missing
                // record leaves those fields null while the RTU's own scaling is kept.
                val telogChannelConfig =
                    TelogChannelConfig.findByRecorderIdAndChannelId(recorderId, channelIndex + 1)
                val measurement =
                    if (telogChannelConfig?.measurementId != null) SiteMeasurement.TABLE.findById(
                        false,
                        telogChannelConfig.measurementId!!.toLong()
                    ) else null
                val unit =
                    if (measurement?.unitId != null) MeasurementUnit.TABLE.findById(
                        false,
                        measurement.unitId!!
                    ) else null

                val channelSummary = ChannelSummary(
                    recorderConfig = recorderConfig,
                    channelNumber = channelIndex,
                    channelConfig = channelConfig,
                    channelScaling = userScaling,
                    telogChannelConfig = telogChannelConfig,
                    telogSensorChannel = null,
                    measurement = measurement,
                    measurementUnit = unit
                )

                channelSummaries[channelIndex] = channelSummary
                AppLog.logInfo("----------")
            }
        }

        // The first callback carries false, meaning setup without readings. Each poll below sends
        // the same map again with true.
        callbacks.onDataUpdated(channelSummaries, false)

        // The condition is checked only at the top of each pass. If the scope is cancelled, the
        // delay calls throw CancellationException, so the loop can also end by exception rather
        // than by reaching the return below.
        while (coroutineScope.isActive) {
            callbacks.onMessage("Requesting Channel Readings...")
            delay(commandDelayInMilliseconds)

            val getChannelReadings = getChannelReadings()

            if (getChannelReadings.isFailure) {
                return Answer<Boolean?>(1, "NO RTU RESPONSE")
            }

            val data =
                getChannelReadings.value ?: return Answer<Boolean?>(
                    4,
                    "NULL DATA"
                )

            // Receives the same map that was handed to onDataUpdated. The map is sent again after
            // each pass, so listeners see it refreshed in place.
            ChannelReadingsDeserializer.parseReadings(
                recorderConfig,
                data,
                channelSummaries
            )

            ChannelReadingsDeserializer.displayReadings(recorderConfig, channelSummaries)
            callbacks.onDataUpdated(channelSummaries, true)
        }

        return Answer<Boolean?>(true)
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

        AppLog.logInfo("----------")
        // The request is the REQUEST_DATA_ACCESS byte followed by the password's UTF-8 bytes, with
        // no length or terminator, so "PASSWORD" adds eight bytes. It returns code 1 for no reply,
        // 2 for a sequence mismatch and 3 for an exception reply.
        AppLog.logInfo("TELOG: Sending Request Data Access Rights Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.lastReceivedSequenceNumber}")

        // Increment the sequence number
        session.incrementSequenceNumber()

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

        val requestDataAccessRightsResponsePacket = session.readPacket()
                ?: return Answer(1, "NO RTU RESPONSE")

        AppLog.logInfo("TELOG: Received Request Data Access Rights Response.")

        // Check the sequence number
        if (checkSequenceNumber(requestDataAccessRightsResponsePacket)) {
            return Answer(2, "SEQUENCE NUMBER ERROR")
        }

        // Ack the command
        sendCommandAck()

        // Check if we are going to retry the command and
        // if we have not received an exception
        return if (!isCommandRetryRequired(requestDataAccessRightsResponsePacket, retryCount)) {

            // The exception check runs only after the retry check has declined, so a retried
            // exception never reaches this line.
            if (isSupervisorException(requestDataAccessRightsResponsePacket)) {
                return Answer(3, "ERROR IN RTU RESPONSE")
            }

            // If we got here with no exception - is the data returned
            val result = requestDataAccessRightsResponsePacket.data[0] == DataCommand.REQUEST_DATA_ACCESS.value

            // Granted only when the reply's first data byte echoes REQUEST_DATA_ACCESS. Any other
            // first byte gives Answer(false), which callers treat as refused rather than failed.
            // An empty reply throws an index exception.
            return Answer(result)
        } else {
            // The recursive call's Answer becomes the value of the if expression and is returned
            // as-is.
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

        AppLog.logInfo("----------")
        // Same layout and codes as the data access request, with the REQUEST_PROGRAMMING_RIGHTS
        // byte. A successful answer is needed before sendVerifyCommunicationCommands opens a
        // transaction.
        AppLog.logInfo("TELOG: Sending Request Programming Rights Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.lastReceivedSequenceNumber}")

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

        AppLog.logInfo("TELOG: Received Request Programming Rights Response.")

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

            // True only when data[0] echoes REQUEST_PROGRAMMING_RIGHTS. Any other first byte is an
            // ordinary false answer, not a failure.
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

        AppLog.logInfo("----------")
        // The request is SET_REC_STRUCTURE, CALL_CONFIG2, then the serialized structure. Beyond
        // the sequence, retry and exception checks, the reply content is not examined.
        AppLog.logInfo("TELOG: Sending Set Call Config 2 Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.lastReceivedSequenceNumber}")

        // Increment the sequence number
        session.incrementSequenceNumber()

        val setCallConfig2Packet = session.createDataPacket()

        // Set the data byte
        setCallConfig2Packet.data.add(DataCommand.SET_REC_STRUCTURE.value)

        // Set the data byte
        setCallConfig2Packet.data.add(R3000Struct.REC_STRUCT_TYPE_CALL_CONFIG2.value)
        // The caller's bytes go out unchanged. CallConfig2Deserializer.serialize produces them
        // from the record read earlier.
        setCallConfig2Packet.data.addAll(callConfig2Structure)

        // Send it
        session.sendPacket(setCallConfig2Packet)

        val set2CallConfigResponsePacket = session.readPacket()
                ?: return Answer(1, "NO RTU RESPONSE")

        AppLog.logInfo("TELOG: Received Sending Set Call Config 2 Response.")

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
                // A non-exception reply of any other kind, data packet or supervisor, counts as
                // success.
                Answer(3, "ERROR IN RTU RESPONSE")
            } else Answer(true)

        } else {
            sendSetCallConfig2Command(callConfig2Structure, retryCount + 1)
        }
    }


    /**
     * Same exchange with the CALL_CONFIG structure type. The return statements inside let exit the
     * whole method, and only a null read reaches the elvis with code 1.
     */
    private suspend fun sendSetCallConfigCommand(callConfigStructure: UByteArray, attempt: Int = 0): Answer<Boolean> {

        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Set Call Config Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.lastReceivedSequenceNumber}")

        // Increment the sequence number
        session.incrementSequenceNumber()

        // Attempt to send the Set Rec Structure command
        val setRecStructCommand = session.createDataPacket()

        setRecStructCommand.data.add(DataCommand.SET_REC_STRUCTURE.value.toUByte())
        setRecStructCommand.data.add(R3000Struct.REC_STRUCT_TYPE_CALL_CONFIG.value.toUByte())
        setRecStructCommand.data.addAll(callConfigStructure)

        // Send the command
        session.sendPacket(setRecStructCommand)

        // Attempt to read the RTU response
        return session.readPacket()?.let { rtuResponse ->

            AppLog.logInfo("TELOG: Received Sending Set Call Config Response.")

            if (checkSequenceNumber(rtuResponse)) {
                return Answer(2, "SEQUENCE NUMBER ERROR")
            }

            // Attempt to send the ACK command
            sendCommandAck()

            // If a retry is required
            if (isCommandRetryRequired(rtuResponse, attempt)) {
                return sendSetCallConfigCommand(callConfigStructure, attempt + 1)
            }

            if (isSupervisorException(rtuResponse)) {
                return Answer(3, "ERROR IN RTU RESPONSE")
            }

            return Answer(true)
        } ?: Answer(1, "NO RTU RESPONSE")
    }

    /**
     * Writes the DORMANT_MODE record structure with a single 0x00 byte after the type, so the
     * packet data is three bytes. Its reply is handled like the set-config commands.
     */
    private suspend fun sendTamperCommand(attempt: Int = 0): Answer<Boolean> {

        AppLog.logInfo("----------")
        AppLog.logInfo("TELOG: Sending Set Tamper Command...")
        AppLog.logInfo("TELOG: Last Received Sequence Number: ${session.lastReceivedSequenceNumber}")
        session.incrementSequenceNumber()
        // Attempt to send the Set Rec Structure command
        val setRecStructCommand = session.createDataPacket()

        setRecStructCommand.data.add(DataCommand.SET_REC_STRUCTURE.value.toUByte())
        setRecStructCommand.data.add(R3000Struct.REC_STRUCT_TYPE_DORMANT_MODE.value.toUByte())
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


  /**
   * Reads the recorder config (for logging only) and asks for data access. With access granted, it
   * reads both call configs and, when the destination or APN differ, takes programming rights and
   * opens one transaction for up to two writes, each committed or aborted. It always finishes with
   * the dormant-mode write. Any step that fails on its own ends the method with code 1.
   */
  private suspend fun sendVerifyCommunicationCommands(destination: String, isConfigureApn: Boolean, apn: String, apnUsername: String, apnPassword: String): Answer<Boolean> {
    // Get Recorder Config
    callbacks.onMessage("Requesting Recorder Config...")
    delay(commandDelayInMilliseconds)
    val recorderConfigAnswer = sendGetRecorderConfigCommand()
    if (recorderConfigAnswer.isFailure) {
      return Answer(1, "NO RTU RESPONSE")
    }
    val recorderConfigData = recorderConfigAnswer.value
    if (recorderConfigData == null) {
      return Answer(4, "NULL DATA")
    }
    // Deserialized only to log product information. Nothing from it is used later in this method.
    logProductInfo(RecorderConfigDeserializer.deserialize(recorderConfigData))


    // Get Data Access Rights
    callbacks.onMessage("Requesting Data Access Rights...")
    delay(commandDelayInMilliseconds)
    // Failure here stops everything. A false answer only skips the configuration block below.
    val dataAccessRights = sendRequestDataAccessRightsCommand(DEFAULT_PASSWORD)
    if (dataAccessRights.isFailure) {
      return Answer(1, "NO RTU RESPONSE")
    }
    val hasDataAccessRights = dataAccessRights.value ?: false
    AppLog.logInfo("TELOG: hasDataAccessRights = $hasDataAccessRights")
    // Without data access rights, all config reads and writes are skipped and the flow goes
    // straight to the dormant-mode write.
    if (hasDataAccessRights) {

      // Get Call Config
      callbacks.onMessage("Requesting Call Config...")
      delay(commandDelayInMilliseconds)
      val getCallConfigAnswer = sendGetCallConfigCommand()
      if (getCallConfigAnswer.isFailure) {
        return Answer(1, "NO RTU RESPONSE")
      }
      val callConfigData = getCallConfigAnswer.value
      if (callConfigData == null) {
        return Answer(4, "NULL DATA")
      }
      // This exchange has already stripped the two echoed bytes, so the deserializer receives only
      // the record body.
      val callConfig = CallConfigDeserializer.deserialize(callConfigData.asByteArray())
      logPhoneConfig(callConfig)

      // Get Call Config 2
      callbacks.onMessage("Requesting Call Config 2...")
      delay(commandDelayInMilliseconds)
      val getCallConfig2Answer = sendGetCallConfig2Command()
      if (getCallConfig2Answer.isFailure) {
        return Answer(1, "NO RTU RESPONSE")
      }
      val callConfig2Data = getCallConfig2Answer.value
      if (callConfig2Data == null) {
        return Answer(4, "NULL DATA")
      }
      val callConfig2 = CallConfig2Deserializer.deserialize(callConfig2Data.asByteArray())
      logBluetoothText(callConfig2)

      // Need to set the destination?
      var doSetDestination = false
      // An empty destination never triggers a write. The comparison ignores case and surrounding
      // spaces, so " Host.Example/4020 " matches "host.example/4020" and nothing is sent.
      if (destination.isNotEmpty()) {
        doSetDestination = destination.lowercase().trim() != callConfig.primaryPhoneNbr.lowercase().trim()
      }
      // Need to set the APN
      var doSetApn = false
      // Only the APN itself is compared. A changed username or password alone does not trigger a
      // write, though both are sent whenever the APN is written.
      if (isConfigureApn) {
        doSetApn = apn.lowercase().trim() != callConfig2.apn.lowercase().trim()
      }

      // Either need to set the destination or APN?
      if (doSetDestination || doSetApn) {

        // Request Programming Rights
        callbacks.onMessage("Requesting Programming Rights...")
        delay(commandDelayInMilliseconds)
        // Requested only when at least one write is needed.
        val getProgrammingRightsAnswer = sendRequestProgrammingRightCommand(DEFAULT_PASSWORD)
        if (getProgrammingRightsAnswer.isFailure) {
          return Answer(1, "NO RTU RESPONSE")
        }
        val hasProgrammingRights = getProgrammingRightsAnswer.value ?: false
        AppLog.logInfo("TELOG: hasProgrammingRights = $hasProgrammingRights")
        // When rights are refused, nothing is written and no error is raised. The flow continues
        // to the dormant-mode write.
        if (hasProgrammingRights) {

          // Get Programming Rights
          callbacks.onMessage("Programming Rights Acquired.")
          delay(commandDelayInMilliseconds)
          // A single begin-transaction is sent here. No second one is sent before the APN write,
          // even after the destination write has been committed or aborted.
          val getProgrammingRights = sendBeginTransactionCommand()
          if (getProgrammingRights.isFailure) {
            return Answer(1, "NO RTU RESPONSE")
          }

          // Set Destination
          if (doSetDestination) {

            // Set Call Config
            callConfig.primaryPhoneNbr = destination
            // The whole record read earlier is serialized again with only primaryPhoneNbr
            // replaced, so every other field goes back as it was read.
            val commandBytes = CallConfigDeserializer.serialize(callConfig)
            AppLog.logInfo("TELOG: Sending Call Config with Destination = '$destination'")
            callbacks.onMessage("Sending Call Config with Destination = '$destination'...")
            delay(commandDelayInMilliseconds)
            val setDestinationAnswer = sendSetCallConfigCommand(commandBytes.asUByteArray())
            if (setDestinationAnswer.isFailure) {
              return Answer(1, "NO RTU RESPONSE")
            }

            // Any success answer not carrying true leads to an abort. A successful abort does not
            // stop the method, which goes on to the APN step.
            if (setDestinationAnswer.value != true) {
              // Abort Command
              callbacks.onMessage("Aborting Setting Call Config...")
              delay(commandDelayInMilliseconds)
              val abortCommand = sendAbortTransactionCommand()
              if (abortCommand.isFailure) {
                return Answer(1, "NO RTU RESPONSE")
              }
            } else {

              // Commit
              callbacks.onMessage("Committing Call Config...")
              delay(commandDelayInMilliseconds)
              val commitCommand = sendCommitTransactionCommand()
              if (commitCommand.isFailure) {
                return Answer(1, "NO RTU RESPONSE")
              }
            }
          }

          // Set APN
          if (doSetApn) {
            // Set Call Config 2
            callConfig2.apn = apn
            callConfig2.apnUsername = apnUsername
            callConfig2.apnPassword = apnPassword

            // The three APN fields are replaced and the rest of the record goes back as read. The
            // log line masks the password.
            val dataBytes = CallConfig2Deserializer.serialize(callConfig2)
            AppLog.logInfo("TELOG: Sending Call Config 2 with APN: '${callConfig2.apn}', APN Username: '${callConfig2.apnUsername}' and APN Password:'***'")
            callbacks.onMessage("Sending Call Config 2...")
            delay(commandDelayInMilliseconds)
            val setApnAnswer = sendSetCallConfig2Command(dataBytes.asUByteArray())
            if (setApnAnswer.isFailure) {
              return Answer(1, "NO RTU RESPONSE")
            }

            // Handled like the destination write: an abort on a non-true answer, a commit
            // otherwise, and code 1 if either of those fails.
            if (setApnAnswer.value != true) {
              // Abort Command
              callbacks.onMessage("Aborting Setting Call Config 2...")
              delay(commandDelayInMilliseconds)
              val abortCommand = sendAbortTransactionCommand()
              if (abortCommand.isFailure) {
                return Answer(1, "NO RTU RESPONSE")
              }
            } else {

              // Commit
              callbacks.onMessage("Committing Call Config 2...")
              delay(commandDelayInMilliseconds)
              val commitComman = sendCommitTransactionCommand()
              if (commitComman.isFailure) {
                return Answer(1, "NO RTU RESPONSE")
              }
            }
          }
        }
      }
    }

    // Tamper Command
    callbacks.onMessage("Requesting Tamper...")
    delay(commandDelayInMilliseconds)
    // Sent on every path that reaches here, whether or not rights were granted or anything was
    // written.
    val tamperCommand = sendTamperCommand()
    if (tamperCommand.isFailure) {
      return Answer(1, "NO RTU RESPONSE")
    }
    return Answer(true)
  }


    /**
     * True only for a supervisor packet whose command is EXCEPTION. Data packets are never treated
     * as exceptions.
     */
    private fun isSupervisorException(responsePacket: TelogPacket): Boolean {
        if (!responsePacket.isSupervisor) {
            return false
        }
        return (responsePacket.command == SupervisorCommand.SUPERVISOR_CMD_EXCEPTION)
    }

    /**
     * Returns true on a mismatch. The expected value is nextSequenceNumber applied to the last
     * received number. For example, if nextSequenceNumber(4) is 5, a reply carrying 5 is accepted
     * and becomes the new last, while a reply carrying 4 again is rejected and last stays 4.
     */
    private fun checkSequenceNumber(responsePacket: TelogPacket): Boolean {
        val nextSequenceNumber = session.nextSequenceNumber(session.lastReceivedSequenceNumber)

        if (responsePacket.commandByte != nextSequenceNumber) {
            AppLog.logError("TELOG: Sequence Number Error. " +
                    "Last: ${session.lastReceivedSequenceNumber}, " +
                    "Current: ${responsePacket.commandByte}"
            )
            return true
        }
        // Stored only on a match. Every later check, and every log of the last received number,
        // depends on this update.
        session.lastReceivedSequenceNumber = responsePacket.commandByte

        return false
    }

    /**
     * Returns true only for a supervisor EXCEPTION whose control low byte is 0x02 while retryCount
     * is below maxRetryCount. It waits delayBeforeRetryInMilliseconds before returning true. Data
     * packets return false without being logged.
     */
    private suspend fun isCommandRetryRequired(responsePacket: TelogPacket, retryCount: Int): Boolean {
        if (!responsePacket.isSupervisor) {
            return false
        }

        logSupervisorCommand(responsePacket.command)

        if (responsePacket.command != SupervisorCommand.SUPERVISOR_CMD_EXCEPTION) {
            return false
        }

        val exceptionData: UByte = responsePacket.controlLowByte
        AppLog.logFatal("TELOG: SupervisorCommand Exception Data = $exceptionData")

        // Only exception data 0x02 is retried, up to maxRetryCount times
        if (exceptionData.toInt() != 0x02 || retryCount >= maxRetryCount) {
            return false
        }

        AppLog.logInfo("TELOG: Preparing for Command Retry ${retryCount + 1}...")

        delay(delayBeforeRetryInMilliseconds)

        return true
    }

    /**
     * Writes every dial field to the log, including both phone numbers.
     */
    private fun logPhoneConfig(dialConfig: DialConfig) {
        AppLog.logInfo("----------")
        AppLog.logInfo("primaryPhoneNbr = '${dialConfig.primaryPhoneNbr}'")
        AppLog.logInfo("secondaryPhoneNbr = '${dialConfig.secondaryPhoneNbr}'")
        AppLog.logInfo("usePhone1Mask = ${dialConfig.usePhone1Mask}")
        AppLog.logInfo("usePhone2Mask = ${dialConfig.usePhone2Mask}")
        AppLog.logInfo("retriesBeforeLongRetry = ${dialConfig.retriesBeforeLongRetry}")
        AppLog.logInfo("shortRetryLength = ${dialConfig.shortRetryLength}")
        AppLog.logInfo("preferredCallMethod = ${dialConfig.preferredCallMethod}")
        AppLog.logInfo("phoneConfig = ${dialConfig.phoneConfig}")
        AppLog.logInfo("ringCount = ${dialConfig.ringCount}")
        AppLog.logInfo("answerWindowConfig = ${dialConfig.answerWindowConfig}")
        AppLog.logInfo("callConditionMask = ${dialConfig.callConditionMask}")
        AppLog.logInfo("maxRemoteBaudRate = ${dialConfig.maxRemoteBaudRate}")
        AppLog.logInfo("longRetryLength = ${dialConfig.longRetryLength}")
        AppLog.logInfo("timeOfNextCall = ${dialConfig.timeOfNextCall}")
        AppLog.logInfo("charTimeout = ${dialConfig.charTimeout}")
        AppLog.logInfo("packetTimeout = ${dialConfig.packetTimeout}")
        AppLog.logInfo("sessionTimeout = ${dialConfig.sessionTimeout}")
        AppLog.logInfo("commRetries = ${dialConfig.commRetries}")
        AppLog.logInfo("instantMessagePhone1Mask = ${dialConfig.instantMessagePhone1Mask}")
        AppLog.logInfo("instantMessagePhone2Mask = ${dialConfig.instantMessagePhone2Mask}")
        AppLog.logInfo("instantReadingPeriodPhone1 = ${dialConfig.instantReadingPeriodPhone1}")
        AppLog.logInfo("instantReadingPeriodPhone2 = ${dialConfig.instantReadingPeriodPhone2}")
        AppLog.logInfo("hiHiExceptionCallBackMultiplier = ${dialConfig.hiHiExceptionCallBackMultiplier}")
        AppLog.logInfo("loLoExceptionCallBackMultiplier = ${dialConfig.loLoExceptionCallBackMultiplier}")
        AppLog.logInfo("powerFailCount = ${dialConfig.powerFailCount}")
        AppLog.logInfo("exceptionCallBackCount = ${dialConfig.exceptionCallBackCount}")
    }

    /**
     * Logs each text field of the second call-config record, quoted so empty or padded values are
     * visible.
     */
    private fun logBluetoothText(btConfig: BtTextConfig) {
        AppLog.logInfo("----------")
        AppLog.logInfo("btText1 = '${btConfig.btText1}'")
        AppLog.logInfo("btText2 = '${btConfig.btText2}'")
        AppLog.logInfo("btText3 = '${btConfig.btText3}'")
        AppLog.logInfo("btText4 = '${btConfig.btText4}'")
        AppLog.logInfo("btCustomCommands = '${btConfig.btCustomCommands}'")
    }

    /**
     * Logs the four channel settings. It runs for configurations built from stored records and for
     * ones read from the RTU alike.
     */
    private fun logChannelConfig(channelConfig: ChannelConfig) {
        AppLog.logInfo("----------")
        AppLog.logInfo("channelType = ${channelConfig.channelType}")
        AppLog.logInfo("channelRange = ${channelConfig.channelRange}")
        AppLog.logInfo("bitsPerReading = ${channelConfig.bitsPerReading}")
        AppLog.logInfo("channelConfiguration = ${channelConfig.channelConfiguration}")
    }

    /**
     * Logs slope, offset and units for each channel as its summary is built.
     */
    private fun logUserScaling(userScaling: UserScaling) {
        AppLog.logInfo("----------")
        AppLog.logInfo("userSlope = ${userScaling.userSlope}")
        AppLog.logInfo("userOffset = ${userScaling.userOffset}")
        AppLog.logInfo("userUnits = ${userScaling.userUnits}")
    }

    /**
     * Logs the product fields deserialized from the recorder config reply, at the start of both
     * flows.
     */
    private fun logProductInfo(recorderConfig: RecorderConfig) {
        AppLog.logInfo("----------")
        AppLog.logInfo("productType = ${recorderConfig.productType}")
        AppLog.logInfo("productFamily = ${recorderConfig.productFamily}")
        AppLog.logInfo("version = ${recorderConfig.version}")
        AppLog.logInfo("epromVersion = ${recorderConfig.epromVersion}")
        AppLog.logInfo("revision = ${recorderConfig.revision}")
        AppLog.logInfo("serialNumber = ${recorderConfig.serialNumber}")
        AppLog.logInfo("address = ${recorderConfig.address}")
        AppLog.logInfo("channels = ${recorderConfig.channels}")
        AppLog.logInfo("clockCorrectFrequency = ${recorderConfig.clockCorrectFrequency}")
        AppLog.logInfo("recorderId = '${recorderConfig.recorderId}'")
        AppLog.logInfo("packetSize = ${recorderConfig.packetSize}")
        AppLog.logInfo("numberOfPackets = ${recorderConfig.numberOfPackets}")
        AppLog.logInfo("featuresMask = ${recorderConfig.featuresMask}")
        AppLog.logInfo("softwareFamily = ${recorderConfig.softwareFamily}")
        AppLog.logInfo("sensorType = ${recorderConfig.sensorType}")
    }

    /**
     * Once the scope is no longer active, incoming bytes are dropped without being logged or
     * queued.
     */
    fun receive(bytes: UByteArray) {
        if (!coroutineScope.isActive) return

        val strLog = StringBuilder()
        strLog.append("")
        for (i in 0 until bytes.size) {
            // Each UByte widens to a Short in 0 to 255, so for example bytes 0x0A and 0xFF log as
            // "0A FF ".
            strLog.append(String.format("%02X ", bytes[i].toShort()))
        }
        AppLog.logInfo("TELOG: onReceivedBytes = $strLog")

        // Queued for the session's readPacket and readLines calls, which take their input from
        // this same stream.
        stream.enqueue(bytes.asByteArray())
    }

    /**
     * Connects, runs sendLiveDataCommands, then disconnects. Because sendLiveDataCommands only
     * returns after polling ends or access is refused, the disconnect happens at that point.
     */
    suspend fun startLiveData() {
        AppLog.logInfo("TELOG: startLiveData.")

        // Both counters start at zero so the first data reply of the new session passes the
        // sequence check.
        session.lastReceivedSequenceNumber = 0u
        session.sequenceNumber = 0u

        callbacks.onMessage("Connecting to the RTU...")

        delay(commandDelayInMilliseconds)

        val connectCommandResult = sendConnectCommand()

        // Any failure calls onStop and returns, so onStop marks every failed step in this flow.
        if (connectCommandResult.isFailure) {
            AppLog.logInfo("TELOG: Connect Command Failed")
            callbacks.onStop()
            return
        }

        callbacks.onMessage("Connected to the RTU.")

        val sendLiveDataCommandsResult = sendLiveDataCommands()

        if (sendLiveDataCommandsResult.isFailure) {
            AppLog.logInfo("TELOG: Live Data Commands Failed (${sendLiveDataCommandsResult.errorCode}: ${sendLiveDataCommandsResult.message})")
            callbacks.onStop()
            return
        }

        val disconnectCommandResult = sendDisconnectCommand()

        // The wait runs after the disconnect whether it succeeded or not, before the result is
        // checked.
        delay(commandDelayInMilliseconds)

        if (disconnectCommandResult.isFailure) {
            AppLog.logInfo("TELOG: Disconnect Command Failed")
            callbacks.onStop()
            return
        }

        // Zeroed again so the next flow on the same session starts from the same state.
        session.lastReceivedSequenceNumber = 0u
        session.sequenceNumber = 0u

        callbacks.onMessage("LIVE DATA: IN PROGRESS")

        // A completed flow ends with onDisconnected. onStop is reserved for failures.
        callbacks.onDisconnected()
    }



    /**
     * Connects, runs sendVerifyCommunicationCommands, disconnects and resets the counters. It then
     * reports the call as in progress and polls status lines into one DeviceEvent until the scope
     * stops, with onStop for any failed step.
     */
    suspend fun startTamper(
        destination: String,
        isConfigureApn: Boolean,
        apn: String,
        apnUsername: String,
        apnPassword: String
    ) {
        if (destination.isNotEmpty()) {
            AppLog.logInfo("TELOG: startVerifyCommunication with destination: '$destination'")
        } else {
            AppLog.logInfo("TELOG: startVerifyCommunication with an empty destination.")
        }
        // Zeroed before connecting, so the first data command's reply must match the number that
        // follows zero.
        session.lastReceivedSequenceNumber = 0u
        session.sequenceNumber = 0u

        callbacks.onMessage("Connecting to the RTU...")
        delay(commandDelayInMilliseconds)
        var result = sendConnectCommand()
        if (result.isFailure) {
            AppLog.logInfo("TELOG: Connect Command Failed")
            callbacks.onStop()
            return
        }
        callbacks.onMessage("Connected to the RTU.")

        // Returns code 1 for any failed step inside. The detail of which step failed appears only
        // in the log.
        result = sendVerifyCommunicationCommands(destination, isConfigureApn, apn, apnUsername, apnPassword)
        if (result.isFailure) {
            AppLog.logInfo("TELOG: Verify Communication Commands Failed")
            callbacks.onStop()
            return
        }

        // Disconnect the session
        result = sendDisconnectCommand()
        delay(commandDelayInMilliseconds)
        if (result.isFailure) {
            AppLog.logInfo("TELOG: Disconnect Command Failed")
            callbacks.onStop()
            return
        }
        session.lastReceivedSequenceNumber = 0u
        session.sequenceNumber = 0u

        callbacks.onMessage("Call Status: In Progress")
        // Fires only after a successful disconnect and counter reset.
        callbacks.onTamperStarted()

        AppLog.logInfo("TELOG: Reading Diagnostic Information from the Device...")
        // The first onEvent hands over this instance itself. ModemStatusParser keeps filling it in
        // as lines arrive.
        val event = DeviceEvent()
        callbacks.onEvent(event)

        // Ends here, before any polling, when the scope is already inactive.
        if (!coroutineScope.isActive) {
            return
        }

        delay(commandDelayInMilliseconds)
        // Poll the session for status lines until the scope is no longer active
        while (true) {
            // A null result means nothing was read on this pass, and the loop just waits and tries
            // again.
            val lines = session.readLines()
            if (lines != null) {
                // parseMessages accumulates into the same event across passes and returns true
                // when it counts the event as complete.
                val isComplete = ModemStatusParser.parseMessages(event, lines)

                if (isComplete) {
                    // Hands over event.copy() rather than the instance that later passes keep
                    // writing into.
                    callbacks.onEvent(event.copy())
                }
            }
            // Checked after each pass. Cancellation also ends the loop by way of the
            // CancellationException thrown from delay.
            if (!coroutineScope.isActive) {
                break
            }
            delay(commandDelayInMilliseconds)
        }
    }

}
