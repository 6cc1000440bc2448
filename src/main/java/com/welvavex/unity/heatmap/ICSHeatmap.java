/*
 * Matches JavaScript replies to pending Java callbacks. addCallback stores a ValueCallback under a
 * fresh id, and the script-exposed callback method later removes that entry and hands it the
 * returned image string.
 */
package com.welvavex.unity.heatmap;

import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * This class interfaces with heatmap html code using a javascript engine.
 * 
 */
public class ICSHeatmap extends HeatmapWebViewBase {

    private class ImageCallback {
        private final Map<String, ValueCallback<String>> callbacks = new HashMap<String, ValueCallback<String>>();
        
        @JavascriptInterface
        public void callback(String callbackId, String image) {
            // Removing rather than reading the entry makes each id fire at most once, and an
            // unknown or already used id is ignored.
            ValueCallback<String> callback = callbacks.remove(callbackId);
            if (callback != null) {
                callback.onReceiveValue(image);
            }
        }
        
        public String addCallback(ValueCallback<String> callback) {
            // Ids come from a static counter shared by every ICSHeatmap instance, so they run "0",
            // "1" and so on.
            String callbackId = String.valueOf(callbackCounter++);
            callbacks.put(callbackId, callback);
            return callbackId;
        }
        
        public String getNamespace() {
            return "heatmap";
        }
    }
    
    protected ImageCallback javascriptCallback;
    private static int callbackCounter = 0;
}
