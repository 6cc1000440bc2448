package com.welvavex.telog

import com.welvavex.common.util.AppLog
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
import app.device.config.ChannelConfig
import app.device.config.ChannelSummary
import app.device.config.RecorderConfig
import app.device.config.UserScaling

/**
 * Drives the RTU command sequence for one session. Every command is preceded by
 * commandDelayInMilliseconds of delay, and progress is reported through callbacks.
 */
class TelogProtocolService(private val coroutineScope: CoroutineScope, private val callbacks: TelogCallbacks, private val commandDelayInMilliseconds: Long) {

    companion object {
        fun getDefaultDestination(): String {
            val destination: String? = FormDefinitionStore.getGlobalParameter(null, "TELOG_RTU_DEFAULT_DESTINATION").getStringValue()

            // A configured destination equal to the bare host, with no port, is ignored, so both
            // that value and a missing parameter fall back to the host with port 4020.
            if (destination != null && destination != "dms.acme.example") {
                return destination
            }

            return "dms.acme.example/4020"
        }

        fun isDefaultDestination(): Boolean {
            // True whenever the parameter is missing or holds the bare host, as both resolve to
            // the built-in destination.
            return getDefaultDestination() == "dms.acme.example/4020"
        }
    }

    /**
     * These are the standard commands used to acquire initial device data before requesting
     * live readings from the RTU device.
     */
    private suspend fun sendLiveDataCommands(): Answer<Boolean?> {
        callbacks.onMessage("Requesting Recorder Config...")
        delay(commandDelayInMilliseconds)

        val poll = sendPollCommand()

        if (poll.isFailure) {
            // Code 1 means the command failed, and code 4 (below) means it succeeded but returned
            // no payload.
            return Answer<Boolean?>(1, "NO RTU RESPONSE")
        }

        val pollBytes = poll.value?.asByteArray() ?: return Answer<Boolean?>(4, "NULL DATA")
        val recorderConfig: RecorderConfig = RecorderConfigDeserializer.deserialize(pollBytes)

        logProductInfo(recorderConfig)

        callbacks.onMessage("Requesting Data Access Rights...")
        delay(commandDelayInMilliseconds)

        val password = sendPassword("PASSWORD")

        if (password.isFailure) {
            return Answer<Boolean?>(1, "NO RTU RESPONSE")
        }

        val hasDataAccessRights = password.value ?: false
        AppLog.logInfo("ACME: hasDataAccessRights = $hasDataAccessRights")

        if (!hasDataAccessRights) {
            // Lacking access rights still ends as success. No channels are set up, onReady is not
            // called and no readings are requested.
            return Answer<Boolean?>(true)
        }

        // Keyed by zero-based channel index. A sensor channel with the same index as a channel
        // config replaces that entry, because sensor channels are processed second.
        val channelSummaries: MutableMap<Int, ChannelSummary?> = mutableMapOf<Int, ChannelSummary?>()

        callbacks.onMessage("Requesting Recorder Config...")

        callbacks.onReady()
        val recorderId = recorderConfig.recorderId
        val telogChannelConfigs = TelogChannelConfig.findByRecorderId(recorderId)
        val telogChannelConfigsMap =
            telogChannelConfigs.map { it.channelId to it }.toMap()
        val telogSensorChannelConfigs = TelogSensorChannel.findByRecorderId(recorderId)

        if (telogChannelConfigs.isNotEmpty()) {
            AppLog.logInfo("Relying on Channel Configuration from Acme API for: $recorderId (Processing total: ${telogChannelConfigs.size} Channels..)")

            for (telogChannelConfig in telogChannelConfigs) {
                // Only a record with both type and enabled null is skipped. Any other record must
                // carry channelId, type, range, slope and offset, because they are read with !!.
                if (telogChannelConfig.type == null && telogChannelConfig.enabled == null) {
                    continue
                }

                // channelId is one-based, so channel 1 is stored at index 0.
                val channelIndex = telogChannelConfig.channelId!! - 1

                callbacks.onMessage("Processing Channel ${telogChannelConfig.channelId}...")

                val channelConfig = ChannelConfig(
                    type = telogChannelConfig.type!!.toUByte(),
                    range = telogChannelConfig.range!!.toUByte(),
                    bitsPerReading = telogChannelConfig.bitsPerReading?.toUByte(),
                    processingType = 0.toByte()
                )

                logChannelConfig(channelConfig)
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
                // A channel without a resolved unit is labelled with an empty string.
                val unitStr = unit?.shortName ?: ""
                val userScaling = UserScaling(
                    slope = slope,
                    offset = offset,
                    measurementUnit = unitStr
                )
                logUserScaling(userScaling)
                val channelSummary = ChannelSummary(
                    recorderConfig = recorderConfig,
                    channelIndex = channelIndex,
                    channelConfig = channelConfig,
                    userScaling = userScaling,
                    telogChannel = telogChannelConfig,
                    sensorChannel = null,
                    measurement = measurement,
                    measurementUnit = unit
                )
                channelSummaries[channelIndex] = channelSummary
                AppLog.logInfo("----------")
            }

            AppLog.logInfo("Relying on Sensor Channel Configuration from Acme API for: $recorderId (Processing total: ${telogSensorChannelConfigs.size} Sensor Channels..)")

            for (telogSensorChannelConfig in telogSensorChannelConfigs) {
                // A null enabled flag counts as enabled.
                if (telogSensorChannelConfig.enabled == false) {
                    continue
                }

                val channelIndex = telogSensorChannelConfig.channelIndex!! - 1
                callbacks.onMessage("Processing Sensor Channel ${telogSensorChannelConfig.channelIndex}...")

                val channelConfig = ChannelConfig(
                    type = telogSensorChannelConfig.chnlType!!.toUByte(),
                    range = telogSensorChannelConfig.chnlRange!!.toUByte(),
                    bitsPerReading = 0.toUByte(),
                    processingType = 0.toByte()
                )

                logChannelConfig(channelConfig)
                var measurement: SiteMeasurement? = null
                var unit: MeasurementUnit? = null

                if (telogSensorChannelConfig.measurementId != null) {
                    measurement =
                        SiteMeasurement.TABLE.findById(false, telogSensorChannelConfig.measurementId!!.toLong())

                    // When a measurement exists, its unitId must be non-null. When none is found,
                    // displayedUnitId is used and must be non-null. With no measurementId, unit
                    // stays null.
                    val unitId =
                        if (measurement != null) measurement.unitId!! else telogSensorChannelConfig.displayedUnitId!!.toLong()
                    unit = MeasurementUnit.TABLE.findById(false, unitId)
                }

                val slope = telogSensorChannelConfig.displaySlope!!.toFloat()
                val offset = telogSensorChannelConfig.displayOffset!!.toFloat()
                val unitStr = unit?.shortName ?: ""
                val userScaling = UserScaling(
                    slope = slope,
                    offset = offset,
                    measurementUnit = unitStr
                )
                logUserScaling(userScaling)

                val channelSummary = ChannelSummary(
                    recorderConfig = recorderConfig,
                    channelIndex = channelIndex,
                    channelConfig = channelConfig,
                    userScaling = userScaling,
                    telogChannel = telogChannelConfigsMap[telogSensorChannelConfig.channelIndex],
                    sensorChannel = telogSensorChannelConfig,
                    measurement = measurement,
                    measurementUnit = unit
                )
                channelSummaries[channelIndex] = channelSummary
                AppLog.logInfo("----------")
            }
        } else {
            AppLog.logError("No channel configurations have been pulled from Acme API for: $recorderId")

            // Fallback when no stored channel configs exist. Each channel is read from the device
            // with two commands. channelIndex here is zero-based, and the progress messages show
            // it that way.
            repeat(recorderConfig.channels.toInt()) { channelIndex ->
                callbacks.onMessage("Requesting Channel $channelIndex Config...")
                delay(commandDelayInMilliseconds)

                val getChannelConfig = sendChannelConfigCommand(channelIndex.toUByte())

                if (getChannelConfig.isFailure) {
                    return Answer<Boolean?>(1, "NO RTU RESPONSE")
                }

                val channelConfig: ChannelConfig = ChannelConfigDeserializer.deserialize(
                    getChannelConfig.value?.asByteArray()
                        ?: return Answer<Boolean?>(4, "NULL DATA")
                )

                logChannelConfig(channelConfig)

                callbacks.onMessage("Requesting Channel $channelIndex Scaling...")
                delay(commandDelayInMilliseconds)

                val getUserScaling = sendUserScalingCommand(channelIndex.toUByte())

                if (getUserScaling.isFailure) {
                    return Answer<Boolean?>(1, "NO RTU RESPONSE")
                }

                val userScalingData =
                    getUserScaling.value?.asByteArray()
                        ?: return Answer<Boolean?>(4, "NULL DATA")

                val userScaling: UserScaling = UserUnitsDeserializer.deserialize(userScalingData)

                logUserScaling(userScaling)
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
                    channelIndex = channelIndex,
                    channelConfig = channelConfig,
                    userScaling = userScaling,
                    telogChannel = telogChannelConfig,
                    sensorChannel = null,
                    measurement = measurement,
                    measurementUnit = unit
                )

                channelSummaries[channelIndex] = channelSummary
                AppLog.logInfo("----------")
            }
        }

        // false marks the initial configuration snapshot. Each reading cycle below reports true.
        callbacks.onDataUpdated(channelSummaries, false)

        // Polls until the scope is no longer active or a command fails. Any failure or empty
        // payload ends the session with an error Answer.
        while (coroutineScope.isActive) {
            callbacks.onMessage("Requesting Channel Readings...")
            delay(commandDelayInMilliseconds)

            val getChannelReadings = getChannelReadings()

            if (getChannelReadings.isFailure) {
                return Answer<Boolean?>(1, "NO RTU RESPONSE")
            }

            val data =
                getChannelReadings.value?.asByteArray() ?: return Answer<Boolean?>(
                    4,
                    "NULL DATA"
                )

            // The same summaries map is passed on every cycle, keyed as built above.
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
}
