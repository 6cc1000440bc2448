/*
 * Fans analytics events, commands, lifecycle callbacks and settings out to a set of integrations
 * built by factories. Each entry point turns its input into an Operation and posts it to a
 * main-looper Handler. There, runOperation applies it to every integration in factory order and
 * records how long each one took. Until the first settings arrive and initIntegrations builds the
 * integrations, runOperation only queues operations, and initIntegrations then replays that queue.
 * After a Shutdown command, dispatch drops every later operation.
 */
package com.brasario.px.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brasario.px.mobile.internal.InternalUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class AnalyticsDispatcher extends AnalyticsIntegration {

    /**
     * Only Runnables are posted to this handler. Handler runs a posted Runnable itself instead of
     * calling handleMessage, so handleMessage is reached only by a bare message sent to it. Being
     * static, the handler is shared by every dispatcher in the process.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            throw new AssertionError("Unknown handler message received: " + msg.what);
        }
    };
    /**
     * Consumed once by initIntegrations and then set to null, which is what stops processSettings
     * from building the integrations a second time.
     */
    private List<Integration.IntegrationFactory> factories;
    /**
     * Null until initIntegrations runs. A LinkedHashMap keyed by factory key, so integrations run
     * in factory order, and a later factory with a repeated key replaces the earlier integration
     * while keeping its position.
     */
    private Map<String, Integration<?>> integrations;
    private final StatsCollector metrics;
    /**
     * Operations that arrived before the integrations existed, in arrival order; created lazily
     * and dropped after replay.
     */
    private LinkedList<Operation> pendingOperations;
    private boolean shutdown = false;

    AnalyticsDispatcher(List<Integration.IntegrationFactory> factories, Logger logger, ScreenTracker screenTracker,
                        StatsCollector metrics) {
        super(logger.subLog("analytics"), screenTracker);
        this.factories = factories;
        this.metrics = metrics;
    }

    static IntegrationCreator createFactory(final List<Integration.IntegrationFactory> factories) {
        return new IntegrationCreator() {
            @Override
            public AnalyticsIntegration create(ProjectSettings projectSettings, BrasarioPX brasario, ScreenTracker screenTracker) {
                // The new dispatcher takes brasario.settingsStore as its StatsCollector, so
                // per-integration timings are sent there; projectSettings is not used here.
                return new AnalyticsDispatcher(factories, brasario.logger, screenTracker, brasario.settingsStore);
            }
        };
    }

    private void runOperation(Operation operation) {
        if (integrations != null) {
            // Runs the operation on each integration in turn; the timing around each call covers
            // only that integration's work.
            for (Map.Entry<String, Integration<?>> entry : integrations.entrySet()) {
                String key = entry.getKey();
                long startTime = System.nanoTime();

                operation.run(key, entry.getValue());

                long endTime = System.nanoTime();
                long diff = endTime - startTime;
                // The conversion truncates: a diff of 2,500,000 ns becomes 2 ms and anything under
                // 1 ms becomes 0, while the debug line below still reports raw nanoseconds.
                long durationInMillis = TimeUnit.MILLISECONDS.convert(diff, TimeUnit.NANOSECONDS);
                metrics.sendPair(key, durationInMillis);

                logger.debug("Ran %s on integration %s in %d ns.", operation, key, diff);
            }
        } else {
            // Without integrations the operation is kept instead of lost, and nothing runs until
            // initIntegrations replays it.
            if (pendingOperations == null) {
                pendingOperations = new LinkedList<Operation>();
            }
            pendingOperations.add(operation);
        }
    }

    private void initIntegrations(ProjectSettings projectSettings, BrasarioPX brasario) {
        integrations = new LinkedHashMap<String, Integration<?>>(factories.size());

        for (int i = 0; i < factories.size(); i++) {
            Integration.IntegrationFactory factory = factories.get(i);
            String key = factory.key();
            Integration<?> integration = factory.create(projectSettings, brasario);
            // A factory that returns null is skipped, so the map may hold fewer entries than there
            // were factories.
            if (integration == null) {
                logger.debug("Factory %s couldn't create integration.", factory);
            } else {
                integrations.put(key, integration);
            }
        }

        // clear references
        factories = null;

        // Replayed through dispatch rather than run inline, so each queued operation is posted
        // again, runs later on the main looper in its original order, and is dropped if shutdown
        // has been set.
        if (!InternalUtils.isNullOrEmpty(pendingOperations)) {
            for (Operation operation : pendingOperations) {
                dispatch(operation);
            }
            pendingOperations = null;
        }
    }

    @Override
    public void processPayload(EventPayload payload) {
        logger.verbose("Running payload %s.", payload);

        Operation operation;
        final String sessionId;
        switch (payload.type()) {
            case IDENTIFY:
                operation = Operation.identify((IdentifyPayload) payload);
                break;
            case SCREEN:
                operation = Operation.screen((ScreenPayload) payload);
                break;
            case CUSTOM:
                operation = Operation.custom((CustomPayload) payload);
                break;
            case ENGAGEMENT:
                operation = Operation.engagement((EngagementPayload) payload);
                break;
            // Session start is posted before the app operation posted below, and the main looper
            // runs posts in order, so integrations see the session start first and then the same
            // payload as an app event.
            case SESSION_INITIALIZED:
                sessionId = payload.sessionId();
                mainHandler.post(new ContextTask<Operation>(logger) {
                    @Override
                    protected String getDescription() {
                        return "Analytics - running session start operation";
                    }

                    @Override
                    protected Operation compute() {
                        return Operation.sessionStart(sessionId);
                    }

                    @Override
                    protected void onResult(Operation operation) {
                        runOperation(operation);
                    }
                });
                // no break: continues with the app payload cases
            case APP_INSTALLED:
            case APP_UPDATED:
            case APP_OPENED:
            case APP_BACKGROUNDED:
            case APP_UNINSTALLED:
            case APP_CRASHED:
            case TAP:
                operation = Operation.app((AppPayload) payload);
                break;
            // Any payload type without a case here raises an AssertionError, whereas unknown
            // commands and lifecycle events simply return.
            default:
                throw new AssertionError("unknown type " + payload.type());
        }

        // Copied into a final local so the anonymous task can capture it; this operation is posted
        // directly rather than through dispatch.
        final Operation finalOperation = operation;
        mainHandler.post(new ContextTask<Operation>(logger) {
            @Override
            protected String getDescription() {
                return "Analytics - performing operation";
            }

            @Override
            protected Operation compute() {
                return finalOperation;
            }

            @Override
            protected void onResult(Operation operation) {
                runOperation(operation);
            }
        });
    }

    @Override
    public void processCommand(IntegrationAction action) {
        Operation operation;
        switch (action) {
            case Flush:
                operation = Operation.FLUSH;
                break;
            case Reset:
                operation = Operation.RESET;
                break;
            case Shutdown:
                // Shutdown only sets the flag and posts nothing; from then on dispatch returns
                // before posting.
                shutdown = true;
                return;
            default:
                return;
        }
        dispatch(operation);
    }

    @Override
    public void processLifecycle(LifecycleEvent event, Activity activity, Bundle savedInstanceState) {
        // The superclass handles the lifecycle event first; the matching activity operation then
        // goes to the integrations.
        super.processLifecycle(event, activity, savedInstanceState);

        Operation operation;
        switch (event) {
            case ActivityCreated:
                operation = Operation.onActivityCreated(activity, savedInstanceState);
                break;
            case ActivityStarted:
                operation = Operation.onActivityStarted(activity);
                break;
            case ActivityResumed:
                operation = Operation.onActivityResumed(activity);
                break;
            case ActivityPaused:
                operation = Operation.onActivityPaused(activity);
                break;
            case ActivityStopped:
                operation = Operation.onActivityStopped(activity);
                break;
            case ActivitySaveInstanceState:
                operation = Operation.onActivitySaveInstanceState(activity, savedInstanceState);
                break;
            case ActivityDestroyed:
                operation = Operation.onActivityDestroyed(activity);
                break;
            default:
                return;
        }
        dispatch(operation);
    }

    @Override
    public void processSettings(ProjectSettings projectSettings, BrasarioPX brasario) {
        // Integrations are built on the first settings that arrive while factories remain; every
        // later call, or one made with no factories, sends the settings as an update operation
        // instead.
        if (integrations == null && !InternalUtils.isNullOrEmpty(factories)) {
            initIntegrations(projectSettings, brasario);
        } else {
            dispatch(Operation.update(projectSettings));
        }
    }

    @Override
    public void onUserIdChanged(String fromUserId, String toUserId) {
        // True whenever the two ids differ, nulls included: null to "a", "a" to "b" and "a" to
        // null all dispatch, while null to null or "a" to "a" do not. The operation carries the
        // previous id.
        if (fromUserId != null && !fromUserId.equals(toUserId) || fromUserId == null && toUserId != null) {
            dispatch(Operation.userChanged(fromUserId));
        }
    }

    void dispatch(final Operation operation) {
        if (shutdown) {
            return;
        }

        // An exception while posting is logged and that operation is lost; runOperation runs later
        // on the main looper, outside this try.
        try {
            mainHandler.post(new ContextTask<Operation>(logger) {
                @Override
                protected String getDescription() {
                    return "Analytics - running operation";
                }

                @Override
                protected Operation compute() {
                    return operation;
                }

                @Override
                public void onResult(Operation operation) {
                    runOperation(operation);
                }
            });
        } catch (Throwable tr) {
            logger.error(tr, "Error during operation run");
        }
    }
}
