/*
 * React Native event that carries a method name and its JSON parameter string from the web view to
 * JavaScript, addressed by view tag and sent under EVENT_NAME.
 */
package com.wellatra.loanHelper.rn.view.webview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * javascript invoking method event.
 */
public class JavascriptEvent extends Event<JavascriptEvent> {
    public static final String EVENT_NAME = "AndroidWebView.JavascriptEvent";
    private String methodName;
    private String paramJson;

    public JavascriptEvent(int viewTag, String methodName, String paramJson) {
        super(viewTag);
        this.methodName = methodName;
        this.paramJson = paramJson;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    /**
     * Both values go in as strings under the keys methodName and paramJson; the JSON text is not
     * parsed here.
     */
    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putString("methodName", methodName);
        eventData.putString("paramJson", paramJson);
        return eventData;
    }
}
