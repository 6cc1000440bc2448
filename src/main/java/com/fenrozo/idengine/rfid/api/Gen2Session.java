package com.fenrozo.idengine.rfid.api;

import com.fenrozo.idengine.api.Customizable;

/** A Gen2 session (S0 to S3). One of the choices the device service lists for the setting. */
public interface Gen2Session extends Customizable {
}
