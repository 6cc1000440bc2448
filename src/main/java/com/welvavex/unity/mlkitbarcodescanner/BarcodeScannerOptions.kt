/*
 * Builds shared ML Kit barcode scanner settings once, when the object is first used: one accepts
 * every barcode format, the other only three formats. A detection cap constant sits alongside
 * them.
 */
package com.welvavex.unity.mlkitbarcodescanner

import com.google.mlkit.vision.barcode.common.Barcode

object BarcodeScannerOptions {
    const val maxDetections = 8

    val allFormatsOptions: com.google.mlkit.vision.barcode.BarcodeScannerOptions =
        com.google.mlkit.vision.barcode.BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build()

    // Code 128, Data Matrix and QR codes
    val selectedFormatsOptions: com.google.mlkit.vision.barcode.BarcodeScannerOptions =
        com.google.mlkit.vision.barcode.BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_CODE_128, Barcode.FORMAT_DATA_MATRIX, Barcode.FORMAT_QR_CODE).build()
}
