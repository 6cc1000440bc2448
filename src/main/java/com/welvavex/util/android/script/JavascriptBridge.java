/*
 * Exposes a fixed set of methods to JavaScript running in a WebView and forwards each call
 * unchanged to the ScriptCallback passed at construction, so a script can read and write the
 * cache, run REST requests, query items and users, project geometry, log, sleep and start a sync.
 * Only methods marked @JavascriptInterface can be reached from script. Two-argument overloads fill
 * in defaults before delegating. JavascriptRunner registers one instance per script under the
 * callback's client name, which getNamespace also returns.
 */
package com.welvavex.util.android.script;

import android.webkit.JavascriptInterface;

import com.welvavex.unity.script.ScriptCallback;

/**
 * JavascriptInterface that wraps Unity's {@link ScriptCallback}, used with
 * Android's {@link JavascriptRunner} implementation to run scripts.
 * 
 */
public class JavascriptBridge {

	/**
	 * Receives every call; a bridge is bound to one callback for its whole life, and
	 * JavascriptRunner builds a new bridge for each script.
	 */
	private final ScriptCallback scriptCallback;

	public JavascriptBridge(ScriptCallback callback) {
		this.scriptCallback = callback;
	}

	@JavascriptInterface
	public String cacheGet(String key) {
		return scriptCallback.getCachedValue(key);
	}

	@JavascriptInterface
	public void cachePut(String key, String value) {
		scriptCallback.putCachedValue(key, value);
	}

	@JavascriptInterface
	public String cacheRemove(String key) {
		return scriptCallback.removeCachedValue(key);
	}

	@JavascriptInterface
	public void callback(String message) {
		scriptCallback.log(message);
	}

	@JavascriptInterface
	public String executeRestRequest(String serviceName, String action, String requestId, String modifiedSinceOrPayload) {
		return scriptCallback.executeRestRequest(serviceName, action, requestId, modifiedSinceOrPayload);
	}

	@JavascriptInterface
	public String findReplicaItems(String taskId, boolean reusable) {
		return scriptCallback.getReplicaItems(taskId, reusable);
	}

	@JavascriptInterface
	public String getChildren(long classId, boolean recursive, boolean domainOnly) {
		// Passes null for addToSubset, so this overload behaves like calling the four-argument
		// form with no subset.
		return scriptCallback.getChildren(classId, recursive, domainOnly, null);
	}

	@JavascriptInterface
	public String getChildren(long classId, boolean recursive, boolean domainOnly, Long addToSubset) {
		return scriptCallback.getChildren(classId, recursive, domainOnly, addToSubset);
	}

	@JavascriptInterface
	public String getDomainItem(long itemId) {
		return scriptCallback.getDomainItem(itemId);
	}

	@JavascriptInterface
	public String getFeatureDetail(String featureItemId) {
		return scriptCallback.getFeatureFields(featureItemId);
	}

	@JavascriptInterface
	public String getFormData(String formArgs, long geometryItemId) {
		return scriptCallback.getFormData(formArgs, geometryItemId);
	}

	@JavascriptInterface
	public String getGlobalParameter(String paramName) {
		return scriptCallback.getGlobalParameter(paramName);
	}

	@JavascriptInterface
	public long getLastSyncDateMillis() {
		return scriptCallback.getLastSyncTime();
	}

	@JavascriptInterface
	public String getNamespace() {
		// Returns the same client name that JavascriptRunner uses as this bridge's JavaScript
		// object name, so a script can learn the name it is reachable under.
		return scriptCallback.getClientName();
	}

	@JavascriptInterface
	public String getParentDomainItems(long itemId) {
		// Defaults allParents to false; the overload below lets the script ask for all parents
		// instead.
		return scriptCallback.getParentDomainItem(itemId, false);
	}

	@JavascriptInterface
	public String getParentDomainItems(long itemId, boolean allParents) {
		return scriptCallback.getParentDomainItem(itemId, allParents);
	}

	@JavascriptInterface
	public String getReplicaItem(String itemId) {
		return scriptCallback.getReplicaItem(itemId);
	}

	@JavascriptInterface
	public String getToken() {
		return scriptCallback.getToken();
	}

	@JavascriptInterface
	public String getUser(long userTaskId) {
		return scriptCallback.getUser(userTaskId);
	}

	@JavascriptInterface
	public void log(String message) {
		scriptCallback.logMessage(message);
	}

	@JavascriptInterface
	public String project(String geoJson, int inProj) {
		return scriptCallback.projectGeometry(geoJson, inProj);
	}

	@JavascriptInterface
	public void sleep(long millis) {
		scriptCallback.sleep(millis);
	}

	@JavascriptInterface
	public String triggerSync(String serviceName, boolean serial) {
		return scriptCallback.startSync(serviceName, serial);
	}

}
