package policy

/**
 * What a lost BLE link during tampering means: the RTU drops the link when its modem starts the
 * call to the server, so BluetoothTamperManager goes on to poll the server's call status.
 */
object TamperDisconnectPolicy {
    @JvmStatic
    fun shouldCheckCallStatus(): Boolean = true
}
