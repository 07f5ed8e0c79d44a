/*
 * Web view method controller that hands each message given to interceptionPostMessage, as a method
 * name and a parameter string, to an optional listener set through RNWebView.
 */
package com.wellatra.loanHelper.rn.view.webview;

import android.content.Context;

import com.wellatra.loanHelper.views.webview.Controller.WebViewNativeMethodController;
import com.wellatra.loanHelper.views.webview.View.MdAppWebView;

public class RNWebViewNativeMethodController extends WebViewNativeMethodController {

    private RNWebView.OnJavascriptInterfaceListener onJavascriptInterfaceListener;

    public RNWebViewNativeMethodController(Context context, MdAppWebView appWebView) {
        super(context, appWebView);
    }

    /**
     * Returns true even when no listener is set, in which case the message goes nowhere here.
     */
    @Override
    public boolean interceptionPostMessage(String methodName, String params) {
        if (onJavascriptInterfaceListener != null) {
            onJavascriptInterfaceListener.OnJavascriptInterface(methodName, params);
        }
        return true;
    }

    public void setOnJavascriptInterfaceListener(RNWebView.OnJavascriptInterfaceListener onJavascriptInterfaceListener) {
        this.onJavascriptInterfaceListener = onJavascriptInterfaceListener;
    }

}
