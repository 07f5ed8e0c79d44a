/*
 * Turns the engine's page-start, page-finish, URL-loading and load-error callbacks into abstract
 * methods. For start, finish and error, WebViewClient's default runs before the subclass's method.
 */
package com.wellatra.loanHelper.views.webview.IWebView;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebViewClient that hands the engine's callbacks on to its subclass.
 */
public abstract class IWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The superclass default is skipped: false lets the WebView load the URL itself, and true
        // leaves the URL to the app.
        return needOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        receivedError(view, errorCode, description, failingUrl);
    }

    public abstract void pageStarted(WebView webView, String url, Bitmap bitmap);

    public abstract void pageFinished(WebView webView, String url);

    public abstract boolean needOverrideUrlLoading(WebView webView, String url);

    public abstract void receivedError(WebView webView, int errorCode, String description, String failingUrl);
}
