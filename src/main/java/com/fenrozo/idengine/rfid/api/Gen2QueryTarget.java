package com.fenrozo.idengine.rfid.api;

import com.fenrozo.idengine.api.Customizable;

/** The Gen2 query target (A or B). One of the choices the device service lists for the setting. */
public interface Gen2QueryTarget extends Customizable {
}
