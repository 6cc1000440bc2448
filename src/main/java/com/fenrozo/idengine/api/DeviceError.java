package com.fenrozo.idengine.api;

import com.fenrozo.idengine.internal.Status;

/**
 * A failed status reported by the API or the device service.
 */
public interface DeviceError extends Status {

    /** A text for the user or the log, such as "ERROR_NO_DEVICE: No such device is available". */
    String describeError();
}
