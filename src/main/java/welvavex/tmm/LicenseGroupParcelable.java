package welvavex.tmm;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import welvavex.licensing.v2.ILicenseGroup;
import welvavex.licensing.v2.ILicenseInfo;
import welvavex.licensing.v2.Message;

/**
 * The licences issued to one user for one application, as the TMM service sends them over the
 * binder (ITMMService.getLicenseGroup). Whether an app key is known is asked of the service
 * through the callback the connector sets; with none set, no app is known.
 */
public class LicenseGroupParcelable implements Parcelable, ILicenseGroup {

    /** Asks the service whether an app key is known to this group. */
    public interface AppKnownCallback {
        boolean isAppKnown(String appKey) throws Exception;
    }

    public static final Parcelable.Creator<LicenseGroupParcelable> CREATOR = new Parcelable.Creator<LicenseGroupParcelable>() {
        public LicenseGroupParcelable createFromParcel(Parcel in) {
            return new LicenseGroupParcelable(in);
        }

        public LicenseGroupParcelable[] newArray(int size) {
            return new LicenseGroupParcelable[size];
        }
    };

    private final String userTID;
    private final String appID;
    private final List<ILicenseInfo> licenses = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final String issued;
    private final String expires;
    private final int daysSinceLastFetched;
    private final boolean fieldLockedToDevice;
    private final String fieldLockedEndDate;
    private final int maxFieldLockingAllowanceInDays;
    private AppKnownCallback appKnownCallback;

    public LicenseGroupParcelable(Parcel in) {
        userTID = in.readString();
        appID = in.readString();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            licenses.add(LicenseInfoParcelable.CREATOR.createFromParcel(in));
        }
        // Messages travel as their JSON text; one that does not read is dropped.
        int messageCount = in.readInt();
        for (int i = 0; i < messageCount; i++) {
            try {
                LicenseV2MessageParcelable message = LicenseV2MessageParcelable.fromJson(new JSONObject(in.readString()));
                if (message != null) {
                    messages.add(message);
                }
            } catch (JSONException | NullPointerException e) {
                // not a message
            }
        }
        issued = in.readString();
        expires = in.readString();
        daysSinceLastFetched = in.readInt();
        fieldLockedToDevice = in.readInt() != 0;
        fieldLockedEndDate = in.readString();
        maxFieldLockingAllowanceInDays = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userTID);
        dest.writeString(appID);
        dest.writeInt(licenses.size());
        for (ILicenseInfo info : licenses) {
            ((LicenseInfoParcelable) info).writeToParcel(dest, flags);
        }
        dest.writeInt(messages.size());
        for (Message message : messages) {
            dest.writeString(((LicenseV2MessageParcelable) message).toJson().toString());
        }
        dest.writeString(issued);
        dest.writeString(expires);
        dest.writeInt(daysSinceLastFetched);
        dest.writeInt(fieldLockedToDevice ? 1 : 0);
        dest.writeString(fieldLockedEndDate);
        dest.writeInt(maxFieldLockingAllowanceInDays);
    }

    public int describeContents() {
        return 0;
    }

    public void setAppKnownCallback(AppKnownCallback callback) {
        this.appKnownCallback = callback;
    }

    public String getUserTID() { return userTID; }

    public String getAppID() { return appID; }

    public List<ILicenseInfo> getLicenses() { return licenses; }

    public List<Message> getMessages() { return messages; }

    public String getIssued() { return issued; }

    public String getExpires() { return expires; }

    public boolean hasExpired() { return hasPassed(expires); }

    public int daysUntilExpired() { return daysUntil(expires); }

    public int daysSinceLastFetched() { return daysSinceLastFetched; }

    public boolean getIsFieldLockedToDevice() { return fieldLockedToDevice; }

    public String getFieldLockedEndDate() { return fieldLockedEndDate; }

    public int getMaxFieldLockingAllowanceInDays() { return maxFieldLockingAllowanceInDays; }

    public boolean isAppKnown(String appKey) throws Exception {
        return appKnownCallback != null && appKnownCallback.isAppKnown(appKey);
    }

    /** @return the instant of an ISO 8601 date time (UTC when it names no offset), or null */
    static Instant parseIso(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (DateTimeParseException e) {
            try {
                return LocalDateTime.parse(text).toInstant(ZoneOffset.UTC);
            } catch (DateTimeParseException e2) {
                return null;
            }
        }
    }

    /** An absent or unreadable date counts as passed. */
    static boolean hasPassed(String iso) {
        Instant when = parseIso(iso);
        return when == null || !when.isAfter(Instant.now());
    }

    /** Whole days left until that date; 0 when it is absent, unreadable or passed. */
    static int daysUntil(String iso) {
        Instant when = parseIso(iso);
        if (when == null) {
            return 0;
        }
        long millis = when.toEpochMilli() - System.currentTimeMillis();
        return millis <= 0 ? 0 : (int) TimeUnit.MILLISECONDS.toDays(millis);
    }
}
