package com.fenrozo.idengine.rfid.api;

import com.fenrozo.idengine.api.Customizable;

/** The reader's Gen2 read sensitivity. One of the choices the device service lists for the setting. */
public interface Gen2ReadSensitivity extends Customizable {
}
