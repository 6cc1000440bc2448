/*
 * Holds one sensor's configuration as a serializable bean that Jackson fills from JSON, ignoring
 * unknown properties, with every field nullable so absent values stay null. clone makes an
 * independent copy through a Gson round trip. sensorParametersValid checks the free-form
 * sensorParameters map against the range constants in the companion object. toString gives a short
 * label built from index, description and port name.
 */
package com.welvavex.unity.ws.telog

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.Gson
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class TelogSensor: Serializable {

    /**
     * The record Id of the Sensor
     */
    var recId: String? = null

    var uartInterface:Long? = null

    /**
     * The sensor description
     */
    var description: String? = null

    /**
     *The sensor's port
     */
    var sensorPort: Long? = null

    /**
     *The Sensor index on the port
     */
    var sensorIndex: Long? = null

    var intervalLength: Long? = null

    /**
     * The text description of the sensor port
     */
    var sensorPortName: String? = null

    var sampleRate: Long? = null

    /**
     * The time base for sample rate
     */
    var sampleRateTimeBase: Long? = null

    /**
     * Excitation Type for the sensor
     */
    var excitationType: Long? = null

    /**
     * Whether the sensor is enabled.
     */
    @set:JsonProperty("enabled")
    var enabled: Boolean? = null

    /**
     * The type of protocol
     */
    var protocolType: Long? = null

    var sensorType: Long? = null

    var postExcitationDelay: Long? = null

    var preExcitationDelay: Long? = null

    var responseTimeout: Long? = null

    var retryCount: Long? = null

    var slaveAddress: Long? = null

    @set:JsonProperty("lookupEnabled")
    var lookupEnabled: Boolean? = null
    var lookupIndex: Long? = null

    /**
     * The number of data bits for the sensor.
     */
    var dataBits: Long? = null

    /**
     * The communication parity setting.
     */
    var parity: Long? = null

    /**
     * The number of stop bits used.
     */
    var stopBits: Long? = null

    var baudrate: Long? = null
    var sensorParameters: MutableMap<String, Any?>? = null

    /** Clones the current instance of TelogSensor */
    fun clone(): TelogSensor {
        // Serializing to JSON and parsing back gives a new instance with a new sensorParameters
        // map; Gson reads numeric map values back as Double, so 5 becomes 5.0.
        val gson = Gson()
        var jsonString = gson.toJson(this, TelogSensor::class.java)
        return gson.fromJson(jsonString, TelogSensor::class.java)
    }

    /**
     * Returns true when sensorParameters is null or empty; otherwise all three checked parameters
     * must parse as floats within their ranges, and the offset must exceed the minimum distance.
     */
    fun sensorParametersValid(): Boolean{
        sensorParameters?.let {
            if (it.isNotEmpty()) {
            // A missing key or null value becomes the text "null", which fails toFloatOrNull and
            // so makes the check return false.
            val sensorOffsetAsStr = it[SENSOR_PARAM_SENSOR_OFFSET].toString()
            val sensorOffset = sensorOffsetAsStr.toFloatOrNull()
            if (sensorOffsetAsStr.isEmpty() || sensorOffset == null
                || sensorOffset < SENSOR_OFFSET_MIN_VALUE || sensorOffset > SENSOR_OFFSET_MAX_VALUE) {
                return false
               }

            val minDistanceAsStr = it[SENSOR_PARAM_MIN_DISTANCE].toString()
            val minDistance = minDistanceAsStr.toFloatOrNull()
            if (minDistanceAsStr.isEmpty() || minDistance == null
                || minDistance < MIN_DISTANCE_MIN_VALUE || minDistance > MIN_DISTANCE_MAX_VALUE) {
                return false
                  }

            // The offset must be strictly greater: offset 50 with minimum distance 60, or 50 with
            // 50, returns false, while offset 61 with 60 passes.
            if (sensorOffset <= minDistance) {
                    return false
                }

            // Bounds are inclusive, so a deviation of 0 or 50 passes and 50.5 fails.
            val maxDistanceDeviationAsStr = it[SENSOR_PARAM_MAX_DISTANCE_DEVIATION].toString()
            val maxDistanceDeviation = maxDistanceDeviationAsStr.toFloatOrNull()
            if (maxDistanceDeviationAsStr.isEmpty() || maxDistanceDeviation == null
                || maxDistanceDeviation < MAX_DISTANCE_DEVIATION_MIN_VALUE || maxDistanceDeviation > MAX_DISTANCE_DEVIATION_MAX_VALUE) {
                    return false
                }
            }
        }
        // Reached when the map is null or empty, or when every check above passed; other keys in
        // the map are not inspected.
        return true
    }

    override fun toString(): String {
        // Null fields print as "null", so a blank sensor shows "null: null - null".
        return "$sensorIndex: $description - $sensorPortName"
    }

    companion object {
        const val SENSOR_PARAM_SENSOR_OFFSET = "SensorOffset"
        const val SENSOR_OFFSET_MIN_VALUE = 0
        const val SENSOR_OFFSET_MAX_VALUE = 5000

        const val SENSOR_PARAM_MIN_DISTANCE = "MinDistance"
        const val MIN_DISTANCE_MIN_VALUE = 1
        const val MIN_DISTANCE_MAX_VALUE = 100

        const val SENSOR_PARAM_MAX_DISTANCE_DEVIATION = "MaxDistanceDeviation"
        const val MAX_DISTANCE_DEVIATION_MIN_VALUE = 0
        const val MAX_DISTANCE_DEVIATION_MAX_VALUE = 50

        const val SENSOR_PARAM_MIN_SIGNAL_STRENGTH = "MinSignalStrength"
        const val SENSOR_TYPE_MASSA = 5L
    }
}
