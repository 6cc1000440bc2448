package com.fenrozo.idengine.rfid.api;

import com.fenrozo.idengine.api.Customizable;

/** The radio region the reader is set to. One of the choices the device service lists for the setting. */
public interface RfidRegion extends Customizable {
}
