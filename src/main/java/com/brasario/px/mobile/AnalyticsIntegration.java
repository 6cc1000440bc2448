package com.brasario.px.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * One part of the client that reacts to what the client records: events, commands (flush, reset,
 * shutdown), activity lifecycle, new project settings and identity changes. Each part overrides
 * what it handles; the rest does nothing.
 */
abstract class AnalyticsIntegration {

    /** Creates a part of a client once the client exists. */
    interface IntegrationCreator {
        AnalyticsIntegration create(ProjectSettings projectSettings, BrasarioPX brasario, ScreenTracker screenTracker);
    }

    enum IntegrationAction {
        Flush,
        Reset,
        Shutdown
    }

    enum LifecycleEvent {
        ActivityCreated,
        ActivityStarted,
        ActivityResumed,
        ActivityPaused,
        ActivityStopped,
        ActivitySaveInstanceState,
        ActivityDestroyed
    }

    protected final Logger logger;
    protected final ScreenTracker screenTracker;
    /** The project settings the part was created with. */
    protected ProjectSettings settings;

    AnalyticsIntegration(Logger logger, ScreenTracker screenTracker) {
        this.logger = logger;
        this.screenTracker = screenTracker;
    }

    boolean isEnabled() {
        return true;
    }

    /** The activity on screen, or null. */
    Activity getActivity() {
        return screenTracker != null ? screenTracker.getState().getActivity() : null;
    }

    /** True when this part shows the engagement the payload asks for. */
    boolean displayFromPayload(JSONObject payload) {
        return false;
    }

    /** Asks the server for new engagements later. */
    void scheduleFetch() {
    }

    /** False stops the event before it is queued. */
    boolean interceptEvent(EventPayload event) {
        return true;
    }

    public void onEvent(EventPayload payload) {
        processPayload(payload);
    }

    void onStateChange(IntegrationAction action) {
        processCommand(action);
    }

    void onLifecycleEvent(LifecycleEvent event, Activity activity, Bundle bundle) {
        onActivityLifecycle(event, activity, bundle);
    }

    void onActivityLifecycle(LifecycleEvent event, Activity activity, Bundle bundle) {
        processLifecycle(event, activity, bundle);
    }

    public void onConfigurationUpdated(ProjectSettings projectSettings, BrasarioPX brasario) {
        processSettings(projectSettings, brasario);
    }

    void onIdentityChanged(String fromId, String toId) {
        onUserIdChanged(fromId, toId);
    }

    void onScreenEvent(ScreenEventData data) {
    }

    void onFlushed() {
    }

    void onEditingIntent(Intent intent) {
    }

    void onExitEditing() {
    }

    /** An engagement was shown (1) or dismissed (2). */
    void onEngagement(int kind, String engagementId) {
    }

    /** True when this part shows the requested engagement. */
    boolean onEngagementRequested(JSONObject engagement) {
        return false;
    }

    public void processPayload(EventPayload payload) {
    }

    public void processCommand(IntegrationAction action) {
    }

    public void processLifecycle(LifecycleEvent event, Activity activity, Bundle savedInstanceState) {
        if (screenTracker != null && activity != null
                && (event == LifecycleEvent.ActivityResumed || event == LifecycleEvent.ActivityCreated)) {
            screenTracker.updateActivity(activity);
        }
    }

    public void processSettings(ProjectSettings projectSettings, BrasarioPX brasario) {
    }

    public void onUserIdChanged(String fromUserId, String toUserId) {
    }
}
