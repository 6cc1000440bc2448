/*
 * Read-only view over a project settings map, with typed accessors for its nested client,
 * connection, engagement, session and tracking sections. Enablement cascades downward:
 * client.enabled gates tracking, tracking gates autoTrack, and autoTrack gates each of app, clicks
 * and pages tracking. A missing flag counts as true. The loader caches settings separately for
 * each token.
 */
package com.brasario.px.mobile;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

class ProjectSettings extends ValueMap {

    public static class AutoTrackSettings extends ValueMap {
        private boolean enabled = true;

        AutoTrackSettings(Map<String, Object> map) {
            super(Collections.unmodifiableMap(map));
        }

        public boolean isAppTracked() {
            return isEnabled() && getBoolean("app", true);
        }

        public boolean isClicksTracked() {
            return isEnabled() && getBoolean("clicks", true);
        }

        public boolean isEnabled() {
            return enabled && getBoolean("enabled",true);
        }

        public boolean isPagesTracked() {
            return isEnabled() && getBoolean("pages", true);
        }
    }

    public static class TrackingSettings extends ValueMap {
        private boolean enabled = true;

        TrackingSettings(Map<String, Object> map) {
            super(Collections.unmodifiableMap(map));
        }

        public AutoTrackSettings getAutoTrack() {
            AutoTrackSettings ret = ValueMap.getObject(this, "autoTrack", true, AutoTrackSettings.class);
            // The parent's enabled state is stamped on each call, so a disabled tracking section
            // turns autoTrack off even when autoTrack.enabled is true.
            ret.enabled = isEnabled();
            return ret;
        }

        public boolean isEnabled() {
            return enabled && getBoolean("enabled", true);
        }

        public ValueMap getFlush() {
            return ValueMap.getNestedMap(this, "flush", true);
        }
    }

    static class ProjectSettingsLoader extends ValueMap.Cache<ProjectSettings>{

        ProjectSettingsLoader(Context context, JsonMapper deserializer, String token) {
            // The cache key includes the token, so each token keeps its own cached settings.
            super(context, deserializer, "project-settings-plan-" + token, token, ProjectSettings.class);
        }

        @Override
        public ProjectSettings createSettings(Map<String, Object> map) {
            return new ProjectSettings(map);
        }
    }

    ProjectSettings(Map<String,Object> map) {
        // Collections.unmodifiableMap returns a view: writes through this object fail, but later
        // changes to the passed map still show.
        super(Collections.unmodifiableMap(map));
    }

    static ProjectSettings create(Map<String,Object> map) {
        // Writes into the caller's map before wrapping it, so that map must be mutable.
        map.put("timestamp", System.currentTimeMillis());
        return new ProjectSettings(map);
    }

    public ValueMap getClient() {
        return ValueMap.getNestedMap(this, "client", true);
    }

    public ValueMap getConnection() {
        return ValueMap.getNestedMap(this, "connection", true);
    }

    public boolean isEnabled() {
        return getClient().getBoolean("enabled", true);
    }

    public ValueMap getEngagement() {
        return ValueMap.getNestedMap(this, "engagement", true);
    }

    public ValueMap getSession() {
        return ValueMap.getNestedMap(this, "session", true);
    }

    long getTimestamp() {
        // Settings built without create, such as through the loader, read as 0 unless their map
        // already carries a timestamp.
        return getLong("timestamp", 0L);
    }

    public TrackingSettings getTracking() {
        TrackingSettings ret = ValueMap.getObject(this, "tracking", true, TrackingSettings.class);
        ret.enabled = isEnabled();
        return ret;
    }

}
