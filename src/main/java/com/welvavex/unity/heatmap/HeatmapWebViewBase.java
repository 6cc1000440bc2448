/*
 * Abstract base giving subclasses a Jackson ObjectMapper and an Android WebView to share.
 */
package com.welvavex.unity.heatmap;

import android.webkit.WebView;

import com.fasterxml.jackson.databind.ObjectMapper;

public abstract class HeatmapWebViewBase {

    protected ObjectMapper objectMapper;

    protected WebView webView;
}
