/*
 * Turns a 32-digit hexadecimal tag reading into a typed object. decodeTagData strips spaces and an
 * optional 0x prefix, parses the digits with BigInteger and renders them as a string of '0' and
 * '1' characters. It then picks a subclass from the data-format field, or from the five-bit type
 * code at the start when that field is not the six-bit ASCII code. Every subclass constructor
 * passes through the single AeiTag constructor, which splits the bit string into four 32-bit
 * words, reads the shared header fields and computes the checksum flag. All field reads go through
 * getTagBits, which counts bit positions from the first character of the string.
 */
package com.fenrozo.idengine.rfid.aei;

import com.fenrozo.idengine.internal.Debug;
import com.fenrozo.idengine.internal.InternalUtilities;

import java.math.BigInteger;

/**
 * Class for decoding 128-bit AEI tag IDs.
 */
public class AeiTag {
    private static final String TAG = AeiTag.class.getSimpleName();
    /**
     * Must be exactly 128 characters, or every getTagBits call throws; the bit positions named in
     * this package are character indexes into it.
     */
    private final String bitString;
    /**
     * The bit string as four 32-bit words, read only by verifyChecksums; a word whose first bit is
     * 1 is stored as a negative int because getTagBits narrows a long.
     */
    private final int[] tagInts;

    /**
     * Bits 126–127, the last two of the tag.
     */
    private final int frameMarker;
    /**
     * Bits 106–117; package-private, and Chassis reads it to derive its maximum length through
     * decodeHeight.
     */
    final int security;
    /**
     * Bits 118–123; decodeTagData reads the same six bits to choose the subclass.
     */
    private final int dataFormat;
    /**
     * Not final because verifyChecksums assigns it; it is false whenever the first checksum fails,
     * since the second is then not computed.
     */
    private boolean checksumsOk;
    /**
     * Bits 60–61, compared with the count of set bits in bits 0–59.
     */
    private final int checksum1;
    /**
     * Bits 124–125, compared with the count of set bits in bits 62–123.
     */
    private final int checksum2;

    /** Instances are created by {@link #decodeTagData(String)}. */
    AeiTag(String bitString) throws IllegalArgumentException {
        // Must be assigned first because every getTagBits call below reads this field; a string
        // that is not 128 characters long makes the first call throw IllegalArgumentException.
        this.bitString = bitString;
        // The words cover bits 0–31, 32–63, 64–95 and 96–127, in that order.
        tagInts = new int[] { getTagBits(0, 32), getTagBits(32, 32),
                getTagBits(64, 32), getTagBits(96, 32)};

        Debug.debug(TAG, "AeiTag(" + bitString + ")");
        dataFormat = getTagBits(118, 6);

        checksum1 = getTagBits(60, 2);
        security = getTagBits(106, 12);
        checksum2 = getTagBits(124, 2);
        frameMarker = getTagBits(126, 2);

        // Runs last, once tagInts and both checksum fields are set, since it reads all three.
        verifyChecksums();
    }

    /**
     * Adds 32, so 0 gives a space, 15 gives '/' and 33 gives 'A'.
     */
    static char convertDecToSixBitAscii(int dec) {
        return (char) (dec + 32);
    }

    /**
     * Maps '/' through '9' to 0–10 and 'A' through 'Z' to 0–25; any other character, including ':'
     * through '@', gives 0.
     */
    private static int convertHeightAA(char x) {
        if ((x >= '/') && (x <= '9')) {
            return x - '/';
        }
        if ((x >= 'A') && (x <= 'Z')) {
            return x - 'A';
        }
        return 0;
    }

    /**
     * Produces digits from the least significant upward and reverses them at the end; alphabet
     * index 0 is a space, 1–10 are '0'–'9' and 11–36 are 'A'–'Z'. For example 85 = 2*37 + 11 gives
     * 'A' then '1', reversed to "1A", and an input of 0 yields an empty string.
     */
    static String decodeBase37(long encoded) {
        String alphabet = " 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        StringBuilder decoded = new StringBuilder(8);
        while(encoded != 0) {
            decoded.append(alphabet.charAt((int)(encoded % 37) & 0x3f));
            encoded /= 37;
        }
        return decoded.reverse().toString();
    }

