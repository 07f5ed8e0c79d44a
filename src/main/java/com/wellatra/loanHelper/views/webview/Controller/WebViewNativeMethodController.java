/*
 * Java object handed to page JavaScript: postMessage receives a JSON string from the page and
 * first asks interceptionPostMessage, which subclasses can override, whether to stop there; the
 * default hook declines.
 */
package com.wellatra.loanHelper.views.webview.Controller;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.wellatra.loanHelper.views.webview.View.MdAppWebView;

import java.io.Serializable;

public class WebViewNativeMethodController implements Serializable {
    private Context context;
    private MdAppWebView webView;

    public WebViewNativeMethodController(Context context,MdAppWebView webView) {
        this.context = context;
        this.webView = webView;
    }


    /**
     * 供JS调用的方法, 子类可通过interceptionPostMessage拦截
     *
     * @param jsonString 数据载体
     */
    @JavascriptInterface
    public void postMessage(String jsonString) {
        // The method name is passed so that one override can tell which bridge call it is
        // filtering.
        if (interceptionPostMessage("postMessage", jsonString)) {
            return;
        }
    }

    /**
     * 当方法返回true时,就拦截该方法的执行
     *
     * @return 是否拦截
     */
    public boolean interceptionPostMessage(String methodName, String jsonString) {
        return false;
    }


}
