package modem

/**
 * One value of the modem status: the text shown for it and whether it is shown as an error.
 * A value nothing has set yet is empty and not set.
 */
data class StatusValue(
    val value: String = "",
    val isError: Boolean = false
) {
    val isSet: Boolean
        get() = value.isNotEmpty()
}

/**
 * The modem status of an RTU, filled by [ModemStatusParser] from the diagnostic lines the device
 * sends during a tamper session.
 */
data class DeviceEvent(
    var power: StatusValue = StatusValue(),
    var registration: StatusValue = StatusValue(),
    var esn: StatusValue = StatusValue(),
    var simCardId: StatusValue = StatusValue(),
    var apn: StatusValue = StatusValue(),
    var signal: StatusValue = StatusValue(),
    var phoneNumber: StatusValue = StatusValue(),
    var ipAddress: StatusValue = StatusValue(),
    var carrier: StatusValue = StatusValue(),
    var connectionStatus: StatusValue = StatusValue()
)
