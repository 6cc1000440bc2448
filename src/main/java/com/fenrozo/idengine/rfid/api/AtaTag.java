package com.fenrozo.idengine.rfid.api;

import com.fenrozo.idengine.rfid.aei.AeiTag;

/** An ATA (rail and road equipment) tag; its 128 data bits decode as an AEI tag. */
public interface AtaTag extends RfidTag {

    byte[] getDataBytes();

    AeiTag getAeiTag() throws IllegalArgumentException;
}
