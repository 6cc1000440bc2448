/*
 * Defines the closed set of scanner states; only Error carries data, while the other five states
 * are singletons.
 */
package com.welvavex.unity.empowerbarcodescanner

sealed class ScanState() {

    object ReadyState : ScanState()

    object ScanningState : ScanState()

    data class Error(val scannerError: ScannerError) : ScanState()

    object SuccessState : ScanState()

    object PausedState : ScanState()

    object StoppedState : ScanState()
}
