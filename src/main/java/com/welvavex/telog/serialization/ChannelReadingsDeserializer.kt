/*
 * Fills ChannelSummary objects from a readings packet, then builds the text shown for each
 * channel. parseReadings reads a 32-bit timestamp and then walks the channel indexes in order,
 * taking 4 or 2 bytes per channel from a running offset into cookedReading. displayReadings walks
 * the same index range and turns each enabled channel's reading into a (reading, unit) pair. Both
 * methods change the summaries in place in the map keyed by channel index, and the display step
 * depends on values that parsing has set.
 */
package com.welvavex.telog.serialization

import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State.Prefs
import java.nio.ByteBuffer
import app.device.config.ChannelSummary
import app.device.config.RecorderConfig
import org.joda.time.DateTime

class ChannelReadingsDeserializer : StructureDeserializer() {
    companion object {
        /**
         * Indexes with no summary in the map are skipped and their displayReading is left as it
         * was. A disabled channel gets "---" with its user units.
         */
        fun displayReadings(recorderConfig: RecorderConfig, channels: MutableMap<Int, ChannelSummary>) {
            AppLog.logInfo("----------")

            var lastChannelIndex = recorderConfig.channels - 1

            // Product types 3524 and 3530 have 48 additional channels
            if (recorderConfig.productType.toInt() == 3524 || recorderConfig.productType.toInt() == 3530)
                lastChannelIndex = lastChannelIndex + 48

            // A config reporting 0 channels, for any product type other than the two extended
            // ones, gives -1 here, so nothing runs.
            if (lastChannelIndex >= 0) {
                for (channelIndex in 0..lastChannelIndex) {
                    // Retrieve current Channel Summary object from the map (if any)
                    val channelSummary = channels[channelIndex]

                    channelSummary?.let { channel ->
                        AppLog.logInfo("Displaying Channel $channelIndex Readings... (Channel Type: ${channel.channelConfig.channelType}, Slope: ${channel.displaySlope}, Offset: ${channel.displayOffset})")

                        var readingString = "---"

                        var unitString = channel.channelScaling.userUnits
                        if (channel.isEnabled) {
                            if (!channel.isCustomChannel) {
                                // The stored precision is spliced into the format string, so the
                                // default "2" gives "%.02f" and a scaled reading of 3.14159 shows
                                // as "3.14".
                                val readingFormat =
                                    SettingsStore.getDefaultStore().getString(Prefs.pk_telog_readings_format.name, "2")
                                // With no scaled reading the text stays "---" even though the
                                // channel is enabled.
                                channel.scaledReading?.let {
                                    // Format Telog reading according to phone preferences on precision and round it
                                    readingString =
                                        String.format("%.0${readingFormat}f", it)
                                }
                            } else {
                                // Custom channels are shown as a two-state value and need
                                // cookedReading set beforehand, because a null value throws here.
                                // NaN or infinity shows "NAN" for both the reading and the unit.
                                if (!channel.cookedReading!!.isFinite()) {
                                    unitString = "NAN"
                                    readingString = "NAN"
                                } else {
                                    // Only an exact 0.0 gives the closed label, and any other
                                    // finite value such as 1.0 gives the open label. Both labels
                                    // come from settings, and the unit is cleared.
                                    readingString = if (channel.cookedReading == 0.0) {
                                        SettingsStore.getDefaultStore().getString(
                                                Prefs.pk_telog_switch_closed.name, "Closed"
                                            )
                                    } else {
                                        SettingsStore.getDefaultStore().getString(
                                                Prefs.pk_telog_switch_open.name, "Open"
                                            )
                                    }
                                    unitString = ""
                                }
                            }
                        }

                        // Stored on the summary for display. The logged unit is trimmed but the
                        // stored one is not.
                        channel.displayReading = Pair(readingString, unitString)

                        AppLog.logInfo("Channel $channelIndex scaled reading & unit: $readingString [${unitString.trim()}]")
                    }

                    if (channelIndex == lastChannelIndex)
                        break
                }
            }
        }

        /**
         * The packet holds a 4-byte big-endian UNIX time in seconds, followed by channel values
         * packed back to back in index order. Each channel's width therefore moves the offset of
         * every later channel.
         */
        fun parseReadings(recorderConfig: RecorderConfig, bytes: UByteArray, channels: MutableMap<Int, ChannelSummary>) {
            val buffer = ByteBuffer.wrap(bytes.toByteArray())
            // Starts just past the timestamp bytes.
            var channelOffset = 4
            var channelSummary: ChannelSummary?
            var timestamp: Long

            AppLog.logInfo("----------")

            // Get UNIX timestamp from the packet's first 32 bits
            timestamp = buffer.getInt(0).toLong()
            // The seconds value is read as a signed int and scaled to milliseconds for DateTime,
            // so 1700000000 becomes 1700000000000.
            AppLog.logInfo("Channel Readings Date: ${DateTime(timestamp * 1000)} (timestamp: $timestamp)")

            var lastChannelIndex = recorderConfig.channels - 1
            // Product types 3524 and 3530 have 48 additional channels
            if (recorderConfig.productType.toInt() == 3524 || recorderConfig.productType.toInt() == 3530)
                lastChannelIndex = lastChannelIndex + 48

            if (lastChannelIndex >= 0) {
                for (channelIndex in 0..lastChannelIndex) {
                    AppLog.logDebug("Retrieving Channel Summary for Channel $channelIndex")

                    // Retrieve current Channel Summary object from the map according to current channel index (if any)
                    channelSummary = channels[channelIndex]

                    channelSummary?.let { channel ->
                        // Store timestamp
                        channel.rtuLastReadingTimestamp = timestamp
                        // rtuLastReadingTimestamp keeps the recorder's seconds, while
                        // lastReadingTimestamp records the phone's parse time in epoch
                        // milliseconds.
                        channel.lastReadingTimestamp = DateTime.now().millis

                        AppLog.logInfo("Processing Channel $channelIndex Readings... (Channel Type: ${channel.channelConfig.channelType}) [Bytes size: ${bytes.size} / Offset: $channelOffset")

                        // A channel takes a 4-byte float when at least 4 bytes remain and it is
                        // either past the base channel count of product type 3524 or 3530, or
                        // isChannelSupported returns true for it. Otherwise it takes a 16-bit
                        // value if at least 2 bytes remain. With fewer than 2 bytes left, the
                        // offset and cookedReading stay unchanged.
                        with(channel) {
                            // Check channel configuration type and make sure readings sent are on 32 bits before reading them
                            if ((((recorderConfig.productType.toInt() == 3524 || recorderConfig.productType.toInt() == 3530) && channelIndex >= recorderConfig.channels)
                                || channelConfig.isChannelSupported(
                                    recorderConfig.productType,
                                    recorderConfig.channels.toInt(),
                                    channelNumber
                                ))
                                && bytes.size >= channelOffset + 4
                            ) {
                                AppLog.logInfo("Reading 4 Bytes [${bytes[channelOffset + 0]}, ${bytes[channelOffset + 1]}, ${bytes[channelOffset + 2]}, ${bytes[channelOffset + 3]}]")

                                if (((recorderConfig.productType.toInt() == 3524 || recorderConfig.productType.toInt() == 3530) && channelIndex >= recorderConfig.channels)
                                    || (channelConfig.isChannelSupported(
                                        recorderConfig.productType,
                                        recorderConfig.channels.toInt(),
                                        channelNumber
                                    ) && bytes.size >= channelOffset + 4)
                                ) {
                                    // Read as a big-endian IEEE float, so at offset 4 it covers
                                    // packet bytes 4 to 7.
                                    val reading = buffer.getFloat(channelOffset)
                                    AppLog.logInfo("Floating Channel Cooked Reading: $reading")
                                    cookedReading = reading.toDouble()
                                }
                                else {
                                    val reading = buffer.getInt(channelOffset)
                                    AppLog.logInfo("Floating Channel Cooked Reading: $reading")
                                    cookedReading = reading.toDouble()
                                }

                                channelOffset += 4
                            } else if (bytes.size >= channelOffset + 2) {
                                AppLog.logInfo("Reading 2 Bytes [${bytes[channelOffset + 0]}, ${bytes[channelOffset + 1]}]")

                                val reading: Double
                                // Read reading as Unsigned 16 bits value for channel type 15
                                if (channelConfig.channelType.toInt() == 15) {
                                    val unsignedReading = buffer.getShort(channelOffset).toUShort()
                                    AppLog.logInfo("Cooked Reading: $unsignedReading (Unsigned)")
                                    // The mask keeps the value in 0..65535, so bytes FF FE, read
                                    // as short -2, become 65534.
                                    reading = unsignedReading.toInt().and(0xffff).toDouble()
                                }
                                // Read reading as Signed 16 bits value otherwise
                                else {
                                    val signedReading = buffer.getShort(channelOffset)
                                    AppLog.logInfo("Cooked Reading: $signedReading (Signed)")
                                    // The same bytes FF FE give -2.0 for any other channel type.
                                    reading = signedReading.toDouble()
                                }

                                cookedReading = reading
                                // For example, two 16-bit channels after the timestamp sit at
                                // offsets 4 and 6, and a following 4-byte channel sits at offset
                                // 8.
                                channelOffset += 2
                            }
                        }
                    } ?: run {
                        // Channels without a summary still take up 4 bytes
                        channelOffset += 4
                    }

                    if (channelIndex == lastChannelIndex)
                        break
                }
            }
        }
    }
}
