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
) {
    // The call configuration 2 text fields that carry the modem's APN and its credentials.
    var apn: String
        get() = btText1
        set(value) { btText1 = value }

    var apnUsername: String
        get() = btText2
        set(value) { btText2 = value }

    var apnPassword: String
        get() = btText3
        set(value) { btText3 = value }
}
