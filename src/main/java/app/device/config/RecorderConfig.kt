/*
 * Holds a recorder's identity, product and firmware codes, channel count and transfer settings.
 * ChannelSummary reads productType and channels from it to choose conversions.
 */
package app.device.config

class RecorderConfig(
    var recorderIdKey: String = "",
    val productFamily: Short,
    val productType: Short,
    val version: Short,
    val epromVersion: Short,
    val revision: Short,
    val serialNumber : Int,
    val address: Short,
    val clockCorrectFrequency: Short,
    val channels: Short,
    val recorderId: String,
    var featuresMask: Int,
    var packetSize: Short,
    var numberOfPackets: Short,
    var softwareFamily: Short,
    private val powerdownDelay: Short = 0,
    var sensorType: Short
)
