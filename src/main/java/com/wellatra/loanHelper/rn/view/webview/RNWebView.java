/*
 * React Native web view built on MdAppWebView that reports page start and finish to JavaScript as
 * events. It forwards progress, title and lifecycle changes to optional listeners and serves web
 * file inputs through an Android picker. The constructor registers it as an activity event
 * listener, so picker results return through onActivityResult, where the stored callback is
 * answered and cleared. Page messages reach the JavaScript listener through the controller made in
 * getWebViewNativeMethodController, which must run before setOnJavascriptInterfaceListener.
 */
package com.wellatra.loanHelper.rn.view.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.wellatra.loanHelper.utils.L;
import com.wellatra.loanHelper.utils.ResultUtils;
import com.wellatra.loanHelper.views.webview.Controller.WebViewNativeMethodController;
import com.wellatra.loanHelper.views.webview.IWebView.IWebViewClient;
import com.wellatra.loanHelper.views.webview.View.MdAppWebView;

public class RNWebView extends MdAppWebView implements ActivityEventListener {

    /**
     * Request code for every picker this view launches; onActivityResult ignores results that
     * carry any other code.
     */
    private final int FILECHOOSER_RESULTCODE = 901;
    /**
     * Pending single-Uri callback from the openFileChooser overloads; it is set before launching
     * and cleared once answered.
     */
    private ValueCallback<Uri> mUploadMessage = null;
    /**
     * Pending Uri-array callback from onShowFileChooser; it is cleared once answered, or when no
     * picker activity exists.
     */
    private ValueCallback<Uri[]> mUploadMsg = null;

    private WebViewClient mWebViewClient = null;
    /**
     * Latest controller made by getWebViewNativeMethodController, or null before the first call.
     */
    private RNWebViewNativeMethodController rnWebViewNativeMethodController;
    private OnWebViewLifecycleListener onWebViewLifecycleListener;
    private OnRNWebChromeClient onRNWebChromeClient;

    private ReactApplicationContext reactApplicationContext;

    /**
     * Registering as an activity listener here pairs with the removal in destroy; without it,
     * picker results never reach this view.
     */
    public RNWebView(ReactContext context, ReactApplicationContext reactApplicationContext) {
        super(context);
        this.reactApplicationContext = reactApplicationContext;
        initWebChromeClient();
        initWebViewClient();
        setVerticalScrollBarEnabled(false);
        reactApplicationContext.addActivityEventListener(this);
        if (mWebViewClient != null) {
            setWebViewClient(mWebViewClient);
        }
    }

