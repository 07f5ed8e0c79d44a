/*
 * React Native event sent when a page finishes loading. It carries the URL and the back and
 * forward history flags captured when the event was created, and is routed to JavaScript by view
 * tag.
 */
package com.wellatra.loanHelper.rn.view.webview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * page finished load event
 */
public class PageFinishedEvent extends Event<PageFinishedEvent> {
    public static final String EVENT_NAME = "AndroidWebView.PageFinishedEvent";
    private String url;
    private boolean isCanGoBack, isCanGoForward;

    public PageFinishedEvent(int viewTag, String url, boolean isCanGoBack, boolean isCanGoForward) {
        super(viewTag);
        this.url = url;
        this.isCanGoBack = isCanGoBack;
        this.isCanGoForward = isCanGoForward;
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
     * The flags reach JavaScript as canGoBack and canGoForward, without the is prefix of the
     * fields, and keep the values they had when the event was built.
     */
    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putString("url", this.url);
        eventData.putBoolean("canGoBack", this.isCanGoBack);
        eventData.putBoolean("canGoForward", this.isCanGoForward);
        return eventData;
    }
}
