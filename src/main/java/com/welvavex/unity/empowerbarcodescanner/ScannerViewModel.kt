/*
 * Holds one ScannerManager per ViewModel instance, exposed through a getter only, so the manager
 * survives configuration changes.
 */
package com.welvavex.unity.empowerbarcodescanner

import androidx.lifecycle.ViewModel

class ScannerViewModel : ViewModel() {

    private var _scannerManager: ScannerManager = ScannerManager()
    val scannerManager: ScannerManager get() = _scannerManager
}
