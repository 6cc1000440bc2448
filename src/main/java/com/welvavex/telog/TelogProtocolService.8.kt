package com.welvavex.telog

import app.device.config.BtTextConfig
import app.device.config.ChannelConfig
import app.device.config.DialConfig
import app.device.config.RecorderConfig
import app.device.config.UserScaling
import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.FormDefinitionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Drives one exchange with a Telog RTU over a buffered packet stream. The retry wait and the pause
 * between commands come from the constructor, in milliseconds.
 */
class TelogProtocolService(
    private val coroutineScope: CoroutineScope,
    private val stream: BufferedPacketStream,
    private val callbacks: TelogCallbacks,
    private val delayBeforeRetryInMilliseconds: Long,
    private val commandDelayInMilliseconds: Long,
) {

    companion object {
        private const val TELOG_RTU_DEFAULT_DESTINATION = "rtu-server.example/4020"

        fun getDefaultDestination(): String {
            // A missing global parameter value falls back to the built-in destination.
            val destination = FormDefinitionStore.getGlobalParameter(null, "TELOG_RTU_DEFAULT_DESTINATION").value
                ?: TELOG_RTU_DEFAULT_DESTINATION
            // A bare host without a port falls back to the full default destination
            return if (destination != "rtu-server.example") destination else TELOG_RTU_DEFAULT_DESTINATION
        }

        /**
         * True when no override is set, or when the override resolves to the built-in destination.
         */
        fun isDefaultDestination(): Boolean =
            getDefaultDestination() == TELOG_RTU_DEFAULT_DESTINATION
    }

    /**
     * While this stays 0, any retryCount of 0 or more ends retrying on the first exception.
     */
    private var maxRetryCount = 0
    /**
     * Must be assigned before startLiveData or any sequence check runs. Otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var session: Session

    private fun isSupervisorException(responsePacket: TelogPacket): Boolean {
        if (!responsePacket.isSupervisor()) {
            return false
        }
        return (responsePacket.getCommand() == SupervisorCommand.SUPERVISOR_CMD_EXCEPTION)
    }

    /**
     * Returns true on a mismatch, meaning an error, and false when the sequence is correct. The
     * last received number only advances on a match, so a bad packet does not shift what is
     * expected next.
     */
    private fun checkSequenceNumber(responsePacket: TelogPacket): Boolean {
        val nextSequenceNumber = session.nextSequenceNumber(session.getLastReceivedSequenceNumber())

        if (responsePacket.getCommandByte() != nextSequenceNumber) {
            AppLog.logError("TELOG: Sequence Number Error. " +
                    "Last: ${session.getLastReceivedSequenceNumber()}, " +
                    "Current: ${responsePacket.getCommandByte()}"
            )
            return true
        }
        session.setLastReceivedSequenceNumber(responsePacket.getCommandByte())

        return false
    }

    /**
     * Non-supervisor packets return false without being logged. True is returned only after the
     * retry delay has passed, so the caller can resend at once.
     */
    private suspend fun isCommandRetryRequired(responsePacket: TelogPacket, retryCount: Int): Boolean {
        if (!responsePacket.isSupervisor()) {
            return false
        }

        logSupervisorCommand(responsePacket.getCommand())

        if (responsePacket.getCommand() != SupervisorCommand.SUPERVISOR_CMD_EXCEPTION) {
            return false
        }

        val exceptionData: UByte = responsePacket.getControlLowByte()
        AppLog.logFatal("TELOG: SupervisorCommand Exception Data = $exceptionData")

        // Only exception data 0x02 is retried, up to maxRetryCount times
        if (exceptionData.toInt() != 0x02 || retryCount >= maxRetryCount) {
            return false
        }

        AppLog.logInfo("TELOG: Preparing for Command Retry ${retryCount + 1}...")

        delay(delayBeforeRetryInMilliseconds)

        return true
    }

    private fun logPhoneConfig(dialConfig: DialConfig) {
        AppLog.logInfo("----------")
        AppLog.logInfo("primaryPhoneNbr = '${dialConfig.getPrimaryPhoneNbr()}'")
        AppLog.logInfo("secondaryPhoneNbr = '${dialConfig.getSecondaryPhoneNbr()}'")
        AppLog.logInfo("usePhone1Mask = ${dialConfig.getUsePhone1Mask()}")
        AppLog.logInfo("usePhone2Mask = ${dialConfig.getUsePhone2Mask()}")
        AppLog.logInfo("retriesBeforeLongRetry = ${dialConfig.getRetriesBeforeLongRetry()}")
        AppLog.logInfo("shortRetryLength = ${dialConfig.getShortRetryLength()}")
        AppLog.logInfo("preferredCallMethod = ${dialConfig.getPreferredCallMethod()}")
        AppLog.logInfo("phoneConfig = ${dialConfig.getPhoneConfig()}")
        AppLog.logInfo("ringCount = ${dialConfig.getRingCount()}")
        AppLog.logInfo("answerWindowConfig = ${dialConfig.getAnswerWindowConfig()}")
        AppLog.logInfo("callConditionMask = ${dialConfig.getCallConditionMask()}")
        AppLog.logInfo("maxRemoteBaudRate = ${dialConfig.getMaxRemoteBaudRate()}")
        AppLog.logInfo("longRetryLength = ${dialConfig.getLongRetryLength()}")
        AppLog.logInfo("timeOfNextCall = ${dialConfig.getTimeOfNextCall()}")
        AppLog.logInfo("charTimeout = ${dialConfig.getCharTimeout()}")
        AppLog.logInfo("packetTimeout = ${dialConfig.getPacketTimeout()}")
        AppLog.logInfo("sessionTimeout = ${dialConfig.getSessionTimeout()}")
        AppLog.logInfo("commRetries = ${dialConfig.getCommRetries()}")
        AppLog.logInfo("instantMessagePhone1Mask = ${dialConfig.getInstantMessagePhone1Mask()}")
        AppLog.logInfo("instantMessagePhone2Mask = ${dialConfig.getInstantMessagePhone2Mask()}")
        AppLog.logInfo("instantReadingPeriodPhone1 = ${dialConfig.getInstantReadingPeriodPhone1()}")
        AppLog.logInfo("instantReadingPeriodPhone2 = ${dialConfig.getInstantReadingPeriodPhone2()}")
        AppLog.logInfo("hiHiExceptionCallBackMultiplier = ${dialConfig.getHiHiExceptionCallBackMultiplier()}")
        AppLog.logInfo("loLoExceptionCallBackMultiplier = ${dialConfig.getLoLoExceptionCallBackMultiplier()}")
        AppLog.logInfo("powerFailCount = ${dialConfig.getPowerFailCount()}")
        AppLog.logInfo("exceptionCallBackCount = ${dialConfig.getExceptionCallBackCount()}")
    }

    private fun logBluetoothText(btConfig: BtTextConfig) {
        AppLog.logInfo("----------")
        AppLog.logInfo("btText1 = '${btConfig.getBtText1()}'")
        AppLog.logInfo("btText2 = '${btConfig.getBtText2()}'")
        AppLog.logInfo("btText3 = '${btConfig.getBtText3()}'")
        AppLog.logInfo("btText4 = '${btConfig.getBtText4()}'")
        AppLog.logInfo("btCustomCommands = '${btConfig.getBtCustomCommands()}'")
    }

    private fun logChannelConfig(channelConfig: ChannelConfig) {
        AppLog.logInfo("----------")
        AppLog.logInfo("channelType = ${channelConfig.getChannelType()}")
        AppLog.logInfo("channelRange = ${channelConfig.getChannelRange()}")
        AppLog.logInfo("bitsPerReading = ${channelConfig.getBitsPerReading()}")
        AppLog.logInfo("channelConfiguration = ${channelConfig.getChannelConfiguration()}")
    }

    private fun logUserScaling(userScaling: UserScaling) {
        AppLog.logInfo("----------")
        AppLog.logInfo("userSlope = ${userScaling.getUserSlope()}")
        AppLog.logInfo("userOffset = ${userScaling.getUserOffset()}")
        AppLog.logInfo("userUnits = ${userScaling.getUserUnits()}")
    }

    private fun logProductInfo(recorderConfig: RecorderConfig) {
        AppLog.logInfo("----------")
        AppLog.logInfo("productType = ${recorderConfig.getProductType()}")
        AppLog.logInfo("productFamily = ${recorderConfig.getProductFamily()}")
        AppLog.logInfo("version = ${recorderConfig.getVersion()}")
        AppLog.logInfo("epromVersion = ${recorderConfig.getEpromVersion()}")
        AppLog.logInfo("revision = ${recorderConfig.getRevision()}")
        AppLog.logInfo("serialNumber = ${recorderConfig.getSerialNumber()}")
        AppLog.logInfo("address = ${recorderConfig.getAddress()}")
        AppLog.logInfo("channels = ${recorderConfig.getChannels()}")
        AppLog.logInfo("clockCorrectFrequency = ${recorderConfig.getClockCorrectFrequency()}")
        AppLog.logInfo("recorderId = '${recorderConfig.getRecorderId()}'")
        AppLog.logInfo("packetSize = ${recorderConfig.getPacketSize()}")
        AppLog.logInfo("numberOfPackets = ${recorderConfig.getNumberOfPackets()}")
        AppLog.logInfo("featuresMask = ${recorderConfig.getFeaturesMask()}")
        AppLog.logInfo("softwareFamily = ${recorderConfig.getSoftwareFamily()}")
        AppLog.logInfo("sensorType = ${recorderConfig.getSensorType()}")
    }

    /**
     * Once the scope is cancelled, incoming bytes are dropped and never reach the stream.
     */
    fun onReceivedBytes(bytes: UByteArray) {
        if (!coroutineScope.isActive) return

        val strLog = StringBuilder()
        strLog.append("")
        for (i in 0 until bytes.size) {
            // toShort gives format a plain number holding the unsigned value 0..255. For example,
            // bytes 0x0A and 0xFF log as "0A FF ".
            strLog.append(String.format("%02X ", bytes[i].toShort()))
        }
        AppLog.logInfo("TELOG: onReceivedBytes = $strLog")

        stream.enqueue(bytes)
    }

    /**
     * Runs poll (connect), then the live data commands, then query (disconnect). Any failure calls
     * onStop and returns early, so onDisconnected is only reached when all three succeed.
     */
    suspend fun startLiveData() {
        AppLog.logInfo("TELOG: startLiveData.")

        // Both counters start at zero so the first response is checked against a fresh sequence.
        session.setLastReceivedSequenceNumber(0u)
        session.setSequenceNumber(0u)

        callbacks.onMessage("Connecting to the RTU...")

        delay(commandDelayInMilliseconds)

        val connectCommandResult = sendPollCommand()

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

        val disconnectCommandResult = sendQueryCommand()

        // This pause runs before the result is checked, so it happens even when the disconnect
        // failed.
        delay(commandDelayInMilliseconds)

        if (disconnectCommandResult.isFailure) {
            AppLog.logInfo("TELOG: Disconnect Command Failed")
            callbacks.onStop()
            return
        }

        // Resetting again leaves the session at zero for the next run.
        session.setLastReceivedSequenceNumber(0u)
        session.setSequenceNumber(0u)

        callbacks.onMessage("LIVE DATA: IN PROGRESS")

        callbacks.onDisconnected()
    }

}
