package app.device.config

/**
 * Four numbered text strings plus custom commands; every field is mutable.
 */
class BtTextConfig(
    var btText1: String,

    var btText2: String,

    var btText3: String,

    var btText4: String,

    var btCustomCommands: String
)