    /**
     * Returns 0 unless both six-bit halves pass the check below; a half of 15 maps to '/' and so
     * to digit 0.
     */
    static int decodeHeight(int tagHeight) {
        int firstChar = (tagHeight >> 6) & 0x3f;
        int secondChar = tagHeight & 0x3f;
        int decHeight = 0;

        /*
         * Height is stored as two six-bit characters; each must be at least
         * 15, and together they are decoded as a base-37 number.
         */
        if ((firstChar >= 15) && (secondChar >= 15)) {
            char firstCharCom = AeiTag.convertDecToSixBitAscii(firstChar);
            // Values 15–25 map to '/'–'9' and so to 0–10, and values 33–58 map to 'A'–'Z' and so
            // to 0–25; values 26–32 and 59–63 fall through to 0.
            firstCharCom = (char) AeiTag.convertHeightAA(firstCharCom);

            char secondCharCom = AeiTag.convertDecToSixBitAscii(secondChar);
            secondCharCom = (char) AeiTag.convertHeightAA(secondCharCom);

            int highNumBase37 = 37 * (firstCharCom);
            int lowNumBase37 = secondCharCom;
            // Example: halves 17 and 20 become '1' and '4', then 2 and 5, giving 37*2 + 5 - 37 =
            // 42.
            decHeight = highNumBase37 + lowNumBase37 - 37;
        }
        return decHeight;
    }

    /**
     * Splits the value into four base-27 digits, most significant first. The first digit maps 0 to
     * 'A' and counts upward, while the other three map 0 to a space and 1–26 to 'A'–'Z'. For
     * example 21141 = 1*27^3 + 2*27^2 gives digits 1, 2, 0, 0 and the string "BB  ".
     */
    static String decodeInitials(int letterInitials) {
        int firstLetterBase27 = letterInitials / (27 * 27 * 27);
        int lInitials = letterInitials
                - (firstLetterBase27 * 27 * 27 * 27);
        int secondLetterBase27 = lInitials / (27 * 27);
        lInitials = lInitials - (secondLetterBase27 * 27 * 27);
        int thirdLetterBase27 = lInitials / 27;
        int fourthLetterBase27 = lInitials - (thirdLetterBase27 * 27);
        firstLetterBase27 += 65;
        if (secondLetterBase27 == 0) {
            secondLetterBase27 = 32;
        } else {
            secondLetterBase27 = secondLetterBase27 + 64;
        }
        if (thirdLetterBase27 == 0) {
            thirdLetterBase27 = 32;
        } else {
            thirdLetterBase27 = thirdLetterBase27 + 64;
        }
        if (fourthLetterBase27 == 0) {
            fourthLetterBase27 = 32;
        } else {
            fourthLetterBase27 = fourthLetterBase27 + 64;
        }
        return new StringBuilder(4)
                .append((char) firstLetterBase27)
                .append((char) secondLetterBase27)
                .append((char) thirdLetterBase27)
                .append((char) fourthLetterBase27)
                .toString();
    }


    /**
     * Throws IllegalArgumentException when the cleaned input is not 32 characters, is not
     * hexadecimal, or carries a type code that has no case below. Only spaces are removed, so any
     * other whitespace counts toward the length or fails the parse.
     */
    public static AeiTag decodeTagData(String tagHex) throws IllegalArgumentException {
        // First build a binary string from the hex input; spaces are removed
        // and a leading 0x or 0X is ok.
        tagHex = tagHex.replaceAll(" ", "");
        if (tagHex.startsWith("0x") || tagHex.startsWith("0X"))
            tagHex = tagHex.substring(2);

        Debug.verbose(TAG, "decodeTagData(" + tagHex + ")");
        if (tagHex.length() != 32)
            throw new IllegalArgumentException("AEI Tag data must be 32 hexadecimal characters long, not " + tagHex.length());

        BigInteger numWithSignBit;
        // Any parse failure, such as a non-hex digit, is rethrown as IllegalArgumentException
        // naming the cleaned input.
        try {
            numWithSignBit = new BigInteger(tagHex, 16);
        } catch(Exception ex) {
            throw new IllegalArgumentException("Could not parse hexadecimal string: " + tagHex);
        }

        // getTagBits throws unless this string is 128 characters long, the width passed here.
        String bitString = InternalUtilities.bytesToBinaryString(numWithSignBit.toByteArray(), 128, false);
        Debug.verbose(TAG, "decodeTagData: bitString is " + bitString);

        int tagData;

        // first try to use the dataformat field to determine the tag type...
        if ((tagData = getTagBits(bitString, 118, 6)) == DataFormat.SIX_BIT_ASCII) {
            // ok; we're done...
            return new SixBitAscii(bitString);
        }

        // Failing that, use type code field:
        tagData = getTagBits(bitString, 0, 5);

        // Type codes come from bits 0–4, so only values 0–31 reach the switch; 14 and 19 both
        // yield Railcar.
        switch (tagData) {
            case 8:
                return new GeneratorSet(bitString);
            case 5:
                return new Locomotive(bitString);
            case 14:
            case 19:
                return new Railcar(bitString);
            case 10:
                return new Intermodal(bitString);
            case 27:
                return new Chassis(bitString);
            case 6:
                return new EndOfTrain(bitString);
            case 24:
                return new MultiModalEquipment(bitString);
            case 21:
                return new Trailer(bitString);
            case 1:
                return new RailcarCover(bitString);
            case 28:
                return new PassiveAlarmTag(bitString);
            default:
                throw new IllegalArgumentException("Unsupported AEI Tag type: " + tagData);
        }
    }


