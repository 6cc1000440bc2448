/*
 * Hosts a script-enabled web view inside a touch-forwarding container for one experience type and
 * relays between the page and native callbacks. The page calls postMessage through the bridge
 * registered under interfaceName, and touches on the container reach onTouch. Both are forwarded
 * to the weakly held WebViewCallbacks. A static list of experience types acts as a stack of live
 * controllers: construction pushes, destroy pops, and only the controller whose type is on top
 * handles the back key. startTracking registers the controller with TrackerRegistry for an
 * activity, and destroy unregisters it and tears the web view down.
 */
package com.brasario.px.mobile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;

import com.brasario.px.mobile.internal.InternalUtils;
import com.brasario.px.mobile.tracker.TouchEventData;
import com.brasario.px.mobile.tracker.TouchHook;
import com.brasario.px.mobile.tracker.TrackerRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class WebViewController implements ContainerListener {

    interface WebViewCallbacks {
        boolean onTouch(int action, float rawX, float rawY);

        void onMessage(String type);

        void onBack();

        enum ExperienceType {
            EDITOR,
            ENGAGEMENT
        }
    }

    static class WebViewControllerFactory {
        WebViewController create(Context context, String interfaceName, Logger logger,
                                 WebViewCallbacks.ExperienceType experienceType) {
            TouchForwardingLayout container = null;
            ScriptWebView webView = null;
            // Without a context neither view is created. The controller is still built and pushed
            // onto activeExperiences, but its view methods do nothing.
            if (context != null) {
                container = new TouchForwardingLayout(context);
                webView = new ScriptWebView(context);
            }
            return new WebViewController(container, webView, interfaceName,
                    logger.subLog("webViewController"), experienceType);
        }
    }


    private final Logger logger;
    private final String interfaceName;
    private final WebViewCallbacks.ExperienceType experienceType;
    private TouchForwardingLayout container;
    private final List<TouchHook> trackers = new ArrayList<TouchHook>();
    /**
     * Activity, callbacks and web view are held weakly, so this controller never keeps them alive,
     * and each use checks for a cleared reference.
     */
    private WeakReference<Activity> activity;
    private WeakReference<WebViewCallbacks> callbacks;
    private WeakReference<ScriptWebView> webView;
    /**
     * Reused by getVisibleRect, so callers share this one instance between calls.
     */
    private final Rect visibleRect = new Rect();

    /**
     * Shared by all controllers, in creation order.
     */
    static List<WebViewCallbacks.ExperienceType> activeExperiences;


    @Override
    public String getKey() {
        return experienceType.name();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        if (null != webView && null != webView.get() &&
                null != event && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Example: building an EDITOR and then an ENGAGEMENT controller gives [EDITOR,
            // ENGAGEMENT], so only the ENGAGEMENT one reacts to back; once it is destroyed, EDITOR
            // is on top again. Web history is consumed before onBack is called.
            if(experienceType == activeExperiences.get(activeExperiences.size()-1)){
                if (webView.get().canGoBack()) {
                    webView.get().goBack();
                    return true;
                } else if (callbacks != null && callbacks.get() != null) {
                    callbacks.get().onBack();
                    return true;
                }
            }
        }

        return false;
    }

    WebViewController(TouchForwardingLayout container, ScriptWebView webView, String interfaceName,
                      Logger logger, WebViewCallbacks.ExperienceType type) {

        if (null != container && null != webView) {
            container.setTouchListener(this);
            // The controller itself is the JavaScript bridge, exposing the @JavascriptInterface
            // method postMessage to the page.
            webView.addJsBridge(this, interfaceName);

            container.addView(webView);
            this.container = container;

            this.webView = new WeakReference<ScriptWebView>(webView);
        }
        this.logger = logger;
        this.interfaceName = interfaceName;
        this.experienceType = type;
        if(activeExperiences == null){
            activeExperiences = new ArrayList<WebViewCallbacks.ExperienceType>();
        }
        // Each construction pushes one entry. destroy pops one entry of the same type.
        activeExperiences.add(experienceType);
        // The tracker list holds only this controller and is handed to TrackerRegistry by
        // startTracking.
        this.trackers.add(this);
    }

    void addOverlay(View view) {
        if (null != container && null != view) {
            // Index 0 places the overlay first among the container's children, beneath the web
            // view added in the constructor.
            container.addView(view, 0);
        }
    }

    void attachTo(ViewGroup viewGroup) {
        if (null != container && null != viewGroup) {
            viewGroup.addView(container);
        }
    }

    void setWebClient(WebViewClient webClient) {
        if (null != webView && null != webView.get() && null != webClient) {
            webView.get().setWebViewClient(webClient);
        }
    }

    void setCallbacks(WebViewCallbacks callbacks) {
        if (null != callbacks) {
            this.callbacks = new WeakReference<WebViewCallbacks>(callbacks);
        }
    }

    public void evaluateScript(String script){
        if (null != webView && null != webView.get() && null != script) {
            webView.get().evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    logger.info("onReceiveValue: " + s);
                }
            });
        }
    }

    void destroy() {
        removeFromParent();
        clearCallbacks();
        // The last entry of this type is dropped, so earlier entries keep their order.
        int index = activeExperiences.lastIndexOf(experienceType);
        if (index >= 0) {
            activeExperiences.remove(index);
        }

        // Unregistering needs the activity to still be reachable; if it has been collected, no
        // unregister call is made.
        if (activity != null && activity.get() != null) {
            TrackerRegistry.unregister(activity.get(), this);
        }

        // The bridge is removed and the web view destroyed, then the weak reference is cleared so
        // later calls become no-ops.
        if (null != webView && null != webView.get()) {
            webView.get().removeJavascriptInterface(interfaceName);
            webView.get().destroy();
            webView.clear();
        }
        container = null;
    }

    public void loadUrl(String url) {
        if (null != webView && null != webView.get()) {
            webView.get().loadUrl(url);
        }
    }

    void removeFromParent() {
        if (null != container) {
            ViewParent viewParent = container.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(container);
            }
        }
    }

    void startTracking(Activity activity, boolean haptics) {
        this.activity = new WeakReference<Activity>(activity);
        TrackerRegistry.register(activity, trackers, haptics);
    }

    Rect getVisibleRect() {
        // getGlobalVisibleRect returns false when the view is not visible on screen, and then a
        // fresh empty Rect is returned instead of the shared one.
        if (null != webView && null != webView.get() && webView.get().getGlobalVisibleRect(visibleRect)) {
            return visibleRect;
        } else {
            return new Rect();
        }
    }

    TouchForwardingLayout getContainer() {
        if (null != container) {
            return container;
        } else {
            return null;
        }
    }

    @Override
    public void handleTouchEvent(TouchEventData eventData) {
    }

    @Override
    public void onMenuItemSelected(int appId, MenuItem item) {
    }

    void clearCallbacks() {
        if (null != callbacks && null != callbacks.get()) {
            callbacks.clear();
        }
    }

    @Override
    @JavascriptInterface
    public void postMessage(String message) {
        if (null != callbacks && null != callbacks.get() && null != message) {
            callbacks.get().onMessage(message);
        }
    }

    @Override
    public boolean onTouch(MotionEvent evt) {
        boolean consumed = false;
        if (null != callbacks && null != callbacks.get() && null != evt) {
            consumed = callbacks.get().onTouch(evt.getActionMasked(), evt.getRawX(), evt.getRawY());
        }

        if (null != evt && null != webView && null != webView.get() && null != activity && null != activity.get()) {
            // Focus is only adjusted on the down event. When a callback consumed the touch, the
            // keyboard is hidden and the web view takes focus unless it already has it; otherwise
            // the web view drops focus. Either way, it stays focusable only while callbacks
            // consume touches.
            if (evt.getAction() == MotionEvent.ACTION_DOWN) {
                View currentFocus = activity.get().getCurrentFocus();
                if (consumed && currentFocus != webView.get()) {
                    InternalUtils.hideKeyboard(activity.get());
                    webView.get().requestFocus();
                } else if (!consumed) {
                    webView.get().clearFocus();
                }
                webView.get().setFocusable(consumed);
                webView.get().setFocusableInTouchMode(consumed);
            }
        }
        // True only when a callback consumed the event; false when no callbacks are set.
        return consumed;
    }
}
