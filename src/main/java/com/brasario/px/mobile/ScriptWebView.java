/*
 * Full-size, transparent WebView for scripted content. JavaScript, DOM storage, file access and
 * script-opened windows are enabled, while scrollbars and zoom controls are off and long presses
 * are consumed. addJsBridge exposes a ContainerListener to page scripts under the given name.
 */
package com.brasario.px.mobile;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

class ScriptWebView extends WebView {

    public ScriptWebView(Context context) {
        super(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        this.setLayoutParams(lp);
        WebSettings ws = getSettings();
        this.setFocusable(true);
        this.setBackgroundColor(Color.TRANSPARENT);
        ws.setLoadsImagesAutomatically(true);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setLongClickable(false);
        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }
        });
    }

    void addJsBridge(ContainerListener listener, String name) {
        // Per the WebView API, page scripts see the interface only after the next page load.
        addJavascriptInterface(listener, name);
    }
}
