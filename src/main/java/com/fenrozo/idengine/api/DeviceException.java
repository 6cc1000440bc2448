package com.fenrozo.idengine.api;

/**
 * Thrown when the device service or the API reports a DeviceError.
 */
public class DeviceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final DeviceError error;

    public DeviceException(DeviceError error) {
        super(error != null ? error.describeError() : null);
        this.error = error;
    }

    public DeviceError getDeviceError() {
        return error;
    }
}
