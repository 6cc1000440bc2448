/*
 * Keeps the visitor, session, identify and Brasario IDs for one tag and mirrors them to
 * SharedPreferences so they survive restarts. The visitor ID is stored as "id:appId" and is
 * discarded when it is read back under another app ID. getSessionId restores a persisted session
 * on first use, starts a new one after the idle timeout and reports new sessions to the listener.
 * changeIdentifyId and reset clear the session and create a fresh visitor ID. Every write uses
 * apply, so it reaches disk asynchronously.
 */
package com.brasario.px.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import com.brasario.px.mobile.internal.InternalUtils;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Tracks session, visitor, identify and Brasario IDs, persisted in SharedPreferences under a
 * given tag.
 */
class SessionTracker {
    /**
     * Default idle timeout of 1800 seconds, so sessionTimeoutMs starts at 1800000 ms.
     */
    private static final long DEFAULT_TIMEOUT_SECONDS = TimeUnit.MINUTES.toSeconds(30L);
    private final SharedPreferences prefs;
    private final Clock clock;
    private final String appId;
    private boolean persistSession = true;
    private long sessionTimeoutMs = TimeUnit.SECONDS.toMillis(DEFAULT_TIMEOUT_SECONDS);
    private String sessionId;
    private String visitorId;
    private String identifyId;
    private String brasarioId;
    /**
     * 0 means the persisted session has not been looked at yet; -1 means a visitor ID from another
     * app was found, which blocks restoring the session.
     */
    private long lastActivity;
    private SessionListener listener;
    public static final SessionTrackerFactory FACTORY = new SessionTrackerFactory() {
        @Override
        public SessionTracker create(Context context, String tag, String appId) {
            return SessionTracker.create(context, tag, appId);
        }
    };

    static SessionTracker create(Context context, String tag, String appId) {
        return new SessionTracker(InternalUtils.getSharedPreferences(context, tag), appId, new Clock());
    }

    SessionTracker(SharedPreferences prefs, String appId, Clock clock) {
        this.prefs = prefs;
        this.clock = clock;
        lastActivity = 0L;
        this.appId = appId;
        // appId is assigned before this call because resolveVisitorId appends it when it re-saves
        // the visitor ID.
        visitorId = resolveVisitorId(prefs.getString("px-visitor-id", null), appId);
        identifyId = prefs.getString("px-identify-id", null);
        brasarioId = prefs.getString("px-brasario-id", null);
    }

    private void setBrasarioId(String brasarioId) {
        if (brasarioId == null || brasarioId.equals(this.brasarioId)) {
            return; // Avoid replacing when unchanged or when clearing
        }
        String oldBrasarioId = this.brasarioId;
        this.brasarioId = brasarioId;
        prefs.edit().putString("px-brasario-id", this.brasarioId).apply();
        // The listener receives the new and the previous ID; the previous one is null when none
        // was stored.
        SessionListener lstner = this.listener;
        if (lstner != null) {
            lstner.onBrasarioIdChanged(this.brasarioId, oldBrasarioId);
        }
    }

    SessionTracker configure(long sessionTimeoutMs, boolean persist) {
        this.sessionTimeoutMs = sessionTimeoutMs;
        this.persistSession = persist;
        return this;
    }

    public SessionTracker setListener(SessionListener listener) {
        this.listener = listener;
        return this;
    }

    String getBrasarioId() {
        return brasarioId;
    }

    /**
     * For example, "abc:app1" with appId "app1" yields "abc"; with "app2" it yields null and sets
     * lastActivity to -1; "abc" alone yields "abc" and is re-saved as "abc:app1". A null visitorId
     * or appId is returned unchanged, and a null result makes getVisitorId create a new ID.
     */
    String resolveVisitorId(String visitorId, String appId) {
        if (visitorId != null && appId != null) {
            String[] parts = visitorId.split(":");
            String vId = parts.length > 0 ? parts[0] : visitorId;
            if (parts.length > 1) {
                boolean sameApp = appId.equals(parts[1]);
                if (!sameApp) {
                    vId = null;
                    lastActivity = -1L; // Keeps getSessionId from restoring the persisted session
                }
            } else {
                prefs.edit().putString("px-visitor-id", visitorId + ":" + appId).apply();
            }
            visitorId = vId;
            return visitorId;
        }
        return visitorId;
    }

    public void updateBrasarioIdFrom(ValueMap data) {
        // The Brasario ID is taken only after an identify ID is set.
        if (!InternalUtils.isEmpty(identifyId)) {
            // Only data that carries the key can change the stored ID; a null value under that key
            // is ignored by setBrasarioId.
            if (data.containsKey("aptrinsicId")) {
                setBrasarioId(data.getString("aptrinsicId"));
            }
        }
    }

