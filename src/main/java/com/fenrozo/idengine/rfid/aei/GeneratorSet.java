/*
 * Decodes a generator-set tag: its 32-bit number field is turned into text with
 * AeiTag.decodeBase37, and the remaining fields are read raw from bits 64–89 for the getters and
 * toString.
 */
package com.fenrozo.idengine.rfid.aei;

public class GeneratorSet extends AeiEquipmentTag {
    private final int   equipNumber;       /* 32-bit base-37 encoded Genset Number */
    /**
     * Text form of equipNumber, built once in the constructor; getGensetNumber returns this rather
     * than the raw number.
     */
    private final String genSetNumberStr;
    private final int   mounting;          /* Mounting */
    private final int   tareWeight;        /* Generator Set Tare Weight */
    private final int   fuelCapacity;      /* Fuel Capacity */
    private final int   voltage;           /* Voltage */

    /** Created by {@link AeiTag#decodeTagData(String)}. */
    GeneratorSet (String bitString) throws IllegalArgumentException {
        super(bitString);

        // Bits 26–57 fill all 32 bits of the int; bits 58–63 are not read.
        equipNumber = getTagBits( 26, 32);
        genSetNumberStr = AeiTag.decodeBase37(equipNumber);
        // Bits 64–66, 67–72, 73–76, 77–79 and 80–89 follow one another without gaps and are stored
        // without offsets.
        mounting = getTagBits( 64, 3);
        tareWeight = getTagBits( 67, 6);
        fuelCapacity = getTagBits( 73, 4);
        voltage = getTagBits( 77, 3);
        spare = getTagBits( 80, 10);
    }


    public int getFuelCapacity() {
        return fuelCapacity;
    }

    public String getGensetNumber() {
        return genSetNumberStr;
    }

    public int getMounting() {
        return mounting;
    }

    public int getSpare() {
        return spare;
    }

    public int getTareWeight() {
        return tareWeight;
    }

    public int getVoltage() {
        return voltage;
    }

    @Override
    public String toString() {
        return new StringBuilder(super.toString())
                .append("\n  Generator Set #: ").append(getGensetNumber())
                .append("\n         Mounting: ").append(Mounting.getDescription(getMounting()))
                .append("\n      Tare Weight: ").append(Integer.toString(getTareWeight()))
                .append("\n    Fuel Capacity: ").append(FuelCapacity.getDescription(getFuelCapacity()))
                .append("\n          Voltage: ").append(Voltage.getDescription(getVoltage()))
                .append("\n            Spare: ").append(Integer.toHexString(getSpare()))
                .toString();
    }
}
