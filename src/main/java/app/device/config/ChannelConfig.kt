/*
 * Holds one channel's type, range, bits-per-reading and configuration bytes, and answers three
 * questions from them: whether the type and range form one of three listed pairs, whether the
 * configuration byte's high bit is set, and whether a product supports the channel.
 */
package app.device.config

class ChannelConfig(
    val channelType: UByte,

    val channelRange: UByte,

    val bitsPerReading: UByte?,

    val channelConfiguration: UByte
) {

    val isSpecialChannelType: Boolean
        get() {
        val xType = channelType.toInt()
        val xRange = channelRange.toInt()
        return (xType == 52 &&
                 xRange == 2) ||
                (xType == 48 &&
                 xRange == 6) ||
                (xType == 67 &&
                 xRange == 13)
    }

    val isConfiguredRange: Boolean
        get() {
        // high bit of the configuration byte marks a configured channel
        val configuredBit = channelConfiguration and 0x80u
        // For example, a configuration byte of 0x85 keeps 0x80 and gives true, while 0x7F gives
        // false.
        return configuredBit.toUInt() > 0u
    }

    fun isChannelSupported(
        productType: Short,
        maxNumberOfChannels: Int,
        channelNumber: Int
    ): Boolean
    {
        val xType = channelType.toInt()
        val xRange = channelRange.toInt()

        // For products 3524 and 3530, a channel number at or past maxNumberOfChannels passes
        // outright; other cases fall through to the type check.
        when (productType.toInt()) {
            3524,
            3530 ->
                if (channelNumber >= maxNumberOfChannels)
                    return true

            else -> {}
        }

        when (xType) {
            31, 37, 38, 39, 40, 41, 43, 44,
            45, 46, 47, 49, 50, 51, 54, 55,
            56, 57, 58, 59, 60, 61, 62, 63,
            64, 65, 66, 67, 68, 69, 70, 74,
            75, 76, 77, 78, 79, 80, 81, 82,
            83, 84, 85, 86, 88 -> return true

            32 ->
                when (xRange) {
                    // Range 12, and any range above 13, fails for type 32.
                    0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13 -> return true
                    else -> return false
                }

            34 -> return true
            36 -> return true
            33 -> return true
            35 -> return true

            48 ->
                when (xRange) {
                    // 0x0A is range 10, the only range that passes for type 48.
                    0x0A -> return true

                    else -> return false
                }

            52, 71, 72 -> return true

            else -> return false
        }
    }
}
