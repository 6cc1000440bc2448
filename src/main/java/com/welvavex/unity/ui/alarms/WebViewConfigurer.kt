package com.welvavex.unity.ui.alarms

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

class WebViewConfigurer(private val webInterface: TelogAlarmDetailsActivity.UnityWebInterface) : Function1<WebView, Unit> {

    // Long clicks are always consumed
    private fun consumeLongClick(view: View): Boolean = true

    fun configureWebView(webView: WebView) {
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.setOnLongClickListener { view -> consumeLongClick(view) }
        webView.isHapticFeedbackEnabled = false
        webView.settings.javaScriptEnabled = true
        // Page scripts can call webInterface only with JavaScript enabled. It is exposed to them
        // as window.UnityWebView.
        webView.addJavascriptInterface(webInterface, "UnityWebView")
        // Passing true also deletes disk cache files.
        webView.clearCache(true)
    }

    override fun invoke(webView: WebView) {
        configureWebView(webView)
    }
}
