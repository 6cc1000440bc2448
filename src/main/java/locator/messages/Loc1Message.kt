package locator.messages

import com.welvavex.unity.locator.model.Mode
import com.welvavex.unity.locator.model.SignalDirection

/**
 * Depth response from Loc1
 *
 * @property logNumber - number that identifies the log entry
 * @property locatorSerialNumber - Loc1 device serial number
 * @property locateFrequency - frequency used for the measurements
 * @property measuredDepthOfUtility - calculated depth of the utility
 * @property measuredLocateCurrent - measured current of the buried utility
 * @property measuredLocateSignalDirection - measured direction of the locate signal
 * @property locateMode - mode used for the measurements
 * @property gain - gain used for the measurements
 * @property distanceFromLastLog - distance between current log and last log
 */
data class Loc1Message(
    val logNumber: UInt ,
    val locatorSerialNumber: String ,
    val locateFrequency: UInt ,
    val measuredDepthOfUtility: UInt ,
    val measuredLocateCurrent: UInt ,
    val measuredLocateSignalDirection: SignalDirection ,
    val locateMode: Mode ,
    val gain: UInt ,
    val distanceFromLastLog: UInt
) {
    companion object {
        /**
         * Builds the message from the ", "-separated fields of a "LOG, LOC1, ..." line: the two
         * leading tags, then the fields in the order of the constructor. Direction and mode are
         * sent as their codes.
         */
        fun fromSegments(segments: List<String>) = Loc1Message(
            logNumber = segments[2].trim().toUInt(),
            locatorSerialNumber = segments[3].trim(),
            locateFrequency = segments[4].trim().toUInt(),
            measuredDepthOfUtility = segments[5].trim().toUInt(),
            measuredLocateCurrent = segments[6].trim().toUInt(),
            measuredLocateSignalDirection = SignalDirection.values().first { it.getValue() == segments[7].trim().toInt() },
            locateMode = Mode.values().first { it.getValue() == segments[8].trim().toInt() },
            gain = segments[9].trim().toUInt(),
            distanceFromLastLog = segments[10].trim().toUInt()
        )
    }
}
