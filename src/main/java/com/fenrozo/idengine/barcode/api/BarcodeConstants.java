package com.fenrozo.idengine.barcode.api;

/**
 * Holder of the barcode scanner's shared Customizable constants. The symbologies a scanner
 * supports come from the device service (see BarcodeScanner.getSupportedSymbologies).
 */
public final class BarcodeConstants {

    private BarcodeConstants() {
    }
}
