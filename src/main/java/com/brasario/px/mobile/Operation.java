package com.brasario.px.mobile;

import android.app.Activity;
import android.os.Bundle;

/** One call to run on every integration, such as an event, a flush or a lifecycle callback. */
abstract class Operation {

    private final String name;

    private Operation(String name) {
        this.name = name;
    }

    abstract void run(String key, Integration<?> integration);

    @Override
    public String toString() {
        return name;
    }

    static final Operation FLUSH = new Operation("Flush") {
        @Override void run(String key, Integration<?> integration) {
            integration.flush();
        }
    };

    static final Operation RESET = new Operation("Reset") {
        @Override void run(String key, Integration<?> integration) {
            integration.reset();
        }
    };

    static Operation identify(final IdentifyPayload payload) {
        return new Operation("Identify " + payload) {
            @Override void run(String key, Integration<?> integration) {
                integration.identify(payload);
            }
        };
    }

    static Operation screen(final ScreenPayload payload) {
        return new Operation("Screen " + payload) {
            @Override void run(String key, Integration<?> integration) {
                integration.screen(payload);
            }
        };
    }

    static Operation custom(final CustomPayload payload) {
        return new Operation("Custom " + payload) {
            @Override void run(String key, Integration<?> integration) {
                integration.custom(payload);
            }
        };
    }

    static Operation app(final AppPayload payload) {
        return new Operation("App " + payload) {
            @Override void run(String key, Integration<?> integration) {
                integration.app(payload);
            }
        };
    }

    static Operation engagement(final EngagementPayload payload) {
        return new Operation("Engagement " + payload) {
            @Override void run(String key, Integration<?> integration) {
                integration.engagement(payload);
            }
        };
    }

    static Operation sessionStart(final String sessionId) {
        return new Operation("SessionStart " + sessionId) {
            @Override void run(String key, Integration<?> integration) {
                integration.onSessionStart(sessionId);
            }
        };
    }

    static Operation update(final ProjectSettings settings) {
        return new Operation("Update settings") {
            @Override void run(String key, Integration<?> integration) {
                integration.updateSettings(settings);
            }
        };
    }

    /** The user changed: each integration drops what it kept of the previous one. */
    static Operation userChanged(final String fromUserId) {
        return new Operation("User changed from " + fromUserId) {
            @Override void run(String key, Integration<?> integration) {
                integration.reset();
            }
        };
    }

    static Operation onActivityCreated(final Activity activity, final Bundle bundle) {
        return new Operation("ActivityCreated") {
            @Override void run(String key, Integration<?> integration) {
                integration.onActivityCreated(activity, bundle);
            }
        };
    }

    static Operation onActivityStarted(final Activity activity) {
        return new Operation("ActivityStarted") {
            @Override void run(String key, Integration<?> integration) {
                integration.onActivityStarted(activity);
            }
        };
    }

    static Operation onActivityResumed(final Activity activity) {
        return new Operation("ActivityResumed") {
            @Override void run(String key, Integration<?> integration) {
                integration.onActivityResumed(activity);
            }
        };
    }

    static Operation onActivityPaused(final Activity activity) {
        return new Operation("ActivityPaused") {
            @Override void run(String key, Integration<?> integration) {
                integration.onActivityPaused(activity);
            }
        };
    }

    static Operation onActivityStopped(final Activity activity) {
        return new Operation("ActivityStopped") {
            @Override void run(String key, Integration<?> integration) {
                integration.onActivityStopped(activity);
            }
        };
    }

    static Operation onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {
        return new Operation("ActivitySaveInstanceState") {
            @Override void run(String key, Integration<?> integration) {
                integration.onActivitySaveInstanceState(activity, bundle);
            }
        };
    }

    static Operation onActivityDestroyed(final Activity activity) {
        return new Operation("ActivityDestroyed") {
            @Override void run(String key, Integration<?> integration) {
                integration.onActivityDestroyed(activity);
            }
        };
    }
}
