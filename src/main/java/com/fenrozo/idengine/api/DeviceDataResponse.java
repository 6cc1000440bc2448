package com.fenrozo.idengine.api;

/**
 * A response carrying data read by the device (barcode, RFID tag, BLE beacon).
 */
public interface DeviceDataResponse extends DeviceResponse {

    String getDataString();

    String getDataSubType();

    String getDataType();
}
