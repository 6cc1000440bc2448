/*
 * Decodes a passive alarm tag, which decodeTagData builds for type code 28. The constructor reads
 * the number, side, length, axle, bearing and platform fields at the same positions as the
 * multimodal layout, then a 12-bit alarm code at 72–83. The leftover bits 84–93 and 97–105 are
 * gathered into one spare value.
 */
package com.fenrozo.idengine.rfid.aei;

public class PassiveAlarmTag extends AeiEquipmentTag {
    /* Equipment tag that carries a passive alarm code. */

    private final int   equipNumber;   /* 20-bit Equipment ID Number */
    private final int   side;          /* Side Indicator (1-bit) */
    private final int   lengthDm;      /* Length in 10th of meter */
    private final int   naxles;        /* Number of Axles */
    private final int   bearing;       /* Bearing Type (3-bit) */
    private final int   platformId;    /* 4-bit Platform ID */
    private final int   alarm;         /* 12-bit Alarm Code */

    /** Created by {@link AeiTag#decodeTagData(String)}. */
    PassiveAlarmTag (String bitString) throws IllegalArgumentException {
        super(bitString);

        equipNumber = getTagBits( 26, 20);
        side = getTagBits( 46, 1);
        // Length high bits come from 94–96 and low bits from 47–55; for example 1 and 7 give 512 +
        // 7 = 519.
        int lengthHCData = getTagBits( 94, 3) << 9;
        int lengthLCData = getTagBits( 47, 9);
        lengthDm = (lengthHCData | lengthLCData);
        int naxleHC = getTagBits( 56, 4);
        int naxleLC = getTagBits( 64, 1);
        // One is added after joining bits 56–59 with bit 64, so counts run 1–32.
        naxles = (((naxleHC) << 1) | naxleLC) + 1;
        bearing = getTagBits( 65, 3);
        platformId = getTagBits( 68, 4);
        alarm = getTagBits( 72, 12);
        // The spare skips bits 94–96, which belong to the length: bits 84–93 form its upper ten
        // bits and bits 97–105 its lower nine, a 19-bit value; for example 1 and 3 give 512 + 3 =
        // 515.
        int spareData = getTagBits(84, 10) << 9 ;
        spareData |= getTagBits( 97, 9);
        spare = spareData;
    }

    public int getAlarmCode() {
        return alarm;
    }

    public int getBearingType() {
        return bearing;
    }

    public int getEquipmentNumber() {
        return equipNumber;
    }

    public int getLength() {
        return lengthDm;
    }

    public int getNumberOfAxles() {
        return naxles;
    }

    public int getPlatformId() {
        return platformId;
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
                .append("\n      Equipment #: ").append(Integer.toString(getEquipmentNumber()))
                .append("\n             Side: ").append(SideIndicator.getDescription(getSide()))
                .append("\n           Length: ").append(Integer.toString(getLength()))
                .append("\n          # Axles: ").append(Integer.toString(getNumberOfAxles()))
                .append("\n     Bearing Type: ").append(BearingType.getDescription(getBearingType()))
                .append("\n      Platform ID: ").append(PlatformId.getDescription(getPlatformId()))
                .append("\n        AlarmCode: ").append(Alarm.getDescription(getAlarmCode()))
                .append("\n            Spare: ").append(Integer.toHexString(getSpare()))
                .toString();
    }
}
