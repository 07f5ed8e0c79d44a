/*
 * Declares lifecycle hooks for a WebView host: URL handling before load, client setup, then
 * post-init settings.
 */
package com.wellatra.loanHelper.views.webview.IWebView;

public interface IWebViewLife {
    //子类在WebView加载请求之前可以对请求的URL进行过滤或加工
    void willLoading(String url);

    //初始化WebViewClient
    void setWebViewClient();

    //初始化WebView
    void afterInitSetting();
}
