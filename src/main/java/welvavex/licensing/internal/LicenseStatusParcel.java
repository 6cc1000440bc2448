/*
 * Moves a LicensingStatus through an Android Parcel. Writing puts out a fixed hex code string for
 * the status followed by the status text. Reading takes only the first string and maps the code
 * back to a status. A new instance created with the public constructor starts out as
 * S_LICENSINGXML_VALID.
 */
package welvavex.licensing.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class LicenseStatusParcel implements Parcelable {
    private LicensingStatus status;

    /**
     * Android uses CREATOR to rebuild instances; it delegates to the package-private constructor
     * that reads from a parcel.
     */
    public static final Parcelable.Creator<LicenseStatusParcel> CREATOR = new Parcelable.Creator() {
        public final LicenseStatusParcel createFromParcel(Parcel parcel) {
            return new LicenseStatusParcel(parcel);
        }

        public final LicenseStatusParcel[] newArray(int n) {
            return new LicenseStatusParcel[n];
        }
    };

    public LicenseStatusParcel() {
        this.status = LicensingStatus.S_LICENSINGXML_VALID;
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        // Each of the six listed statuses has its own code. Any other status writes no code
        // string, only its text.
        switch (this.status) {
            case S_LICENSINGXML_VALID:
                dest.writeString("0x00040004");
                break;
            case S_LICENSINGXML_DEMO_ONLY:
                dest.writeString("0x00040001");
                break;
            case S_LICENSINGXML_BADTIME:
                dest.writeString("0x80040410");
                break;
            case E_LICENSINGXML_PENDING:
                dest.writeString("0x80040401");
                break;
            case E_LICENSINGXML_EXPIRED:
                dest.writeString("0x80040404");
                break;
            case E_LICENSINGXML_MISSING:
                dest.writeString("0x80040408");
                break;
            default:
                break;
        }
        dest.writeString(status.toString());
    }

    /**
     * This constructor assigns no default, so an unrecognised code leaves status null. A null
     * string from readString throws NullPointerException at the hashCode call.
     */
    LicenseStatusParcel(Parcel source) {
        String code = source.readString();
        byte index = -1;
        // The string switch runs in two steps: the hash picks a case, and equals rules out a
        // different string that shares the same hash. For example, "0x80040410" gives index 5,
        // which is S_LICENSINGXML_BADTIME.
        switch(code.hashCode()) {
            case 135836749:
                if(code.equals("0x00040001")) {
                    index = 1;
                }
                break;
            case 135836752:
                if(code.equals("0x00040004")) {
                    index = 0;
                }
                break;
            case 1193421385:
                if(code.equals("0x80040401")) {
                    index = 2;
                }
                break;
            case 1193421388:
                if(code.equals("0x80040404")) {
                    index = 3;
                }
                break;
            case 1193421392:
                if(code.equals("0x80040408")) {
                    index = 4;
                }
                break;
            case 1193421415:
                if(code.equals("0x80040410")) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        // These indices follow the code switch above, not the case order in writeToParcel, so
        // PENDING is 2 here and BADTIME is 5.
        switch(index) {
            case 0: {
                this.status = LicensingStatus.S_LICENSINGXML_VALID;
                break;
            }
            case 1: {
                this.status = LicensingStatus.S_LICENSINGXML_DEMO_ONLY;
                break;
            }
            case 2: {
                this.status = LicensingStatus.E_LICENSINGXML_PENDING;
                break;
            }
            case 3: {
                this.status = LicensingStatus.E_LICENSINGXML_EXPIRED;
                break;
            }
            case 4: {
                this.status = LicensingStatus.E_LICENSINGXML_MISSING;
                break;
            }
            case 5: {
                this.status = LicensingStatus.S_LICENSINGXML_BADTIME;
            }
        }
    }
}
