/*
 * Holds a mutable slope, offset and units label for user scaling.
 */
package app.device.config

class UserScaling(
    var userSlope: Float,
    var userOffset: Float,
    var userUnits: String
)
