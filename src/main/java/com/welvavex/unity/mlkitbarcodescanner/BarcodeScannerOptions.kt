package com.welvavex.unity.mlkitbarcodescanner

import y4.b_2

/**
 * Both option sets are built once, on first access, and shared.
 */
object BarcodeScannerOptions {
    const val maxDetections = 8

    // Barcode format flags: 0 = all formats
    val allFormatsOptions: b_2 = b_2.a_2().b(0).a()

    // Barcode format flags: 1, 16 and 256
    val selectedFormatsOptions: b_2 =
        b_2.a_2().b(1, 16, 256).a()
}
