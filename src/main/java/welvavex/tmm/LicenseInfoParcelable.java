package welvavex.tmm;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import welvavex.licensing.v2.ILicenseFeatureInfo;
import welvavex.licensing.v2.ILicenseInfo;

/**
 * One product licence of a {@link LicenseGroupParcelable}, as the TMM service sends it over the
 * binder. Feature details are not part of the parcel: they are asked of the service through the
 * callback the connector sets.
 */
public class LicenseInfoParcelable implements Parcelable, ILicenseInfo {

    /** Asks the service for one feature of this licence. */
    public interface FeatureInfoCallback {
        LicenseFeatureInfo getFeatureInfo(String featureName) throws Exception;
    }

    public static final Parcelable.Creator<LicenseInfoParcelable> CREATOR = new Parcelable.Creator<LicenseInfoParcelable>() {
        public LicenseInfoParcelable createFromParcel(Parcel in) {
            return new LicenseInfoParcelable(in);
        }

        public LicenseInfoParcelable[] newArray(int size) {
            return new LicenseInfoParcelable[size];
        }
    };

    private final String productId;
    private final String type;
    private final String name;
    private final String shortName;
    private final String expires;
    private final String utcExpiryDateTime;
    private final String source;
    private final Bundle values;
    private FeatureInfoCallback featureInfoCallback;

    public LicenseInfoParcelable(Parcel in) {
        productId = in.readString();
        type = in.readString();
        name = in.readString();
        shortName = in.readString();
        expires = in.readString();
        utcExpiryDateTime = in.readString();
        source = in.readString();
        values = in.readBundle(LicenseInfoParcelable.class.getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeString(expires);
        dest.writeString(utcExpiryDateTime);
        dest.writeString(source);
        dest.writeBundle(values);
    }

    public int describeContents() {
        return 0;
    }

    public void setFeatureInfoCallback(FeatureInfoCallback callback) {
        this.featureInfoCallback = callback;
    }

    public String getProductId() { return productId; }

    public String getType() { return type; }

    public String getName() { return name; }

    public String getShortName() { return shortName; }

    public String getExpires() { return expires; }

    public boolean hasExpired() {
        return LicenseGroupParcelable.hasPassed(expires);
    }

    public int daysUntilExpired() {
        return LicenseGroupParcelable.daysUntil(expires);
    }

    public String getUTCExpiryDateTime() { return utcExpiryDateTime; }

    public String getSource() { return source; }

    /** @return the feature as the service reports it, or null when no callback is set */
    public ILicenseFeatureInfo getLicenseFeature(String featureName) throws Exception {
        return featureInfoCallback == null ? null : featureInfoCallback.getFeatureInfo(featureName);
    }

    public String getValue(String key) {
        return values == null ? null : values.getString(key);
    }
}
