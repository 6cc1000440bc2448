package com.fenrozo.idengine.api;

/** The device could not complete a scan. */
public interface ScanFailedResponse extends DeviceResponse {
}
