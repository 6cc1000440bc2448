package com.brasario.px.mobile;

import android.app.Activity;
import android.os.Bundle;

/**
 * A destination of the recorded events (the event dispatcher that uploads them). T is the type of
 * the destination's own client, if it has one.
 */
abstract class Integration<T> {

    interface IntegrationFactory {
        Integration<?> create(ValueMap settings, BrasarioPX brasario);

        String key();
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void identify(IdentifyPayload payload) {
    }

    public void screen(ScreenPayload payload) {
    }

    public void custom(CustomPayload payload) {
    }

    public void app(AppPayload payload) {
    }

    public void engagement(EngagementPayload payload) {
    }

    public void onSessionStart(String sessionId) {
    }

    public void setAptrinsicId(String aptrinsicId) {
    }

    public void updateSettings(ValueMap settings) {
    }

    public void flush() {
    }

    public void reset() {
    }
}
