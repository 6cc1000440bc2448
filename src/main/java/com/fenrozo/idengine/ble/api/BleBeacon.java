package com.fenrozo.idengine.ble.api;

import com.fenrozo.idengine.api.DeviceDataResponse;

/** A BLE beacon seen by a BLE adapter. */
public interface BleBeacon extends DeviceDataResponse {

    String[] getIdentifiers();

    long getReadTime();

    int getRssi();
}
