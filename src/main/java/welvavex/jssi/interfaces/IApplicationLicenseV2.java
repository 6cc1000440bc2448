/*
 * Extends the license contract with string-keyed lookups of an encrypted license and a license
 * group, an id lookup, correction settings, geoid file sync, and registering or removing callbacks
 * that are triggered when the license file changes.
 */
package welvavex.jssi.interfaces;

import welvavex.licensing.v2.ILicenseGroup;

public interface IApplicationLicenseV2 extends IApplicationLicense {
    public static interface Callback {
        boolean equals(Callback callback);

        boolean subEquals(Object obj);

        void trigger();
    }

    void addLicenseFileChangedNotification(Callback callback);

    String getCorrectionUserSettings();

    String getEncryptedLicense(String str) throws LicenseException;

    ILicenseGroup getLicenseGroup(String str) throws LicenseException;

    String getWelvavexId() throws LicenseException;

    void removeLicenseFileChangedNotification(Callback callback);

    String syncGeoidFile(String str);
}
