package com.fenrozo.idengine.rfid.api;

/** An EPC Gen2 tag with the memory banks the reader read. */
public interface Gen2Tag extends RfidTag {

    String getEpcString();

    byte[] getEpcBytes();

    byte[] getEpcMemory();

    byte[] getTidMemory();

    byte[] getUserMemory();

    byte[] getReservedMemory();

    /** The sensor reading of a sensor tag, or null. */
    Integer getSensorValue();
}
