/*
 * Manages in-app engagements for the host app. It loads saved engagement metadata from a file,
 * fetches it from the server once, and then re-syncs it on a timer. Incoming events are evaluated
 * against that metadata on a dedicated handler thread, and a match is shown through a renderer on
 * the UI thread. Configuration updates, posted to the same handler, turn the feature on, prepare
 * directories and download the render zip when its version or ETag changes. Events that arrive
 * before the first successful fetch are held in a bounded queue and replayed once. metaDataJson is
 * shared by the handler, the executor and caller threads, and it is guarded by synchronizing on
 * the object itself.
 */
package com.brasario.px.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.brasario.px.mobile.internal.InternalUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EngagementListener so that renderers it creates can report views and completions back
 * through reportEngagementEvents, which updates throttling history before forwarding to the outer
 * listener.
 */
class EngagementManager extends AnalyticsIntegration implements EngagementListener {

    private final UIDelegate uiDelegate;
    private final String platformName;
    private final ExecutorService executor;
    private final ApiClient apiClient;
    private final Context context;
    private final SharedPreferences preferences;
    /**
     * Stays null until the first enabled configuration runs on the handler; saveEngagements and
     * resetState build the engagement list file from it, so they depend on that having happened.
     */
    private File filesDir = null;
    private File cacheDir = null;
    private final SessionTracker sessionProvider;
    private final EngagementEvaluator evaluator;
    private final EngagementListener listener;
    private final String apiKey;
    private EngagementRenderer renderer;
    /**
     * Preference key for the render zip version that was last downloaded successfully; it is
     * compared with the configured version to decide whether to download again.
     */
    private final String renderVersionKey = "brasario_render_version";
    private String cachedRenderVersion;
    /**
     * Preference key for a counter of configuration updates since the last network ETag check,
     * used by fetchRenderEtag to space out HEAD-style checks.
     */
    private final String renderEtagIntervalKey = "brasario_render_ETag_interval";
    /**
     * Preference key for the ETag of the downloaded render zip; clearing it forces a download on
     * the next configuration update.
     */
    private final String renderEtagKey = "brasario_render_ETag";
    private String cachedRenderEtag;
    /**
     * Reposts itself: each run of syncEngagements schedules this same task again after
     * syncIntervalSec, so there is one repeating sync chain per manager.
     */
    private final Runnable syncTask;
    /**
     * Holds events from onEvent until processEventQueue runs after the first successful fetch;
     * capped at 20 entries, dropping the oldest.
     */
    private final ConcurrentLinkedQueue<QueuedEvent> eventQueue;
    private final Handler handler;
    private File renderDir;
    private File renderZipFile;
    private File renderIndexFile;
    /**
     * Holds the "metaData", "triggers" and "history" sections; it is final because it doubles as
     * the lock for every read or update of engagement metadata.
     */
    private final JSONObject metaDataJson;
    /**
     * The constructor appends apiKey, so each api key gets its own saved list under filesDir.
     */
    private String engagementListFileName = File.pathSeparator + "engagementList_";
    private boolean enabled = false;
    /**
     * Default of 1000 ms before the delayed fetch that scheduleFetch posts; it can be replaced by
     * the "delayAfterFlushInMillis" setting.
     */
    private long delayAfterFlushMillis = 1000L;
    /**
     * Default of 300 s between syncs (300 * 1000 = 300000 ms for postDelayed); it can be replaced
     * by "syncIntervalInSec".
     */
    private long syncIntervalSec = 300L;
    /**
     * Kept newest-first and trimmed to throttlingSize entries, so the last element is the oldest
     * view that still counts toward throttling.
     */
    private ArrayList<EngagementView> viewHistoryList = new ArrayList<>();
    /**
     * Number of recent views that must fall inside throttlingTimeMillis before throttled
     * engagements are blocked; forced to at least 1 because evaluateEvent indexes throttlingSize -
     * 1.
     */
    private int throttlingSize = 1;
    /**
     * 172800000 ms is 48 hours (172800000 / 3600000); it can be replaced by the "throttlingTime"
     * setting.
     */
    private long throttlingTimeMillis = 172800000;
    /**
     * Maps engagement id to per-session arrays of view timestamps plus counters; null until the
     * first enabled configuration builds it from metaDataJson.
     */
    private JSONObject historyJson = null;
    /**
     * True until processEventQueue flips it; volatile so that onEvent on other threads sees the
     * flip without taking the queue lock first.
     */
    private volatile boolean queueingEvents;
    private final BrasarioPX.EngagementCallback engagementCallback;
    private boolean previewMode;

