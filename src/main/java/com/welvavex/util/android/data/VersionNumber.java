/*
 * Version number made of major, minor, revision, build and a text qualifier, either built directly
 * with checks or parsed from a dotted string. Ordering, equality and hash use only major, minor
 * and revision, so versions that differ only in build or qualifier compare as 0 and are equal.
 * toString still prints all five parts.
 */
package com.welvavex.util.android.data;

import java.io.Serializable;

/**
 * Unity version number representation. Build info is a String which does not
 * have ordering attached.
 * <p/>
 * This is an immutable type.
 */
public final class VersionNumber implements Serializable, Comparable<VersionNumber> {

    private static final long serialVersionUID = 1L;

    private final int majorVersion;
    private final int minorVersion;
    private final int revision;
    private final int build;
    private final String buildQualifier;

    /**
     * Rejects negative parts, and a qualifier that is null or holds anything other than letters,
     * digits, '-' or '_'; the empty string is allowed.
     */
    public VersionNumber(int majorVersion, int minorVersion, int revision, int build, String buildQualifier) {

        if (majorVersion < 0) {
            throw new IllegalArgumentException("Major version " + majorVersion + " may not be negative");
        }
        if (minorVersion < 0) {
            throw new IllegalArgumentException("Minor version " + minorVersion + " may not be negative");
        }
        if (revision < 0) {
            throw new IllegalArgumentException("Revision " + revision + " may not be negative");
        }
        if (build < 0) {
            throw new IllegalArgumentException("Build number " + build + " may not be negative");
        }
        if (buildQualifier == null) {
            throw new IllegalArgumentException("Build qualifier must be provided (may be empty String)");
        }
        if (!isValidQualifier(buildQualifier)) {
            throw new IllegalArgumentException("Build qualifier may not contain illegal characters " + "(was: '" + buildQualifier + "')");
        }

        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.revision = revision;
        this.build = build;
        this.buildQualifier = buildQualifier;
    }

    /**
     * Character.isLetterOrDigit accepts any Unicode letter or digit, not just ASCII.
     */
    private static boolean isValidQualifier(String buildQualifier) {

        if (buildQualifier == null) {
            return false;
        }

        for (int i = 0; i < buildQualifier.length(); i++) {
            char ch = buildQualifier.charAt(i);
            if (!Character.isLetterOrDigit(ch) && ch != '-' && ch != '_') {
                return false;
            }
        }

        return true;
    }

    public static VersionNumber parse(String versionString) {
        if (versionString == null) {
            throw new IllegalArgumentException("Version string may not be null");
        }

        // Splits on literal dots, and components after the fourth are ignored. For example, "2.5"
        // gives major 2 and minor 5, with revision and build both 0.
        String[] componentStrings = versionString.trim().split("[\\.]");

        // Non-numeric suffixes of the first four components are concatenated to form qualifier
        StringBuilder qualifierBuilder = new StringBuilder();

        // Each component's non-digit tail is appended in order, so "1.2rc.3-x" gives major 1,
        // minor 2, revision 3 and qualifier "rc-x", which must then pass the constructor's
        // character check.
        int major = componentStrings.length >= 1 ? parseComponent(componentStrings[0], qualifierBuilder) : 0;
        int minor = componentStrings.length >= 2 ? parseComponent(componentStrings[1], qualifierBuilder) : 0;
        int rev = componentStrings.length >= 3 ? parseComponent(componentStrings[2], qualifierBuilder) : 0;
        int build = componentStrings.length >= 4 ? parseComponent(componentStrings[3], qualifierBuilder) : 0;
        String qualifier = qualifierBuilder.toString().trim();

        return new VersionNumber(major, minor, rev, build, qualifier);
    }

    /**
     * Reads the leading digits as the value (0 if there are none) and appends the rest of the
     * component to the qualifier. For example, "7beta" returns 7 and appends "beta", while "beta"
     * returns 0.
     */
    private static int parseComponent(String component, StringBuilder qualifierBuilder) {

        // Find end of numeric stuff
        int i = 0;
        while (i < component.length() && Character.isDigit(component.charAt(i))) {
            i++;
        }

        int value = 0;
        try {
            if (i > 0) {
                value = Integer.parseInt(component.substring(0, i));
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Version string '" + component + "' does match expected format");
        }

        // Rest is qualifier ("-128-g8c7284a")
        qualifierBuilder.append(component.substring(i));

        return value;
    }

    @Override
    public int compareTo(VersionNumber o) {
        // The subtraction cannot overflow because the constructor keeps every part non-negative.
        int diff = majorVersion - o.majorVersion;
        if (diff != 0) {
            return diff;
        }

        diff = minorVersion - o.minorVersion;
        if (diff != 0) {
            return diff;
        }

        diff = revision - o.revision;
        if (diff != 0) {
            return diff;
        }

        // Ignore build number, qualifier
        return 0;
    }

    /**
     * Same fields as compareTo, so equals agrees with the ordering.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VersionNumber that = (VersionNumber) o;

        if (majorVersion != that.majorVersion) {
            return false;
        }
        if (minorVersion != that.minorVersion) {
            return false;
        }
        if (revision != that.revision) {
            return false;
        }

        // Build matters not for equality
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal versions hash alike.
        int result = majorVersion;
        result = 31 * result + minorVersion;
        result = 31 * result + revision;
        return result;
    }

    @Override
    public String toString() {
        return String.format("%d.%d.%d.%d%s", majorVersion, minorVersion, revision, build, buildQualifier);
    }

}
