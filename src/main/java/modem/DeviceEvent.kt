package modem

/**
 * The RTU modem's status as its diagnostic lines report it: ModemStatusParser.parseMessages sets
 * each field it finds; a field no line has reported yet stays unset.
 */
data class DeviceEvent(
    var power: StatusValue = StatusValue(),
    var registration: StatusValue = StatusValue(),
    var esn: StatusValue = StatusValue(),
    var simCardId: StatusValue = StatusValue(),
    var signal: StatusValue = StatusValue(),
    var phoneNumber: StatusValue = StatusValue(),
    var apn: StatusValue = StatusValue(),
    var ipAddress: StatusValue = StatusValue(),
    var carrier: StatusValue = StatusValue(),
    var connectionStatus: StatusValue = StatusValue()
)

/**
 * One field of the modem status: its text and whether it reports a fault. An unset field has no
 * text.
 */
data class StatusValue(val value: String = "", val isError: Boolean = false) {
    val isSet: Boolean
        get() = value.isNotEmpty()
}
