package com.fenrozo.idengine.barcode.api;

import com.fenrozo.idengine.api.DeviceDataResponse;

/** A scanned barcode. */
public interface BarcodeData extends DeviceDataResponse {

    String getBarcode();

    Symbology getSymbology();
}
