/*
 * Decodes the body of a chassis tag. The constructor reads fixed bit ranges through the inherited
 * getTagBits, converts most of them with an offset or scale, and stores the results in final
 * fields that the getters return unchanged. Bits 60–63 are never read, so the height is assembled
 * from the runs on either side of them, and the maximum length comes from the security bits
 * through AeiTag.decodeHeight. toString appends each value to the parent's text.
 */
package com.fenrozo.idengine.rfid.aei;

public class Chassis extends AeiEquipmentTag {
    private final int   equipNumber;           /* 20-bit Chassis Number */
    private final int   typeDetail;            /* Type Detail (4-bit field) */
    private final int   tareWeight;            /* Tare Weight */
    private final int   height;                /* Height */
    private final int   tandemWidth;           /* Tandem Width (2) */
    private final int   forwardExtension;      /* Forward Extension */
    private final int   kingpinSetting;        /* Kingpin Setting */
    private final int   axleSpacing;           /* Total Axle Spacing */
    private final int   runningGearLoc;        /* Running Gear Location */
    private final int   numLengths;            /* Number of Lengths (3-bit) */
    private final int   minLength;             /* Minimum Length */
    private final int   maxLength;             /* Maximum Length */

    /** Created by {@link AeiTag#decodeTagData(String)}. */
    Chassis (String bitString) throws IllegalArgumentException {
        super(bitString);

        equipNumber = getTagBits( 26, 20);
        typeDetail = getTagBits( 46, 4);
        // Six raw bits give 0–63, stored as 14–77.
        tareWeight = getTagBits( 50, 6) + 14;

        // Bits 56–59 form the high four bits and bits 64–66 the low three; for example 5 and 3
        // give (5<<3)|3 = 43, stored as 82.
        int heightData = getTagBits( 56, 4) << 3;
        heightData |= getTagBits( 64, 3);
        height = heightData + 39;

        tandemWidth = getTagBits( 67, 2);

        int exten = getTagBits( 69, 6);
        // Raw 0–63 becomes 28–154 in steps of 2; for example 10 gives 48, and the kingpin setting
        // below follows the same rule.
        forwardExtension = (exten * 2) + 28;

        int kingPen = getTagBits( 75, 6);
        kingpinSetting = (kingPen * 2) + 28;

        // Bits 81–85 plus 9 give 9–40; bits 86–90 plus 12 give 12–43.
        axleSpacing = getTagBits( 81, 5) + 9;
        runningGearLoc = getTagBits( 86, 5) + 12;
        numLengths = getTagBits( 91, 3);
        int minLengthData = getTagBits( 94, 10);
        // Ten raw bits doubled, so 0–2046 in even steps.
        minLength = (minLengthData * 2);
        // Writes the inherited spare field from bits 104–105.
        spare = getTagBits(104, 2);

        // Reuses the 12-bit security field: halves 17 and 20 decode to 42 and give 84, and either
        // half below 15 gives 0.
        maxLength = AeiTag.decodeHeight(security) * 2;
    }

    public int getAxleSpacing() {
        return axleSpacing;
    }

    public int getChassisNumber() {
        return equipNumber;
    }

    public int getForwardExtension() {
        return forwardExtension;
    }

    public int getHeight() {
        return height;
    }

    public int getKingpinSetting() {
        return kingpinSetting;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getNumLengths() {
        return numLengths;
    }

    public int getRunningGearLoc() {
        return runningGearLoc;
    }

    public int getSpare() {
        return spare;
    }

    public int getTandemWidth() {
        return tandemWidth;
    }

    public int getTareWeight() {
        return tareWeight;
    }

    public int getTypeDetail() {
        return typeDetail;
    }

    @Override
    public String toString() {
        return new StringBuilder(super.toString())
                .append("\n        Chassis #: ").append(Integer.toString(getChassisNumber()))
                .append("\n      Type Detail: ").append(ChassisTypeDetail.getDescription(getTypeDetail()))
                .append("\n      Tare Weight: ").append(Integer.toString(getTareWeight()))
                .append("\n           Height: ").append(Integer.toString(getHeight()))
                .append("\n     Tandem Width: ").append(Width.getDescription(getTandemWidth()))
                .append("\nForward Extension: ").append(Integer.toString(getForwardExtension()))
                .append("\n  Kingpen Setting: ").append(Integer.toString(getKingpinSetting()))
                .append("\n     Axle Spacing: ").append(Integer.toString(getAxleSpacing()))
                .append("\n Running Gear Loc: ").append(Integer.toString(getRunningGearLoc()))
                .append("\n      Num Lengths: ").append(Integer.toString(getNumLengths()))
                .append("\n       Min Length: ").append(Integer.toString(getMinLength()))
                .append("\n       Max Length: ").append(Integer.toString(getMaxLength()))
                .append("\n            Spare: ").append(Integer.toHexString(getSpare()))
                .toString();
    }
}
