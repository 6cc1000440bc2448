/*
 * Decodes an end-of-train tag: the constructor reads the 20-bit number at bits 26–45, a two-bit
 * type at 46–47 and a one-bit side indicator at 48, and the getters and toString expose them after
 * the parent's fields.
 */
package com.fenrozo.idengine.rfid.aei;

public class EndOfTrain extends AeiEquipmentTag {
    private final int   equipNumber;  /* 20-bit End-of-Train ID Number */
    private final int   eotType;      /* eot Type (2-bit) */
    private final int   side;         /* Side Indicator (1-bit) */

    /** Created by {@link AeiTag#decodeTagData(String)}. */
    EndOfTrain(String bitString) throws IllegalArgumentException {
        super(bitString);

        equipNumber = getTagBits( 26, 20);
        eotType = getTagBits( 46, 2);
        side = getTagBits( 48, 1);

        // Bits 60–63 are skipped, so the spare value is built from bits 49–59 and bits 64–93, with
        // the later run taking the low 30 bits.
        int spareLo1 = getTagBits( 49, 11);
        int spareLo2 = getTagBits( 64, 30);
        spare = spareLo1 << 30 | spareLo2;
    }

    public int getEotNumber() {
        return equipNumber;
    }

    public int getEotType() {
        return eotType;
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
                .append("\n   End-of-Train #: ").append(Integer.toString(getEotNumber()))
                .append("\nEnd-of-Train Type: ").append(EotType.getDescription(getEotType()))
                .append("\n             Side: ").append(SideIndicator.getDescription(getSide()))
                .append("\n            Spare: ").append(Integer.toHexString(getSpare()))
                .toString();
    }
}