    EngagementManager(Logger logger, ScreenTracker screenTracker, ProjectSettings settings, Context context,
                      SharedPreferences preferences, ExecutorService executor, Handler handler,
                      final ApiClient apiClient, EngagementEvaluator evaluator,
                      SessionTracker sessionProvider,
                      EngagementListener listener,
                      String apiKey, UIDelegate uiDelegate, String platformName,
                      boolean previewMode, BrasarioPX.EngagementCallback engagementCallback) {
        super(logger.subLog("engagement"), screenTracker);
        this.uiDelegate = uiDelegate;
        this.handler = handler;
        this.apiClient = apiClient;
        this.context = context;
        this.executor = executor;
        this.preferences = preferences;
        this.sessionProvider = sessionProvider;
        this.evaluator = evaluator;
        this.listener = listener;
        this.apiKey = apiKey;
        this.platformName = platformName;
        this.engagementCallback = engagementCallback;
        this.previewMode = previewMode;
        // The settings field is inherited; the initial configuration task reads enablement and
        // tuning values through the projectSettings argument passed below.
        this.settings = settings;

        syncTask = new ContextTask.NamedTask(logger) {

            @Override
            protected String getName() {
                return "EngagementsManager - Sync Engagements";
            }

            @Override
            protected void runTask() {
                syncEngagements();
            }
        };

        // Done in the constructor because apiKey is only known here.
        engagementListFileName = engagementListFileName + apiKey;
        metaDataJson = new JSONObject();
        eventQueue = new ConcurrentLinkedQueue<>();
        // Starts in queueing mode so that events seen before any fetch are buffered instead of
        // being evaluated against empty metadata.
        queueingEvents = true;

        // Applies the initial settings by posting to the handler, so enablement, directories and
        // the saved list are ready only after that task runs, not when the constructor returns.
        onConfigurationUpdated(settings, null);

    }

    /**
     * Returns true only when a matching engagement's display was posted to the UI thread; every
     * other outcome, including thrown errors, gives false.
     */
    private boolean evaluateEvent(EventPayload eventPayload, long timeStamp) {

        if (eventPayload == null) {
            logger.debug("Evaluate engagements on a null payload");
            return false;
        }

        if (!SdkState.instance().isEngagementEnabled()) {
            logger.info("Engagements are temporarily disabled");
            return false;
        }

        logger.debug("Evaluate engagements for event: " + eventPayload.getType());

        try {
            // Drops events at least 60 s old: with timeStamp 10000 and a current time of 70000,
            // 70000 <= 70000 holds and the event is skipped. Queued events can age out this way
            // before the queue is replayed.
            if (!isEnabled() || (timeStamp + 60000) <= System.currentTimeMillis() ||
                    SdkState.instance().isOptedOut() || SdkState.instance().isSuppressed()) {
                return false;
            }

            logger.debug("Evaluate timestamp is valid");

            // Throttled engagements are allowed unless the oldest of the last throttlingSize views
            // is still inside the throttling window.
            boolean permitThrottledCheck = true;

            // Example with throttlingSize 1 and 48 h: a view 10 h ago keeps the flag false; a view
            // 50 h ago is removed, which frees the slot, and the flag stays true.
            if (viewHistoryList.size() >= throttlingSize) {
                EngagementView lastView = viewHistoryList.get(throttlingSize - 1);

                if (lastView.timestamp + throttlingTimeMillis >= System.currentTimeMillis()) {
                    permitThrottledCheck = false;
                } else {
                    viewHistoryList.remove(lastView);
                }
            }

            String engagementId;
            // Evaluation reads and may update metaDataJson, so it holds the same lock that fetch
            // and sync use when they merge server data.
            synchronized (metaDataJson) {
                engagementId = evaluator.evaluate(logger, eventPayload, this.metaDataJson, sessionProvider.getSessionId(), permitThrottledCheck);
            }

            if (engagementId != null) {
                logger.debug("event triggered engagement id - " + engagementId);
                // The displayed JSON is metaData[engagementId].engagement; if either level is
                // missing, nothing is shown and false is returned.
                JSONObject engagementMetaData = this.metaDataJson.optJSONObject("metaData");

                if (engagementMetaData != null) {
                    engagementMetaData = engagementMetaData.optJSONObject(engagementId);
                }

                if (engagementMetaData != null) {
                    logger.debug("engagement is ready to display");
                    return displayEngagement(engagementMetaData.optJSONObject("engagement"));
                }
            }

        } catch (Throwable ex) {
            // Any failure, including one from the evaluator, is only logged so that one bad event
            // cannot stop the handler thread.
            logger.debug("Event evaluation failed " + ex.getMessage());
        }

        return false;
    }

    /**
     * Returns true as soon as the render task is posted to the UI thread, not when rendering
     * succeeds; with no current activity it returns false and nothing is queued.
     */
    private boolean displayEngagement(final JSONObject engagementJson) {
        if (!isEnabled() || engagementJson == null) {
            return false;
        }

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ContextTask<JSONObject>(logger) {
                @Override
                protected String getName() {
                    return "EngagementManager - displaying engagements";
                }

                @Override
                public void execute(JSONObject engagement) {
                    // Checked again because the activity can go away between posting and running
                    // on the UI thread.
                    if (getActivity() != null) {
                        // Replaces any previous renderer, so lifecycle and screen callbacks always
                        // go to the most recently displayed engagement.
                        renderer = new EngagementRenderer.RendererFactory().create(EngagementManager.this,
                                engagement, logger, uiDelegate, settings, cachedRenderVersion, platformName, engagementCallback,
                                previewMode);
                        renderer.load(renderDir, renderZipFile, renderIndexFile);
                    }
                }

                @Override
                protected JSONObject getInput() {
                    return engagementJson;
                }
            });

