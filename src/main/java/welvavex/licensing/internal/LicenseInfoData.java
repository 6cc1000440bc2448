/*
 * A plain mutable record of five ints, one of them a version, and two chars, with no behaviour of
 * its own.
 */
package welvavex.licensing.internal;

public final class LicenseInfoData {
    public int factoryCode;
    public char valuesChar;
    public char valueChar;

    public int version;

    public int v1Code;
    public int timCode;
    public int v2Code;

}
