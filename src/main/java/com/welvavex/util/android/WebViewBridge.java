/*
 * Wraps a WebView to enable JavaScript, load a URL only after SettingsStore accepts it, and expose
 * a JavaScript receiver for a password change result. When the page reports success, the receiver
 * logs the session out, sends the user to login and shows a toast.
 */
package com.welvavex.util.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.App;
import com.welvavex.unity.R;
import com.welvavex.unity.State;
import text.StringUtils2;

public class WebViewBridge {

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    public void enableJavaScript() {
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public WebViewBridge(WebView webView) {
        mWebView = webView;

    }

    public void loadValidUrl(String src){
        // Rejected URLs are not loaded; they are only logged as fatal.
        if (SettingsStore.getDefaultStore().isValidUrl(src)){
            mWebView.loadUrl(src);
        } else {
            AppLog.logFatal("Invalid Url loaded");
        }
    }

    public class JavascriptReceiver {
        private Activity context;
        public JavascriptReceiver(Activity activity) {
            context = activity;
        }

        @JavascriptInterface
        public void changePwdCallBack(final String result) {

            AppLog.logDebug("JavascriptReceiver : changePwdCallBack called");

            // JavascriptInterface methods run on a WebView background thread, so session and UI
            // work is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(()-> {

                AppLog.logDebug("JavascriptReceiver : changePwdCallBack result"+result);

                // The comparison ignores case, so SUCCESS or Success also triggers the logout; an
                // empty result does nothing.
                if(!StringUtils2.isEmpty(result) && result.toLowerCase().equals("success")){
                    State.getSession().performLogout(true,true);

                    App.redirectToLogin(context);

                    Platform.getInstance().showToast(R.string.login_with_new_pwd, Toast.LENGTH_LONG);
                }
            });

        }
    }

}
