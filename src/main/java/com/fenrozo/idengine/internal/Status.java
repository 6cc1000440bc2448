package com.fenrozo.idengine.internal;

import com.fenrozo.idengine.api.Customizable;

/** The outcome of a call to the device service: SUCCESS or a DeviceError. */
public interface Status extends Customizable {
}
