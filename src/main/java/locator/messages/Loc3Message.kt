package locator.messages

import com.welvavex.unity.locator.model.LocMessage.Mode
import com.welvavex.unity.locator.model.LocMessage.SignalDirection

/**
 * Depth response from Loc3
 *
 * @property logNumber - number that identifies the log entry
 * @property locatorSerialNumber - Loc3 device serial number
 * @property locateFrequency - frequency used for the measurements
 * @property measuredDepthOfUtility - calculated depth of the utility
 * @property measuredLocateCurrent - measured current of the buried utility
 * @property measuredLocateSignalDirection - measured direction of the locate signal
 * @property locateMode - mode used for the measurements
 * @property gain - gain used for the measurements
 * @property distanceFromLastLog - distance between current log and last log
 */
data class Loc3Message(
    val logNumber: UInt ,
    val locatorSerialNumber: String ,
    val locateFrequency: UInt ,
    val measuredDepthOfUtility: UInt ,
    val measuredLocateCurrent: UInt ,
    val measuredLocateSignalDirection: SignalDirection ,
    val locateMode: Mode ,
    val gain: UInt ,
    val distanceFromLastLog: UInt
)
