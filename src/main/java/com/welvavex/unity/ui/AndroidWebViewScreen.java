/*
 * Shows a web page in a WebView under a toolbar whose title comes from the launching intent's
 * "AndroidWebViewTitle" extra. onCreate inflates the layout, sets up the toolbar and shows a
 * progress bar. It then loads the URL from WebViewUtils getChangePwdURL through a WebViewBridge,
 * with JavaScript enabled and a JavaScript interface named "AndroidJSInterface". The progress bar
 * is hidden when the page finishes loading, or at once if the URL is empty.
 */
package com.welvavex.unity.ui;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welvavex.unity.R;
import com.welvavex.unity.model.common.WebViewUtils;
import com.welvavex.util.android.WebViewBridge;
import text.StringUtils2;

public class AndroidWebViewScreen extends BaseFragmentActivity {
    
    private WebView webView;
    private WebViewBridge androidWebUtils;
    private ProgressBar progressBar;

    private void initToolbar() {
        // The title stays an empty string when the intent or its extras are missing.
        String titleString = "";
        if (getIntent() != null && getIntent().getExtras() != null) {
            titleString = getIntent().getExtras().getString("AndroidWebViewTitle");
        }
        // sets up Toolbar
        ((Toolbar) findViewById(R.id.webview_toolbar)).setNavigationOnClickListener(view -> AndroidWebViewScreen.this.onNavigationClick(view));
        ((TextView) findViewById(R.id.title)).setText(titleString);
    }

    /**
     * The toolbar's navigation icon behaves exactly like the system back button.
     */
    private void onNavigationClick(View v) {
        this.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        setContentView(R.layout.activity_webview);
        initToolbar();
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        // The bar stays visible until PageWebViewClient reports the page as finished.
        progressBar.setVisibility(View.VISIBLE);

        String urlString = WebViewUtils.getInstance().getChangePwdURL();
        if(!StringUtils2.isEmpty(urlString)) {
            // The bridge wraps the same WebView. The client and the JavaScript interface are
            // attached before loadValidUrl, so the first load already reports to
            // PageWebViewClient.
            androidWebUtils = new WebViewBridge(webView);
            androidWebUtils.enableJavaScript();

            WebViewClient myWebViewClient = new PageWebViewClient();
            androidWebUtils.getWebView().setWebViewClient(myWebViewClient);
            androidWebUtils.getWebView().addJavascriptInterface(
                    androidWebUtils.new JavascriptReceiver(this), "AndroidJSInterface");
            androidWebUtils.loadValidUrl(urlString);
        }
        else {
           progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Hides the progress bar when a page finishes loading. onPageStarted does nothing, so later
     * navigations inside the view never show the bar again.
     */
    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    }

}
