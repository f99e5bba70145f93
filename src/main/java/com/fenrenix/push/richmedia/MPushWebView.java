/*
 * Shows a full-screen, title-less WebView and loads the URL from the launching intent's
 * "mpushwebview-intent" extra. onCreate builds the view and applies configureWebView's settings,
 * then loadPage installs MPushWebViewClient and loads the page.
 */
package com.fenrenix.push.richmedia;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

public class MPushWebView extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);

        configureWebView();

        String url = getIntent().getStringExtra("mpushwebview-intent");

        loadPage(url);
    }

    protected void configureWebView() {
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void loadPage(String url) {

        // A missing or empty extra leaves a blank page with no client installed.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        webView.setWebViewClient(new MPushWebViewClient(this));

        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only on the first page does the default
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
