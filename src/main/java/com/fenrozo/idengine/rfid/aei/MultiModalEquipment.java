/*
 * Decodes a multimodal equipment tag. It reads the number, side, length and axle count at the same
 * positions as Locomotive, then adds a platform ID and a type detail. The length takes its high
 * bits from 94–96, just after the spare run, and bits 97–105 are not read.
 */
package com.fenrozo.idengine.rfid.aei;

public class MultiModalEquipment extends AeiEquipmentTag {
    private final int   equipNumber;   /* 20-bit Equipment ID Number */
    private final int   side;          /* Side Indicator (1-bit) */
    private final int   lengthDm;      /* Length in 10th of meter */
    private final int   naxles;        /* Number of Axles */
    private final int   bearing;       /* Bearing Type (3-bit) */
    private final int   platformId;    /* 4-bit Platform ID */
    private final int   typeDetail;    /* 6-bit Type Detail */

    /** Created by {@link AeiTag#decodeTagData(String)}. */
    MultiModalEquipment (String bitString) throws IllegalArgumentException {
        super(bitString);

        equipNumber = getTagBits( 26, 20);
        side = getTagBits( 46, 1);
        // Bits 94–96 become bits 9–11 of the length and bits 47–55 become bits 0–8, giving 0–4095;
        // for example 2 and 100 give 2*512 + 100 = 1124.
        int lengthHCData = getTagBits( 94, 3) << 9;
        int lengthLCData = getTagBits( 47, 9);
        lengthDm = (lengthHCData | lengthLCData);
        int naxleHC = getTagBits( 56, 4);
        int naxleLC = getTagBits( 64, 1);
        // Same split as in Locomotive: four bits at 56–59 and one at 64, plus one, giving 1–32.
        naxles = (((naxleHC) << 1) | naxleLC) + 1;
        bearing = getTagBits( 65, 3);
        platformId = getTagBits( 68, 4);
        typeDetail = getTagBits( 72, 6);
        // Bits 78–93, sixteen bits ending just before the length's high bits.
        spare = getTagBits( 78, 16);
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

    public int getTypeDetail() {
        return typeDetail;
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
                .append("\n      Type Detail: ").append(MultiModalTypeDetail.getDescription(getTypeDetail()))
                .append("\n            Spare: ").append(Integer.toHexString(getSpare()))
                .toString();
    }
}
