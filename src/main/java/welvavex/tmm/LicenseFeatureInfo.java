package welvavex.tmm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welvavex.licensing.v2.ILicenseFeatureInfo;

/**
 * Represents information about a licensed Feature: its name and
 * an associated JSON data block.
 */
public class LicenseFeatureInfo implements Parcelable, ILicenseFeatureInfo {
    private String data;
    private String name;
    
    /**
     * Rebuilds instances from a Parcel; Proxy uses it to read feature info returned by the
     * service.
     */
    public static final Parcelable.Creator<LicenseFeatureInfo> CREATOR = new Parcelable.Creator<LicenseFeatureInfo>() {
        public LicenseFeatureInfo createFromParcel(Parcel in) {
            return new LicenseFeatureInfo(in);
        }
    
        public LicenseFeatureInfo[] newArray(int size) {
            return new LicenseFeatureInfo[size];
        }
    };

    /**
     * Creates an instance of LicenseFeatureInfo from the passed in
     * Parcel
     * @param in The Parcel object that represents a serialized
     *           LicenseFeatureInfo object
     */
    public LicenseFeatureInfo(Parcel in) {
        // The read order, name then data, must match writeToParcel.
        name = in.readString();
        data = in.readString();
    }

    /**
     * Flattens one JSON object into string pairs. A key whose value can't be read as a string is
     * skipped rather than failing the whole map.
     */
    private static Map<String, String> toMap(JSONObject json) {
        JSONArray names = json.names();
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < names.length(); ++i) {
            try {
                String key = names.getString(i);
                values.put(key, json.getString(key));
            } catch (JSONException e) {}
        }
        return values;
    }

    /**
     * Gets the entire data block that is bound to the Feature
     * @return The raw data string of the feature.
     */
    public String getData() {
        return data;
    }

    /**
     * Gets the data from the feature info related to the field
     * name.
     *
     * @param field The name of the field to get value from the info data block.
     * @return The value that is associated with the feature for the specified
     * field name, or an empty string if it is missing or the data is not valid JSON.
     */
    public String getDataField(String field) {
        try {
            JSONObject json = new JSONObject(data);
            // A missing field gives an empty string, the same result as invalid JSON, so callers
            // cannot tell the two apart.
            if (!json.has(field)) {
                return "";
            }
            return json.getString(field);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * When data is a non-empty JSON array, returns one map per element that is an object; other
     * elements are skipped. Never returns null: every parse failure yields an empty list.
     */
    public List<Map<String, String>> getDataItems() {
        List<Map<String, String>> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            if (array.length() != 0) {
                for (int i = 0; i < array.length(); ++i) {
                    try {
                        JSONObject json = array.getJSONObject(i);
                        Map<String, String> values = toMap(json);
                        result.add(values);
                    } catch (JSONException e) {}
                }
                return result;
            }
            JSONObject json = new JSONObject(data);
            Map<String, String> values = toMap(json);
            result.add(values);
            return result;
        } catch (JSONException e) {
            return result;
        }
    }

    /**
     * Describes the kinds of special objects contained in this Parcelable's
     * marshaled representation: Returns no flags.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: name first, then data.
        dest.writeString(name);
        dest.writeString(data);
    }
}
