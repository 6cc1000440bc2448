package com.fenrozo.idengine.rfid.api;

import com.fenrozo.idengine.api.Customizable;

/** The expected number of tags in the field. One of the choices the device service lists for the setting. */
public interface RfidTagPopulationSize extends Customizable {
}
