package welvavex.licensing.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The device identifier the TIM service answers for a connection (ITimService.getDevice), as it
 * travels in a parcel.
 */
public final class DeviceInfo implements Parcelable {
    private final String identifier;

    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        public final DeviceInfo createFromParcel(Parcel parcel) {
            return new DeviceInfo(parcel.readString());
        }

        public final DeviceInfo[] newArray(int n) {
            return new DeviceInfo[n];
        }
    };

    DeviceInfo(String identifier) {
        this.identifier = identifier;
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identifier);
    }
}
