/*
 * Typed builder over a ValueMap that holds the parts of an app event: user, account, screen,
 * global context, engagement tracking and custom event data, plus the previous build and version.
 * Each setter stores its value under a fixed key through putValue, which is overridden to return
 * this so the calls chain. User, account and custom event data are copied at set time into an
 * unmodifiable LinkedHashMap, so later top-level edits to the caller's map do not reach the event.
 * Global context, screen and engagement data are stored as the given objects.
 */
package com.brasario.px.mobile;

import com.brasario.px.mobile.internal.InternalUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppEventData extends ValueMap {

    AppEventData(Map<String, Object> wrapped) {
        super(wrapped);
    }

    /**
     * App data from a custom event, if one was set.
     */
    public CustomEventData getCustomEventData() {
        // Reads the same "customEventData" key that setCustomEventData writes.
        return getValueMap("customEventData", CustomEventData.class);
    }

    public AppEventData setPreviousBuild(final int previousBuild) {
        // The build number is stored as its decimal string, so 42 is stored as "42" and not as an
        // Integer.
        return putValue("previousBuild", String.valueOf(previousBuild));
    }

    public AppEventData setAccount(Account account) {
        InternalUtils.checkNotNull(account, "account");
        // checkNotNull runs first, so a null account fails before any copy is made; the shallow
        // copy keeps insertion order.
        return putValue("account", Collections.unmodifiableMap(new LinkedHashMap<String, Object>(account)));
    }

    public AppEventData setGlobalContextData(GlobalContextData globalContextData) {
        InternalUtils.checkNotNull(globalContextData, "globalContextData");
        return putValue("globalContextData", globalContextData);
    }

    public AppEventData setScreenEventData(ScreenEventData screenEventData) {
        InternalUtils.checkNotNull(screenEventData, "screenEventData");
        return putValue("screenEventData", screenEventData);
    }

    public AppEventData setUser(User user) {
        InternalUtils.checkNotNull(user, "user");

        // Check if there's an "email" field, and make sure to set it as the usem field.
        String usemValue = null;
        // An explicit "usem" entry wins. Only when it is absent are the keys searched for "email",
        // case-insensitively so "Email" or "EMAIL" also match, and the first match in key order is
        // taken.
        if (!user.containsKey("usem")) {
            for (String key : user.keySet()) {
                if ("email".equalsIgnoreCase(key)) {
                    usemValue = user.getString(key);
                    break;
                }
            }
        }

        // The extra "usem" entry goes into the copy, so the caller's User is left unchanged;
        // nothing is added when no email key was found or its string value is null.
        Map<String, Object> copy = new LinkedHashMap<String, Object>(user);
        if (usemValue != null) {
            copy.put("usem", usemValue);
        }
        return putValue("user", Collections.unmodifiableMap(copy));
    }

    public AppEventData setEngagementTrackingData(ValueMap trackingData) {
        InternalUtils.checkNotNull(trackingData, "engagementTrackingData");
        // The storage key is "engagementTracking", which differs from the parameter name used in
        // the null check.
        return putValue("engagementTracking", trackingData);
    }

    public AppEventData setCustomEventData(CustomEventData customEventData) {
        InternalUtils.checkNotNull(customEventData, "customEventData");
        return putValue("customEventData", Collections.unmodifiableMap(new LinkedHashMap<String, Object>(customEventData)));
    }

    public AppEventData setPreviousVersion(final String previousVersion) {
        return putValue("previousVersion", previousVersion);
    }

    /**
     * Covariant override so that every setter returns AppEventData and calls can be chained.
     */
    @Override public AppEventData putValue(String key, Object value) {
        super.putValue(key, value);
        return this;
    }

    /**
     * Retrieve the attribute bag for the current user.
     */
    public User getUser() {
        return getValueMap("user", User.class);
    }

    public AppEventData() {
        super();
    }

    public static class CustomEventData extends ValueMap {
        CustomEventData(Map<String, Object> wrapped) {
            super(wrapped);
        }

        public CustomEventData setName(String name) {
            return putValue("name", name);
        }

        /**
         * Same covariant chaining as the outer class, so setName and setProperties return
         * CustomEventData.
         */
        @Override public CustomEventData putValue(String key, Object value) {
            super.putValue(key, value);
            return this;
        }

        /**
         * The name of the custom event.
         */
        public String name() {
            return getString("name");
        }

        public CustomEventData setProperties(Map<String, Object> properties) {
            InternalUtils.checkNotNull(properties, "properties");
            // Properties are copied shallowly into an unmodifiable map that keeps their order.
            return putValue("properties", Collections.unmodifiableMap(new LinkedHashMap<String, Object>(properties)));
        }

        public CustomEventData() {
            super();
        }
    }
}
