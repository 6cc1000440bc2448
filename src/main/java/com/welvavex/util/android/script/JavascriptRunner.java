/*
 * Runs JavaScript strings one at a time in a single hidden WebView. runScript posts to the
 * platform's legacy thread, where enqueue adds the request to a static queue and loads it only if
 * the queue was empty before. The running request stays at the head of the queue until the page
 * calls UnityClientInternal.scriptComplete, or logs a console error, which removes the head and
 * loads the next. A script that does neither leaves every later script waiting.
 */
package com.welvavex.util.android.script;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.script.ScriptCallback;
import com.welvavex.unity.script.ScriptUtils;
import com.welvavex.util.android.AndroidPlatform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

/**
 * <p>Android implementation of Unity's script class. Uses a {@link WebView} to execute
 * Javascript scripts.</p>
 * 
 */
public class JavascriptRunner extends ScriptUtils {

	/** singleton */
	private static final JavascriptRunner INSTANCE = new JavascriptRunner();
	
	/** tiny class to hold a script and a callback */
	private static class ScriptRequest {
		String script;
		ScriptCallback callback;
		ScriptRequest(String s, ScriptCallback c) { script = s; callback = c; }
		/**
		 * Truncates for logging only, so a 400-character script shows its first 150 characters.
		 */
		public String toString() { return script.substring(0, Math.min(150, script.length())); }
	}
	
	/** scripts to run ASAP but in sequence */
	private static final Queue<ScriptRequest> scriptQueue = new LinkedList<ScriptRequest>();
	
	/**
	 * Created in the constructor; loadScript also rebuilds it, along with an empty namespace list,
	 * if it is ever null.
	 */
	private WebView webView;
	
	/** namespaces to remove from the web view before the next script is loaded */
	private Collection<String> callbackNamespaces;

	/** to track when scripts are complete */
	private final InternalCallback internalCallback;
	
	private void loadScript(ScriptRequest scriptRequest) {
		if (AppLog.isLoggable(Log.DEBUG)) {
			AppLog.logDebug("Running Javascript: " + scriptRequest.script);
		}
		if (webView == null) {
			webView = createWebView();
			callbackNamespaces = new ArrayList<String>();
		} else {
			// Removes the previous script's bridge names before adding the new bridge, so the new
			// page is not left with the earlier request's callback.
			if (null != callbackNamespaces) {
				for (String namespace: callbackNamespaces) {
					webView.removeJavascriptInterface(namespace);
				}
				callbackNamespaces.clear();
			}
		}
		JavascriptBridge bridge = new JavascriptBridge(scriptRequest.callback);
		webView.addJavascriptInterface(bridge, scriptRequest.callback.getClientName());
		// Records the name so the next loadScript can remove this bridge.
		callbackNamespaces.add(scriptRequest.callback.getClientName());
		// internal bridge used for notification to this singleton that each script is complete
		webView.addJavascriptInterface(internalCallback, "UnityClientInternal");

		AppLog.logInfo("_runJavascript : " +scriptRequest);
		// Wraps the script in a minimal HTML page with a null base URL; loading this page starts
		// the script.
		webView.loadDataWithBaseURL(null, String.format("<html><body><script type=\"text/javascript\">%1$s</script></body></html>", scriptRequest.script),
				"text/html", "utf-8", null);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "ObsoleteSdkInt" })
	private WebView createWebView() {
		WebView result = new WebView(AndroidPlatform.getInstance().getContext());
		WebSettings settings = result.getSettings();
		settings.setJavaScriptEnabled(true);
		result.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
					AppLog.logFatal("Javascript error: line [" +consoleMessage.lineNumber()+ "] " +consoleMessage.message());
					// Treats a JavaScript error as the end of the script so the queue keeps moving
					// instead of waiting for a scriptComplete that may never come.
					internalCallback.scriptComplete();
				} else {
					AppLog.logInfo("Javascript message: " +consoleMessage.messageLevel()+ " line ["
							+consoleMessage.lineNumber()+ "] " + consoleMessage.message());
				}
				// Returning false leaves the WebView's default console handling in place as well.
				return false;
			}
		});
		settings.setDefaultTextEncodingName("utf-8");
		
		// Enables remote WebView debugging only when the app's FLAG_DEBUGGABLE bit is set.
		WebView.setWebContentsDebuggingEnabled(0 != (result.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		
		return result;
	}

	/**
	 * Runs when the class initialises INSTANCE, so AndroidPlatform must already supply a Context
	 * before getInstance is first used.
	 */
	private JavascriptRunner() {
		internalCallback = new InternalCallback();
		webView = createWebView();
		callbackNamespaces = new ArrayList<String>();
	}

	public static JavascriptRunner getInstance() {
		return INSTANCE;
	}

	private void enqueue(final String script, final ScriptCallback callback) {
		ScriptRequest scriptRequest = new ScriptRequest(script, callback);
		scriptQueue.add(scriptRequest);
		// A size of 1 means this request is the only entry and nothing is running. Otherwise it
		// waits until onScriptFinished reaches it.
		if (1 == scriptQueue.size()) {
			// no pending scripts, start this one
			AppLog.logInfo("Running script immediately as no other scripts are running: " +scriptRequest);
			loadScript(scriptRequest);
		} else {
			// scripts already pending or running
			AppLog.logInfo("Deferring script execution as script is currently running: " +scriptRequest);
		}
	}

	/**
	 * Returns at once; the script is queued and run later on the legacy thread.
	 */
	@Override
	public void runScript(final String script, final ScriptCallback callback) {

		// javascript can not be executed on a background thread
		Platform.getInstance().postLegacy(new Runnable() {
			@Override
			public void run() {
				enqueue(script, callback);
			}
		});

	}
	
	public class InternalCallback {
		
		@JavascriptInterface
		public void scriptComplete() {
			// scriptComplete is invoked from JavaScript, so the queue work is handed to Platform's
			// legacy-thread runner, as runScript does for enqueue.
			Platform.getInstance().runOrPostLegacy(true, new Runnable() {
				@Override public void run() { onScriptFinished(); }
			});
		}
		
		private void onScriptFinished() {
			try {
				// Head is the script that just finished. With queue [A, B], A completing removes A
				// and loads B, leaving [B]; B completing then empties it.
				ScriptRequest finishedRequest = scriptQueue.remove();
				AppLog.logInfo("Script complete, remaining scripts in queue: " +scriptQueue.size()+ " completed script: " +finishedRequest);
				if (!scriptQueue.isEmpty()) {
					// more scripts to run
					loadScript(scriptQueue.peek()); // DON'T remove it until its done
				}
			} catch (NoSuchElementException nsee) {
				// Reached when a completion arrives while nothing is queued.
				AppLog.logFatal("Script completed but queue was empty? Queue should contain current script that just finished!");
			}
		}
		
	}

}
