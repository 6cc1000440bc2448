/*
 * Compares two version strings by parsing both into VersionNumber values and returning the active
 * one's compareTo result against the required one.
 */
package com.welvavex.util.android;

import com.welvavex.common.util.AppLog;
import com.welvavex.util.android.data.VersionNumber;

public class AndroidBaseUtils {
    public static int compareVersions(String versionActive, String version) {
        try {
            VersionNumber active = VersionNumber.parse(versionActive);
            VersionNumber required = VersionNumber.parse(version);
            return active.compareTo(required);
        } catch (IllegalArgumentException e) {
            AppLog.logFatalWithException("Cannot parse version string: " + e.getMessage(), e);
            // Unparsable input is logged and reported as equal instead of thrown.
            return 0;
        }
    }
}
