/*
 * Handles the activity's WebView events: an SSL error cancels the load, a load error shows a short
 * toast with the reported description, and every link opens in the same view.
 */
package com.fenrenix.push.richmedia;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class MPushWebViewClient extends WebViewClient {

    final MPushWebView activity;

    MPushWebViewClient(MPushWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(activity.getApplicationContext(), "页面加载失败！" + description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading here keeps navigation in this WebView rather than handing
        // links to another app.
        view.loadUrl(url);
        return true;
    }

}
