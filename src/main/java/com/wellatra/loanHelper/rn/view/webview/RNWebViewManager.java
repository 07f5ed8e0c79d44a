/*
 * Exposes RNWebView to React Native as the component "AndroidWebView". Each instance gets both its
 * themed context and the application context. Its JavaScript-interface callbacks become
 * JavascriptEvent dispatches on the UIManager's event dispatcher, the url prop loads a page, and a
 * dropped instance is destroyed. The exported constants bind three native event names to the JS
 * props onPageStarted, onPageFinished and onJavascriptEvent.
 */
package com.wellatra.loanHelper.rn.view.webview;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 封装 RNWebView 给 RN 使用
 */
public class RNWebViewManager extends SimpleViewManager<RNWebView> {

    /**
     * JS refers to the component by this name.
     */
    private final String REACT_CLASS = "AndroidWebView";
    private final ReactApplicationContext reactApplicationContext;

    public RNWebViewManager(ReactApplicationContext reactApplicationContext) {
        this.reactApplicationContext = reactApplicationContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected RNWebView createViewInstance(ThemedReactContext reactContext) {
        return new RNWebView(reactContext, reactApplicationContext);
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final RNWebView view) {
        view.setOnJavascriptInterfaceListener(new RNWebView.OnJavascriptInterfaceListener() {
            @Override
            public void OnJavascriptInterface(String methodName, String params) {
                // Dispatched to the view's id, so JS receives it on the owning component's
                // onJavascriptEvent prop, with methodName and params passed through unchanged.
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new JavascriptEvent(view.getId(), methodName, params));
            }
        });
    }

    /**
     * 加载的页面地址
     */
    @ReactProp(name = "url")
    public void setUrl(RNWebView view, String url) {
        // A null url, e.g. when JS clears the prop, leaves the current page as it is instead of
        // calling loadUrl(null).
        if (url != null) {
            view.loadUrl(url);
        }
    }

    @Override
    public void onDropViewInstance(RNWebView view) {
        super.onDropViewInstance(view);
        // destroy runs after super and releases the WebView, so a dropped view must not be reused.
        view.destroy();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Maps each native event name to the JS prop that receives it; the page events are
        // dispatched outside this manager but still need their entries here to reach a prop.
        return MapBuilder.<String, Object>of(
                PageStartedEvent.EVENT_NAME, MapBuilder.of("registrationName", "onPageStarted"),
                PageFinishedEvent.EVENT_NAME, MapBuilder.of("registrationName", "onPageFinished"),
                JavascriptEvent.EVENT_NAME, MapBuilder.of("registrationName", "onJavascriptEvent"));
    }
}
