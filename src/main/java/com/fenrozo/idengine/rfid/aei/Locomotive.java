/*
 * Decodes a locomotive tag: the constructor reads the 20-bit number, side, length, axle count,
 * bearing type and a 30-bit spare value at fixed bit positions, and the getters and toString
 * return them after the parent's fields.
 */
package com.fenrozo.idengine.rfid.aei;

public class Locomotive extends AeiEquipmentTag {
    private final int   equipNumber;  /* 20-bit Locomotive ID Number */
    private final int   side;         /* Side Indicator (1-bit) */
    private final int   lengthDm;     /* Length in 10th of meter */
    private final int   naxles;       /* Number of Axles */
    private final int   bearing;      /* Bearing Type (3-bit) */

    /** Created by {@link AeiTag#decodeTagData(String)}. */
    Locomotive(String bitString) throws IllegalArgumentException {
        super(bitString);

        equipNumber = getTagBits( 26, 20);
        side = getTagBits( 46, 1);
        lengthDm = getTagBits( 47, 9);
        // The axle count's high four bits sit at 56–59 and its low bit at 64, past the skipped
        // bits 60–63; one is added, so 0–31 becomes 1–32, and for example 0010 and 1 give 5 + 1 =
        // 6.
        int naxleHc = getTagBits( 56, 4);
        int naxleLc = getTagBits( 64, 1);
        naxles = ((naxleHc << 1) | naxleLc) + 1;
        bearing = getTagBits( 65, 3);
        // Bits 68–97.
        spare = getTagBits( 68, 30);
    }

    public int getBearingType() {
        return bearing;
    }

    public int getLength() {
        return lengthDm;
    }

    public int getLocomotiveNumber() {
        return equipNumber;
    }

    public int getNumberOfAxles() {
        return naxles;
    }

    public int getSide() {
        return side;
    }

    public int getSpare() {
        return spare;
    }

    @Override
    public String toString() {
        return new StringBuilder(super.toString())
                .append("\n     Locomotive #: ").append(Integer.toString(getLocomotiveNumber()))
                .append("\n             Side: ").append(SideIndicator.getDescription(getSide()))
                .append("\n           Length: ").append(Integer.toString(getLength()))
                .append("\n          # Axles: ").append(Integer.toString(getNumberOfAxles()))
                .append("\n     Bearing Type: ").append(BearingType.getDescription(getBearingType()))
                .append("\n            Spare: ").append(Integer.toHexString(getSpare()))
                .toString();
    }
}