    /**
     * Counts set bits with a fixed number of one-bit shifts per word, so the sign a negative word
     * keeps under >> never enters the count; each sum is reduced to its low two bits. For example,
     * six set bits among bits 0–59 give 6 & 3 = 2, which checksum1 must equal.
     */
    private void verifyChecksums() {
        int sum;
        int temp;

        /* Checksum 1 - all of word 0 and the upper 28 bits of word 1 */

        sum = 0;

        temp = tagInts[0];
        for (int i = 32; i != 0; i--) {
            sum += (temp & 1);
            temp >>= 1;
        }

        // Shifting out the low four bits drops bits 60–63, so the 28 counted bits are bits 32–59.
        temp = tagInts[1] >> 4;
        for (int i = 28; i != 0; i--) {
            sum += (temp & 1);
            temp >>= 1;
        }

        sum = sum & 0x03;

        if (sum != checksum1) {
            checksumsOk = false;
            return;
        }

        /* Checksum 2 - lowest 2 bits of word 1, all of word 2 and the upper 28 bits of word 3 */
        sum = 0;

        // The low two bits of word 1 are bits 62–63, just after the checksum1 field.
        temp = tagInts[1];
        for (int i = 2; i != 0; i--) {
            sum += (temp & 1);
            temp >>= 1;
        }

        temp = tagInts[2];
        for (int i = 32; i != 0; i--) {
            sum += (temp & 1);
            temp >>= 1;
        }

        // The shift drops bits 124–127, which hold checksum2 and the frame marker.
        temp = tagInts[3] >> 4;
        for (int i = 28; i != 0; i--) {
            sum += (temp & 1);
            temp >>= 1;
        }

        checksumsOk = ((sum & 0x03) == checksum2);
    }


    public int getDataFormat() {
        return dataFormat;
    }

    public int getFrameMarker() {
        return frameMarker;
    }

    public int getSecurity() {
        return security;
    }

    /**
     * Reads from this tag's own bit string; subclasses call it for their fields.
     */
    protected int getTagBits(int startPos, int numBits) {
        return getTagBits(bitString, startPos, numBits);
    }

    public boolean isChecksumValid() {
        return checksumsOk;
    }

    @Override
    public String toString() {
        return  "      Data Format: " + DataFormat.getDescription(getDataFormat()) + "\n" +
                "         Security: " + Integer.toHexString(getSecurity()) + "\n" +
                "     Frame Marker: " + Integer.toString(getFrameMarker());
    }


    /**
     * Codes for the six-bit data-format field; getDescription returns "Unknown" for any code
     * without a constant here.
     */
    public static class DataFormat {
        public final static int SIX_BIT_ASCII = 0;
        public final static int REFRIG_OR_LOCO_NOT_ID = 36;
        public final static int REFRIG_OR_LOCO_ID = 37;
        public final static int RECORDER_OR_ALARM_NOT_ID = 41;
        public final static int RECORDER_ID = 42;
        public final static int ALARM_ID = 43;
        public static final int NON_STANDARD = 63;
        public static final int TAG_APP = 51;
        public static final int TOLL_ROAD = 52;

        private DataFormat() {}

        public static String getDescription(int dataFormatCode) {
            switch (dataFormatCode) {
                case SIX_BIT_ASCII:
                    return "6-bit ASCII";
                case REFRIG_OR_LOCO_NOT_ID:
                    return "Fridge or locomotive; not ID";
                case REFRIG_OR_LOCO_ID:
                    return "Fridge or locomotive ID";
                case RECORDER_OR_ALARM_NOT_ID:
                    return "Recorder or alarm; not ID";
                case RECORDER_ID:
                    return "Recorder ID";
                case ALARM_ID:
                    return "Passive alarm ID";
                case NON_STANDARD:
                    return "Non-standard";
                case TAG_APP:
                    return "Tag applications";
                case TOLL_ROAD:
                    return "Toll road";
                default:
                    return "Unknown";
            }
        }
    }

    /**
     * Parses the numBits characters starting at startPos as an unsigned binary number into a long
     * and narrows it to int. A 32-bit field whose first bit is 1 therefore comes back negative;
     * for example "000101" gives 5.
     */
    private static int getTagBits(String bitString, int startPos, int numBits) {
        if (bitString == null || bitString.length() != 128)
            throw new IllegalArgumentException("getTagBits: bitString must have length 128!");

        if (startPos < 0 || startPos > 127 || numBits < 1 || numBits > 32)
            throw new IllegalArgumentException("getTagBits(startPos " + startPos + ", numBits " + numBits + ") is illegal!");

        String substr = bitString.substring(startPos, startPos + numBits);
        return (int)Long.parseLong(substr, 2);
    }
}
