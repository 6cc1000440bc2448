package com.fenrozo.idengine.rfid.api;

import com.fenrozo.idengine.api.Setting;

/** The on/off setting of one antenna of a reader. */
public interface RfidAntenna extends Setting {

    int getAntennaNumber();
}
