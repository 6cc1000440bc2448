/*
 * Decodes an intermodal container tag. The constructor reads fields from bits 26–102 and 104–105,
 * joins the length from two runs split by the skipped bits 60–63, and adds fixed offsets to width,
 * container type and maximum gross weight. The getters and toString return the stored values.
 */
package com.fenrozo.idengine.rfid.aei;

public class Intermodal extends AeiEquipmentTag {
    private final int   equipNumber;     /* ID Number of Intermodal Container */
    private final int   checkDigit;      /* Check Digit */
    private final int   lengthCm;        /* Length */
    private final int   height;          /* Height */
    private final int   width;           /* Width */
    private final int   containerType;   /* Container Type */
    private final int   maxGrossWeight;  /* Maximum Gross Weight */
    private final int   tareWeight;      /* Tare Weight */

    /** Created by {@link AeiTag#decodeTagData(String)}. */
    Intermodal (String bitString) throws IllegalArgumentException {
        super(bitString);

        equipNumber = getTagBits( 26, 20);
        checkDigit = getTagBits( 46, 4);
        // Bits 50–59 give the upper ten bits of the length and bit 64 the lowest, so the length
        // spans 0–2047; for example 500 and 1 give 1001.
        int lengthHCData = getTagBits( 50, 10);
        int lengthLCData = getTagBits( 64, 1);
        lengthCm = ((lengthHCData << 1) | lengthLCData);
        // Bits 65–73, stored without offset, so 0–511.
        height = getTagBits( 65, 9);
        // Seven raw bits plus 200 give 200–327.
        width = getTagBits( 74, 7) + 200;
        // Plus 1, so type codes run 1–128.
        containerType = getTagBits( 81, 7) + 1;
        // Nine raw bits plus 45 give 45–556.
        maxGrossWeight = getTagBits( 88, 9) + 45;
        // Bits 97–102, 0–63.
        tareWeight = getTagBits( 97, 6);
        // Bit 103 is not read by this class.
        spare = getTagBits(104, 2);
    }

    public int getCheckDigit() {
        return checkDigit;
    }

    public int getContainerType() {
        return containerType;
    }

    public int getHeight() {
        return height;
    }

    public int getIdNumber() {
        return equipNumber;
    }

    public int getLength() {
        return lengthCm;
    }

    public int getMaxGrossWeight() {
        return maxGrossWeight;
    }

    public int getSpare() {
        return spare;
    }

    public int getTareWeight() {
        return tareWeight;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return new StringBuilder(super.toString())
                .append("\n             ID #: ").append(Integer.toString(getIdNumber()))
                .append("\n      Check Digit: ").append(Integer.toString(getCheckDigit()))
                .append("\n           Length: ").append(Integer.toString(getLength()))
                .append("\n            Width: ").append(Integer.toString(getWidth()))
                .append("\n           Height: ").append(Integer.toString(getHeight()))
                .append("\n   Container Type: ").append(Integer.toString(getContainerType()))
                .append("\n Max Gross Weight: ").append(Integer.toString(getMaxGrossWeight()))
                .append("\n      Tare Weight: ").append(Integer.toString(getTareWeight()))
                .append("\n            Spare: ").append(Integer.toHexString(getSpare()))
                .toString();
    }
}
