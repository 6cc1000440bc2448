package com.welvavex.util.android.script

import android.webkit.ConsoleMessage
import android.webkit.WebView
import org.mozilla.javascript.Context
import org.mozilla.javascript.RhinoException
import org.mozilla.javascript.ScriptableObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * Stands in for the WebView's JavaScript engine under Robolectric (whose WebView runs no script):
 * a page loaded with loadDataWithBaseURL has its script elements run by Rhino, with the objects
 * added by addJavascriptInterface reachable under their names, as a WebView makes them. An
 * uncaught script error goes to the WebChromeClient as an ERROR console message, as a WebView
 * reports it. Installed for every test in src/test/resources/robolectric.properties.
 */
@Implements(WebView::class)
class RhinoWebView : ShadowWebView() {

    private val interfaceNames = LinkedHashSet<String>()

    @Implementation
    override fun addJavascriptInterface(obj: Any, name: String) {
        super.addJavascriptInterface(obj, name)
        interfaceNames += name
    }

    @Implementation
    override fun removeJavascriptInterface(name: String) {
        super.removeJavascriptInterface(name)
        interfaceNames -= name
    }

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        val scripts = SCRIPT.findAll(data).map { it.groupValues[1] }.toList()
        val cx = Context.enter()
        try {
            cx.optimizationLevel = -1
            cx.languageVersion = Context.VERSION_ES6
            val scope = cx.initStandardObjects()
            for (name in interfaceNames) {
                ScriptableObject.putProperty(scope, name, Context.javaToJS(getJavascriptInterface(name), scope))
            }
            for (script in scripts) {
                try {
                    cx.evaluateString(scope, script, "page", 1, null)
                } catch (e: RhinoException) {
                    webChromeClient?.onConsoleMessage(
                        ConsoleMessage(e.details(), "page", e.lineNumber(), ConsoleMessage.MessageLevel.ERROR))
                }
            }
        } finally {
            Context.exit()
        }
    }

    private companion object {
        val SCRIPT = Regex("<script[^>]*>(.*?)</script>", RegexOption.DOT_MATCHES_ALL)
    }
}