    /**
     * 初始化MdAppWebView的WebViewClient
     */
    private void initWebViewClient() {
        // Built only once. Each page callback dispatches a React event stamped with this view's id
        // and the current back and forward state.
        if (mWebViewClient == null) {
            mWebViewClient = new IWebViewClient() {
                @Override
                public void pageStarted(WebView webView, String url, Bitmap bitmap) {
                    dispatchEvent(new PageStartedEvent(getId(), url, canGoBack(), canGoForward()));
                }

                @Override
                public void pageFinished(WebView webView, String url) {
                    dispatchEvent(new PageFinishedEvent(getId(), url, canGoBack(), canGoForward()));
                }

                @Override
                public boolean needOverrideUrlLoading(WebView webView, String url) {
                    // Every URL reaching this callback is passed to ResultUtils.processResult with
                    // the application context.
                    ResultUtils.processResult(reactApplicationContext, url);
                    return false;
                }

                @Override
                public void receivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    // Load errors are only logged by failing URL; no event reaches JavaScript.
                    L.d(failingUrl);
                }
            };
        }
    }

    private void dispatchEvent(Event event) {
        reactApplicationContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
    }

    /**
     * 初始化MdAppWebView的WebChromeClient
     */
    private void initWebChromeClient() {
        // Progress and title go to onRNWebChromeClient when it is set; file requests from page
        // inputs are routed to an Android picker through startForResult.
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (onRNWebChromeClient != null)
                    onRNWebChromeClient.onProgressChanged(view, newProgress);
            }

            @Override
            public void onConsoleMessage(String msg, int line, String sourceID) {
                L.e("onConsoleMessage========>  " + msg + "  " + line);
            }

            // All three openFileChooser overloads store a single-Uri callback. The first and third
            // restrict the picker to images, the second allows any type, and none reads acceptType
            // or capture.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                try {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    // If no activity is current, nothing launches and the callback stays pending
                    // until a later result with this request code.
                    startForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

                try {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    startForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {

                try {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startForResult(
                            Intent.createChooser(i, "File Chooser"),
                            FILECHOOSER_RESULTCODE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Stored before launching so onActivityResult can answer it; createIntent builds
                // the picker intent from the page's file input settings.
                mUploadMsg = filePathCallback;
                try {
                    Intent intent = fileChooserParams.createIntent();
                    startForResult(intent, FILECHOOSER_RESULTCODE);

                    return true;
                } catch (ActivityNotFoundException e) {
                    // With no activity able to pick files, the callback is dropped and false
                    // reports the request as not handled.
                    mUploadMsg = null;
                    return false;
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (onRNWebChromeClient != null) {
                    onRNWebChromeClient.onReceivedTitle(view, title);
                }
            }
        });
    }

    private void startForResult(Intent intent, int requestCode) {
        // Launching needs the current Activity of the React context; with no Activity, or a
        // context of another type, the request is silently skipped.
        if (getContext() instanceof ReactContext) {
            Activity activity = ((ReactContext) getContext()).getCurrentActivity();
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    public WebViewNativeMethodController getWebViewNativeMethodController() {
        // A new controller is created on every call and replaces the one kept for
        // setOnJavascriptInterfaceListener; a listener set on an older controller is not carried
        // over.
        rnWebViewNativeMethodController = new RNWebViewNativeMethodController(getContext(), this);
        return rnWebViewNativeMethodController;
    }

    @Override
    public void onResume() {
        // The superclass runs first, then the listener is told the method name as a string;
        // onPause and destroy follow the same order.
        super.onResume();
        if (onWebViewLifecycleListener != null) {
            onWebViewLifecycleListener.onWebViewLifecycle("onResume");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (onWebViewLifecycleListener != null) {
            onWebViewLifecycleListener.onWebViewLifecycle("onPause");
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (reactApplicationContext != null) {
            // Unregistering stops the application context from delivering activity results to a
            // destroyed view.
            reactApplicationContext.removeActivityEventListener(this);
        }
        if (onWebViewLifecycleListener != null) {
            onWebViewLifecycleListener.onWebViewLifecycle("onDestroy");
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Handles only this picker's request code, and only while a callback is pending. A
        // cancelled pick, or one with no data Uri, answers null so the page's file input is freed.
        if ((requestCode == FILECHOOSER_RESULTCODE) && (mUploadMessage != null || mUploadMsg != null)) {
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

            // The single-Uri callback wins when both are pending. For example, a RESULT_OK pick of
            // uri u answers the array callback with [u] only when no single-Uri callback is set.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                mUploadMsg.onReceiveValue(result == null ? null : new Uri[]{result});
                mUploadMsg = null;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Does nothing until getWebViewNativeMethodController has created a controller, so the order
     * of calls matters.
     */
    public void setOnJavascriptInterfaceListener(RNWebView.OnJavascriptInterfaceListener onJavascriptInterfaceListener) {
        if (rnWebViewNativeMethodController != null) {
            rnWebViewNativeMethodController.setOnJavascriptInterfaceListener(onJavascriptInterfaceListener);
        }
    }

    public OnWebViewLifecycleListener getOnWebViewLifecycleListener() {
        return onWebViewLifecycleListener;
    }

    public void setOnWebViewLifecycleListener(OnWebViewLifecycleListener onWebViewLifecycleListener) {
        this.onWebViewLifecycleListener = onWebViewLifecycleListener;
    }

    /**
     * Called with onResume, onPause or onDestroy after the matching WebView step has run.
     */
    public interface OnWebViewLifecycleListener {
        void onWebViewLifecycle(String methodName);
    }

    public OnRNWebChromeClient getOnRNWebChromeClient() {
        return onRNWebChromeClient;
    }

    public void setOnRNWebChromeClient(OnRNWebChromeClient onRNWebChromeClient) {
        this.onRNWebChromeClient = onRNWebChromeClient;
    }

    /**
     * Receives the method name and parameters of each message that reaches the controller's
     * interceptionPostMessage.
     */
    public interface OnJavascriptInterfaceListener {
        void OnJavascriptInterface(String methodName, String params);
    }

    public interface OnRNWebChromeClient {
        void onProgressChanged(WebView view, int newProgress);

        void onReceivedTitle(WebView view, String title);
    }
}
