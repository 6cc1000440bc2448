/*
 * Builds the address of the change-password web page from stored login settings and session data.
 * getChangePwdURL collects the tenant and user name from the default settings store, the current
 * user's display name and the server URL into a map. It reads the base address from the global
 * parameter MOBILE_WEBVIEWS_URL, then buildURL and getQueryString append the page path and an
 * encoded query string. When that parameter is missing, it shows a toast and returns an empty
 * string. A single eagerly created instance is shared through getInstance, and the private
 * constructor prevents other instances.
 */
package com.welvavex.unity.model.common;

import android.widget.Toast;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.State;
import com.welvavex.unity.Strings;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.config.GlobalParameterData;
import com.welvavex.unity.db.config.UserData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebViewUtils {


    private final static WebViewUtils instance = new WebViewUtils();

    private WebViewUtils() {
    }

    /**
     * A null or empty map leaves the base unchanged; otherwise the result is base, then "?", then
     * the encoded pairs, e.g. "base?a=1".
     */
    private String buildURL(String baseURL, Map<String, String> queryParams) {
        String queryString = "";
        if (queryParams != null && !queryParams.isEmpty())
            queryString = "?" + getQueryString(queryParams);
        return baseURL + queryString;
    }

    public static WebViewUtils getInstance() {
        return instance;
    }

    /**
     * Each name and value is percent-encoded in windows-1252, and pairs are joined with '&'. A
     * null value emits the bare name with no '='. Pairs follow HashMap iteration order, so their
     * order in the URL is not fixed.
     */
    private String getQueryString(Map<String, String> queryParams) {
        StringBuilder queryString = new StringBuilder();
        String encoding = "windows-1252";
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            String name = param.getKey();
            String value = param.getValue();
            try {
                if (queryString.length() > 0)
                    queryString.append('&');
                queryString
                        .append(URLEncoder.encode(name, encoding));
                if (value != null) {
                    queryString.append('=');
                    queryString.append(URLEncoder.encode(value, encoding));
                }
            } catch (UnsupportedEncodingException e) {
                //Shouldn't ever happen  with windows-1252 locale
                AppLog.logFatalWithException("Unexpected error encoding '" + name + "'" +
                        (value == null ? "" : " / '" + value + "'") + " as " + encoding, e);
            }
        }
        // URLEncoder turns spaces into '+' and a literal '+' into %2B, so this replacement only
        // rewrites spaces, e.g. "Jo Ann" becomes "Jo+Ann" and then "Jo%20Ann".
        return queryString.toString().replace("+", "%20"); //Hack to force spaces to %20, not + symbols
    }

    public String getChangePwdURL() {
        String changePasswordURL;
        // Missing preferences yield null, which getQueryString writes as a bare parameter name
        // such as "tenant".
        String tenant = SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_tenant.name(), null);
        String userName = SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_username.name(), null);
        UserData userData = UserData.findById(State.getSession().getCurrentUserId());

        final String serverUrl = State.getSession().getServerUrl();

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("tenant", tenant);
        queryParams.put("username", userName);
        queryParams.put("displayName", userData.getDisplayName());
        queryParams.put("url", serverUrl);

        GlobalParameterData urlParameter =
                FormDefinitionStore.getGlobalParameter(null, "MOBILE_WEBVIEWS_URL");
        String webViewURL;

        // Both the parameter record and its value must exist. Otherwise the user sees a message
        // and callers receive "", which they must treat as having no page to open.
        if (urlParameter != null && urlParameter.getVal() != null) {
            webViewURL = urlParameter.getVal();
            AppLog.logInfo("Change password URL-" + webViewURL);
            // The page path is appended to the configured value without checking for a trailing
            // slash.
            changePasswordURL = WebViewUtils.getInstance().buildURL(webViewURL + "/change-password/index.html", queryParams);
        } else {
            Platform.getInstance().showToast(Strings.changePasswordUnavailableMessage, Toast.LENGTH_LONG);
            changePasswordURL = "";
        }
        return changePasswordURL;
    }
}
