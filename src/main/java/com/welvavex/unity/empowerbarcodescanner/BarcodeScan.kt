/*
 * Holds one decoded barcode: its text and its reported type string.
 */
package com.welvavex.unity.empowerbarcodescanner

data class BarcodeScan(
    val data: String,
    val type: String
)
