/*
 * Implements an Android analytics client: the Builder checks the configuration, and one
 * constructor wires session tracking, settings, integrations and activity lifecycle callbacks.
 * Public calls such as identify, screen and custom check validity and shutdown on the caller's
 * thread, then hand the work to the event executor. There, sendEvent enriches each payload and
 * passes it on through enqueuePayload, persistOrForward and forwardEvent to the integrations.
 * Settings come from a cache or a download, are applied on the main thread, and their next refresh
 * is scheduled on a dedicated handler thread. Activity start and stop counts drive open and
 * background events, and a static singleton links a shared web view bridge and crash handler to
 * the current client.
 */
package com.brasario.px.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.webkit.WebView;

import com.brasario.px.mobile.internal.InternalUtils;
import com.brasario.px.mobile.tracker.TrackerRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The main analytics client. Records identify, screen, custom, lifecycle and engagement events
 * and forwards them to the registered integrations.
 * <p>
 * A client is created with {@link Builder} and can be stopped with {@link #shutdown()}, after which it
 * no longer processes events.
 */
public class BrasarioPX {
    /**
     * Global client returned by with(). It is volatile so the double-checked creation in with()
     * and the reads in the web view helpers see a fully built object. It can hold the invalid
     * placeholder made by with() until setSingletonInstance replaces it.
     */
    static volatile BrasarioPX instance = null;
    /**
     * Used when the client settings map has no refreshInterval entry: ten minutes, that is 600
     * seconds.
     */
    private static final long defaultRefreshIntervalSeconds = TimeUnit.MINUTES.toSeconds(10);
    /**
     * Retry delay in seconds (60), used when settings lack refreshRetry; the download failure log
     * also quotes it.
     */
    private static final long defaultRetryIntervalSeconds = TimeUnit.MINUTES.toSeconds(1);

    /**
     * Main-thread handler that updateSettings posts Runnables to. A posted Runnable travels as a
     * message callback and the Handler runs it directly, so handleMessage is reached only by bare
     * messages, which none of this code sends; any such message fails fast.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            throw new AssertionError("Unknown handler message received: " + msg.what);
        }
    };
    /**
     * Set last in shutdown(). The tracking entry points read it and drop work once it is true; it
     * is volatile because they run on app, executor and handler threads.
     */
    volatile boolean isShutdown;

    final Application application;
    /**
     * Runs settings downloads, which downloadSettings blocks on. shutdown() stops it only when it
     * is an InternalUtils.TaskExecutor, which is what build() passes.
     */
    final ExecutorService backgroundExecutor;
    final StatsCollector settingsStore;
    final DeviceContext deviceContext;
    final Logger logger;
    final String tag;
    final ApiClient apiClient;
    final JsonMapper jsonMapper;
    final ProjectSettings.ProjectSettingsLoader settingsLoader;
    final Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    final String productId;
    final int flushQueueSize;
    final long flushIntervalMillis;
    final int maxQueueSize;

    /**
     * Persisted on/off switch stored under "enabled" with default true. sendEvent and
     * isTrackingEnabled require it, and setEnable writes it.
     */
    final PersistedFlag enabledFlag;
    final Crypto crypto;
    final boolean trackLifecycle;
    final boolean trackTaps;
    final boolean trackScreenViews;
    final boolean editingEnabled;
    /**
     * False only for clients made by the private constructor. Most public methods check it first
     * because an invalid client leaves most fields null.
     */
    final boolean isValid;
    final String invalidReason;
    /**
     * Fans UI interaction tracking out to the engagement manager plus added delegates such as the
     * web view bridge.
     */
    final CompositeUIDelegate uiTracker;
    /**
     * One bridge shared by all clients and created lazily in attachToWebView. When it already
     * exists, build() and setSingletonInstance hook new clients up to it.
     */
    private static WebUIDelegate webViewBridge;

    /**
     * Filled once in the constructor from the creator list. It is null until then, which is why
     * the loops over it check for null.
     */
    List<AnalyticsIntegration> integrations = null;
    private ScreenTracker engagementManager;
    /**
     * Buffer for events forwarded before integrations exist. It holds 50 events, is drained once
     * the integrations are created, and is then set to null; from then on forwardEvent goes
     * straight to the integrations.
     */
    private ArrayBlockingQueue<EventPayload> pendingEvents;
    /**
     * Tags of live clients. build() rejects a duplicate tag, and shutdown() or a failed build
     * removes it; every access synchronizes on the list itself.
     */
    static final List<String> activeTags = new ArrayList<>(1);
    private GlobalContextData globalContext;
    /**
     * Becomes true after the first app-opened attempt, so later starts only report opens from the
     * background.
     */
    private boolean appOpenedSent = false;
    /**
     * Set after the first apply of enabled settings, so updateSettings sends onIdentityChanged to
     * integrations just that once.
     */
    private boolean settingsApplied = false;

    /**
     * Count of started activities. onActivityStarted increments it and onActivityStopped
     * decrements it, using the px_activity_started_handled intent marker so each start is counted
     * at most once.
     */
    private int activityStartCount;
    /**
     * Runs on settingsThread. Message 1 is the delayed app-backgrounded trigger and message 123 is
     * the scheduled settings refresh.
     */
    private Handler settingsHandler;

    BrasarioCallbacks eventListener;
    /**
     * Counted down by DeviceContext.loadAdvertisingId when the advertising id lookup ends;
     * waitForAdvertisingId waits on it before each event.
     */
    private final CountDownLatch advertisingIdLatch;
    /**
     * Current project settings. The startup fetch task and SettingsRefreshTask replace it, and it
     * is read from many threads.
     */
    ProjectSettings settings;
    SessionTracker sessionManager;

    /**
     * Thread behind settingsHandler. shutdown() quits it, and once isAlive() turns false, refresh
     * scheduling and the background timer stop.
     */
    private final HandlerThread settingsThread;

    /**
     * Runs tracking tasks and the startup settings fetch. By default it is a single thread, so
     * tasks run in submit order.
     */
    private final ExecutorService eventExecutor;

    private final boolean trackCrashes;

    /**
     * Callbacks that BrasarioCallbacks.onCallback fans out to; setSingletonInstance copies them
     * onto a replacing client.
     */
    private final List<EngagementCallback> engagementCallbacks = new LinkedList<>();

    BrasarioPX(Context context, ExecutorService backgroundExecutor, StatsCollector settingsStore,
                        DeviceContext deviceContext, Logger logger, String tag,
                        List<AnalyticsIntegration.IntegrationCreator> provider, ScreenTracker engagementManager,
                        ApiClient apiClient, JsonMapper jsonMapper, ProjectSettings.ProjectSettingsLoader settingsLoader,
                        String productId, int maxQueueSize, int flushQueueSize, long flushIntervalMillis,
                        ExecutorService eventExecutor, boolean trackLifecycle, boolean trackCrashedApplication,
                        boolean trackScreenViews, boolean trackTaps, CountDownLatch advertisingIdLatch,
                        PersistedFlag enabledFlag, Crypto crypto, SessionTracker.SessionTrackerFactory sessionFactory, UIDelegate delegate, boolean editingEnabled, EngagementCallback callback) {
        this.isValid = true;
        this.invalidReason = null;
        Application extractedApp = (Application) context.getApplicationContext();
        // If the context reports no application context, the context itself is cast. A
        // non-Application context then throws ClassCastException, which buildClient turns into an
        // invalid client.
        this.application = extractedApp == null ? (Application) context : extractedApp;
        this.backgroundExecutor = backgroundExecutor;
        this.settingsStore = settingsStore;
        this.deviceContext = deviceContext;
        this.logger = logger;
        this.tag = tag;
        this.apiClient = apiClient;
        this.jsonMapper = jsonMapper;
        this.settingsLoader = settingsLoader;
        this.productId = productId;
        Application appReference = this.application;
        this.flushQueueSize = flushQueueSize;
        this.flushIntervalMillis = flushIntervalMillis;
        this.maxQueueSize = maxQueueSize;
        this.advertisingIdLatch = advertisingIdLatch;
        this.enabledFlag = enabledFlag;
        this.eventExecutor = eventExecutor;
        this.crypto = crypto;
        this.trackLifecycle = trackLifecycle;
        this.trackCrashes = trackCrashedApplication;
        this.trackTaps = trackTaps;
        this.trackScreenViews = trackScreenViews;
        this.engagementManager = engagementManager;
        this.pendingEvents = new ArrayBlockingQueue<>(50);
        // The engagement manager starts with the persisted enabled state, which setEnable later
        // keeps in step.
        engagementManager.setEnabled(enabledFlag.get());
        this.uiTracker = new CompositeUIDelegate(engagementManager);
        this.editingEnabled = editingEnabled;
        this.uiTracker.addDelegate(delegate);
        this.eventListener = new BrasarioCallbacks();
        this.addEngagementCallback(callback);

        // The error reporter starts with no settings (last argument null); updateSettings later
        // passes real settings through applySettings.
        logger.errorReporter.initialize(productId, backgroundExecutor, deviceContext, apiClient, null);
        if (apiClient != null) {
            // Only upload-event responses are acted on: their JSON body is handed to the session
            // manager, which may adopt a new id from it. Other request types fall through the
            // switch, and an unparsable body is ignored.
            apiClient.setListener(new ApiClient.RequestListener() {
                @Override
                public void onResponse(ApiClient.HttpConnection.RequestType type, String body) {
                    Map<String, Object> response;
                    switch (type) {
                        case UPLOAD_EVENTS:
                            try {
                                response = jsonMapper.parseMap(body);
                                sessionManager.updateBrasarioIdFrom(new ValueMap(response));
                            } catch (IOException e) {
                                // Unparsable response: keep the current id.
                            }
                            break;
                    }
                }
            });
        }

        // Migration runs before the settings load and session tracker creation below, so both see
        // the legacy preferences already copied into this tag's namespace.
        migratePreferences();

        //settings will be loaded in background.
        if (this.settings == null) {
            // settings has not been assigned yet, so this always starts it as an empty map until
            // the fetch task replaces it.
            this.settings = new ProjectSettings(new LinkedHashMap<String, Object>());
        }
        sessionManager = sessionFactory.create(appReference, this.tag, productId).setListener(eventListener);
        ProjectSettings startupSettings = this.settings;

        // Uses the loader's cached settings, when there are any, so the session tracker and
        // integrations start from the last saved configuration rather than an empty one.
        if (settingsLoader != null && startupSettings.isEmpty()) {
            startupSettings = settingsLoader.load();
        }

        sessionManager.applyConfig(startupSettings);
        // Integrations receive the startup settings, this client and the screen tracker. Their
        // order follows the creators' order, which the interception loop in sendEvent and test()
        // rely on.
        integrations = new ArrayList<>(3);
        for (AnalyticsIntegration.IntegrationCreator integrationCreator : provider) {
            integrations.add(integrationCreator.create(startupSettings, this, this.engagementManager));
        }

        // Drains events buffered before integrations existed. Each event is forwarded while it is
        // still in the queue, so forwardEvent's contains check sends it to the integrations
        // instead of queuing it again; only then is it removed. Setting the queue to null makes
        // all later events bypass it.
        if (pendingEvents != null) {
            while (!pendingEvents.isEmpty()) {
                forwardEvent(pendingEvents.peek());
                pendingEvents.poll();
            }
            pendingEvents = null;
        }
        // Dedicated looper for settings refreshes and the app-backgrounded timer.
        settingsThread = new HandlerThread("settings-update");
        settingsThread.start();

        settingsHandler = new Handler(settingsThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 is posted by onActivityStopped 10 ms after the last counted activity
                // stops. Unless trackAppOpened removes it first, it produces an APP_BACKGROUNDED
                // event.
                if (msg != null && msg.what == 1) {
                    // time is up, send Event
                    trackAppEvent(EventPayload.EventType.APP_BACKGROUNDED, null);
                } else {
                    super.handleMessage(msg);
                }

            }
        };
        // Fetches settings off the calling thread. loadSettings returns null when there is no
        // cache and the download fails; an empty map is used then, and updateSettings(true) still
        // runs so a refresh gets scheduled. With a single-thread event executor, tracking tasks
        // submitted later wait behind this fetch.
        eventExecutor.submit(new ContextTask.NamedTask(logger) {
            @Override
            protected String taskName() {
                return "BrasarioPX - Fetching configuration";
            }

            @Override
            public void execute() {
                ProjectSettings loaded = loadSettings();

                if (InternalUtils.isNull(loaded)) {
                    loaded = new ProjectSettings(new LinkedHashMap<String, Object>());
                }
                settings = loaded;
                updateSettings(true);
            }
        });
        logger.verbose("Created BrasarioPX client for project with tag:%s.", tag);

        this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            // Makes trackVersionChange run only for the first activity created after this client
            // registers.
            final AtomicBoolean createdOnce = new AtomicBoolean(false);

            /**
             * Calls 'onLifecycleEvent' on all integrations.
             *
             * @param event    The lifecycle event
             * @param activity The activity.
             * @param bundle   The bundle
             */
            private void notifyIntegrations(AnalyticsIntegration.LifecycleEvent event, Activity activity,
                                            Bundle bundle) {
                // A failure in one integration is swallowed so the others still get the lifecycle
                // event and the app callback returns normally.
                if (integrations != null) {
                    for (AnalyticsIntegration integration : integrations) {
                        try {
                            if (integration.isEnabled()) {
                                integration.onLifecycleEvent(event, activity, bundle);
                            }
                        } catch (Throwable r) {
                        }
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (activity != null) {
                    // Marks the intent as seen by onActivityCreated; onActivityDestroyed removes
                    // the marker.
                    activity.getIntent().putExtra("px_activity_created_handled", true);
                }

                // Takes the first created activity as the current one only when none is known;
                // onActivityResumed updates it on every resume.
                if (engagementManager.getState().getActivity() == null) {
                    engagementManager.updateActivity(activity);
                }
                // The version check is tied to lifecycle tracking. With trackLifecycle off it
                // never runs, though createdOnce is still used up.
                if (!createdOnce.getAndSet(true) && trackLifecycle) {
                    BrasarioPX.this.trackVersionChange();
                }
                notifyIntegrations(AnalyticsIntegration.LifecycleEvent.ActivityCreated, activity, bundle);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                boolean isFromRestart = false;

                if (activity != null && activity.getIntent() != null) {
                    // An activity stopped by a configuration change carries isFromRestart=true
                    // from onActivityStopped. Its next start skips the open event, counting,
                    // interaction tracking and page tracking, and only notifies integrations.
                    isFromRestart = activity.getIntent().getBooleanExtra("com.brasario.px.mobile.isFromRestart", false);
                }

                if (!isFromRestart) {
                    // The first start sends a plain open. Later, isInForeground() is read before
                    // this start is counted, so true means no activity was started and the app is
                    // coming back: count 0 at a new start leads to an open with fromBackground
                    // true.
                    if (!appOpenedSent) {
                        trackAppOpened(false);
                    } else if (isInForeground()) {
                        trackAppOpened(true);
                    }

                    // The started marker keeps a second start of the same intent, with no stop in
                    // between, from being counted twice.
                    if (activity != null && activity.getIntent() != null &&
                            !activity.getIntent().getBooleanExtra("px_activity_started_handled", false)) {
                        activityStartCount++;
                    }

                    startInteractionTracking(activity, eventListener);

                    // Automatic page views need both the remote pagesTracked switch and the
                    // builder's recordScreenViews option.
                    if (settings.getTracking().getAutoTrack().isPagesTracked() &&
                            trackScreenViews) {
                        BrasarioPX.this.trackActivity(activity);
                    }

                    // The marker is set after trackActivity, so it is not among the extras copied
                    // into this start's screen properties.
                    if (activity != null) {
                        activity.getIntent().putExtra("px_activity_started_handled", true);
                    }
                }

                notifyIntegrations(AnalyticsIntegration.LifecycleEvent.ActivityStarted, activity, null);
            }

            @Override
            public void onActivityResumed(Activity args) {
                if (args != null) {
                    args.getIntent().putExtra("px_activity_resumed_handled", true);
                }

                // Each resume makes this activity the current one, which enterEditingMode and
                // exitEditingMode run their UI work on.
                engagementManager.updateActivity(args);

                notifyIntegrations(AnalyticsIntegration.LifecycleEvent.ActivityResumed, args, null);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity != null) {
                    // Clears the marker set in onActivityResumed.
                    activity.getIntent().removeExtra("px_activity_resumed_handled");
                }

                notifyIntegrations(AnalyticsIntegration.LifecycleEvent.ActivityPaused, activity, null);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                notifyIntegrations(AnalyticsIntegration.LifecycleEvent.ActivityStopped, activity, null);
                // Releases what TrackerRegistry holds for this activity before the counters
                // change.
                TrackerRegistry.release(activity);
                Intent intent = activity.getIntent();
                // A missing marker defaults to false, so a stop with no recorded start does not
                // decrement the count.
                boolean isStartedHandled = intent.getBooleanExtra("px_activity_started_handled", false);
                if (isStartedHandled) {
                    // A counted stop also clears the engagement restart flag left by an earlier
                    // configuration change.
                    activityStartCount--;
                    intent.removeExtra("px_activity_started_handled");
                    intent.removeExtra("com.brasario.px.mobile.isEngagementFromRestart");
                }
                // A stop caused by a configuration change is marked as a restart.
                if (activity.isChangingConfigurations()) {
                    // Restart flags are only written when the intent already has extras; an intent
                    // with none stays unmarked, and its next start is handled as a normal one.
                    if (intent.getExtras() != null) {
                        intent.putExtra("com.brasario.px.mobile.isFromRestart", true);
                        intent.putExtra("com.brasario.px.mobile.isEngagementFromRestart", true);
                    }
                } else {
                    if (intent.getExtras() != null) {
                        intent.putExtra("com.brasario.px.mobile.isFromRestart", false);
                        intent.putExtra("com.brasario.px.mobile.isEngagementFromRestart", false);
                        // A real stop also resets the full-screen flag.
                        intent.putExtra("com.brasario.px.mobile.isInFullScreen", false);
                    }
                    // When the last counted activity stops, the background event is delayed 10 ms
                    // on the settings thread; a start inside that window cancels it in
                    // trackAppOpened. After shutdown the thread is dead and nothing is posted.
                    if (activityStartCount == 0) {
                        if (settingsThread.isAlive()) {
                            settingsHandler.sendEmptyMessageDelayed(1, 10L);
                        }
                    }
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                notifyIntegrations(AnalyticsIntegration.LifecycleEvent.ActivitySaveInstanceState, activity, outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                notifyIntegrations(AnalyticsIntegration.LifecycleEvent.ActivityDestroyed, activity, null);
                if (activity != null && activity.getIntent() != null) {
                    // Clears the marker set in onActivityCreated.
                    activity.getIntent().removeExtra("px_activity_created_handled");
                }
            }
        };

        // Until the fetch task assigns settings, lifecycle callbacks and tracking calls read the
        // empty settings map created above, not the cached startupSettings.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // installCrashHandler checks isTrackingEnabled, which at this point reads the empty
        // settings map created above.
        installCrashHandler();
        // A crash stored by a previous process is forwarded now that integrations exist and the
        // startup buffer is gone, so it reaches them directly.
        sendPendingCrashReport();
        // A client built from an Activity registers its callbacks after that activity was already
        // created, started and resumed, so those three callbacks are replayed for it here.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            lifecycleCallbacks.onActivityCreated(activity, null);
            lifecycleCallbacks.onActivityStarted(activity);
            lifecycleCallbacks.onActivityResumed(activity);
        }
        // The editor scheme check is only a diagnostic. It runs with tap tracking on and logging
        // enabled, on the background executor, and any failure is ignored, such as a key with no
        // second dash-separated part.
        if (trackTaps && LogLevel.NONE != logger.logLevel) {
            backgroundExecutor.submit(new ContextTask.NamedTask(logger) {
                @Override
                protected String taskName() {
                    return "Checking Editor is set";
                }

                @Override
                protected void execute() {
                    try {
                        // Example: the key "AP-ABC123-3" gives the scheme "brasario.px.abc123".
                        String scheme = ("brasario.px." + productId.split("-")[1]).toLowerCase(Locale.ROOT);
                        if (!InternalUtils.isSchemeRegistered(context, scheme)) {
                            logger.error(null, "Editor deep link was not found!\n" +
                                    "Please refer to https://support.analytics.example/mobile/editor-setup for setup instructions.\n" +
                                    "Your custom scheme should be: %s", scheme);
                        }
                    } catch (Throwable ignored) {
                        // Ignore.
                    }
                }
            });
        }
    }

    /**
     * While pendingEvents exists, new events are buffered; offer returns false once the 50 slots
     * are full, and that event is dropped. An event already in the buffer, as during the
     * constructor's drain, goes to the integrations instead. Each integration gets the event only
     * while the engagement manager reports the client enabled; a failing integration is logged and
     * the rest still run.
     */
    private void forwardEvent(EventPayload eventPayload) {
        if (pendingEvents != null && !pendingEvents.contains(eventPayload)) {
            pendingEvents.offer(eventPayload);
        } else if (integrations != null) {
            for (AnalyticsIntegration integration : integrations) {
                try {
                    if (engagementManager.getState().isEnabled()) {
                        integration.onEvent(eventPayload);
                    }
                } catch (Throwable t) {
                    logger.info("forwardEvent: Error - " + t);
                }
            }
        }
    }

    private void updateSettings(boolean firstTime) {
        // Runs the apply step on the main thread through mainHandler; firstTime reaches onExecute
        // through getInput.
        mainHandler.post(new ContextTask<Boolean>(logger) {

            @Override
            protected String taskName() {
                return "BrasarioPX - update settings";
            }

            @Override
            public void onExecute(Boolean firstTime) {
                logger.info("Updating settings");

                // A non-empty proxyOverride in the connection settings replaces the builder's
                // proxy for later requests.
                String proxyOverride = settings.getConnection().getString("proxyOverride");
                if (!InternalUtils.isEmpty(proxyOverride)) {
                    apiClient.config.setProxy(proxyOverride);
                }
                //pass new setting to the error reporter immediately
                logger.errorReporter.applySettings(settings);
                sessionManager.applyConfig(settings);

                if (webViewBridge != null) {
                    webViewBridge.checkRemoteVersion(BrasarioPX.this, settings);
                }
                // Integrations are reconfigured only while settings are enabled. One integration's
                // failure is ignored so the rest still get the update.
                if (settings.isEnabled() && integrations != null) {
                    for (AnalyticsIntegration integration : integrations) {
                        try {
                            integration.onConfigurationUpdated(settings, BrasarioPX.this);
                            // On the first enabled apply, each integration also gets the current
                            // id, with null as the previous one.
                            if (!settingsApplied) {
                                integration.onIdentityChanged(sessionManager.getBrasarioId(), null);
                            }
                        } catch (Throwable ignored) {
                            // Ignore.
                        }
                    }
                    settingsApplied = true;
                }

                // Delay until expiry. Example: timestamp 1,000,000 ms with no refreshInterval
                // gives expiry 1,600,000; at now 1,300,000 the delay is 300,000 ms. At now
                // 1,700,000 it is negative, so the retry delay (60,000 ms by default) is used.
                long delay = computeSettingsExpiry(settings) - System.currentTimeMillis();
                if (delay < 0) {
                    logger.debug("settings already expired");
                    delay = computeRetryDelay(settings);
                }
                logger.debug("schedule in milli: " + delay);
                // At most one refresh is pending at a time; see scheduleSettingsUpdate.
                scheduleSettingsUpdate(delay);
            }

            @Override
            protected Boolean getInput() {
                return firstTime;
            }
        });
    }

    /**
     * Checks whether tracking is enabled.
     * Do not call with client not validated because enabledFlag  and settings will be null;
     */
    private boolean isTrackingEnabled() {
        return enabledFlag.get() && settings.isEnabled();
    }

    /**
     * Fetches settings on the background executor and blocks the calling thread until the task
     * ends. When a cache exists, the server map is merged with it, then turned into
     * ProjectSettings and saved for the next start. Interruption or any failure inside the task is
     * logged and yields null, which callers answer with the old settings or a retry. The finally
     * block closes the connection in every case.
     */
    private ProjectSettings downloadSettings() {
        try {
            ProjectSettings downloaded = backgroundExecutor.submit(new Callable<ProjectSettings>() {
                @Override
                public ProjectSettings call() throws Exception {
                    Logger netLog = logger.subLog("network");

                    netLog.debug("downloadSettings starts");
                    ApiClient.HttpConnection connection = null;
                    try {
                        // The URL comes from ApiConfig's settings format filled with the product
                        // id.
                        connection = apiClient.fetch(String.format(ApiConfig.SETTINGS_URL_FORMAT, productId), ApiClient.HttpConnection.RequestType.SETTINGS);
                        Map<String, Object> map = jsonMapper.parseBody(InternalUtils.readBody(connection.body));

                        netLog.debug("settings arrived: %s", map);
                        ProjectSettings currentSettings = settingsLoader.load();
                        if (currentSettings != null) {
                            map = InternalUtils.mergeSettings(map, currentSettings);
                        }

                        ProjectSettings newSettings = ProjectSettings.create(map);
                        return newSettings;
                    } finally {
                        InternalUtils.closeConnection(connection);
                    }
                }
            }).get();
            settingsLoader.save(downloaded);
            return downloaded;
        } catch (InterruptedException e) {
            logger.error(e, "Thread interrupted while fetching settings.");
        } catch (ExecutionException e) {
            logger.error(e, "Unable to fetch settings. Retrying in %s sec.", defaultRetryIntervalSeconds);
        }
        return null;
    }

    private boolean isInForeground() {
        // True when no activity is counted as started. onActivityStarted reads it before counting
        // the new start, so true there means the app is returning from the background.
        return activityStartCount == 0;
    }

    /**
     * Copies any data from the default shared preferences to the namespaced ones.
     */
    private void migratePreferences() {
        // Temporarily allows disk reads on this thread, since opening SharedPreferences reads from
        // disk and this can run on the main thread; the original policy is restored at the end.
        StrictMode.ThreadPolicy originalThreadPolicy = StrictMode.allowThreadDiskReads();
        SharedPreferences namespaced = InternalUtils.getPreferences(application, tag);
        // Already run on this namespace, no need to migrate.
        final PersistedFlag migration = new PersistedFlag(namespaced, "namespaceSharedPreferences", true);
        // The flag defaults to true, so a namespace that was never migrated copies the legacy
        // preferences once and then stores false.
        if (migration.get()) {
            SharedPreferences defaultPreferences = application.getSharedPreferences("brasario-px-android", Context.MODE_PRIVATE);
            InternalUtils.copyPreferences(defaultPreferences, namespaced);
            migration.set(false);
        }
        StrictMode.setThreadPolicy(originalThreadPolicy);
    }

    private void restoreUncaughtHandler() {
        // Undoes the wrap only when this SDK's handler is still the default, putting back the
        // handler it wrapped; a handler installed later on top of it is left alone.
        Thread.UncaughtExceptionHandler currentExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (currentExceptionHandler instanceof CrashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(((CrashHandler) currentExceptionHandler).defaultHandler);
        }
    }

    private void sendPendingCrashReport() {
        // Forwards a crash report that persistOrForward stored before the previous process exited.
        // The key is removed afterwards even if parsing or forwarding failed, so a broken report
        // is not retried at each start.
        SharedPreferences preferences = InternalUtils.getPreferences(application, tag);
        try {
            String crashReport = preferences.getString("brasario_crash_report", null);
            if (!InternalUtils.isEmpty(crashReport)) {
                forwardEvent(ValueMap.convert(jsonMapper.parseMap(crashReport), AppPayload.class));
            }
        } catch (Throwable ignored) {
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("brasario_crash_report");
        editor.apply();
    }

    private void installCrashHandler() {
        // Wraps the current default handler just once. An existing CrashHandler from any
        // BrasarioPX client is not wrapped again, so one crash is not reported twice.
        if (isTrackingEnabled() && trackCrashes) {
            Thread.UncaughtExceptionHandler defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (!(defaultCrashHandler instanceof CrashHandler)) {
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultCrashHandler));
            }
        }
    }

    public static void attachToWebView(WebView webView) {
        // Creates the shared bridge on first use with double-checked locking, then attaches the
        // view. The bridge is linked to the singleton, added as its UI delegate and checked
        // against its settings only when that client is valid and not shut down.
        if (webView != null) {
            if (webViewBridge == null) {
                synchronized (BrasarioPX.class) {
                    if (webViewBridge == null) {
                        webViewBridge = new WebUIDelegate(null);
                    }
                }
            }
            // Reads the volatile instance once so the checks and calls below all use the same
            // client.
            BrasarioPX newSDK = instance;
            webViewBridge.attachWebView(webView);
            if (newSDK != null && newSDK.isValid && !newSDK.isShutdown) {
                webViewBridge.attachBrasario(newSDK);
                newSDK.addUiDelegate(webViewBridge);
                webViewBridge.checkRemoteVersion(newSDK, newSDK.settings);
            }
        }
    }

    static PackageInfo getPackageInfo(Context context) {
        // The app's own package is always installed, so a failed lookup is treated as impossible
        // and raised as AssertionError.
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError("Package not found: " + context.getPackageName());
        }
    }

    private void waitForAdvertisingId() {
        // Blocks the calling thread, normally the event executor, for at most 15 seconds before
        // sendEvent snapshots the device context. Once the latch is released, later calls return
        // at once.
        try {
            advertisingIdLatch.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            logger.error(e, "Thread interrupted while waiting for advertising ID.");
        }

        // A count still at 1 means the lookup did not release the latch within the timeout.
        if (advertisingIdLatch.getCount() == 1) {
            logger.debug(
                    "Advertising ID may not be collected because the API did not respond within 15 seconds.");
        }
    }

    private static BrasarioPX createFailedClient(Logger logger, String invalidReason) {
        // Builds a placeholder through the private constructor. Only its logger, own TaskExecutor
        // and default mapper are set, so guarded methods log the reason and return.
        return new BrasarioPX(logger, invalidReason, new InternalUtils.TaskExecutor(), JsonMapper.DEFAULT);
    }


    public static void detachWebView(WebView webView) {
        // Mirrors attachToWebView, but it unlinks a valid client even after that client was shut
        // down.
        if (webView != null && webViewBridge != null) {
            webViewBridge.detachWebView(webView);
            BrasarioPX newSDK = instance;
            if (newSDK != null && newSDK.isValid) {
                webViewBridge.detachBrasario(newSDK);
                newSDK.removeUiDelegate(webViewBridge);
            }
        }
    }

    private void scheduleSettingsUpdate(long delayInMill) {
        // Queues SettingsRefreshTask on the settings thread after delayInMill ms. Message 123
        // marks a pending refresh: if one is already queued, the new request is ignored and the
        // earlier schedule stands. Once shutdown has stopped the thread, nothing is scheduled.
        if (!settingsThread.isAlive()) {
            //this means that shutdown was called here.
            // therefore we do not want to proceed
            logger.debug("Setting next update: %s ms.");
            return;
        }
        if (!settingsHandler.hasMessages(123)) {
            logger.debug("Setting next update: %s ms.", delayInMill);
            // Message.obtain with a Runnable makes the handler run SettingsRefreshTask directly
            // rather than handleMessage; setting what to 123 lets hasMessages find it.
            Message message = Message.obtain(settingsHandler, new SettingsRefreshTask());
            message.what = 123;
            settingsHandler.sendMessageDelayed(message, delayInMill);
        } else {
            logger.debug("Setting next update already exists. waiting");
        }
    }

    private void startInteractionTracking(Activity activity, UIDelegate.InteractionReport report) {
        // Interaction tracking starts only when tap tracking was enabled in the builder;
        // interactions are reported back to BrasarioCallbacks.onInteractionHappened.
        if (trackTaps) {
            uiTracker.startTrackingUserInteractions(report, activity);
        }
    }

    private void reportException(ExceptionHandler mHandler, String method, ValueMap args, Exception e) {
        // Logs the exception. When a handler is given, it passes the method name, the call's
        // arguments with the exception added under "error", and the message; a null args map
        // becomes an empty one.
        if (logger != null) {
            logger.error(e, e.getMessage());
        }
        if (mHandler != null) {
            if (args == null) {
                args = new ValueMap();
            }
            args.put("error", e);
            mHandler.onExceptionOccurred(method, args, e.getMessage());
        }
    }

    public static void loadScript(WebView webView) {
        // Runs on the web view's handler. attachToWebView runs first, so for a non-null view the
        // shared bridge exists before the page-load notice.
        Handler viewHandler = InternalUtils.getViewHandler(webView);
        viewHandler.post(new ContextTask.NamedTask(null) {
            @Override
            protected String taskName() {
                return null;
            }

            @Override
            protected void execute() {
                BrasarioPX.attachToWebView(webView);
                webViewBridge.onPageLoadFinished();
            }
        });
    }

    private void trackScreen(ScreenEventData eventData, boolean isAutoTracked, ExceptionHandler handler) {
        // Validates on the caller's thread and tracks on the event executor. A missing name throws
        // IllegalArgumentException, which the catch below turns into a handler callback and an
        // error report, so the caller never sees it. With tracking off at call time, nothing is
        // submitted and no error is raised.
        if (!isValid) {
            logger.error(null, "Client is invalid: " + invalidReason);
            return;
        }
        if (isShutdown) {
            logger.info("Client was shut down. cannot process any more messages");
            return;
        }
        try {
            if (this.settings.getTracking().isEnabled()) {
                if (InternalUtils.isNull(eventData) || InternalUtils.isEmpty(eventData.screenName())) {
                    throw new IllegalArgumentException("Name must be provided.");
                }
                eventExecutor.submit(new ContextTask.NamedTask(logger) {
                    @Override
                    protected String taskName() {
                        return "BrasarioPX - Screen event";
                    }

                    @Override
                    public void execute() {
                        try {
                            // The screen data is stored before the enabled checks, so sendEvent
                            // attaches the latest screen to later non-screen events even when this
                            // screen itself is not sent.
                            engagementManager.setScreenEventData(eventData);
                            // Tracking is checked again because settings can be replaced between
                            // submit and run.
                            if (!settings.getTracking().isEnabled()) {
                                return;
                            }
                            // Auto-tracked screens from trackActivity are dropped when remote page
                            // tracking is off; manual screen calls are not affected.
                            if (isAutoTracked
                                    && !settings.getTracking().getAutoTrack().isPagesTracked()) {
                                return;
                            }
                            EventPayload.EventBuilder builder =
                                    new ScreenPayload.ScreenPayloadBuilder().setScreenEventData(eventData);
                            if (isAutoTracked) {
                                builder.markAutoTracked();
                            }
                            sendEvent(builder);

                            // Integrations get onScreenEvent after sendEvent, whether or not
                            // sendEvent actually queued the event.
                            if (integrations != null) {
                                for (AnalyticsIntegration integration : integrations) {
                                    try {
                                        if (integration.isEnabled()) {
                                            integration.onScreenEvent(eventData);
                                        }
                                    } catch (Throwable ignored) {
                                        // Ignore.
                                    }
                                }
                            }
                        } catch (Exception e) {
                            logger.error(e, "Error sending Screen Event");
                        }
                    }
                });
            }
        } catch (Exception e) {
            ValueMap args = new ValueMap();
            args.put("eventData", eventData);
            reportException(handler, "screen", args, e);
            logger.errorReporter.reportTracking(ErrorReporter.ErrorType.INVALID_REQUIRED_PARAM, e, ErrorReporter.FlowType.SCREEN, e.getMessage(), null);
        }
    }

    private void trackAppEvent(EventPayload.EventType type, final AppEventData appEventData) {
        // Sends app events (opened, backgrounded, installed, updated) on the event executor. The
        // app-tracking switch is read at call time and the tracking switch at run time. Null data
        // becomes an empty AppEventData.
        if (!settings.getTracking().getAutoTrack().isAppTracked()) {
            return;
        }
        eventExecutor.submit(new ContextTask<EventPayload.EventType>(logger) {
            @Override
            protected String taskName() {
                return "BrasarioPX - App Event";
            }

            @Override
            protected void onExecute(final EventPayload.EventType input) {
                try {
                    if (!BrasarioPX.this.settings.getTracking().isEnabled()) {
                        return;
                    }
                    AppEventData eventData = appEventData == null ? new AppEventData() : appEventData;
                    AppPayload.AppEventBuilder builder = new AppPayload.AppEventBuilder().
                            setEventType(type).
                            setAppData(eventData);
                    sendEvent(builder);
                } catch (Throwable e) {
                    logger.error(e, "Error sending App Event");
                }
            }
        });
    }

    /**
     * Sets the global {@link BrasarioPX} instance returned from {@link #with()}. An already set instance
     * is kept while it is valid and not shut down. Engagement callbacks of a replaced instance are carried
     * over to the new one.
     */
    public static void setSingletonInstance(BrasarioPX singletonInstance) {
        synchronized (BrasarioPX.class) {
            List<EngagementCallback> callbacks = null;
            // A replacement happens only when no usable client is set. Callbacks carry over only
            // from a previous client that is invalid but not shut down, such as the placeholder
            // made by with().
            if (instance == null || !instance.isValid || instance.isShutdown) {
                if (instance != null && !instance.isShutdown && instance.engagementCallbacks.size() != 0) {
                    callbacks = instance.engagementCallbacks;
                }
                instance = singletonInstance;
                // The shared bridge is pointed at the new client here; its UI delegate
                // registration for new clients happens in build().
                if (webViewBridge != null) {
                    webViewBridge.attachBrasario(instance);
                }
                if (callbacks != null) {
                    for (EngagementCallback callback : callbacks) {
                        instance.addEngagementCallback(callback);
                    }
                }
            } else {
                // Already set. Log the error.
                instance.logger.verbose("Singleton instance already exists.");
            }
        }
    }

    private void trackInstalled(String version, int build) {
        // Records a first install with the current version name and code; nothing is sent when
        // lifecycle tracking is off.
        if (!trackLifecycle) {
            return;
        }
        trackAppEvent(EventPayload.EventType.APP_INSTALLED, new AppEventData()
                .putValue("version", version)
                .putValue("build", build));
    }

    private void trackUpdated(String version, int build, String
            previousVersion, int previousBuild) {
        // Records an upgrade with both the current and previous version and build; nothing is sent
        // when lifecycle tracking is off.
        if (!trackLifecycle) {
            return;
        }

        trackAppEvent(EventPayload.EventType.APP_UPDATED, new AppEventData()
                .putValue("version", version)
                .putValue("build", build)
                .setPreviousVersion(previousVersion)
                .setPreviousBuild(previousBuild));
    }

    private void trackCustom(final String eventName, final Map<String, Object> properties, final boolean autoTrack, ExceptionHandler mHandler) {
        // Follows trackScreen's pattern, but the tracking switch is checked before validation.
        // With tracking off even an empty name is silently ignored; otherwise an empty name is
        // reported to the handler and the error reporter. Properties, when given, and the
        // auto-track mark are applied on the executor.
        if (!isValid) {
            logger.error(null, "Client is invalid: " + invalidReason);
            return;
        }
        if (isShutdown) {
            logger.info("Client was shut down. cannot process any more messages");
            return;
        }
        try {
            if (!settings.getTracking().isEnabled()) {
                return;
            }

            if (InternalUtils.isEmpty(eventName)) {
                throw new IllegalArgumentException("EventName must not be null or empty.");
            }
            eventExecutor.submit(new ContextTask.NamedTask(logger) {
                @Override
                protected String taskName() {
                    return "BrasarioPX - Custom event";
                }

                @Override
                public void execute() {
                    try {
                        if (!settings.getTracking().isEnabled()) {
                            return;
                        }
                        CustomPayload.CustomPayloadBuilder builder = new CustomPayload.CustomPayloadBuilder(eventName);
                        if (properties != null) {
                            builder.setProperties(properties);
                        }
                        if (autoTrack) {
                            builder.markAutoTracked();
                        }
                        sendEvent(builder);
                    } catch (Exception e) {
                        logger.error(e, "Error sending Custom Event");
                    }
                }
            });
        } catch (Exception e) {
            ValueMap args = new ValueMap();
            args.put("eventName", eventName);
            args.put("properties", properties);
            reportException(mHandler, "custom", args, e);
            logger.errorReporter.reportTracking(ErrorReporter.ErrorType.INVALID_REQUIRED_PARAM, e, ErrorReporter.FlowType.CUSTOM, e.getMessage(), null);
        }
    }

    private void trackCrash(Throwable throwable, Thread thread) {
        // Builds an APP_CRASHED event with the exception class name, message, one string per stack
        // frame and the thread name, and sends it on the crashing thread. persistOrForward stores
        // it in preferences rather than forwarding it, and sendPendingCrashReport forwards it on
        // the next start.
        AppEventData appEventData = new AppEventData();
        ValueMap crashEventData = new ValueMap();
        if (throwable != null) {
            crashEventData.put("name", throwable.getClass().getName());
            crashEventData.put("reason", throwable.getMessage());
            List<String> callStackSymbols = new ArrayList<>();
            for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                callStackSymbols.add(stackTraceElement.toString());
            }
            crashEventData.put("callStack", callStackSymbols);
        }

        if (thread != null) {
            crashEventData.put("threadName", thread.getName());
        }

        appEventData.put("crashEventData", crashEventData);
        sendEvent(new AppPayload.AppEventBuilder().setEventType(EventPayload.EventType.APP_CRASHED).setAppData(appEventData));
    }

    /**
     * Get the global shared instance of {@link BrasarioPX}.
     *
     */
    public static BrasarioPX with() {
        // No client was set: fall back to an invalid client.
        if (instance == null) {
            // Double-checked creation: the placeholder is made once with INFO logging and stays
            // until setSingletonInstance replaces it, so with() never returns null.
            synchronized (BrasarioPX.class) {
                if (instance == null) {
                    instance = createFailedClient(Logger.with(LogLevel.INFO), "No instance was created");
                }
            }
        }
        return instance;
    }

    /**
     * @deprecated use {@link #with()} instead
     */
    @Deprecated
    public static BrasarioPX with(Context context) {
        // The context argument is ignored.
        return with();
    }


    private void trackAppOpened(boolean wasFromBg) {
        // Nothing is sent when lifecycle tracking is off, and appOpenedSent stays unchanged then.
        if (!trackLifecycle) {
            return;
        }
        // A pending background message means the last activity stopped less than 10 ms ago.
        // Removing it cancels the background event and no open is sent, so a stop followed at once
        // by the next screen's start yields neither.
        if (settingsHandler.hasMessages(1)) {
            settingsHandler.removeMessages(1);
            return;
        }
        // Track Application Opened.
        PackageInfo packageInfo = getPackageInfo(application);
        // The open event carries the package version name, version code and whether it follows a
        // stay in the background.
        trackAppEvent(EventPayload.EventType.APP_OPENED, new AppEventData()
                .putValue("version", packageInfo.versionName)
                .putValue("build", packageInfo.versionCode)
                .putValue("fromBackground", wasFromBg));

        // Set even when trackAppEvent later drops the event because app tracking is off.
        appOpenedSent = true;
    }

    void persistOrForward(EventPayload event) {
        // Last step for every sent event, and events are dropped here while tracking is off.
        if (!settings.getTracking().isEnabled()) {
            return;
        }
        // Always persist crash event
        if (EventPayload.EventType.APP_CRASHED == event.getEventType()) {
            // Crash events are written with commit(), which writes synchronously, so the report is
            // on disk before CrashHandler ends the process; they are not forwarded.
            String serializedPayload = jsonMapper.serialize(event);
            SharedPreferences edits = InternalUtils.getPreferences(application, tag);
            SharedPreferences.Editor editor = edits.edit();
            editor.putString("brasario_crash_report", serializedPayload);
            editor.commit();
            return;
        }
        boolean identifiedChanged = false;
        // An identify event updates the session's identify id before forwarding. When it changed,
        // getSessionId is called after forwarding and its return value is discarded.
        if (EventPayload.EventType.IDENTIFY == event.getEventType()) {
            identifiedChanged = sessionManager.changeIdentifyId(event.getAppEventData().getUser().identifyId());
        }
        forwardEvent(event);
        if (identifiedChanged) {
            sessionManager.getSessionId();
        }
    }

    Logger getLogger() {
        return logger;
    }

    ProjectSettings loadSettings() {
        // Prefers the cache. With no cache it downloads, which can return null; a fresh cache is
        // returned as is. An expired cache triggers a download, and the stale cache is kept if
        // that fails; for example, expiry 1,600,000 ms at now 1,700,000 downloads.
        ProjectSettings cached = settingsLoader.load();
        if (InternalUtils.isNull(cached)) {
            return downloadSettings();
        }
        if (computeSettingsExpiry(cached) > System.currentTimeMillis()) {
            return cached;
        }
        ProjectSettings downloaded = downloadSettings();
        return InternalUtils.isNull(downloaded) ? cached : downloaded;
    }

    void trackVersionChange() {
        // Compares the current version code with the one stored in the namespaced preferences. No
        // stored build (-1) sends an install, a different build sends an update, and an equal
        // build sends nothing; for example, stored 7 and current 8 send APP_UPDATED with previous
        // build 7.
        PackageInfo packageInfo = getPackageInfo(application);
        String version = packageInfo.versionName;
        int build = packageInfo.versionCode;

        SharedPreferences sharedPreferences = InternalUtils.getPreferences(application, tag);
        String previousVersion = sharedPreferences.getString("version", null);
        int previousBuild = sharedPreferences.getInt("build", -1);

        if (previousBuild == -1) {
            trackInstalled(version, build);
        } else if (build != previousBuild) { // else if() prevents both events from firing if the build and version differ
            trackUpdated(version, build, previousVersion, previousBuild);
        }

        // Update the recorded version.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("version", version);
        editor.putInt("build", build);
        editor.apply();
    }

    long computeSettingsExpiry(ProjectSettings settings) {
        // Expiry in epoch milliseconds: the settings timestamp plus refreshInterval seconds from
        // the client map, 600 by default. For example, timestamp 1,000,000 and refreshInterval 30
        // give 1,030,000.
        long timestamp = settings.getTimestamp();
        ValueMap clientMap = settings.getClient();
        long refreshInterval = clientMap.getLong("refreshInterval", defaultRefreshIntervalSeconds);
        long delay = TimeUnit.SECONDS.toMillis(refreshInterval);
        return timestamp + delay;
    }

    void addUiDelegate(UIDelegate _default) {
        if (uiTracker != null) {
            uiTracker.addDelegate(_default);
        }
    }

    /**
     * Tracks a custom event.
     *
     * @param eventName (Required) The name of the event being tracked.
     */
    public void custom(String eventName) {
        trackCustom(eventName, null, false, null);
    }

    /**
     * Enables or disables engagements on the client side.
     *
     * @param enable true enables engagements, false disables them
     */
    public void enableEngagements(boolean enable) {
        // Only toggles gesture capture in the engagement manager; the enabled flag and tracking
        // switches are untouched.
        this.engagementManager.setCaptureGestures(enable);
    }

    /**
     * Returns the value set by {@link #setEnable(boolean)}; false for an invalid client.
     */
    public boolean enabled() {
        if (!isValid) {
            return false;
        }
        // Reads only the persisted flag; the remote settings switch is not considered.
        return enabledFlag.get();
    }

    /**
     * Enters editing mode when the intent carries the editor deep link scheme.
     *
     * @param receivedIntent (required) to start editing
     */
    public void enterEditingMode(final Intent receivedIntent) {
        // Only intents whose scheme starts with "brasario.px." reach the integrations; the scheme
        // checked at creation has that same prefix.
        if (integrations == null || receivedIntent == null) {
            return;
        }
        if (TextUtils.isEmpty(receivedIntent.getScheme()) ||
                !receivedIntent.getScheme().startsWith("brasario.px.")) {
            return;
        }
        // Editing needs a current activity to run on. Without one nothing changes, not even the
        // editing state.
        Activity currentActivity = engagementManager.getState().getActivity();
        if (currentActivity != null) {
            // Editing is marked before the UI task runs, so reportEngagementEvents stops sending
            // engagement events at once.
            engagementManager.setEditing(true);

            ContextTask<Intent> action = new ContextTask<Intent>(logger) {

                @Override
                protected String taskName() {
                    return "BrasarioPX - Enter Editing mode";
                }

                @Override
                public void onExecute(Intent intent) {
                    for (AnalyticsIntegration integration : integrations) {
                        if (integration.isEnabled()) {
                            try {
                                integration.onEditingIntent(intent);
                            } catch (Throwable ignored) {
                                // Ignore.
                            }
                        }
                    }
                }

                @Override
                protected Intent getInput() {
                    return receivedIntent;
                }
            };

            // Integrations are told on the UI thread; one failing integration does not stop the
            // others.
            currentActivity.runOnUiThread(action);
        }
    }

    /**
     * Leaves editing mode.
     */
    public void exitEditingMode() {
        if (integrations == null) {
            return;
        }
        // The editing state is cleared even when no activity is known to notify integrations on.
        engagementManager.setEditing(false);
        Activity currentActivity = engagementManager.getState().getActivity();
        if (currentActivity != null) {
            currentActivity.runOnUiThread(new ContextTask.NamedTask(logger) {
                @Override
                protected String taskName() {
                    return "BrasarioPX - Exit Editing Mode";
                }

                @Override
                public void execute() {
                    for (AnalyticsIntegration integration : integrations) {
                        if (integration.isEnabled()) {
                            integration.onExitEditing();
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks all enabled integrations to upload their queued messages immediately.
     */
    public void flush() {
        flush(null);
    }

    void trackActivity(Activity activity) {
        // Builds an auto-tracked screen from an activity: its title, or the manifest label when
        // the title is empty, plus its class name, the intent action and data, and every intent
        // extra as a property. The extras include markers set by the lifecycle callbacks, such as
        // px_activity_created_handled. A NameNotFoundException for the app's own activity is
        // raised as AssertionError.
        PackageManager packageManager = activity.getPackageManager();
        try {
            CharSequence activityTitle = activity.getTitle();
            if (TextUtils.isEmpty(activityTitle)) {
                activityTitle = packageManager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA)
                        .loadLabel(packageManager);
            }

            Intent intent = activity.getIntent();
            ScreenEventData build = new ScreenEventData(activityTitle.toString()).putScreenClass(activity.getClass().getName());
            if (intent != null) {
                build.putIntentAction(intent.getAction());
                Uri intentUri = intent.getData();
                if (intentUri != null) {
                    build.putIntentData(intentUri.toString());
                }

                Bundle extras = intent.getExtras();
                if (extras != null && !extras.isEmpty()) {
                    ValueMap props = new ValueMap();
                    for (String key : extras.keySet()) {
                        props.put(key, extras.get(key));
                    }
                    build.putProperties(props);
                }
            }
            trackScreen(build, true, null);

        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError("Activity Not Found: " + e.toString());
        }
    }

    /** Get current application from which this library was initialized. */
    public Application getApplication() {
        return application;
    }

    public GlobalContextData getGlobalContext() {
        // Created lazily. Calling this getter makes sendEvent attach the global context to every
        // later event.
        if (globalContext == null) {
            globalContext = new GlobalContextData();
        }
        return globalContext;
    }

    /** Get the {@link LogLevel} set at this instance's creation. */
    public LogLevel getLogLevel() {
        return logger.logLevel;
    }

    void addEngagementCallback(EngagementCallback callback) {
        // Null callbacks are skipped; the same callback can be added more than once.
        if (callback != null) {
            this.engagementCallbacks.add(callback);
        }
    }

    /**
     * Sets the current user.
     *
     * @param user the {@link User}; its identifyId is required
     */
    public void identify(User user) {
        identify(user, (Account) null, (ExceptionHandler) null);
    }

    /**
     * Logger for you to hook in your own log statements
     *
     * @param tag tag used as sublog
     * @return {@code Logger}
     */
    public Logger logger(String tag) {
        return logger.subLog(tag);
    }

    void trackClick(final UIDelegate.TreeBuilder builder, final EventPayload.EventType type, final int numberOfPointers) {
        // Validates a tap and hands it to the event executor. A null builder, a type other than
        // TAP, or a pointer count of zero or less throws IllegalArgumentException to the caller.
        if (!isValid) {
            logger.error(null, "Client is invalid: " + invalidReason);
            return;
        }
        if (isShutdown) {
            logger.info("Client was shut down. cannot process any more messages");
            return;
        }
        if (!this.settings.getTracking().getAutoTrack().isClicksTracked()) {
            return;
        }
        if (builder == null) {
            throw new IllegalArgumentException("TreeBuilder must be provided.");
        }
        if (type != EventPayload.EventType.TAP) {
            throw new IllegalArgumentException("Event type must be click");
        }
        if (numberOfPointers <= 0) {
            throw new IllegalArgumentException("Number of pointers can't be zero");
        }
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("builder", builder);
        eventExecutor.submit(new ContextTask.NamedTask(logger) {
            @Override
            protected String taskName() {
                return "BrasarioPX - Click Event";
            }

            @Override
            public void execute() {
                try {
                    // The view tree is built on the executor. The finally block clears the map, so
                    // the builder is not held after the task.
                    List<ValueMap> list = ((UIDelegate.TreeBuilder) eventValues.get("builder")).build();
                    // The event carries the built view elements and the pointer count, for example
                    // 2 for a two-finger tap.
                    AppEventData appEventData = new AppEventData().putValue("clickEventData", new ValueMap().putValue("viewElements", list).putValue("points", numberOfPointers));
                    AppPayload.AppEventBuilder appEventBuilder =
                            new AppPayload.AppEventBuilder().setEventType(type).setAppData(appEventData);
                    sendEvent(appEventBuilder);
                    logger.info("on Gesture event: %s", appEventData);

                } catch (Throwable e) {
                    logger.error(e, "Error sending Click Event");
                } finally {
                    eventValues.clear();
                }
                logger.info("on Gesture event collected: %s", type);
            }
        });
    }

    void sendEvent(EventPayload.EventBuilder<?, ?> builder) {
        // Enriches and dispatches one event, normally on the executor thread, or on the crashing
        // thread for crashes.
        if (!isValid) {
            logger.error(null, "Client is invalid: " + invalidReason);
            return;
        }
        // Nothing is sent unless both the persisted flag and the remote tracking switch are on.
        if (enabledFlag.get() && settings.getTracking().isEnabled()) {

            waitForAdvertisingId();

            // The device context is copied and snapshotted per event. The id is set only when it
            // is non-empty, while the visitor and session ids are always set.
            builder.setDeviceContext(new DeviceContext(this.deviceContext).snapshot());
            builder.setVisitorId(sessionManager.getVisitorId());
            String pxId = sessionManager.getBrasarioId();
            if (!InternalUtils.isEmpty(pxId)) {
                builder.setBrasarioId(pxId);
            }

            builder.setSessionId(sessionManager.getSessionId());

            EventPayload event = builder.build();
            // Global context and the current screen are added to the event's app data, which is
            // created when absent. Screen events skip the screen attachment since they carry their
            // own.
            if (this.globalContext != null) {
                AppEventData appEventData = event.getAppEventData();
                if (appEventData == null) {
                    appEventData = new AppEventData();
                    event.setAppEventData(appEventData);
                }
                appEventData.setGlobalContextData(this.globalContext);
            }
            if (engagementManager.getState().getScreenEventData() != null &&
                    event.getEventType() != EventPayload.EventType.SCREEN) {
                AppEventData appEventData = event.getAppEventData();
                if (appEventData == null) {
                    appEventData = new AppEventData();
                    event.setAppEventData(appEventData);
                }
                appEventData.setScreenEventData(engagementManager.getState().getScreenEventData());
            }
            // Process integrations
            boolean shouldHandleEvent = true;
            // Integrations are asked in order, and the first false stops the rest from being
            // asked, so the event is not queued. With three integrations where the second returns
            // false, the third never sees the event.
            for (AnalyticsIntegration integration : integrations) {
                if (!shouldHandleEvent ||
                        !integration.interceptEvent(event)) {
                    shouldHandleEvent = false;
                }
            }
            if (shouldHandleEvent) {
                enqueuePayload(event);
            }
        }
    }

    void removeUiDelegate(UIDelegate none) {
        if (uiTracker != null) {
            uiTracker.removeDelegate(none);
        }
    }

    /**
     * Resets all internal state, including the current session information {@link SessionTracker#reset()} and all Integrations.
     * This should be called when the user logs out.
     */
    public void reset() {
        if (!isValid) {
            logger.error(null, "Client is invalid: " + invalidReason);
            return;
        }

        // The session is reset before integrations hear Reset, which reaches each of them whether
        // enabled or not; flush then asks the enabled ones to upload.
        sessionManager.reset();

        if (integrations != null) {
            for (AnalyticsIntegration integration : integrations) {
                integration.onStateChange(AnalyticsIntegration.IntegrationAction.Reset);
            }
        }
        flush();
    }

    void enqueuePayload(EventPayload event) {
        // Moves the device context out of its own slot and copies its entries into the event map
        // itself, so they sit at the payload's top level.
        DeviceContext context = (DeviceContext) event.getDeviceContext();
        event.setDeviceContext(null);
        // inline context into event payload
        event.putAll(context);
        logger.verbose("Created payload %s.", event);
        persistOrForward(event);
    }


    /**
     * Tracks a screen event.
     *
     * @param ed (Required) The screen event data; its screen name must be set.
     */
    public void screen(ScreenEventData ed) {
        trackScreen(ed, false, null);
    }

    /**
     * Enables or disables the client. This flag is persisted and applies to all future usage.
     * Disabling also leaves editing mode.
     *
     * @param enable whether the client is enabled
     */
    public void setEnable(boolean enable) {
        if (!isValid) {
            logger.error(null, "Client is invalid: " + invalidReason);
            return;
        }

        // if tracking is disabled stop editing mode
        if (!enable && engagementManager.getState().isEditing()) {
            exitEditingMode();
        }

        // The flag is written before installCrashHandler, whose isTrackingEnabled check reads it;
        // disabling puts back the previous uncaught handler.
        enabledFlag.set(enable);
        engagementManager.setEnabled(enable);

        if (enable) {
            installCrashHandler();
        } else {
            restoreUncaughtHandler();
        }
    }

    public void setGlobalContext(GlobalContextData globalContext) {
        if (!isValid) {
            logger.error(null, "Client is invalid: " + invalidReason);
            return;
        }

        // A null here stops sendEvent from attaching any global context until getGlobalContext
        // creates a new one.
        this.globalContext = globalContext;
    }

    /**
     * Stops all {@link BrasarioPX} services, shuts down all integrations, and stops any operations in progress.
     * A shut down client no longer processes events.
     * If you have used {@link #setSingletonInstance(BrasarioPX)} then {@link #with()} will still return the same (now defunct) instance
     * until a new instance is set via {@link #setSingletonInstance(BrasarioPX)}.
     */
    public void shutdown() {
        shutdown(null);
    }

    long computeRetryDelay(ProjectSettings settings) {
        // Retry delay in milliseconds from refreshRetry seconds: the default 60 gives 60,000 ms.
        ValueMap clientMap = settings.getClient();
        long refreshRetry = clientMap.getLong("refreshRetry", defaultRetryIntervalSeconds);
        return TimeUnit.SECONDS.toMillis(refreshRetry);
    }

    // Invalid client, used when creation failed.
    private BrasarioPX(Logger logger, String invalidReason, ExecutorService backgroundExecutor, JsonMapper jsonMapper) {
        // Only the logger, reason, executor and mapper are usable; maxQueueSize keeps 1000 and
        // everything else is null or false, so guarded methods return before touching them.
        this.logger = logger;
        this.isValid = false;
        this.invalidReason = invalidReason;
        logger.verbose(invalidReason);
        this.backgroundExecutor = backgroundExecutor;
        this.settingsStore = null;
        this.deviceContext = null;
        this.tag = null;
        this.apiClient = null;
        this.jsonMapper = jsonMapper;
        this.crypto = null;
        this.lifecycleCallbacks = null;
        this.productId = null;
        this.flushQueueSize = 0;
        this.flushIntervalMillis = 0L;
        this.maxQueueSize = 1000;
        this.application = null;
        this.settingsLoader = null;
        this.enabledFlag = null;
        this.advertisingIdLatch = null;
        this.eventExecutor = null;
        this.settingsThread = null;
        this.trackLifecycle = false;
        this.trackScreenViews = false;
        this.trackCrashes = false;
        this.trackTaps = false;
        this.uiTracker = null;
        this.editingEnabled = false;
    }

    public void custom(String eventName, ExceptionHandler handler) {
        trackCustom(eventName, null, false, handler);
    }

    public void flush(ExceptionHandler handler) {
        if (!isValid) {
            logger.error(null, "Client is invalid: " + invalidReason);
            return;
        }
        try {
            // Shutdown raises IllegalStateException, caught below and passed to the handler, so
            // callers learn of it only through the handler and the log.
            if (isShutdown) {
                throw new IllegalStateException("Cannot enqueue messages after client is shutdown.");
            }
            if (integrations != null) {
                for (AnalyticsIntegration integration : integrations) {
                    if (integration.isEnabled()) {
                        integration.onStateChange(AnalyticsIntegration.IntegrationAction.Flush);
                    }
                }
            }
        } catch (Exception e) {
            reportException(handler, "flush", new ValueMap(), e);
        }
    }

    public void identify(User user, Account account) {
        identify(user, account, null);
    }

    public void screen(ScreenEventData ed, ExceptionHandler handler) {
        trackScreen(ed, false, handler);
    }

    public void shutdown(ExceptionHandler handler) {
        if (!isValid) {
            logger.error(null, "Client is invalid: " + invalidReason);
            return;
        }
        try {
            // Repeat calls return early.
            if (isShutdown) {
                return;
            }
            // Steps run in this order: integrations get Shutdown, callbacks are unregistered, the
            // event executor stops, the stats collector stops, and the settings thread quits. Only
            // after all of them does isShutdown become true and the tag become reusable; an
            // exception midway goes to the handler and leaves the client marked running.
            if (integrations != null) {
                for (AnalyticsIntegration integration : integrations) {
                    integration.onStateChange(AnalyticsIntegration.IntegrationAction.Shutdown);
                }
            }
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            eventExecutor.shutdown();
            // Only the executor created by this client is shut down.
            if (backgroundExecutor instanceof InternalUtils.TaskExecutor) {
                backgroundExecutor.shutdown();
            }
            settingsStore.stop();
            settingsThread.quit();
            isShutdown = true;
            synchronized (activeTags) {
                activeTags.remove(tag);
            }
        } catch (Exception e) {
            reportException(handler, "shutdown", new ValueMap(), e);
        }
    }

    public void custom(String eventName, Map<String, Object> properties) {
        trackCustom(eventName, properties, false, null);
    }

    public void identify(final User user, final Account account, ExceptionHandler handler) {
        // With tracking off nothing happens and nothing is validated. A user without an identify
        // id, or an account with an empty id, throws IllegalArgumentException, which goes to the
        // handler and the error reporter.
        if (!isValid) {
            logger.error(null, "Client is invalid: " + invalidReason);
            return;
        }
        if (isShutdown) {
            logger.info("Client was shut down. cannot process any more messages");
            return;
        }
        try {
            if (settings.getTracking().isEnabled()) {
                if (InternalUtils.isNull(user) || InternalUtils.isEmpty(user.identifyId())) {
                    throw new IllegalArgumentException("User identify Id must be provided.");
                }
                if (account != null && InternalUtils.isEmpty(account.id())) {
                    throw new IllegalArgumentException("Account Id must be provided when using account.");
                }
                eventExecutor.submit(new ContextTask.NamedTask(logger) {
                    @Override
                    protected String taskName() {
                        return "BrasarioPX - Identify event";
                    }

                    @Override
                    public void execute() {
                        try {
                            if (!settings.getTracking().isEnabled()) {
                                return;
                            }
                            // The event is built on the executor; persistOrForward later updates
                            // the session's identify id from it.
                            IdentifyPayload.IdentifyPayloadBuilder builder = new IdentifyPayload.IdentifyPayloadBuilder();
                            builder.setUser(user);
                            if (account != null) {
                                builder.setAccount(account);
                            }
                            sendEvent(builder);
                        } catch (Exception e) {
                            logger.error(e, "Error sending Identify Event");
                        }
                    }
                });
            }
        } catch (Exception e) {
            ValueMap args = new ValueMap();
            args.put("user", user);
            args.put("account", account);
            reportException(handler, "identify", args, e);
            logger.errorReporter.reportTracking(ErrorReporter.ErrorType.INVALID_REQUIRED_PARAM, e, ErrorReporter.FlowType.IDENTIFY, e.getMessage(), null);
        }
    }

    public void screen(String name) {
        screen(name, (Map<String, Object>) null);
    }

    public void custom(String eventName, Map<String, Object> properties, ExceptionHandler handler) {
        trackCustom(eventName, properties, false, handler);
    }

    public void identify(User user, ExceptionHandler handler) {
        identify(user, null, handler);
    }

    public void screen(String name, ExceptionHandler handler) {
        screen(name, null, handler);
    }

    public void identify(String identifyId) {
        // Errors here are swallowed, including any thrown while building the User.
        try {
            identify(new User(identifyId), null, null);
        } catch (Exception ignored) {
            // Ignore.
        }
    }

    public void screen(String name, Map<String, Object> properties) {
        // Any exception while building the screen data is ignored; validation inside trackScreen
        // still logs and reports.
        try {
            trackScreen(new ScreenEventData(name).putProperties(properties), false, null);
        } catch (Exception ignored) {
            // Ignore.
        }
    }

    public void identify(String identifyId, ExceptionHandler handler) {
        // Unlike identify(String), a failure building the User is reported to the handler with
        // null user and account.
        try {
            identify(new User(identifyId), null, handler);
        } catch (Exception e) {
            ValueMap args = new ValueMap();
            args.put("user", null);
            args.put("account", null);
            reportException(handler, "identify", args, e);
        }
    }

    public void screen(String name, Map<String, Object> properties, ExceptionHandler handler) {
        // A failure building the screen data is reported to the handler with a null eventData
        // entry.
        try {
            trackScreen(new ScreenEventData(name).putProperties(properties), false, handler);
        } catch (Exception e) {
            ValueMap args = new ValueMap();
            args.put("eventData", null);
            reportException(handler, "screen", args, e);
        }
    }

    // Interface

    /**
     * A public interface that must be implemented if you need to customize the sdk
     * behaviour on callbacks
     */
    public interface EngagementCallback {
        /**
         * @param engagementMetaData - meta data with context of event like engagement Id , type
         */
        boolean onCallback(EngagementMetaData engagementMetaData);
    }

    /**
     * A public interface that must be implemented if you need to customize the sdk
     * behaviour on Errors
     */
    public interface ExceptionHandler {
        /**
         * @param method - the sdk api in which the error occurred
         * @param params exception context about the parameters sent to sdk api
         * @param error  - the exception thrown.
         */
        void onExceptionOccurred(String method, ValueMap params, String error);
    }

    /**
     * Base URLs of the mobile servers.
     */
    public enum PXHost {
        US("https://esp-mobile.analytics.example"),
        EU("https://esp-mobile-eu.analytics.example"),
        US2("https://esp-mobile-us2.analytics.example");

        /**
         * Base URL handed to ApiConfig in build(); the builder defaults to US.
         */
        final String baseUrl;

        PXHost(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }

    /**
     * A fluent API to configure {@link BrasarioPX} before creating it.
     */
    public static class Builder {
        private Context context;
        private String apiKey;
        /**
         * Passed to InternalUtils.resolveDeviceInfo in build().
         */
        private boolean collectDeviceId = true;
        /**
         * Passed to SettingsStorage and to the client constructor.
         */
        private boolean trackTapInAllLayouts = false;
        /**
         * Kept within 500–2000 by maxQueueSize().
         */
        private int maxQueueSize = 1000;
        /**
         * Kept within 1–250 by flushQueueSize().
         */
        int flushQueueSize = 20;

        long flushIntervalMillis = 30000L;
        private boolean trackLifecycle = true;
        private boolean trackCrashes = false;
        private boolean trackScreenViews = true;
        private boolean trackTaps = false;
        private boolean shouldReportIssuesToServer = true;
        private String proxy = null;
        private Crypto crypto;
        private EngagementCallback engagementCallback = null;
        private LogLevel logLevel;
        private ExecutorService backgroundExecutor;
        private String tag;
        /**
         * Defaults of 15 and 20 seconds; only the connection timeout is clamped.
         */
        private long connectionTimeoutMillis = TimeUnit.SECONDS.toMillis(15);
        private long readTimeoutMillis = TimeUnit.SECONDS.toMillis(20);
        /**
         * Optional second comma-separated part of the product id string, handed to
         * DeviceContext.create.
         */
        private String bridge;

        private SessionTracker.SessionTrackerFactory sessionManagerFactory;

        /**
         * Host used when neither pxHost overload is called.
         */
        private PXHost pxHost = PXHost.US;

        /**
         * Create a BrasarioPX client builder with the given Android application {@link Context}.
         *
         * @param context      (Required) – Application Context
         * @param productIdString (Required) - Project API key, optionally followed by a comma and a bridge name.
         * @see BrasarioPX#with
         */
        public Builder(Context context, String productIdString) {
            this(context, productIdString, null);
        }

        /**
         * Create a BrasarioPX client builder with the given Android application {@link Context}.
         * Invalid arguments are reported to the handler instead of being thrown.
         *
         * @param context      (Required) – Application Context
         * @param productIdString (Required) - Project API key, optionally followed by a comma and a bridge name.
         * @param mHandler     (Optional) - A client implementation of the exception handler
         * @see BrasarioPX#with
         */
        public Builder(Context context, String productIdString, ExceptionHandler mHandler) {
            // Validation failures never throw from here; they go to the handler if one is given. A
            // failure leaves context or apiKey unset, so build() later returns an invalid client
            // instead of throwing; a null context, for example, fails in build()'s first stage.
            try {
                // Context
                if (context == null) {
                    throw new IllegalArgumentException("Context must not be null.");
                }
                //permission check
                if (!InternalUtils.hasPermission(context, "android.permission.INTERNET")) {
                    throw new IllegalArgumentException("INTERNET permission is required.");
                }

                this.context = context;
                if (context.getApplicationContext() == null) {
                    throw new IllegalArgumentException("Application context must not be null.");
                }
                // ProductId
                if (InternalUtils.isEmpty(productIdString)) {
                    throw new IllegalArgumentException("Product Id must not be null or empty.");
                }
                // Example: "KEY-1,abc" gives apiKey "KEY-1" and bridge "abc"; parts after a second
                // comma are ignored.
                String[] keys = productIdString.split(",");
                apiKey = keys[0];
                if (keys.length > 1) {
                    this.bridge = keys[1];
                }
            } catch (Exception e) {
                if (mHandler != null) {
                    ValueMap args = new ValueMap();
                    // The handler receives the parsed key and bridge when the string is non-empty,
                    // otherwise the raw value.
                    if (!InternalUtils.isEmpty(productIdString)) {
                        String[] keys = productIdString.split(",");
                        args.put("productId", keys[0]);
                        if (keys.length > 1) {
                            args.put("bridge", keys[1]);
                        }
                    } else {
                        args.put("productId", productIdString);
                    }
                    args.put("context", context);
                    args.put("error", e);

                    mHandler.onExceptionOccurred("Builder", args, e.getMessage());
                }
            }
        }

        /**
         * @param shouldCollect whether or not to collect the device ID.
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         */
        public Builder collectDeviceId(boolean shouldCollect) {
            this.collectDeviceId = shouldCollect;
            return this;
        }

        /**
         * Set the connection timeout for the client, kept between 5 and 30 seconds.
         * <p>
         * 15 Seconds is the default
         *
         * @param timeout timeout in SI unit {@code timeUnit}
         * @param timeUnit SI unit base on the {@code timeOut}
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         */
        public Builder connectionTimeout(int timeout, TimeUnit timeUnit) {
            // Clamped to 5–30 seconds: 2 seconds is raised to 5, and 1 minute is lowered to 30
            // seconds.
            this.connectionTimeoutMillis = InternalUtils.clampTimeout(timeout, timeUnit,
                    5L, TimeUnit.SECONDS, 30L, TimeUnit.SECONDS);
            return this;
        }

        /**
         * Set the encryption strategy for persisted data.
         * <p>
         * The default is {@link Crypto#none()}.
         *
         * @param crypto {@link Crypto}
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         */
        public Builder crypto(Crypto crypto) {
            if (crypto == null) {
                throw new IllegalArgumentException("Crypto must not be null.");
            }
            this.crypto = crypto;
            return this;
        }

        /**
         * Sets an {@code EngagementCallback} that is notified about engagements.
         *
         * @param engagementCallback engagement callback
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         */
        public Builder engagementCallback(EngagementCallback engagementCallback) {
            this.engagementCallback = engagementCallback;
            return this;
        }

        /**
         * Set the maximum flush interval to use for the client.
         * <p>
         * 30 seconds is the default
         *
         * @param flushInterval The numerical value of the flush interval.
         * @param timeUnit {@link TimeUnit} base on the {@code flushInterval}
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         */
        public Builder flushInterval(long flushInterval, TimeUnit timeUnit) {
            if (timeUnit == null) {
                throw new IllegalArgumentException("timeUnit must not be null.");
            }
            // Non-positive values become one unit: 0 seconds gives 1,000 ms, and 2 minutes gives
            // 120,000 ms.
            this.flushIntervalMillis = timeUnit.toMillis(flushInterval <= 0 ? 1 : flushInterval);
            return this;
        }

        /**
         * The number of queued events that the client will wait for before flushing.
         * <p>
         * Must be between 1 and 250, inclusive
         * <p>
         * 20 is the default
         *
         * @param flushQueueSize The number of queued events to wait for before flushing
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         * @see Builder#maxQueueSize(int)
         */
        public Builder flushQueueSize(int flushQueueSize) {
            // Clamped: 0 becomes 1 and 300 becomes 250.
            this.flushQueueSize = (int) InternalUtils.clamp(flushQueueSize, 1, 250);
            return this;
        }

        /**
         * Whether taps are tracked in all layouts.
         *
         * @param readable indicate whether tracking taps in all layouts is enabled
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         */
        public Builder isTrackTapInAllLayouts(boolean readable) {
            this.trackTapInAllLayouts = readable;
            return this;
        }

        /**
         * Apply the specified {@link LogLevel}.
         * <p>
         * The default is {@link LogLevel#NONE}.
         *
         * @param logLevel {@link LogLevel} base on the {@code logLevel}
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         */
        public Builder logLevel(LogLevel logLevel) {
            if (logLevel == null) {
                throw new IllegalArgumentException("LogLevel must not be null.");
            }
            this.logLevel = logLevel;
            return this;
        }

        /**
         * The maximum number of events to buffer on the device, kept between 500 and 2000.
         * <p>
         * 1000 events is the default
         *
         * @param size the maximum number of queued events
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         * @see Builder#flushQueueSize(int)
         */
        public Builder maxQueueSize(int size) {
            // Clamped: 100 becomes 500 and 5000 becomes 2000.
            this.maxQueueSize = (int) InternalUtils.clamp(size, 500, 2000);
            return this;
        }

        public Builder proxy(String proxy) {
            // Passed to ApiConfig in build(); a proxyOverride in remote settings later replaces
            // it.
            this.proxy = proxy;
            return this;
        }

        /**
         * Sets the {@link PXHost} the client connects to.
         */
        public Builder pxHost(PXHost pxHost) {
            this.pxHost = pxHost;
            return this;
        }

        /**
         * Overload that selects the host by key: "eu", "us" or "us2". Unknown keys select {@link PXHost#US}.
         */
        public Builder pxHost(String pxHost) {
            Map<String, PXHost> lookup = new HashMap<>();
            lookup.put("eu", PXHost.EU);
            lookup.put("us", PXHost.US);
            lookup.put("us2", PXHost.US2);

            // The lookup is case-sensitive, so "EU", an unknown key or null selects US.
            PXHost finalHost = lookup.get(pxHost);
            this.pxHost = finalHost != null ? finalHost : PXHost.US;
            return this;
        }

        /**
         * Set the read timeout for the client.
         * <p>
         * 20 Seconds is the default
         *
         * @param timeout timeout in SI unit {@code timeUnit}
         * @param timeUnit {@link TimeUnit} base on the {@code timeOut}
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         */
        public Builder readTimeout(int timeout, TimeUnit timeUnit) {
            // Not clamped, unlike the connection timeout.
            this.readTimeoutMillis = timeUnit.toMillis(timeout);
            return this;
        }

        /**
         * Enables or disables automatic screen views for activities.
         *
         * @param recordScreenViews Whether to record screen views
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         */
        public Builder recordScreenViews(boolean recordScreenViews) {
            this.trackScreenViews = recordScreenViews;
            return this;
        }

        /**
         * Enables or disables issue reporting to the server.
         *
         * @param shouldReportIssuesToServer Whether or not to report issues to the server
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         */
        public Builder shouldReportIssuesToServer(boolean shouldReportIssuesToServer) {
            this.shouldReportIssuesToServer = shouldReportIssuesToServer;
            return this;
        }

        /**
         * Enables or disables tracking of tap events.
         *
         * @param enableTracking whether or not to track taps; default is false
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         */
        public Builder shouldTrackTapEvents(boolean enableTracking) {
            this.trackTaps = enableTracking;
            return this;
        }

        /**
         * If you're using multiple {@link BrasarioPX} instances,
         * you <b>must</b> set a tag for each instance to disambiguate them. You'll get an
         * exception at creation time about duplicates otherwise.
         * <p>
         * If not provided, the tag defaults to the productId API Key.
         *
         * @param tag The unique tag used to identify this {@link BrasarioPX} instance.
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         */
        public Builder tag(String tag) {
            if (InternalUtils.isEmpty(tag)) {
                throw new IllegalArgumentException("tag must not be null or empty.");
            }
            this.tag = tag;
            return this;
        }

        /**
         * Tracks uncaught exceptions as crash events.
         *
         * @param trackApplicationCrash crash yes/no
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         */
        public Builder trackApplicationCrash(boolean trackApplicationCrash) {
            this.trackCrashes = trackApplicationCrash;
            return this;
        }

        /**
         * Enable or disables life cycle events. Enabled by default.
         *
         * @param trackLifeCycle Lifecycle events (App install first open etc..)
         * @return a {@link BrasarioPX.Builder} instance with initialized {@link BrasarioPX}
         *         client with the specified value.
         */
        public Builder trackApplicationLifecycleEvents(boolean trackLifeCycle) {
            this.trackLifecycle = trackLifeCycle;
            return this;
        }

        /**
         * Return an instance of {@link BrasarioPX} based on the values provided to this builder.
         */
        public BrasarioPX build() {
            // An unset tag falls back to the API key, so two clients for the same key need
            // explicit tags.
            if (InternalUtils.isEmpty(tag)) {
                this.tag = this.apiKey;
            }

            // The duplicate check throws IllegalStateException before any other work; the tag
            // stays registered only if a valid client results.
            synchronized (activeTags) {
                if (activeTags.contains(tag)) {
                    throw new IllegalStateException("Duplicate brasarioPX client created with tag: "
                            + tag
                            + ". If you want to use multiple BrasarioPX clients, use a different productId" +
                            " or set a tag via the builder during construction.");
                }
                activeTags.add(tag);
            }

            if (crypto == null) {
                crypto = Crypto.none();
            }

            if (sessionManagerFactory == null) {
                sessionManagerFactory = SessionTracker.FACTORY;
            }
            if (logLevel == null) {
                logLevel = LogLevel.NONE;
            }

            // Defaults are filled in before the logger is built, so a builder with no options logs
            // nothing and stores data without encryption.
            Logger logger = Logger.with(logLevel);
            logger.errorReporter.setEnabled(shouldReportIssuesToServer);

            BrasarioPX client = null;
            Application app = null;
            DeviceContext deviceContext = null;
            ApiClient apiClient = null;
            InternalUtils.TaskExecutor deviceContextExecutor = null;
            // First stage: network client, device context and the task executor. Any failure
            // yields an invalid client carrying the error message.
            try {
                app = (Application) context.getApplicationContext();

                ApiConfig config = new ApiConfig(pxHost.baseUrl)
                        .proxy(proxy)
                        .connectTimeout(connectionTimeoutMillis)
                        .readTimeout(readTimeoutMillis);

                apiClient = new ApiClient(config);
                deviceContext = DeviceContext.create(app,
                        InternalUtils.resolveDeviceInfo(context, this.collectDeviceId, InternalUtils.getPreferences(app, tag)), this.bridge);
                deviceContextExecutor = new InternalUtils.TaskExecutor();
            } catch (Throwable t) {
                client = BrasarioPX.createFailedClient(logger, t.getMessage());
            }

            if (client == null) {
                try {

                    // Second stage: stats collector, settings loader, enabled flag, advertising id
                    // lookup and the three integration creators, in the listed order.
                    StatsCollector settingsStore = new StatsCollector();
                    JsonMapper jsonMapper = JsonMapper.DEFAULT;
                    ProjectSettings.ProjectSettingsLoader settingsLoader = new ProjectSettings.ProjectSettingsLoader(app, jsonMapper, tag);
                    SharedPreferences prefs = InternalUtils.getPreferences(context, tag);
                    PersistedFlag enabledFlag = new PersistedFlag(prefs, "enabled", true);
                    CountDownLatch advertisingIdLatch = new CountDownLatch(1);
                    // Starts the advertising id lookup now; sendEvent waits on the latch later.
                    deviceContext.loadAdvertisingId(app, advertisingIdLatch, logger);

                    List<Integration.IntegrationFactory> integrationFactories = new ArrayList<>(1);
                    integrationFactories.add(EventDispatcher.FACTORY);

                    // Without a builder executor, events get a new single-thread executor, which
                    // shutdown() stops.
                    ExecutorService eventExecutor = this.backgroundExecutor == null ? Executors.newSingleThreadExecutor()
                            : this.backgroundExecutor;
                    List<AnalyticsIntegration.IntegrationCreator> integrationCreators = new ArrayList<>(3);
                    integrationCreators.add(AnalyticsDispatcher.createFactory(integrationFactories));
                    integrationCreators.add(EngagementManager.factory());
                    integrationCreators.add(IntegrationRegistry.defaultFactory());

                    ScreenTracker uiTracker = new ScreenTracker();
                    SettingsStorage delegate = new SettingsStorage(uiTracker, trackTapInAllLayouts);
                    client = buildClient(deviceContextExecutor, settingsStore, deviceContext,
                            logger, tag, Collections.unmodifiableList(integrationCreators), uiTracker, apiClient,
                            jsonMapper, settingsLoader,
                            maxQueueSize, flushQueueSize, flushIntervalMillis, eventExecutor,
                            trackLifecycle, trackCrashes, trackScreenViews, trackTaps,
                            advertisingIdLatch, enabledFlag, crypto, sessionManagerFactory, delegate, trackTapInAllLayouts, this.engagementCallback);
                    // A bridge created before this build is added as a UI delegate of the new
                    // client.
                    if (webViewBridge != null) {
                        client.addUiDelegate(webViewBridge);
                    }
                } catch (Throwable t) {
                    // Failures are logged and reported with whatever first-stage objects exist. If
                    // reporting itself fails, that error's message becomes the invalid reason.
                    try {
                        String errorMessage = t.getMessage();
                        logger.error(null, errorMessage);
                        logger.errorReporter.reportError(deviceContextExecutor, apiClient, deviceContext, this.apiKey, errorMessage);
                        client = BrasarioPX.createFailedClient(logger, errorMessage);
                    } catch (Throwable reportFailure) {
                        client = BrasarioPX.createFailedClient(logger, reportFailure.getMessage());
                    }
                }
            }

            // An invalid client releases its tag so it can be used again.
            if (!client.isValid) {
                synchronized (activeTags) {
                    activeTags.remove(tag);
                }
            }
            return client;
        }

        BrasarioPX buildClient(ExecutorService clientExecutor, StatsCollector settingsStore,
                                DeviceContext deviceContext, Logger logger, String tag, List<AnalyticsIntegration.IntegrationCreator> provider,
                                ScreenTracker uiTracker, ApiClient apiClient, JsonMapper jsonMapper,
                                ProjectSettings.ProjectSettingsLoader settingsLoader, int maxQueueSize, int flushQueueSize,
                                long flushIntervalMillis, ExecutorService eventExecutor, boolean trackLifecycle, boolean trackCrashedApplication,
                                boolean trackScreenViews, boolean trackTaps, CountDownLatch advertisingIdLatch, PersistedFlag enabledFlag,
                                Crypto crypto, SessionTracker.SessionTrackerFactory sessionFactory, UIDelegate delegate, boolean trackTapInAllLayouts, EngagementCallback callback) {
            BrasarioPX client = null;
            String reason;

            // The key must be AP, a dash, letters or digits, a dash, then 3 or 3 followed by a
            // dash and one digit; the anchors make find() match the whole key. "AP-ABC123-3" and
            // "AP-ABC123-3-1" pass, "AP-ABC123-4" fails, and a null key counts as a mismatch.
            boolean isMatch = false;
            try {
                if (this.apiKey != null) {
                    isMatch = Pattern.compile("^(AP)-([a-zA-Z0-9]+)-(3-[0-9]|3)$").matcher(this.apiKey).find();
                }
            } catch (Throwable ignored) {
                // An unmatched key is treated as invalid.
            }

            if (!isMatch) {
                reason = "Invalid: Cannot initialize with invalid API Key";
            } else {
                // all basic validations have passed, create valid client else invalid client.
                try {
                    // A RuntimeException from the constructor becomes the invalid reason instead
                    // of reaching the caller.
                    client = new BrasarioPX(context, clientExecutor, settingsStore, deviceContext,
                            logger, tag, Collections.unmodifiableList(provider), uiTracker, apiClient, jsonMapper,
                            settingsLoader, apiKey, maxQueueSize, flushQueueSize, flushIntervalMillis, eventExecutor,
                            trackLifecycle, trackCrashedApplication, trackScreenViews, trackTaps, advertisingIdLatch,
                            enabledFlag, crypto, sessionFactory, delegate, trackTapInAllLayouts, callback);
                    reason = null;
                } catch (RuntimeException error) {
                    reason = error.getMessage();
                    client = null;
                }
            }

            // An invalid key or a failed constructor gives a placeholder client, and the reason is
            // logged and reported.
            if (client == null) {
                client = createFailedClient(logger, reason);
                logger.error(null, reason);
                logger.errorReporter.reportError(clientExecutor, apiClient, deviceContext, this.apiKey, reason);
            }
            return client;
        }

    }

    /**
     * One listener object for the session tracker, interaction tracking, flush and engagement
     * components. Each callback reads the enclosing client's current integrations and settings.
     */
    class BrasarioCallbacks implements EventDispatcher.FlushListener, SessionTracker.SessionListener, EngagementListener, JsonFilter, UIDelegate.InteractionReport, EngagementCallback {

        private BrasarioCallbacks() {
        }

        @Override
        public void onUploaded() {
            // Tells enabled integrations that an upload finished; each integration's failure is
            // ignored.
            if (integrations != null) {
                for (AnalyticsIntegration integration : integrations) {
                    try {
                        if (integration.isEnabled()) {
                            integration.onFlushed();
                        }
                    } catch (Throwable ignored) {
                        // Ignore.
                    }
                }
            }
        }

        @Override
        public void reportEngagementEvents(final JSONObject engagement, final EngagementEventType event, final JSONObject properties) {

            logger.verbose("EngagementLog - %s - reportEngagementEvents (pre-generating-payload): event: %s, engagement: %s, properties: %s", getClass().getSimpleName(), event, engagement, properties);

            // Engagement events stop after shutdown, even the integration notice for viewed
            // engagements.
            if (isShutdown) {
                logger.info("Client was shut down. cannot process any more messages");
                return;
            }


            // No engagement events are sent while editing.
            if (!engagementManager.getState().isEditing()) {
                try {
                    if (settings.getTracking().isEnabled()) {
                        // Log-type events only reach the logger. Other types become engagement
                        // payloads on the event executor, with the properties JSON parsed into a
                        // map or left null.
                        if (event == EngagementEventType.log) {
                            String msg = properties != null ? properties.optString("message") : "";
                            logger.info(msg);

                        } else {
                            eventExecutor.submit(new ContextTask.NamedTask(logger) {
                                @Override
                                protected String taskName() {
                                    return "BrasarioPX - Engagement event";
                                }

                                @Override
                                public void execute() {
                                    try {
                                        if (!settings.getTracking().isEnabled()) {
                                            return;
                                        }
                                        Map<String, Object> data = null;
                                        if (properties != null) {
                                            data = jsonMapper.parseMap(properties.toString());
                                        }
                                        sendEvent(new EngagementPayload.EngagementEventBuilder(engagement, data));

                                        logger.verbose("EngagementLog - creating engagement event: %s, engagement: %s, payload: %s", event, engagement, data);
                                    } catch (Exception e) {
                                        logger.error(e, "Error sending Engagement Event");
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    logger.error(e, "Error sending Engagement Event");
                }
            }

            // A viewed engagement notifies enabled integrations with code 1 and its engagementId,
            // null when missing, whether or not editing or tracking is on.
            if (EngagementEventType.ENGAGEMENTVIEWED == event) {
                String engagementId = engagement.optString("engagementId", null);

                if (integrations != null) {
                    for (AnalyticsIntegration integration : integrations) {
                        if (integration.isEnabled()) {
                            try {
                                integration.onEngagement(1, engagementId);
                            } catch (Throwable ignored) {
                                // Ignore.
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onBrasarioIdChanged(String newSessionId, String oldSessionId) {
            if (integrations != null) {
                for (AnalyticsIntegration integration : integrations) {
                    try {
                        if (integration.isEnabled()) {
                            integration.onIdentityChanged(newSessionId, oldSessionId);
                        }
                    } catch (Throwable ignored) {
                        // Ignore.
                    }
                }
            }
        }

        @Override
        public boolean onCallback(final EngagementMetaData engagementMetaData) {
            // Calls every registered callback in order, ignores their results and always returns
            // true.
            if (engagementCallbacks.size() != 0) {
                for (final EngagementCallback callback : engagementCallbacks) {
                    callback.onCallback(engagementMetaData);
                }
            }
            return true;
        }

        @Override
        public void onSessionStarted(String sessionId, String oldSessionId) {
            // Reports a new session as SESSION_INITIALIZED and adds the previous session id when
            // there is one.
            AppEventData eventData = new AppEventData();
            if (oldSessionId != null) {
                eventData.putValue("oldSession", oldSessionId);
            }
            AppPayload.AppEventBuilder builder = new AppPayload.AppEventBuilder().setEventType(EventPayload.EventType.SESSION_INITIALIZED).setAppData(eventData);
            sendEvent(builder);
        }

        @Override
        public void onInteractionHappened(String s, UIDelegate.TreeBuilder elementBuilder, int numberOfPointers) {
            // Only TAP interactions are tracked, and only with tap tracking on.
            if (!trackTaps) {
                return;
            }
            if ("TAP".equals(s)) {
                trackClick(elementBuilder, EventPayload.EventType.TAP, numberOfPointers);
            }
        }

        @Override
        public boolean test(JSONObject jsonObject) {
            // True when any integration accepts the engagement. Once one accepts, the rest are not
            // asked: if the first of three accepts, the other two never see it.
            boolean isValid = false;
            if (integrations != null) {
                for (AnalyticsIntegration integration : integrations) {
                    if (isValid || integration.onEngagementRequested(jsonObject)) {
                        isValid = true;
                    }
                }
            }
            return isValid;
        }

        @Override
        public void onEngagementDismissed(String engagementId) {
            // Notifies enabled integrations with code 2, the counterpart of the code 1 sent for
            // viewed engagements.
            logger.info("engagement dismiss");
            if (integrations != null) {
                for (AnalyticsIntegration integration : integrations) {
                    if (integration.isEnabled()) {
                        try {
                            integration.onEngagement(2, engagementId);
                        } catch (Throwable ignored) {
                            // Ignore.
                        }
                    }
                }
            }

        }
    }

    /**
     * Wraps the handler that was default when it was installed; restoreUncaughtHandler reads
     * defaultHandler to undo the wrap.
     */
    private class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler defaultHandler;

        CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
            this.defaultHandler = defaultHandler;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {

            // The crash is recorded only while the client is enabled, and trackCrash stores it for
            // the next start.
            if (BrasarioPX.this.enabled()) {
                trackCrash(throwable, thread);
            }

            // The wrapped handler runs next, and System.exit(1) follows in case it returns.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
            // Kill this process. We can't properly process events after this.
            System.exit(1);
        }
    }

    /**
     * Runs on the settings thread when message 123 comes due. Success replaces settings and
     * reapplies them, which schedules the next refresh; failure schedules a retry after the retry
     * delay.
     */
    private class SettingsRefreshTask implements Runnable {
        @Override
        public void run() {
            logger.subLog("scheduled").debug("Requesting settings");
            // A quit settings thread or a terminated background executor means shutdown ran, and
            // the refresh cycle ends here.
            if (settingsThread == null || !settingsThread.isAlive() || backgroundExecutor.isTerminated()) {
                logger.subLog("scheduled").debug("Client is shutdown and can't perform network requests");
                return;
            }
            ProjectSettings newSettings = downloadSettings();
            if (newSettings != null) {
                settings = newSettings;
                updateSettings(false);
            } else {
                logger.debug("failed to download new settings. schedule in milli: " + computeRetryDelay(settings));
                scheduleSettingsUpdate(computeRetryDelay(settings));
            }
        }
    }
}
