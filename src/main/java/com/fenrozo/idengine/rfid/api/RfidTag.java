package com.fenrozo.idengine.rfid.api;

import com.fenrozo.idengine.api.DeviceDataResponse;

/** A tag read by an RFID reader. */
public interface RfidTag extends DeviceDataResponse {

    int getReadCount();

    int getTagId();

    int getAntennaNumber();

    int getRssi();

    int getFrequency();

    long getReadTime();

    RfidTagProtocol getTagProtocol();
}
