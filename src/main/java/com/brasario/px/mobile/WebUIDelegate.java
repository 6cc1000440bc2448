/*
 * Connects the SDK to a web page in a WebView. A JavaScript bundle is copied into a cache
 * directory, injected into the attached WebView, and the two sides then exchange JSON messages.
 * Outgoing messages are built by createMessage and delivered by sendToJs as calls to
 * window.gpxSdkToJS. Incoming ones arrive through postMessage, which is registered with the page
 * as "gpxjs", and are dispatched on a numeric type. Requests such as getViewPosition,
 * getViewAtPosition and startDomBuilder store a callback that a later reply of type 8, 9 or 6
 * completes. checkRemoteVersion can download a newer bundle in the background, record its version
 * in shared preferences and inject it again.
 */
package com.brasario.px.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.brasario.px.mobile.internal.InternalUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves three roles: UI delegate for web content, receiver of engagement callbacks, and exception
 * handler. Each role ends in a JSON message to the page or a stored callback answered by one.
 */
class WebUIDelegate implements UIDelegate, BrasarioPX.EngagementCallback, BrasarioPX.ExceptionHandler {
    /**
     * Action sent by getViewPosition; the page's answer comes back as message type 8 and completes
     * frameCallback.
     */
    private static final String UPDATE_ELEMENT_POSITION_COMMAND = "get_element_postion";
    /**
     * Action sent by getViewAtPosition; the answer arrives as message type 9 and completes
     * treeCallback.
     */
    private static final String GET_ELEMENT_AT_POSITION = "get_element_at_postion";
    /**
     * Action the DOM builder loop sends every 2000 ms; each snapshot comes back as message type 6.
     */
    private static final String CREATE_DOM_STRUCTURE = "create_dom_structure";
    private static final String UPDATE_WEB_VIEW_FRAME = "update_web_view_frame";
    /**
     * Sent from the type 0 branch once the page reports ready while configPending is set.
     */
    private static final String UPDATE_CONFIG_COMMAND = "update_configurations";
    private static final String ENGAGEMENT_CALLBACK = "engagement_callback";
    /**
     * Action of the reply to message type 17, carrying the key and whether the global context
     * holds it.
     */
    private static final String HAS_CTX_KEY = "has_global_context_key";
    private static final String ERROR_CALLBACK = "error_callback";
    private static final String FRAME = "frame";
    private static final String KEY = "key";
    /**
     * Response header whose value is stored next to the bundle version after a successful
     * download.
     */
    private static final String ETAG = "ETag";
    private static final String PROXY = "proxy";
    private static final String DOM_THREAD = "dom-builder";
    private static final String WEB_THREAD = "web-handler";
    private static final String APP_VERSION = "version";
    /**
     * The same name is used for the packaged asset, the downloaded copy in files/gpx and the
     * working copy in cache/gpx_cache.
     */
    private static final String FILE_NAME = "bundle.js";
    /**
     * Held weakly so the delegate does not keep the view alive; getWebView drops the reference
     * once the view has been collected.
     */
    private WeakReference<WebView> webViewRef;
    /**
     * Background thread for page-load and bundle-loading tasks. It is started in the constructor
     * and serves every call to loadDelegateJs and onPageLoadFinished.
     */
    private final HandlerThread webThread;
    private final Handler webHandler;
    private final boolean autoEnable = true;
    private final BuilderFactory builderFactory;
    /**
     * Set when a view is attached with a valid singleton, or after a page load. It is cleared only
     * once the config message has been handed to sendToJs.
     */
    private boolean configPending = false;
    private BrasarioPX brasario;
    private HandlerThread domThread;
    /**
     * Name of the page-side global function that every outgoing message calls.
     */
    static final String GPX_SDK_TO_JS = "gpxSdkToJS";
    /**
     * Stays non-null while the DOM builder loop should keep running; the loop reads it to decide
     * whether to post itself again.
     */
    private Callback<JSONObject> domCallback;
    private Callback<Rect> frameCallback;
    /**
     * Screen pixels per dp for the attached view. Frames sent to the page are divided by it and
     * frames received are multiplied by it. It stays 0 until attachWebView runs.
     */
    private float density = 0;
    private Callback<TreeBuilder> treeCallback;
    private InteractionReport interactionReport;
    private Logger log = Logger.with(LogLevel.NONE);
    private Handler domHandler;
    /**
     * bundleFile is the copy that gets injected, gpxDir holds downloaded bundles and gpxCacheDir
     * holds the injected copy. Each is resolved lazily by copyBundleJs.
     */
    private File bundleFile = null, gpxDir = null, gpxCacheDir = null;
    /**
     * Serializes copyBundleJs, cache writes and injection between the web thread and the download
     * task, because both touch the same cache file.
     */
    private final Object bundleLock = new Object();
    /**
     * Last readiness state the page reported through message type 0.
     */
    boolean webReady = false;


    /**
     * A null factory falls back to the default BuilderFactory. The web thread is started here, so
     * the handler exists before any task is posted.
     */
    WebUIDelegate(BuilderFactory factory) {
        builderFactory = factory == null ? new BuilderFactory() : factory;
        webThread = new HandlerThread(WEB_THREAD);
        webThread.start();
        webHandler = new Handler(webThread.getLooper());
    }

