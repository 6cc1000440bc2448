package com.fenrozo.idengine.api;

/** A scan ended (time-out, stopScan or data read). */
public interface ScanStoppedResponse extends DeviceResponse {
}
