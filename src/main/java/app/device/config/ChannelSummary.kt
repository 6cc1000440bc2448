/*
 * Holds one recorder channel's configuration, user scaling and optional Telog settings together
 * with its latest reading, and turns the raw cooked reading into a display value. The secondary
 * constructor rewrites the shared channelScaling object in place as soon as it is built.
 * Temperature channels are converted to the preferred temperature unit, and supported flowmeter
 * channels to imperial units when the settings ask for it. scaledReading then applies the display
 * slope and offset, taken from the Telog sensor channel, the Telog channel config or the user
 * scaling in that order, as reading × slope + offset. Each conversion compounds on the values
 * already stored in channelScaling.
 */
package app.device.config

import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.ws.telog.MeasurementUnit
import com.welvavex.unity.ws.telog.SiteMeasurement
import com.welvavex.unity.ws.telog.TelogChannelConfig
import com.welvavex.unity.ws.telog.TelogSensorChannel
import java.util.Locale

/**
 * The four trailing vars hold the live reading state. They start as null through the secondary
 * constructor and are filled in later by callers.
 */
data class ChannelSummary(
    val recorderConfig: RecorderConfig,
    val channelNumber: Int,
    val channelConfig: ChannelConfig,
    val channelScaling: UserScaling,
    val telogChannelConfig: TelogChannelConfig?,
    val telogSensorChannel: TelogSensorChannel?,
    val measurement: SiteMeasurement?,
    val measurementUnit: MeasurementUnit?,
    var cookedReading: Double?,
    var displayReading: (Pair<String, String>)?,
    var lastReadingTimestamp: Long?,
    var rtuLastReadingTimestamp: Long?
)
{
    /**
     * Only this constructor runs the unit conversion. The primary constructor, which copy() also
     * uses, leaves channelScaling untouched.
     */
    constructor(
        recorderConfig: RecorderConfig,
        channelNumber: Int,
        channelConfig: ChannelConfig,
        channelScaling: UserScaling,
        telogChannelConfig: TelogChannelConfig?,
        telogSensorChannel: TelogSensorChannel?,
        measurement: SiteMeasurement?,
        measurementUnit: MeasurementUnit?
    ) : this(recorderConfig, channelNumber, channelConfig, channelScaling, telogChannelConfig, telogSensorChannel,
        measurement, measurementUnit, null, null, null, null) {
        // This mutates channelScaling, so every object sharing that UserScaling sees the converted
        // slope, offset and units.
        applyTemperatureUnits()
    }

    // this function is used to convert metric flowmeter data to imperial
    private fun applyImperialScaling() {
        // product types 3524 and 3530 are not converted
        if (recorderConfig.productType != 3524.toShort() && recorderConfig.productType != 3530.toShort()) {
            // Type and range are masked to their low byte so that negative Short values compare as
            // unsigned codes.
            when (channelConfig.channelType.toInt() and 0xff) {
                0x20
                -> {
                    when (channelConfig.channelRange.toInt() and 0xff) {
                        0x01,
                        0x08,
                        0x09
                        -> {
                            // from mm to in.
                            val offset = 0.0
                            // Example: a slope of 1.0 becomes 0.0393701, so a reading of 100 mm
                            // displays as about 3.94 in.
                            val multiplier = 0.0393701
                            val units = "in"

                            applyImperialChannelScaling(offset, multiplier, units)
                            return
                        }

                        0x02,
                        0x03,
                        0x0a,
                        0x0b
                        -> {
                            // from mm to feet
                            val offset = 0.0
                            val multiplier = 0.0032808
                            val units = "fps"

                            applyImperialChannelScaling(offset, multiplier, units)
                            return
                        }

                        0x04
                        -> {
                            // to mgd
                            val offset = 0.0
                            val multiplier = 2.2824432000000002e-5
                            val units = "mgd"

                            applyImperialChannelScaling(offset, multiplier, units)
                            return
                        }

                        0x05
                        -> {
                            // to sq-ft
                            val offset = 0.0
                            val multiplier = 0.0010764
                            val units = "sq-ft"

                            applyImperialChannelScaling(offset, multiplier, units)
                            return
                        }

                        0x06,
                        0x07
                        -> {
                            // from C to F
                            val offset = 32.0
                            // Example: a scaling of slope 1, offset 0 becomes slope 1.8, offset
                            // 32, so 20 displays as 20 × 1.8 + 32 = 68.
                            val multiplier = 1.8
                            val units = "Deg F"

                            applyImperialChannelScaling(offset, multiplier, units)
                            return
                        }
                    }
                }

                // These channel types use range codes that differ from type 0x20, so the same
                // range value maps to a different conversion.
                0x21,
                0x22,
                0x23,
                0x24
                -> {
                    when (channelConfig.channelRange.toInt() and 0xff) {
                        0x01
                        -> {
                            // from m to in.
                            val offset = 0.0
                            val multiplier = 39.3700787
                            val units = "in."

                            applyImperialChannelScaling(offset, multiplier, units)
                            return
                        }

                        0x02
                        -> {
                            // from m to feet
                            val offset = 0.0
                            val multiplier = 3.2808399
                            val units = "fps"

                            applyImperialChannelScaling(offset, multiplier, units)
                            return
                        }

                        0x03,
                        0x04
                        -> {
                            // from m^3/s to mgd
                            val offset = 0.0
                            val multiplier = 22.8244652
                            val units = "mgd"

                            applyImperialChannelScaling(offset, multiplier, units)
                            return
                        }

                        0x05,
                        0x06
                        -> {
                            // from m^3 to gallons
                            val offset = 0.0
                            val multiplier = 264.1720512
                            val units = "gal"

                            applyImperialChannelScaling(offset, multiplier, units)
                            return
                        }

                        0x08,
                        0x09
                        -> {
                            // from C to F
                            val offset = 32.0
                            val multiplier = 1.8
                            val units = "Deg F"

                            applyImperialChannelScaling(offset, multiplier, units)
                            return
                        }
                    }
                }

                // Only product 3329 with range 3, or products 3324 and 3325 with range 3 and a
                // type other than 0x2e or 0x2f, get the 0.00144 factor. Every other combination
                // falls through to the identity call below, which keeps the current scaling.
                0x1F,
                0x25,
                0x26,
                0x2c,
                0x2d,
                0x2e,
                0x2f
                -> {
                    // these flowmeters are recognized by product type and range
                    if ((recorderConfig.productType == 3329.toShort() &&
                                channelConfig.channelRange.toInt() and 0xff == 0x03)
                        || (((recorderConfig.productType == 3324.toShort()) ||
                                (recorderConfig.productType == 3325.toShort())) &&
                                channelConfig.channelRange.toInt() and 0xff == 0x03 &&
                                channelConfig.channelType.toInt() and 0xff != 0x2e &&
                                channelConfig.channelType.toInt() and 0xff != 0x2f)
                    ) {
                        // to mgd
                        val offset = 0.0
                        val multiplier = 0.00144
                        val units = "mgd"

                        applyImperialChannelScaling(offset, multiplier, units)
                        return
                    }
                }
            }

            // no conversion, the current scaling and units are kept
            applyImperialChannelScaling(0.0, 1.0, null)
        }
    }

    /**
     * Uses the first non-null source: the Telog sensor channel's display offset, then the Telog
     * channel offset, then the user offset.
     */
    val displayOffset: Float
        get() {
        return telogSensorChannel?.displayOffset?.toFloat() ?:
            telogChannelConfig?.offset?.toFloat() ?:
            channelScaling.userOffset
    }

    /**
     * Follows the same priority as displayOffset, so slope and offset may come from different
     * sources when only one Telog value is set.
     */
    val displaySlope: Float
        get() {
        return telogSensorChannel?.displaySlope?.toFloat() ?:
            telogChannelConfig?.slope?.toFloat() ?:
            channelScaling.userSlope
    }

    /**
     * Returns null when the reading is missing or rejected. Type 32 rejects only error readings.
     * Supported, non-special channels reject infinite and NaN values, and all other channels
     * reject negative readings.
     */
    val scaledReading: Double?
        get() {
        var value : Double? = null
        if (channelConfig.channelType.toInt() and 0xff == 32) {
            if (!isErrorReading()) {
                // isErrorReading returned false, which guarantees cookedReading is non-null here.
                // Example: reading 10, slope 2, offset 1 gives 21.
                value = cookedReading!! * displaySlope + displayOffset
            }
        }
        else if (cookedReading != null) {
            if (channelConfig.isChannelSupported( recorderConfig.productType,
                     recorderConfig.channels.toInt(), channelNumber) &&
                !channelConfig.isSpecialChannelType)
            {
                if (!cookedReading!!.isInfinite() && !cookedReading!!.isNaN()) {
                    value = (cookedReading!! * displaySlope) + displayOffset
                }
            }
            else if (cookedReading!! >= 0) {
                // Here a reading below zero is treated as no value. Example: -1.0 yields null,
                // while 0.0 yields the offset.
                value = (cookedReading !! * displaySlope) + displayOffset
            }
        }
        return value
    }

    /**
     * The reading is truncated to Int and its low 16 bits are compared. Example: 32768.0 and
     * -32768.0 both mask to 0x8000 and count as errors.
     */
    fun isErrorReading(): Boolean {
        // a missing reading or the error codes 0x8000 and 0x8001 count as errors
        return (cookedReading == null ||
                ((cookedReading?.toInt() ?:0) and 0xffff) == 0x8000 ||
                ((cookedReading?.toInt() ?:0) and 0xffff) == 0x8001)
    }

    // channels without reading bits take their enabled state from the Telog configuration
    val isEnabled: Boolean
        get() {
        // A null bitsPerReading does not equal 0, so it takes the isConfiguredRange branch. When
        // the Telog channel config is null, telogSensorChannel must be non-null or the !! throws.
        return if (channelConfig.bitsPerReading?.toInt() == 0) {
            telogChannelConfig?.enabled ?: (telogSensorChannel!!.enabled == true)
        }
        else {
            channelConfig.isConfiguredRange
        }
    }

    val isCustomChannel: Boolean
        get() {
        // Type 19 or any special channel type counts as custom.
        return ((channelConfig.channelType.toInt() and 0xff) == 19 ||
                channelConfig.isSpecialChannelType)
    }

    // this function is used to convert to the user's unit preference as defined in the settings
    fun applyTemperatureUnits() {
        // The preference is read on every call. When it is unset, tempUnits is null and every
        // temperature branch falls to the identity conversion.
        val tempUnits = SettingsStore.getDefaultStore().getString(State.Prefs.pk_telog_temperature_unit.name, null)

        // Units are trimmed and lower-cased, so a value such as "Deg C " still matches.
        when (channelScaling.userUnits.trim().lowercase(Locale.ROOT)) {
            "deg c" -> {
                val offset: Double
                val multiplier: Double
                val units: String?

                when (tempUnits) {
                    "Fahrenheit" -> {
                        offset = 32.0
                        multiplier = 1.8
                        units = "Deg F"
                    }
                    "Kelvin" -> {
                        // The Kelvin offset here is 273, and the Kelvin branches below use the
                        // same base.
                        offset = 273.0
                        multiplier = 1.0
                        units = "Deg K"
                    }
                    else -> {
                        offset = 0.0
                        multiplier = 1.0
                        units = null
                    }
                }

                applyImperialChannelScaling(offset, multiplier, units)
            }
            "deg f" -> {
                val offset: Double
                val multiplier: Double
                val units: String?

                when (tempUnits) {
                    "Celsius" -> {
                        // This is (F − 32) × 5/9 written as F × 0.5556 − 17.78. Example: 212 ×
                        // 0.5556 − 17.78 = 100.
                        offset = -17.77777777777778
                        multiplier = 0.5555555555555556
                        units = "Deg C"
                    }
                    "Kelvin" -> {
                        // This is (F − 32) × 5/9 + 273. Example: 212 gives 117.78 + 255.22 = 373.
                        offset = 255.22222222222223
                        multiplier = 0.5555555555555556
                        units = "Deg K"
                    }
                    else -> {
                        offset = 0.0
                        multiplier = 1.0
                        units = null
                    }
                }

                applyImperialChannelScaling(offset, multiplier, units)
            }
            "deg k" -> {
                val offset: Double
                val multiplier: Double
                val units: String?

                when (tempUnits) {
                    "Fahrenheit" -> {
                        // This is (K − 273) × 1.8 + 32. Example: 273 × 1.8 − 459.4 = 32.
                        offset = -459.40000000000003
                        multiplier = 1.8
                        units = "Deg F"
                    }
                    "Celsius" -> {
                        offset = -273.0
                        multiplier = 1.0
                        units = "Deg C"
                    }
                    else -> {
                        offset = 0.0
                        multiplier = 1.0
                        units = null
                    }
                }

                applyImperialChannelScaling(offset, multiplier, units)
            }
            else -> {
                // imperial flowmeter scaling follows the flowmeter unit setting
                val isTPI = channelConfig.isChannelSupported(recorderConfig.productType, recorderConfig.channels.toInt(), channelNumber)

                if (isTPI) {
                    // Only "Imperial" triggers a conversion. "Metric", any other value or an unset
                    // preference leaves the scaling unchanged.
                    val flowUnits = SettingsStore.getDefaultStore().getString(State.Prefs.pk_telog_flowmeter_unit.name, null)

                    when (flowUnits)
                    {
                        "Metric" -> {
                           // do nothing
                        }
                        "Imperial" -> {
                            applyImperialScaling()
                        }
                    }
                }
            }
        }
    }

    /**
     * Composes the conversion y = m·x + c onto the existing linear scaling. The new slope is s·m
     * and the new offset is o·m + c, so reading × newSlope + newOffset equals m·(reading × s + o)
     * + c. When units is null, the current units are kept. Results are stored as Float, so
     * precision is lost on each call.
     */
    private fun applyImperialChannelScaling (offset : Double, multiplier : Double, units : String?) {
        channelScaling.userUnits = units ?: channelScaling.userUnits
        channelScaling.userSlope = (channelScaling.userSlope * multiplier).toFloat()
        channelScaling.userOffset = (channelScaling.userOffset * multiplier + offset).toFloat()
    }
}