    /**
     * Falls back to the shared instance when none was attached, so commands from the page still
     * reach an SDK instance.
     */
    private BrasarioPX getBrasario() {
        if (brasario == null) {
            brasario = BrasarioPX.with();
        }
        return brasario;
    }

    /**
     * Builds {action, status, message?, params?}; message and params are left out when null. It
     * returns null if JSON building throws, and every caller checks for that and skips sending.
     */
    private JSONObject createMessage(String action, boolean status, String message, JSONObject params) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.putOpt("action", action);
            json.putOpt("status", status);
            if (message != null) {
                json.putOpt("message", message);
            }
            if (params != null) {
                json.putOpt("params", params);
            }
        } catch (JSONException e) {
            log.debug("Creating JS Message failed");
            json = null;
        }
        return json;
    }

    /**
     * Resolves files/gpx and cache/gpx_cache once each, retrying on a later call if creation
     * failed. It then fills bundleFile once, preferring a downloaded bundle in files/gpx over the
     * packaged asset. An IOException resets bundleFile to null so the next call tries the copy
     * again.
     */
    private void copyBundleJs(Context context) {
        if(gpxDir == null) {
            File dir = context.getFilesDir();
            if(dir == null){
                log.debug("unable to fetch files dir");
            } else {
                gpxDir = new File(dir.getPath(),"gpx");
                if(!gpxDir.exists() && !gpxDir.mkdir()){
                    log.debug("unable to create Brasario cache dir");
                    gpxDir = null;
                }
            }
        }

        if(gpxCacheDir == null){
            File dir = context.getCacheDir();
            if(dir == null){
                log.debug("unable to fetch cache dir");
            } else {
                gpxCacheDir = new File(dir.getPath(),"gpx_cache");
                if(!gpxCacheDir.exists() && !gpxCacheDir.mkdir()){
                    log.debug("unable to create Brasario cache dir");
                    gpxCacheDir = null;
                }
            }
        }

        // bundleFile is resolved only on the first successful pass. An existing cache copy is
        // reused as is, which is why checkRemoteVersion writes a fresh bundle straight into the
        // cache file.
        if(bundleFile == null) {
            bundleFile = new File(gpxCacheDir, FILE_NAME);
            if (!bundleFile.exists()) {
                InputStream fIn = null;
                try {
                    if (gpxDir != null) {
                        File f = new File(gpxDir, FILE_NAME);
                        if(f.exists()){
                            fIn = new FileInputStream(f);
                        }
                    }

                    // No downloaded bundle was found, so the packaged asset is the source.
                    if (fIn == null) {
                        fIn = context.getAssets().open(FILE_NAME);
                    }
                    InternalUtils.writeStreamToFile(fIn, bundleFile);
                } catch (IOException e) {
                    log.error(e,"Failed to copy asset file: " + FILE_NAME);
                    bundleFile = null;
                }finally {
                    if (fIn != null) {
                        try {
                            fIn.close();
                        } catch (IOException e) {/*ignore*/}
                    }
                }
            }
        }
    }

    /**
     * Wraps the JSON in a script call; for example {"action":"update_configurations",...} becomes
     * window.gpxSdkToJS({...});. The call is posted to the view's handler because WebView methods
     * must run on the view's thread. It returns silently when there is no view or the message is
     * null.
     */
    private void sendToJs(JSONObject json) {
        WebView webView = getWebView();
        if (webView == null || json == null) {
            return ;
        }
        final String eventJson = "window." + GPX_SDK_TO_JS + "(" + json + ");";
        InternalUtils.viewHandler(webView).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(eventJson, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        log.verbose("onReceiveValue: " + s);
                    }
                });
            }
        });
    }

    /**
     * Clears a stale reference so later checks on webViewRef see null directly.
     */
    private WebView getWebView() {
        if (webViewRef == null || webViewRef.get() == null) {
            webViewRef = null;
            return null;
        }
        return webViewRef.get();
    }

    /**
     * Reads the whole cache bundle and injects it through a javascript: URL, then sends the view's
     * frame. It does nothing when there is no view or no bundle file on disk.
     */
    private void loadJsIntoWebView() {
        final WebView view = getWebView();
        if(view == null || bundleFile == null || !bundleFile.exists()){
            return ;
        }

        try {
            InputStream fIn = new FileInputStream(this.bundleFile);

            int size = fIn.available();
            byte[] buffer = new byte[size];
            fIn.read(buffer);
            fIn.close();
            // The source is then URL-encoded and Base64-encoded so it fits in a single-quoted JS
            // string literal. '+' is turned into %20 because decodeURIComponent does not decode
            // '+' as a space.
            String newJS = new String(buffer, "UTF-8");

            // Injects the bundle as an inline script, deferring until DOMContentLoaded when there is no head yet
            String this_url_brasario = "javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.getElementById('gpxjs');" +
                    "if (script != null) {" +
                    "parent.removeChild(script);}" +
                    "script = document.createElement('script');" +
                    "script.type = 'text/javascript';" +
                    "script.id = 'gpxjs';" +
                    "script.innerHTML = decodeURIComponent(window.atob('" +
                    Base64.encodeToString(URLEncoder.encode(newJS, "UTF-8").replace("+", "%20").getBytes(), Base64.NO_WRAP) +
                    "'));" +
                    "if (parent == null) {"+
                    "window.addEventListener('DOMContentLoaded', (event) => {" +
                    "\ndocument.getElementsByTagName('head').item(0).appendChild(script);"+
                    "});} "+
                    "else {parent.appendChild(script);}}" +
                    ")()";

            // Loading and the frame update run on the view's thread, in order, so the freshly
            // injected script receives the current geometry.
            InternalUtils.viewHandler(view).post(new ContextTask.NamedTask(log) {
                @Override
                protected String taskName() {
                    return "Loading JS into web view";
                }

                @Override
                protected void perform() {
                    view.loadUrl(this_url_brasario);

                    updateWebViewFrame();
                }
            });
        } catch (UnsupportedEncodingException e) {
            log.debug("Failed to load WebUIDelegate JS: " + e.getMessage());
        } catch (FileNotFoundException e) {
            log.debug("Failed to load WebUIDelegate JS: " + e.getMessage());
        } catch (IOException e) {
            log.debug("Failed to load WebUIDelegate JS: " + e.getMessage());
        }
    }

    /**
     * Sends the view's on-screen position, measured size and safe-area insets to the page,
     * converted from pixels to dp. For example, with density 2.0, a location of (0, 48) and a
     * width of 1080 px, the page gets x 0, y 24 and width 540.
     */
    private void updateWebViewFrame() {
        final View view = getWebView();
        if(view == null){
            return ;
        }

        int[] location = new int[2];
        JSONObject json = new JSONObject();
        int top = 0,left = 0,right = 0,bottom = 0;
        JSONObject safeArea = new JSONObject();
        // On Android P and later the display cutout's safe insets are used when available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets wx = view.getRootWindowInsets();
            if(wx != null) {
                DisplayCutout dc = wx.getDisplayCutout();
                if (dc != null) {
                    top = dc.getSafeInsetTop();
                    left = dc.getSafeInsetLeft();
                    bottom = dc.getSafeInsetBottom();
                    right = dc.getSafeInsetRight();
                }
            }
        }

        // With no cutout insets, the insets come from the visible display frame. Top and left are
        // the frame's edges; bottom and right are the root size minus the frame edge. For example,
        // a root height of 2000 and rect.bottom of 1900 give a bottom of 100.
        if (top == 0 && left == 0 && bottom == 0 && right == 0 && view.isAttachedToWindow()) {
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);
            top = rect.top;
            left = rect.left;
            bottom = view.getRootView().getHeight() - rect.bottom;
            right = view.getRootView().getWidth() - rect.right;
        }
        view.getLocationOnScreen(location);
        try {

            JSONObject frame = new JSONObject();
            // Frame values are truncated to int, while safe-area values stay as float dp.
            frame.put("x", (int) (location[0]/density));
            frame.put("y", (int) (location[1]/density));
            frame.put("width", (int) (view.getMeasuredWidth() / density));
            frame.put("height", (int) (view.getMeasuredHeight() / density));
            json.put(FRAME, frame);

            safeArea.put("top", top / density);
            safeArea.put("left", left / density);
            safeArea.put("bottom", bottom / density);
            safeArea.put("right", right / density);
            json.put("safeArea", safeArea);
        } catch (JSONException e) {
        }
        // If a JSONException interrupted building, whatever was already added is still sent;
        // nothing is sent if the frame itself failed.
        if (json.length() > 0) {
            JSONObject commandJson = createMessage(UPDATE_WEB_VIEW_FRAME, true, null, json);
            if (commandJson != null) {
                sendToJs(commandJson);
            }
        }
    }

    // UIDelegate Interface implementation

    @Override
    public String getContainerViewClass() {
        // Reports the attached view's runtime class, or WebView's class name when no view is
        // attached.
        WebView webView = getWebView();
        Class<?> c = webView == null ? WebView.class : webView.getClass();
        return c.getName();
    }

    /**
     * Converts the touch point from pixels to dp and asks the page for the element there. The
     * callback replaces any pending treeCallback and is answered by message type 9. A missing view
     * or a JSON failure reports the error to the callback at once.
     */
    @Override
    public void getViewAtPosition(Point point, Callback<TreeBuilder> callback) {
        Exception exception = null;
        if (getWebView() == null) {
            exception = new Exception("WebView released");
        } else {
            try {
                JSONObject params = new JSONObject();
                params.put("x", point.x / density);
                params.put("y", point.y /density);
                JSONObject commandJson = createMessage(GET_ELEMENT_AT_POSITION, true, null, params);
                if (commandJson != null) {
                    treeCallback = callback;
                    sendToJs(commandJson);
                }
            } catch (JSONException e) {
                exception = e;
                log.debug("Error getting view by position");
            }
        }
        if (exception != null) {
            callback.onError(exception);
        }
    }

    /**
     * Sends the element description as the params of the request. The callback replaces any
     * pending frameCallback and is answered by message type 8.
     */
    @Override
    public void getViewPosition(JSONObject element, Callback<Rect> callback) {
        if (getWebView() == null) {
            callback.onError(new Exception("WebView released"));
        } else {
            JSONObject commandJson = createMessage(UPDATE_ELEMENT_POSITION_COMMAND, true, null, element);
            if (commandJson != null) {
                this.frameCallback = callback;
                sendToJs(commandJson);
            }
        }
    }

    /**
     * Stores the callback, then creates the DOM thread once using a double-checked lock. While the
     * loop runs, a second call only swaps the callback. The loop posts create_dom_structure, then
     * reschedules itself every 2000 ms while both domCallback and domHandler are set. Once either
     * is cleared, the loop quits the thread and resets the fields.
     */
    @Override
    public void startDomBuilder(final Callback<JSONObject> callback) {
        domCallback = callback;
        if (domThread == null) {
            synchronized (this) {
                if (domThread == null) {
                    domThread = new HandlerThread(DOM_THREAD);
                    domThread.start();
                    domHandler = new Handler(domThread.getLooper());
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            JSONObject commandJson = createMessage(CREATE_DOM_STRUCTURE, true, null, null);

                            if (commandJson != null) {
                                sendToJs(commandJson);
                            }
                            // Read under the lock that stopDomBuilder holds, so the loop sees both
                            // fields cleared together.
                            boolean running = false;
                            Handler handler = null;
                            synchronized (WebUIDelegate.this) {
                                running = domCallback != null;
                                handler = domHandler;
                            }
                            if (running && handler != null) {
                                handler.postDelayed(this, 2000);
                            } else {
                                HandlerThread thread = domThread;
                                domHandler = null;
                                domThread = null;
                                if(thread != null)
                                    thread.quitSafely();
                            }
                        }
                    };
                    domHandler.post(runnable);
                }
            }
        }
    }

    /**
     * Clearing the callback and handler stops the loop from rescheduling. quitSafely lets
     * already-due messages run but drops delayed ones, so a pending 2-second repost is discarded.
     */
    @Override
    public synchronized void stopDomBuilder() {
        domCallback = null;
        domHandler = null;
        if(domThread != null)
            domThread.quitSafely();
        domThread = null;
    }

    /**
     * Only stores the report; tap messages (type 5) deliver to it.
     */
    @Override
    public void startTrackingUserInteractions(InteractionReport interactionReport, Activity activity) {
        this.interactionReport = interactionReport;
    }

    @Override
    public void startScrollListener(Callback<Boolean> callback) {
        // nothing to do here
    }

    @Override
    public void stopScrollListener() {
        // nothing to do here
    }

    /**
     * Reads jsBridge.file and jsBridge.version and returns early when the version equals the one
     * stored in preferences. Otherwise a background task downloads the file into files/gpx via a
     * temp file and overwrites the cache copy. It then stores the version and ETag, and injects
     * the new bundle.
     */
    void checkRemoteVersion(final BrasarioPX brasarioPx, ValueMap config) {
        if (config != null) {
            final String file = config.getNestedString("jsBridge", "file");
            final String version = config.getNestedString("jsBridge", APP_VERSION);
            final SharedPreferences prefs = InternalUtils.getSharedPreferences(
                    brasarioPx.application, brasarioPx.tag);

            if (!TextUtils.isEmpty(file) && !TextUtils.isEmpty(version)) {
                if (prefs != null) {
                    String storedVersion = prefs.getString("brasario_webdelegate_js_version", null);
                    if (!TextUtils.isEmpty(storedVersion) && storedVersion.equals(version)) {
                        return ; // no need to re-download version
                    }
                }


                brasarioPx.backgroundExecutor.submit(new ContextTask.NamedTask(log) {
                    @Override
                    protected String taskName() {
                        return "Download remote version";
                    }

                    @Override
                    public void perform() {
                        // Makes sure both directories exist before the download writes into them.
                        synchronized (bundleLock) {
                            if(gpxCacheDir == null || gpxDir == null){
                                copyBundleJs(brasarioPx.application);
                            }
                        }

                        boolean done = false;
                        int retriedCount = 0;
                        File paramFile = null;

                        // use 5s as sleep time. retry max 5 times
                        while(!done && retriedCount++ <= 5) {
                            ApiClient.HttpConnection connection = null;
                            try {
                                connection = brasarioPx.apiClient.openConnection(file, ApiClient.HttpConnection.RequestType.DOWNLOAD_REMOTE_VERSION);
                                if (connection.urlConnection.getResponseCode() == 200) {
                                    String eTag = connection.urlConnection.getHeaderField(ETAG);
                                    if(!gpxDir.setWritable(true)){
                                        logger.debug("Unable to get write permission on files dir");
                                    }
                                    // Writing to a .tmp file and renaming keeps a partial download
                                    // from replacing bundle.js.
                                    File tmp = new File(gpxDir, FILE_NAME + ".tmp");
                                    InternalUtils.writeStreamToFile(connection.inputStream, tmp);
                                    File destFile = new File(gpxDir, FILE_NAME);
                                    if(tmp.renameTo(destFile)){
                                        logger.verbose("Downloaded successfully");
                                    }

                                    synchronized (bundleLock) {
                                    // The cache copy is overwritten directly because copyBundleJs
                                    // reuses an existing cache file. If this copy fails, paramFile
                                    // is null and no reload happens, even though done is set.
                                    paramFile = new File(gpxCacheDir, FILE_NAME);
                                    InputStream fIn = null;
                                    try {
                                        fIn = new FileInputStream(destFile);
                                        InternalUtils.writeStreamToFile(fIn, paramFile);
                                    } catch (IOException e) {
                                        IOException e1 = new IOException("Failed to copy from files: "
                                                + e.getMessage(), e);
                                        logger.debug(e1.getMessage());
                                        paramFile = null;
                                    }
                                    finally {
                                        if (fIn != null) {
                                            try {
                                                fIn.close();
                                            } catch (IOException e) {/*ignore*/}
                                        }
                                    }
                                    }
                                    done = true;
                                    // Version and ETag are saved only after a 200 response, so the
                                    // next call with the same version returns at the
                                    // stored-version check.
                                    if (prefs != null && !TextUtils.isEmpty(version)) {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("brasario_webdelegate_js_version", version);
                                        editor.putString("brasario_webdelegate_js_etag", eTag);
                                        editor.apply();
                                    }
                                } else {
                                    logger.debug("Unable to fetch new version from network");
                                }
                            } catch (Exception e) {
                                logger.debug("Unable to fetch new version files. %s", e);
                            }
                            finally {
                                InternalUtils.closeQuietly(connection);
                            }
                            if(!done && retriedCount <= 5) {
                                logger.debug("retrying to download new version");
                                try {
                                    Thread.sleep(TimeUnit.SECONDS.toMillis(5));
                                } catch (InterruptedException e) {/*ignore*/}
                            }
                        }
                        // Injects only when the cache copy was written in this run.
                        synchronized (bundleLock) {
                            if (paramFile != null && paramFile.exists()) {
                                loadJsIntoWebView();
                            }
                        }
                    }

                });
            }
        }
    }

    /**
     * Forwards the engagement fields to the page under "model" as an engagement_callback message.
     * Any failure is swallowed, and the method returns true in every case.
     */
    @Override
    public boolean onCallback(EngagementMetaData metaData) {
        if (metaData != null) {
            try {
                ValueMap value = new ValueMap();
                ValueMap map = new ValueMap();
                map.put("actionText", metaData.actionText);
                map.put("actionData", metaData.actionData);
                map.put("actionType", metaData.actionType);
                map.put("engagementName", metaData.engagementName);
                map.put("engagementId", metaData.engagementId);
                map.put("params", metaData.params);
                map.put("scope", metaData.scope);

                value.put("model", map);

                JSONObject commandJson = createMessage(ENGAGEMENT_CALLBACK, true, null, value.toJsonObject());
                if (commandJson != null) {
                    sendToJs(commandJson);
                }
            } catch (Throwable t) {
                // nothing to do
            }
        }
        // always proceed
        return true;
    }

    /**
     * Passes SDK exceptions to the page as an error_callback message with the function name,
     * properties and error text; failures while forwarding are ignored.
     */
    @Override
    public void onExceptionOccurred(String functionName, ValueMap properties, String errorMessage) {
        try {
            ValueMap value = new ValueMap();
            value.put("functionName", functionName);
            value.put("properties", properties);
            value.put("errorMessage", errorMessage);

            JSONObject commandJson = createMessage(ERROR_CALLBACK, true, null, value.toJsonObject());
            if (commandJson != null) {
                sendToJs(commandJson);
            }
        } catch (Throwable t) {
            // nothing to do
        }
    }

    // API client

    public void attachWebView(final WebView webView) {
        // Acts only when a different view is passed. It records density, enables JavaScript,
        // registers this object as "gpxjs" and schedules the bundle load. The frame is re-sent 10
        // ms after each layout change and once 100 ms after attaching.
        if (getWebView() != webView) {
            webViewRef = new WeakReference<>(webView);
            density = webView.getResources().getDisplayMetrics().density;
            // Marks the config as pending so it is sent once the page reports ready through type
            // 0.
            if (BrasarioPX.instance != null && BrasarioPX.instance.isValid) {
                configPending = true;
            }
            if (!webView.getSettings().getJavaScriptEnabled()) {
                webView.getSettings().setJavaScriptEnabled(true);
            }
            webView.addJavascriptInterface(this, "gpxjs");
            loadDelegateJs(webView);
            webView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    InternalUtils.viewHandler(webView).postDelayed(new ContextTask.NamedTask(log) {
                        @Override
                        protected String taskName() {
                            return null;
                        }

                        @Override
                        protected void perform() {
                            updateWebViewFrame();
                        }
                    }, 10);
                }
            });
            InternalUtils.viewHandler(webView).postDelayed(new ContextTask.NamedTask(log) {
                @Override
                protected String taskName() {
                    return null;
                }

                @Override
                protected void perform() {
                    updateWebViewFrame();
                }
            }, 100);
        }
    }

    /**
     * Called by the page through the "gpxjs" interface, on a WebView binder thread rather than the
     * UI thread. The message is {type, params}; a missing type reads as 0 and is handled as a
     * readiness report. Every failure, including null params where a branch dereferences them, is
     * caught and logged.
     */
    @JavascriptInterface
    public void postMessage(String message) {
        log.debug("message received: " + message);
        try {
            WebView webView = getWebView();
            if (message == null || webView == null) {
                return ;
            }
            JSONObject json = new JSONObject(message);
            int command = json.optInt("type");
            JSONObject params = json.optJSONObject("params");

            switch (command) {
                // Builds a new SDK instance from the page's settings, with defaults of queue 1000,
                // flush at 20 events and a 30000 ms interval. The instance becomes the singleton
                // and is attached here.
                case 1:
                    String apiKey = InternalUtils.optString(params, "apiKey");
                    if (apiKey != null) {
                        BrasarioPX.Builder builder = builderFactory.newBuilder(webView.getContext(), apiKey);

                        boolean enableLogs = params.optBoolean("enableLogs", false);
                        builder.logLevel(enableLogs ? LogLevel.DEBUG : LogLevel.NONE);
                        builder.recordScreenViews(false);
                        builder.shouldTrackTapEvents(params.optBoolean("shouldTrackTapEvents", false));
                        builder.trackApplicationLifecycleEvents(params.optBoolean("trackApplicationLifecycleEvents", false));
                        builder.shouldReportIssuesToServer(params.optBoolean("reportTrackingIssues", false));
                        builder.maxQueueSize(params.optInt("maxQueueSize", 1000));
                        builder.flushQueueSize(params.optInt("flushQueueSize", 20));
                        builder.flushInterval(params.optInt("flushInterval", 30000), TimeUnit.MILLISECONDS);

                        if(params.has(PROXY)) {
                            builder.proxy(InternalUtils.optString(params, PROXY));
                        }

                        if(params.has("host")){
                            builder.pxHost(InternalUtils.optStringWithDefault(params, "host", "us"));
                        }
                        boolean enabled = true;
                        if(params.has("enabled")){
                            enabled = params.optBoolean("enabled", true);
                        }

                        BrasarioPX gx = builder.build();
                        gx.setEnable(enabled);
                        BrasarioPX.setSingletonInstance(gx);
                        attachBrasario(gx);
                    }
                    break;
                // The id is removed from the user and account JSON before the rest is merged in as
                // traits, so it is not also stored as a trait. A failure building the account
                // identifies the user alone.
                case 2:
                    JSONObject userJson = params.optJSONObject("user");
                    JSONObject accountJson = null;
                    if (userJson != null) {
                        String userId = InternalUtils.optString(userJson, "id");
                        User user = new User(userId);
                        userJson.remove("id");
                        user.putAll(InternalUtils.toValueMap(userJson));

                        Account account = null;
                        try {
                            accountJson = params.optJSONObject("account");
                            if(accountJson != null){
                                String accountId = InternalUtils.optString(accountJson, "id");
                                account = new Account(accountId);
                                accountJson.remove("id");
                                account.putAll(InternalUtils.toValueMap(accountJson));
                            }
                        }catch (Throwable t){
                            account = null;
                        }

                        getBrasario().identify(user, account, this);
                    }
                    break;
                // Properties arrive as a JSON string and are parsed through the instance's
                // jsonMapper; a blank screen name sends nothing.
                case 3:
                    String screenName = InternalUtils.optString(params, "screenName");
                    if (!TextUtils.isEmpty(screenName)) {
                        ScreenEventData eventData = new ScreenEventData(screenName);
                        eventData.putScreenClass(InternalUtils.optString(params, "screenClass"));
                        String value = InternalUtils.optString(params, "properties");
                        if (value != null) {
                            eventData.putProperties(getBrasario().jsonMapper.fromJson(value));
                        }
                        getBrasario().screen(eventData, this);
                    }
                    break;
                // Absent properties are passed on as a null map.
                case 4:
                    String eventName = InternalUtils.optString(params, "eventName");
                    if (eventName != null) {
                        JSONObject properties = params.optJSONObject("properties");
                        ValueMap p = null;
                        if(properties != null)
                            p = InternalUtils.toValueMap(properties);
                        getBrasario().custom(eventName, p, this);
                    }
                    break;
                // Builds a tap tree from the page's elements with a default of 1 touch. Any
                // failure to build or report it, including no report having been set, is logged
                // and dropped.
                case 5:
                    if (params != null) {
                        JSONArray viewElements = params.optJSONArray("viewElements");
                        JSONObject rect = params.optJSONObject("rect");
                        if (viewElements != null) {
                            try {
                                int touches = params.optInt("points", 1);
                                TreeBuilder treeBuilder = new ElementTreeBuilder("body", viewElements, rect, density);
                                interactionReport.onInteractionHappened("TAP",
                                        treeBuilder, touches);
                            } catch (Throwable t) {
                                log.debug("Failed to build tap event");
                            }
                        }
                    }
                    break;
                // DOM snapshot from the builder loop. The callback is kept, so each 2-second cycle
                // can answer it.
                case 6:
                    if (domCallback != null) {
                        domCallback.onResponse(params);
                    }
                    break;
                case 7:
                    final String msg = InternalUtils.optString(params, "message");
                    if (!TextUtils.isEmpty(msg)) {
                        getBrasario().getLogger().debug(msg);
                    }
                    break;
                // Answer to getViewPosition, converted from dp to pixels. For example, density 3
                // with x 10, y 20, width 100 and height 50 gives Rect(30, 60, 330, 210). Null
                // params yield an empty Rect, and the callback is cleared after one use.
                case 8:
                    if (frameCallback != null) {
                        Rect rect = new Rect();
                        if (params != null) {
                            RectF frame = new RectF();
                            double width = params.optDouble("width", 0) * density;
                            double height = params.optDouble("height", 0) * density;
                            frame.left = (float) params.optDouble("x", 0) * density;
                            frame.top = (float) params.optDouble("y", 0) * density;
                            frame.right = (float) (frame.left + width);
                            frame.bottom = (float) (frame.top + height);
                            rect.left = (int) frame.left;
                            rect.right = (int) frame.right;
                            rect.top = (int) frame.top;
                            rect.bottom = (int) frame.bottom;
                        }
                        frameCallback.onResponse(rect);
                        frameCallback = null;
                    }
                    break;
                // Answer to getViewAtPosition. The callback gets the element tree, or an error
                // when the params or viewElements are missing, and is then cleared.
                case 9:
                    if (treeCallback != null) {
                        Exception exception = null;
                        if (params != null) {
                            JSONArray viewElements = params.optJSONArray("viewElements");
                            JSONObject rect = params.optJSONObject("rect");
                            if (viewElements != null) {
                                treeCallback.onResponse(new ElementTreeBuilder("body", viewElements, rect, density));
                            } else {
                                exception = new Exception("Failed to build view structure");
                            }
                        } else {
                            exception = new Exception("Failed to build view structure");
                        }
                        if (exception != null) {
                            log.debug(exception.getMessage());
                            treeCallback.onError(exception);
                        }
                        treeCallback = null;
                    }
                    break;
                case 10:
                    getBrasario().setEnable(true);
                    break;
                case 11:
                    getBrasario().setEnable(false);
                    break;
                // The page's URL becomes the data of an Intent used to enter editing mode; an
                // empty URL is ignored.
                case 12:
                    String urlString = InternalUtils.optString(params, "urlString");
                    if (!TextUtils.isEmpty(urlString)) {
                        Uri uri = Uri.parse(urlString);
                        Intent intent = new Intent();
                        intent.setData(uri);
                        getBrasario().enterEditingMode(intent);
                    }
                    break;
                case 13:
                    getBrasario().exitEditingMode();
                    break;
                case 14:
                    getBrasario().flush();
                    break;
                case 15:
                    getBrasario().reset();
                    break;
                // Merges every param into the global context.
                case 16:
                	if(params != null)
                		getBrasario().getGlobalContext().put(InternalUtils.toValueMap(params));
                	break;
                // Answers the page with the key and whether the global context holds it.
                case 17:
                	String key = InternalUtils.optString(params, "key");
                	if (!TextUtils.isEmpty(key)) {
                		boolean keyExists = getBrasario().getGlobalContext().hasKey(key);

                        JSONObject commandJson = new JSONObject();
                        commandJson.put(KEY, key);
                        commandJson.put("isExists", keyExists);
                        commandJson = createMessage(HAS_CTX_KEY, true, null, commandJson);
                        if (commandJson != null) {
                            sendToJs(commandJson);
                        }
                	}
                	break;
                // Collects the array entries as strings and removes them in one call; an empty or
                // missing array is ignored.
                case 18:
                	if(params != null){
                		JSONArray keys = params.optJSONArray("keys");
                    	if(keys != null && keys.length() != 0){
                            String[] arr = new String[keys.length()];
                            for (int i = 0 ; i < keys.length(); i++){
                                arr[i] = keys.optString(i);
                            }
                            getBrasario().getGlobalContext().removeKey(arr);
                    	}
                	}
                	break;
                case 19:
                    getBrasario().addEngagementCallback(this);
                    break;
                case 20:
                    getBrasario().removeUiDelegate(this);
                    break;
                // Keeps the previous readiness state when "state" is absent. The config is sent
                // once the page is ready and a config is pending. It reads the brasario field
                // directly, so with no instance attached the read throws and is logged, and
                // configPending stays set.
                case 0:
                    webReady = params.optBoolean("state", webReady);
                	if(webReady && configPending) {
	                    try {
	                    	JSONObject config = new JSONObject();
                            config.put("enableLogs", brasario.logger.logLevel != LogLevel.NONE);
                            config.put("shouldTrackPages", brasario.trackScreenViews);
                            config.put("shouldTrackTapEvents", brasario.trackTaps);
                            config.put("trackApplicationLifecycleEvents", brasario.trackLifecycle);
                            config.put("enabled", brasario.enabled());
	                    	
	                        JSONObject commandJson = createMessage(UPDATE_CONFIG_COMMAND, true, null, config);
	                        if (commandJson != null) {
	                            sendToJs(commandJson);
	                            configPending = false;
	                        }
	                    } catch (Throwable t) {
                            log.debug("Unable to update JS config: " + t.getMessage());
                        }
                	}
                	break;
                default:
                    log.debug("Unknown command type: " + command);
                    break;
            }
        } catch (Throwable t) {
            log.error(t, "Error parsing message");
        }
    }

    /**
     * Also moves logging to a sub-logger of the attached instance.
     */
    void attachBrasario(final BrasarioPX brasario) {
        if (brasario != null) {
            this.brasario = brasario;
            log = brasario.getLogger().subLog("WebUIDelegate");
        }
    }

    /**
     * Clears the attached instance for any non-null argument, without comparing it with the stored
     * one.
     */
    void detachBrasario(BrasarioPX brasario) {
        if (brasario != null) {
            this.brasario = null;
        }
    }

    /**
     * Only the currently attached view can detach itself; another view leaves the reference in
     * place.
     */
    public void detachWebView(WebView webView) {
        if (webView != null && getWebView() == webView) {
            webViewRef = null;
        }
    }

    /**
     * A new page load discards previously injected scripts, so this marks the config as pending
     * and injects the bundle again. It runs 1 ms later on the web thread, and only if the view is
     * still alive.
     */
    public void onPageLoadFinished() {
        webHandler.postDelayed(new ContextTask<WebView>(log){

            @Override
            protected String taskName() {
                return "post page load finished";
            }

            @Override
            protected void execute(WebView o) {
                if(o != null) {
                    configPending = true;
                    loadDelegateJs(o);
                }
            }

            @Override
            protected WebView supply() {
                return getWebView();
            }
        }, 1L);
    }

    /**
     * On the web thread and under bundleLock, makes sure a cache copy exists and injects it.
     * Sharing the lock with the download task keeps injection from reading a half-written file.
     */
    void loadDelegateJs(WebView webView){
        webHandler.post(new ContextTask<Context>(log) {
			@Override
			protected String taskName() {
				return "loading Web Delegate JS";
			}

			@Override
			protected Context supply() {
				return webView.getContext();
			}
			
			@Override
			protected void execute(Context o) {
				synchronized (bundleLock) {
				copyBundleJs(o);
                if (bundleFile != null) {
                    loadJsIntoWebView();
                }
				}
			}
		});
    }
    
    /**
     * Lets a caller supply how SDK builders are made for the type 1 message; the default creates a
     * plain Builder.
     */
    static class BuilderFactory {
        BrasarioPX.Builder newBuilder(Context context, String appLicense) {
            return new BrasarioPX.Builder(context, appLicense);
        }
    }

    /**
     * Wraps the page's element list and rect in dp as a TreeBuilder. The rect is converted to
     * pixels on first use and cached.
     */
    private static class ElementTreeBuilder implements TreeBuilder {

        private final String topViewClass;
        private final JSONArray viewElements;
        private final JSONObject rect;
        private Rect frameCache = null;
        private final float density;

        public ElementTreeBuilder(String topViewClass, JSONArray viewElements, JSONObject rect, float density) {
            this.topViewClass = topViewClass;
            this.viewElements = viewElements;
            this.rect = rect;
            this.density = density;
        }

        /**
         * Converts each element to a ValueMap in page order; a non-object entry is handed to the
         * converter as null.
         */
        @Override
        public List<ValueMap> build() {
            List<ValueMap> list = new ArrayList<>();
            if (viewElements != null) {
                for (int i = 0; i < viewElements.length(); i++) {
                    list.add(InternalUtils.toValueMap(viewElements.optJSONObject(i)));
                }
            }

            return list;
        }

        /**
         * Converts the dp rect to pixels; for example, density 2 with {x:10, y:5, width:100,
         * height:40} gives Rect(20, 10, 220, 90). It returns null when no rect was sent.
         */
        @Override
        public Rect getFrame() {
            if (frameCache == null && rect != null) {
                int x = (int) (toInt(rect.opt("x")) * density);
                int y = (int) (toInt(rect.opt("y")) * density);
                int right = x + (int) (toInt(rect.opt("width")) * density);
                int bottom = y + (int) (toInt(rect.opt("height")) * density);
                frameCache = new Rect(x, y, right, bottom);
            }
            return frameCache;
        }

        /**
         * Accepts only Integer or Double and truncates doubles. Anything else, including a missing
         * value, gives -1, so a missing width of -1 becomes -density pixels.
         */
        static int toInt(Object o){
            if(o instanceof Integer)
                return (Integer) o;
            if(o instanceof Double)
                return ((Double)o).intValue();

            return -1;
        }

        /**
         * Returns the class name given at construction, "body" for every tree built here.
         */
        @Override
        public String getTopViewClass() {
            return topViewClass;
        }

    }
}