    void applyConfig(ProjectSettings projectSettings) {
        if (projectSettings != null) {
            long idleTimeout = sessionTimeoutMs;
            boolean persist = persistSession;
            ValueMap valueMap = projectSettings.getSession();
            // "timeout" is in seconds, so 600 becomes 600000 ms; "persistence" falls back to the
            // current flag. configure is called only when one of the values differs.
            if (valueMap.containsKey("timeout")) {
                idleTimeout = TimeUnit.SECONDS.toMillis(valueMap.getLong("timeout", DEFAULT_TIMEOUT_SECONDS));
            }
            persist = valueMap.getBoolean("persistence", persist);
            if (idleTimeout != sessionTimeoutMs || persist != persistSession) {
                configure(idleTimeout, persist);
            }
        }
    }


    /**
     * Clears the session and identity and generates a new visitor ID.
     */
    public void reset() {
        sessionId = null;
        brasarioId = null;
        identifyId = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("px-session-id")
                .remove("px-session-timestamp")
                .remove("px-brasario-id")
                .remove("px-identify-id")
                .remove("px-visitor-id");
        // The new visitor ID is saved without the appId suffix; resolveVisitorId adds the suffix
        // when it is next loaded.
        visitorId = UUID.randomUUID().toString();
        editor.putString("px-visitor-id", visitorId);
        editor.apply();
    }

    boolean changeIdentifyId(String newId) {
        // newId must not be null. A change starts a new visitor and session, but keeps the
        // Brasario ID.
        if (!newId.equals(identifyId)) {
            // An equal ID returns false and changes nothing. A different ID clears the session and
            // the visitor, so the next getSessionId starts a new session and notifies the
            // listener.
            this.identifyId = newId;
            this.sessionId = null; // Create a new session
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("px-session-id")
                    .remove("px-session-timestamp")
                    .remove("px-identify-id")
                    .remove("px-visitor-id");
            visitorId = UUID.randomUUID().toString();
            editor.putString("px-visitor-id", visitorId);
            editor.putString("px-identify-id", this.identifyId);
            editor.apply();
            return true;
        }
        return false;
    }

    /**
     * Regenerates a new session ID if the elapsed time since the last call exceeds the session
     * timeout. Otherwise, renews the session by updating its last activity time.
     *
     * @return A session ID unique for this session.
     */
    public String getSessionId() {
        String old = sessionId;
        boolean changed = false;
        long now = clock.now();

        // The persisted session is read only while no session is held and lastActivity is still 0;
        // both the -1 set by resolveVisitorId and any earlier call skip this step.
        if (persistSession && sessionId == null && lastActivity == 0L) {
            sessionId = prefs.getString("px-session-id", null);
            lastActivity = prefs.getLong("px-session-timestamp", 0L);
        }

        // With the default 1800000 ms, a session last active at time t is replaced when read at t
        // + 1800001. A restored timestamp of 0 also expires it, and a timeout of 0 or less turns
        // expiry off.
        if (sessionTimeoutMs > 0 && now - lastActivity > sessionTimeoutMs) {
            sessionId = null;
        }

        SharedPreferences.Editor editor = null;
        if (persistSession) {
            editor = prefs.edit();
        }

        if (sessionId == null) {
            synchronized (this) {
                // The check is repeated inside the lock before a new ID is created.
                if (sessionId == null) {
                    sessionId = UUID.randomUUID().toString();
                    changed = true;
                    if (persistSession && editor != null) {
                        editor.putString("px-session-id", sessionId);
                    }
                }
            }
        }

        // Every call renews lastActivity, whether or not the session is new, and with persistence
        // the timestamp is saved too.
        lastActivity = now;
        if (changed && listener != null) {
            // The old ID passed along is null for the first session, or the ID of the session that
            // expired.
            listener.onSessionStarted(sessionId, old);
        }

        if (persistSession && editor != null) {
            editor.putLong("px-session-timestamp", lastActivity);
            editor.apply();
        }
        return sessionId;
    }

    /**
     * Returns the unique ID for this visitor.
     */
    String getVisitorId() {
        // Created lazily when none was loaded or the loaded one belonged to another app, and saved
        // with the ":appId" suffix so resolveVisitorId accepts it next time.
        if (visitorId == null) {
            synchronized (this) {
                if (visitorId == null) {
                    visitorId = UUID.randomUUID().toString();
                    // Saved asynchronously.
                    prefs.edit().putString("px-visitor-id", visitorId + ":" + appId).apply();
                }
            }
        }
        return visitorId;
    }

    interface SessionTrackerFactory {
        SessionTracker create(Context context, String tag, String appId);
    }

    interface SessionListener {
        void onSessionStarted(String newSessionId, String oldSessionId);

        void onBrasarioIdChanged(String newGSId, String oldGSId);
    }
}
