/*
 * Holds one message parsed from a JSON object with the keys Id, Source, Status, Detail, Error,
 * Name and TranslationParams. It exposes them through the Message getters and writes them back
 * with toJson. A static helper also forwards a call by reflection, caching the looked-up method in
 * the shared ILicenseGroup.toStatus map.
 */
package welvavex.tmm;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welvavex.licensing.internal.ILicenseGroup;
import welvavex.licensing.v2.Message;

public class LicenseV2MessageParcelable extends Message {
    private String id;
    private String source;
    private int status;
    private String detail;
    private String error;
    private String name;
    private List<String> translationParameters;

    /**
     * Id, Source, Status, Detail and Error are required: a missing or unconvertible value throws
     * JSONException and the whole parse returns null. Name falls back to an empty string through
     * optString.
     */
    public static LicenseV2MessageParcelable fromJson(JSONObject json) {
        try {
            LicenseV2MessageParcelable instance = new LicenseV2MessageParcelable();
            instance.id = json.getString("Id");
            instance.source = json.getString("Source");
            instance.status = json.getInt("Status");
            instance.detail = json.getString("Detail");
            instance.error = json.getString("Error");
            instance.name = json.optString("Name");
            JSONArray translationParamsArray = json.optJSONArray("TranslationParams");
            if (translationParamsArray != null) {
                // The list is created only when the array exists, so an empty array gives an empty
                // list while a missing one leaves the field null.
                instance.translationParameters = new ArrayList<>();
                for (int i = 0; i < translationParamsArray.length(); ++i) {
                    instance.translationParameters.add(translationParamsArray.getString(i));
                }
            }
            return instance;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so null fields are left
     * out. A null or empty translationParameters also drops TranslationParams, so running fromJson
     * on the output yields null, not an empty list.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            json.put("Source", source);
            json.put("Status", status);
            json.put("Detail", detail);
            json.put("Error", error);
            json.put("Name", name);
            if (translationParameters != null && translationParameters.size() != 0) {
                json.put("TranslationParams", new JSONArray(translationParameters));
            }
        } catch (JSONException e) {}
        return json;
    }

    // Resolves the target method reflectively once, caches it, and forwards the call.
    public static long reflectGetLong(int code) {
        // Same cache-then-invoke pattern as Constants, keyed by 212420200, for a static method
        // named i taking one int; the result is unboxed from Long.
        try {
            try {
                Object[] objArr = {code};
                Map map = ILicenseGroup.toStatus;
                Object method = map.get(212420200);
                if (method == null) {
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    // The sign of fraction (1, 0 or -1) is subtracted from 21078 to form the char
                    // passed to valueOf.
                    method = ((Class) ILicenseGroup.valueOf((char) (21078
                            - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)),
                            1159 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                            Gravity.getAbsoluteGravity(0, 0) + 52)).getMethod("i", int.class);
                    map.put(212420200, method);
                }
                return ((Long) ((Method) method).invoke(null, objArr)).longValue();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Works like Constants.sneakyThrow: the erased cast lets the unwrapped cause leave
     * reflectGetLong unchecked.
     */
    private static final <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        throw (E) e;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getDetail() {
        return detail;
    }

    @Override
    public String getError() {
        return error;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}