            return true;
        }

        return false;
    }

    /**
     * Spaces out network ETag checks using a counter stored in preferences. Calls at counts 0 to 4
     * only increment it, and the call that sees 5 or more submits a request. Starting from 0, the
     * sixth call reaches the network.
     */
    private void fetchRenderEtag(final String fileLocation) {

        final int updateInterval = preferences.getInt(renderEtagIntervalKey, 0);

        if (updateInterval >= 5) {
            executor.submit(new ContextTask<String>(logger) {
                @Override
                protected String getName() {
                    return "EngagementsManager - fetchRenderHeaders";
                }

                @Override
                public void execute(String fileLocation) {
                    ApiClient.HttpConnection connection = null;
                    try {
                        connection = apiClient.openUrl(fileLocation, ApiClient.HttpConnection.RequestType.DOWNLOAD_REMOTE_VERSION);

                        if (connection.connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            String fetchedRenderEtag = connection.connection.getHeaderField("ETag");
                            // Refreshes the field from preferences so the comparison uses the ETag
                            // saved by the last completed download.
                            cachedRenderEtag = preferences.getString(renderEtagKey, null);

                            SharedPreferences.Editor editor = preferences.edit();

                            // A changed or missing server ETag clears the stored one; the next
                            // configuration update then sees cachedRenderEtag as null and
                            // downloads the render zip again.
                            if (fetchedRenderEtag == null || !fetchedRenderEtag.equals(cachedRenderEtag)) {
                                editor.putString(renderEtagKey, null).apply();
                            }
                            // The counter is reset only on HTTP 200; after a failed check it stays
                            // at 5 or more, so the next call checks again.
                            editor.putInt(renderEtagIntervalKey, 0).apply();
                            editor.apply();
                        } else {
                            logger.debug("Unable to fetch render ETag from network");
                        }

                    } catch (IOException e) {
                        logger.debug("Unable to fetch render ETag. %s", e);
                    } finally {
                        InternalUtils.closeQuietly(connection);
                    }
                }

                @Override
                protected String getInput() {
                    return fileLocation;
                }
            });

        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(renderEtagIntervalKey, updateInterval + 1).apply();
        }
    }

    /**
     * Snapshots metaDataJson under its lock and writes it to the per-key file in filesDir. Write
     * failures are tolerated, so the in-memory state stays authoritative until the next save.
     */
    private void saveEngagements() {
        ByteArrayInputStream input = null;
        try {

            if (!filesDir.canWrite()) {
                boolean isPermitted = filesDir.setWritable(true);
                if (!isPermitted) {
                    logger.debug("Un able to get write permission for engagements info");
                }
            }

            File file = new File(filesDir, engagementListFileName);
            synchronized (metaDataJson) {
                // Only the string conversion holds the lock; the file write happens outside it, so
                // evaluation is not blocked on disk I/O.
                input = new ByteArrayInputStream(metaDataJson.toString().getBytes());
            }
            InternalUtils.writeStreamToFile(input, file);
        } catch (IOException ex) {
            // not consider IO exception has fatal error
        } finally {
            InternalUtils.closeQuietly(input);
        }
    }

    /**
     * Runs the fetch on the executor only when enabled and an account id exists; otherwise it
     * returns and queued events stay held.
     */
    private void fetchEngagements() {

        if (!isEnabled() || sessionProvider == null || sessionProvider.getBrasarioId() == null) {
            return;
        }

        executor.submit(new ContextTask.NamedTask(logger) {
            @Override
            protected String getName() {
                return "EngagementsManager - fetch Engagements";
            }

            @Override
            public void runTask() {
                // Captured before the request so the response can be matched against the identity
                // it was fetched for.
                String accountId = sessionProvider.getBrasarioId();
                String queryString = "?p=" + apiKey + "&ai=" + accountId + "&s=" + sessionProvider.getSessionId() + "&msv=1.10.1";

                ApiClient.HttpConnection httpConnection = null;

                try {
                    httpConnection = apiClient.get("/rte/v1/mobile/engagements/fetch" + queryString, ApiClient.HttpConnection.RequestType.FETCH_ENGAGEMENTS);

                    if (httpConnection.connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String response = InternalUtils.readStreamAsString(httpConnection.inputStream);
                        JSONArray engagements = new JSONObject(response).optJSONArray("engagements");

                        if (engagements != null && engagements.length() > 0) {
                            synchronized (metaDataJson) {
                                // Merges only if the account id is unchanged since the request, so
                                // a response for a previous user is not mixed into a reset state.
                                if (accountId.equals(sessionProvider.getBrasarioId())) {
                                    evaluator.updateMetaData(logger, engagements, metaDataJson, null);
                                }
                            }
                            // Re-attaches the in-memory history before saving, so the file keeps
                            // view history together with the engagements.
                            metaDataJson.put("history", historyJson);
                            saveEngagements();
                        }

                        // Runs on any HTTP 200, even one with no engagements, which ends queueing
                        // mode after the first successful fetch.
                        processEventQueue();
                    }
                } catch (JSONException | IOException e) {
                    logger.error(e, "error while fetching engagements");
                } finally {
                    InternalUtils.closeQuietly(httpConnection);
                }
            }
        });
    }

    static IntegrationCreator factory() {
        return new IntegrationCreator() {
            @Override
            public AnalyticsIntegration create(ProjectSettings settings, BrasarioPX context, ScreenTracker tracker) {
                ValueMap bridgeInfo = context.deviceContext.getValueMap("libraryInfo");
                if (bridgeInfo != null) {
                    bridgeInfo.getString("bridge");
                }

                // Gives evaluation its own looper thread; every handler-posted task in this class,
                // including configuration, evaluation and sync scheduling, runs serially there.
                HandlerThread thread = new HandlerThread("engagement-evaluation");
                thread.start();

                Handler handler = new Handler(thread.getLooper());

                // Prefers settings from settingsLoader when it returns something non-empty,
                // falling back to the settings passed in.
                ProjectSettings projSettings = context.settingsLoader != null &&
                        !InternalUtils.isNullOrEmpty(context.settingsLoader.load()) ? context.settingsLoader.load() : settings;

                SharedPreferences preferences = InternalUtils.getPreferences(context.application, context.tag);
                ExecutorService executor = context.backgroundExecutor;
                ApiClient apiClient = context.apiClient;
                RuleStore ruleStore = new RuleStore();
                EngagementEvaluator evaluator = new EngagementEvaluator(ruleStore);
                SessionTracker sessionProvider = context.sessionManager;
                BrasarioPX.BrasarioCallbacks listener = context.eventListener;
                String apiKey = context.productId;
                CompositeUIDelegate uiDelegate = context.uiTracker;
                boolean previewMode = context.editingEnabled;

                // The event listener is passed both as the EngagementListener and as the
                // engagement callback, and platformName is null.
                return new EngagementManager(context.logger, tracker, projSettings, context.application, preferences, executor, handler, apiClient,
                        evaluator, sessionProvider, listener, apiKey, uiDelegate, null, previewMode, listener);
            }
        };
    }

    /**
     * Empties metaDataJson in place because the object is the shared lock, restores the empty
     * "metaData" and "triggers" sections, clears view history and deletes the saved list.
     */
    private void resetState() {
        synchronized (metaDataJson) {
            try {
                // Keys are copied first so that removals do not change the JSONObject while its
                // key iterator is still being walked.
                ArrayList<String> keyArray = new ArrayList<>();

                for (Iterator it = metaDataJson.keys(); it.hasNext(); ) {
                    Object key = it.next();
                    keyArray.add((String) key);

                }

                for (String key : keyArray) {
                    metaDataJson.remove(key);
                }

                metaDataJson.put("metaData", new JSONObject());
                metaDataJson.put("triggers", new JSONObject());

            } catch (JSONException ex) {
                // Unreachable code
            }
        }

        // A fresh empty object rather than null, so the history rebuild in onConfigurationUpdated
        // does not run again for this state.
        historyJson = new JSONObject();
        viewHistoryList = new ArrayList<>();

        try {
            // Deleting the file keeps a later first-enable load from restoring data from before
            // the reset.
            File file = new File(filesDir, engagementListFileName);
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Sends the id and version of each stored engagement that has an engagementVersion, then
     * applies the server's updated and removed lists. It reschedules itself at the end, so the
     * chain stops only when the feature is disabled.
     */
    private void syncEngagements() {

        if (!isEnabled()) {
            return;
        }

        if (sessionProvider != null && sessionProvider.getBrasarioId() != null) {
            try {

                JSONObject metaData = metaDataJson.optJSONObject("metaData");
                JSONArray keys = metaData != null ? metaData.names() : null;

                // With no stored engagements no request is made, but the next sync is still
                // scheduled below.
                if (keys != null && keys.length() > 0) {

                    final JSONObject body = new JSONObject();
                    final JSONArray engagements = new JSONArray();

                    body.put("apiKey", apiKey);
                    body.put("aptrinsicId", sessionProvider.getBrasarioId());
                    body.put("sessionId", sessionProvider.getSessionId());
                    body.put("engagements", engagements);

                    synchronized (metaDataJson) {
                        // Version pairs are collected under the lock so that a concurrent merge
                        // cannot change the map during iteration.
                        Iterator<String> iterator = metaData.keys();

                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            JSONObject dataObject = metaData.optJSONObject(key);
                            JSONObject engagement = dataObject != null ? dataObject.optJSONObject("engagement") : null;
                            JSONObject engagementPayload = engagement != null ? engagement.optJSONObject("engagementPayload") : null;
                            String engVersion = InternalUtils.optString(engagementPayload, "engagementVersion", null);

                            if (engVersion != null) {
                                JSONObject engDetails = new JSONObject();
                                engDetails.put("id", key);
                                engDetails.put("version", engVersion);
                                engagements.put(engDetails);
                            }
                        }
                    }

                    // The network round trip runs on the executor so the handler thread stays free
                    // for event evaluation.
                    executor.submit(new ContextTask.NamedTask(logger) {

                        @Override
                        protected String getName() {
                            return "EngagementsManager - Sync engagements";
                        }

                        @Override
                        public void runTask() {
                            ApiClient.HttpConnection httpConnection = null;

                            try {
                                httpConnection = apiClient.post("/rte/v1/mobile/engagements/sync", ApiClient.HttpConnection.RequestType.SYNC_ENGAGEMENTS);
                                OutputStream os = httpConnection.outputStream;
                                os.write(body.toString().getBytes(("UTF-8")));
                                os.close();
                                httpConnection.close();

                                if (httpConnection.connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    String responseText = httpConnection.body;
                                    JSONObject response = new JSONObject(responseText);
                                    JSONArray removed = response.optJSONArray("removed");
                                    JSONArray updated = response.optJSONArray("updated");

                                    // Nothing is merged or saved unless the server reports at
                                    // least one updated or removed engagement.
                                    if ((updated != null && updated.length() > 0) || (removed != null && removed.length() > 0)) {
                                        synchronized (metaDataJson) {
                                            // Uses the id captured in the request body to skip
                                            // applying results after an identity change.
                                            if (body.optString("aptrinsicId").equals(sessionProvider.getBrasarioId())) {
                                                evaluator.updateMetaData(logger, updated, metaDataJson, removed);
                                            }
                                        }
                                        saveEngagements();
                                    }
                                }
                            } catch (IOException | JSONException e) {
                                logger.error(e, "error while syncing engagements");
                            } finally {
                                InternalUtils.closeQuietly(httpConnection);
                            }
                        }
                    });
                }
            } catch (JSONException ex) {
                // Consider no exception
            }
        }

        // Removing first keeps a single pending sync even when syncEngagements is also called
        // directly, such as on first enable.
        handler.removeCallbacks(syncTask);
        handler.postDelayed(syncTask, syncIntervalSec * 1000);

    }

    /**
     * One-shot: the first call leaves queueing mode, and later calls do nothing because the flag
     * stays false. The queue is drained on the handler in arrival order and stops at the first
     * event that displays an engagement. Any remaining events are discarded.
     */
    void processEventQueue() {
        if (queueingEvents && eventQueue != null) {
            // Flipped under the queue lock so onEvent's re-check inside the same lock either adds
            // its event before the flip or sees false and evaluates directly.
            synchronized (eventQueue) {
                queueingEvents = false;
            }

            handler.post(new ContextTask.NamedTask(logger) {
                @Override
                protected String getName() {
                    return "Evaluate Event Queue events";
                }

                @Override
                public void runTask() {
                    if (!eventQueue.isEmpty()) {
                        logger.debug("Event queue execution started");
                        QueuedEvent queuedEvent;
                        while ((queuedEvent = eventQueue.poll()) != null) {
                            EventPayload eventPayload = queuedEvent.payload;
                            if (eventPayload != null) {
                                long timestamp = queuedEvent.timestamp;
                                if (evaluateEvent(eventPayload, timestamp)) {
                                    break;
                                }
                            }
                        }

                        synchronized (eventQueue) {
                            eventQueue.clear();
                        }
                    }
                }

                @Override
                protected void onFinished(Void result, Throwable error) {
                    super.onFinished(result, error);
                    if (error != null) {
                        logger.debug("Event queue execution failed " + error.getMessage());
                    }

                    synchronized (eventQueue) {
                        eventQueue.clear();
                    }
                }
            });
        }
    }

    /**
     * Forwards every report to the outer listener, then, unless opted out, records views for
     * throttling and marks completions in the persisted history.
     */
    @Override
    public void reportEngagementEvents(JSONObject engagement, EngagementEventType event, JSONObject properties) {
        if (listener != null) {
            logger.verbose("EngagementLog - %s - reportEngagementEvents: event: %s, engagement: %s, properties: %s", this.getClass().getSimpleName(), event, engagement, properties);
            listener.reportEngagementEvents(engagement, event, properties);
        }

        if (EngagementEventType.ENGAGEMENTVIEWED == event && !SdkState.instance().isOptedOut()) {

            JSONObject engagementPayload = engagement.optJSONObject("engagementPayload");
            String engagementId = InternalUtils.optString(engagementPayload, "engagementId", null);
            // The view time is the report time, which becomes the throttling reference in
            // evaluateEvent.
            EngagementView view = new EngagementView(engagementId, sessionProvider.getSessionId(), System.currentTimeMillis());

            try {
                // History shape: historyJson[engagementId][sessionId] is an array of view times,
                // next to "sessionViewsCount" and, after completion, "engagementCompleted".
                JSONObject engagementInfo = historyJson.optJSONObject(view.engagementId);

                if (engagementInfo == null) {
                    engagementInfo = new JSONObject();
                }

                JSONArray viewTime = engagementInfo.optJSONArray(view.sessionId);

                if (viewTime == null) {
                    viewTime = new JSONArray();
                }

                viewTime.put(view.timestamp);
                engagementInfo.put(view.sessionId, viewTime);
                // The count covers all sessions of this engagement, not just the current one.
                engagementInfo.put("sessionViewsCount", engagementInfo.optInt("sessionViewsCount", 0) + 1);
                historyJson.put(view.engagementId, engagementInfo);
            } catch (JSONException ex) {
                logger.error(ex, "failed to record engagement view event");
            }

            viewHistoryList.add(view);
            // Sorted newest first, then trimmed; with throttlingSize 2, [t9, t5] plus t10 becomes
            // [t10, t9, t5] and then [t10, t9].
            Collections.sort(viewHistoryList);

            if (viewHistoryList.size() > throttlingSize) {
                viewHistoryList.subList(throttlingSize, viewHistoryList.size()).clear();
            }

            try {
                metaDataJson.put("history", historyJson);
                saveEngagements();
            } catch (JSONException ex) {
            }

        }

        if (!SdkState.instance().isOptedOut() && (EngagementEventType.ENGAGEMENTCOMPLETED == event || EngagementEventType.TRACKSURVEY == event)) {

            JSONObject engagementPayload = engagement.optJSONObject("engagementPayload");
            String engagementId = InternalUtils.optString(engagementPayload, "engagementId", null);

            try {
                JSONObject engagementInfo = historyJson.optJSONObject(engagementId);

                // A completion is recorded only for an engagement that already has a history entry
                // from an earlier view report.
                if (engagementInfo != null) {
                    engagementInfo.put("engagementCompleted", true);
                    historyJson.put(engagementId, engagementInfo);
                }
            } catch (JSONException ex) {
                logger.error(ex, "failed to record engagement completed event");
            }

            try {
                metaDataJson.put("history", historyJson);
                saveEngagements();
            } catch (JSONException ex) {
            }
        }


    }

    @Override
    void onScreenEvent(ScreenEventData data) {
        super.onScreenEvent(data);
        // Screen changes reach the renderer only while the feature is enabled and one has been
        // created.
        if (isEnabled() && renderer != null) {
            renderer.onScreenChanged();
        }
    }

    @Override
    public void onEvent(EventPayload payload) {
        try {
            // Tap and engagement events are never evaluated, nor is anything else while opted out,
            // suppressed or before the handler and metadata exist.
            if (handler != null && evaluator != null && metaDataJson != null && !SdkState.instance().isOptedOut()
                    && !SdkState.instance().isSuppressed() && payload != null &&
                    payload.getType() != EventPayload.EventType.TAP && payload.getType() != EventPayload.EventType.ENGAGEMENT) {

                logger.debug("Event from type " + payload.getType() + " happened");

                if (queueingEvents && eventQueue != null) {
                    synchronized (eventQueue) {
                        // Checked again under the lock because processEventQueue may have flipped
                        // the flag after the unlocked read.
                        if (queueingEvents) {
                            // Caps the backlog at 20: the 21st event removes the oldest before it
                            // is added.
                            if (eventQueue.size() >= 20) {
                                eventQueue.remove();
                            }

                            eventQueue.add(new QueuedEvent(payload, System.currentTimeMillis()));
                            logger.debug("Event " + payload.getType() + " added to the queue");
                            return;
                        }
                    }
                }

                handler.post(new ContextTask<EventPayload>(logger) {
                    @Override
                    protected String getName() {
                        return "Evaluate Payload";
                    }

                    @Override
                    public void execute(EventPayload input) {
                        // Direct events use the run time as their timestamp, so only queued events
                        // can fail the 60 s staleness check.
                        evaluateEvent(input, System.currentTimeMillis());
                    }

                    @Override
                    protected EventPayload getInput() {
                        return payload;
                    }
                });
            }

        } catch (Throwable ex) {
            if (payload != null) {
                logger.debug("Event " + payload.getType() + " failed " + ex.getMessage());
            } else {
                logger.debug("Null payload arrived");
            }
        }
    }

    @Override
    void onStateChange(IntegrationAction action) {
        super.onStateChange(action);

        // Only Reset changes engagement state here; other actions are handled only by the
        // superclass.
        switch (action) {
            case Reset: {
                resetState();
                break;
            }
        }
    }

    @Override
    void onActivityLifecycle(LifecycleEvent lifecycleEvent, Activity activity, Bundle state) {
        super.onActivityLifecycle(lifecycleEvent, activity, state);

        // Without an enabled feature and a created renderer, lifecycle events are only passed to
        // the superclass.
        if (!isEnabled() || renderer == null) {
            return;
        }

        switch (lifecycleEvent) {
            case ActivityPaused:
                renderer.onPause();
                break;
            case ActivityResumed:
                renderer.onResume();
                break;
        }
    }

    /**
     * Does all work on the handler thread. It updates the enabled flag, creates the storage
     * directories, refreshes tuning values, decides whether to download the render zip or only
     * check its ETag, and on the first enable loads the saved list and starts the fetch and sync
     * cycle.
     */
    @Override
    public void onConfigurationUpdated(final ProjectSettings projectSettings, BrasarioPX coreSDK) {

        if (handler == null) {
            return;
        }

        handler.post(new ContextTask.NamedTask(logger) {
            @Override
            protected String getName() {
                return "EngagementsManager - onConfigurationUpdated";
            }

            @Override
            public void runTask() {

                boolean wasEnabled = enabled;
                ValueMap engagementSettings = projectSettings == null ? null : projectSettings.getEngagement();

                if (engagementSettings != null) {
                    // The flag changes only when engagement settings are present; a null settings
                    // map keeps the previous value.
                    enabled = projectSettings.isEnabled() && engagementSettings.getBoolean("enabled", false);
                }

                if (!isEnabled()) {
                    return;
                }

                if (filesDir == null) {
                    filesDir = new File(context.getFilesDir(), "gpx_eng");

                    if (!filesDir.exists()) {
                        boolean isCreated = filesDir.mkdir();
                        if (!isCreated) {
                            logger.debug("unable to create files dir");
                        }
                    }
                }

                if (cacheDir == null) {
                    cacheDir = new File(context.getCacheDir(), "gpx_eng");

                    if (!cacheDir.exists()) {
                        boolean isCreated = cacheDir.mkdir();
                        if (!isCreated) {
                            logger.debug("unable to create cache dir");
                        }
                    }
                }

                if (engagementSettings != null) {
                    syncIntervalSec = engagementSettings.getLong("syncIntervalInSec", syncIntervalSec);
                    delayAfterFlushMillis = engagementSettings.getLong("delayAfterFlushInMillis", delayAfterFlushMillis);
                    throttlingTimeMillis = engagementSettings.getLong("throttlingTime", throttlingTimeMillis);
                    throttlingSize = engagementSettings.getInt("throttlingSize", throttlingSize);

                    // A zero or negative setting would break the throttlingSize - 1 index in
                    // evaluateEvent, so it is clamped to 1.
                    if (throttlingSize <= 0) {
                        throttlingSize = 1;
                    }

                    cachedRenderVersion = preferences.getString(renderVersionKey, null);
                    cachedRenderEtag = preferences.getString(renderEtagKey, null);

                    ValueMap renderValueMap = engagementSettings.getValueMap("render");

                    if (!InternalUtils.isNullOrEmpty(renderValueMap)) {

                        final String version;
                        final String fileLocation;

                        fileLocation = renderValueMap.getString("fileLocation");
                        version = renderValueMap.getString("version");

                        // A download is forced when the zip file is missing or no ETag is stored,
                        // by clearing cachedRenderVersion so the version comparison below fails.
                        File zipRenderFile = new File(filesDir, "zipRender");
                        if (!zipRenderFile.exists()) {
                            logger.debug("render zipped file is missing - downloading it");
                            cachedRenderVersion = null;
                        }
                        if (cachedRenderEtag == null) {
                            cachedRenderVersion = null;
                            logger.debug("ETag in shared preferences is null, reset cachedVersion and fetch render");
                        }
                        if (!version.equals(cachedRenderVersion)) {
                            executor.submit(new ContextTask.NamedTask(logger) {
                                @Override
                                protected String getName() {
                                    return "EngagementsManager - Download Render version";
                                }

                                @Override
                                public void runTask() {
                                    // Tries up to six times, sleeping 5 s after each failure: the
                                    // count reaches 6 on the sixth failed attempt, and 6 > 5 ends
                                    // the loop.
                                    int fetchRetryCount = 0;
                                    boolean fetched = false;

                                    while (!fetched) {
                                        fetchRetryCount += 1;
                                        ApiClient.HttpConnection httpConnection = null;

                                        try {
                                            httpConnection = apiClient.get(fileLocation, ApiClient.HttpConnection.RequestType.DOWNLOAD_REMOTE_VERSION);
                                            if (httpConnection.connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                                String etag = httpConnection.connection.getHeaderField("ETag");
                                                boolean isWritable = filesDir.setWritable(true);

                                                if (!isWritable) {
                                                    logger.debug("Unable to get write permission on files dir");
                                                }
                                                File file = new File(filesDir, "zipRender");
                                                InternalUtils.writeStreamToFile(httpConnection.inputStream, file);
                                                logger.debug("zipped render file saved successfully");

                                                // Keeps a copy of the zip in cacheDir under the name
                                                // "render", next to the original kept in filesDir.
                                                InternalUtils.copyFile(filesDir + File.separator + "zipRender", cacheDir + File.separator + "render");
                                                fetched = true;
                                                // Version, ETag and counter are saved only after
                                                // both file writes succeed, so a failed download
                                                // leaves the version unmatched and the next update
                                                // tries again.
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.putString(renderVersionKey, version);
                                                editor.putString(renderEtagKey, etag);
                                                editor.putInt(renderEtagIntervalKey, 0);
                                                editor.apply();
                                            } else {
                                                logger.debug("Unable to fetch render file from network");
                                            }

                                        } catch (IOException e) {
                                            logger.debug("Unable to fetch render files. %s", e);
                                        } finally {
                                            InternalUtils.closeQuietly(httpConnection);
                                        }

                                        if (!fetched) {
                                            if (fetchRetryCount > 5) {
                                                break;
                                            }

                                            logger.debug("retrying to download render file");
                                            // sleep for 5 seconds
                                            try {
                                                Thread.sleep(TimeUnit.SECONDS.toMillis(5));
                                            } catch (InterruptedException e) {
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            // With a matching version and a stored ETag, only the spaced-out ETag
                            // check runs.
                            fetchRenderEtag(fileLocation);
                        }
                    }
                }

                // Runs only on a transition from disabled to enabled, so the saved list is loaded
                // and the fetch and sync cycle started once per enable.
                if (!wasEnabled) {
                    renderDir = new File(cacheDir, "render");
                    renderZipFile = new File(filesDir, "zipRender");
                    renderIndexFile = new File(renderDir, "index.html");
                    final File file = new File(filesDir, engagementListFileName);

                    try {
                        String content = InternalUtils.readFileAsString(file);

                        if (content != null && content.length() > 0) {
                            JSONObject loadedMetaData = new JSONObject(content);

                            for (Iterator it = loadedMetaData.keys(); it.hasNext(); ) {
                                Object key = it.next();
                                // Copies keys into the existing object instead of replacing it,
                                // because metaDataJson is final and serves as the shared lock.
                                metaDataJson.put((String) key, loadedMetaData.opt((String) key));
                            }
                        } else {
                            metaDataJson.put("metaData", new JSONObject());
                            metaDataJson.put("triggers", new JSONObject());
                        }

                        // Skipped if the saved file is not valid JSON, though syncEngagements
                        // below still runs.
                        fetchEngagements();
                    } catch (JSONException e) {
                    }

                    syncEngagements();
                }

                // Rebuilds view history only while historyJson is null, which in practice means
                // the first enabled configuration.
                if (historyJson == null) {
                    historyJson = metaDataJson.optJSONObject("history");

                    if (historyJson == null) {
                        historyJson = new JSONObject();
                        try {
                            metaDataJson.put("history", historyJson);
                        } catch (JSONException ex) {
                        }
                    }

                    Iterator<String> engagementIterator = historyJson.keys();

                    while (engagementIterator.hasNext()) {
                        String engagementId = engagementIterator.next();
                        JSONObject engagementInfo = historyJson.optJSONObject(engagementId);

                        if (engagementInfo != null) {
                            Iterator<String> sessionIterator = engagementInfo.keys();

                            while (sessionIterator.hasNext()) {
                                String sessionId = sessionIterator.next();
                                // Non-array entries such as "sessionViewsCount" or
                                // "engagementCompleted" give null here and are skipped.
                                JSONArray viewTimes = engagementInfo.optJSONArray(sessionId);

                                if (viewTimes != null) {
                                    for (int i = 0; i < viewTimes.length(); i++) {
                                        viewHistoryList.add(new EngagementView(engagementId, sessionId, viewTimes.optLong(i)));
                                    }
                                }
                            }
                        }
                    }

                    Collections.sort(viewHistoryList);

                    // Keeps the 100 newest views and rebuilds historyJson from them; the rebuilt
                    // entries hold only the view time arrays.
                    if (viewHistoryList.size() > 100) {
                        // Trim back the view history to record only last 100 views
                        viewHistoryList.subList(100, viewHistoryList.size()).clear();

                        try {
                            historyJson = new JSONObject();

                            for (EngagementView engagementView : viewHistoryList) {
                                JSONObject engagementInfo = historyJson.optJSONObject(engagementView.engagementId);

                                if (engagementInfo == null) {
                                    engagementInfo = new JSONObject();
                                }

                                JSONArray viewTime = engagementInfo.optJSONArray(engagementView.sessionId);

                                if (viewTime == null) {
                                    viewTime = new JSONArray();
                                }

                                viewTime.put(engagementView.timestamp);
                                engagementInfo.put(engagementView.sessionId, viewTime);
                                historyJson.put(engagementView.engagementId, engagementInfo);
                            }

                            metaDataJson.put("history", historyJson);
                        } catch (JSONException ex) {
                        }
                    }

                    // Leaves only the views throttling can use, which is the same trim that
                    // reportEngagementEvents applies.
                    if (viewHistoryList.size() > throttlingSize) {
                        viewHistoryList.subList(throttlingSize, viewHistoryList.size()).clear();
                    }

                }
            }
        });
    }

    @Override
    void onIdentityChanged(String prevAccountId, String newAccountId) {

        // A first identification, with a null previous id, keeps the existing state; only a switch
        // between two different ids resets it.
        if (prevAccountId != null && !prevAccountId.equals(newAccountId)) {
            resetState();
        }
    }

    @Override
    boolean displayFromPayload(JSONObject jsonObj) {

        return displayEngagement(jsonObj);
    }

    @Override
    boolean isEnabled() {
        // Both the superclass state and the configured flag must be on; the flag is set only by
        // onConfigurationUpdated.
        return super.isEnabled() && enabled;
    }

    @Override
    void scheduleFetch() {

        if (!isEnabled() || handler == null) {
            return;
        }

        // Fetches after delayAfterFlushMillis, 1000 ms by default, and runs the fetch from the
        // handler thread.
        handler.postDelayed(new ContextTask.NamedTask(logger) {

            @Override
            protected String getName() {
                return "EngagementsManager - fetch engagements";
            }

            @Override
            protected void runTask() {
                fetchEngagements();
            }
        }, delayAfterFlushMillis);
    }

    @Override
    public void onUserIdChanged(String userId) {
        if (listener != null) {
            listener.onUserIdChanged(userId);
        }
        // Drops the renderer so later screen and lifecycle callbacks no longer reach an engagement
        // shown for the previous user.
        renderer = null;
    }

    final static class QueuedEvent {
        final EventPayload payload;
        /**
         * Arrival time, which evaluateEvent uses to drop queued events that are 60 s old or more.
         */
        final long timestamp;

        QueuedEvent(EventPayload payload, long timeStamp) {
            this.payload = payload;
            this.timestamp = timeStamp;
        }
    }

    final static class EngagementView implements Comparable<EngagementView> {
        final String engagementId;
        final String sessionId;
        final long timestamp;

        EngagementView(String engagementId, String sessionId, long timestamp) {
            this.engagementId = engagementId;
            this.sessionId = sessionId;
            this.timestamp = timestamp;
        }

        // newest view first
        public int compareTo(EngagementView view2) {
            // Reversed arguments give descending order, so a view at 200 sorts before one at 100
            // and index 0 is the newest.
            return Long.compare(view2.timestamp, this.timestamp);
        }
    }
}
