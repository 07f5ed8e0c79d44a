/*
 * A React Native event reporting a list view's scroll state to JS. It is built with the view's tag
 * and a state number, and dispatch sends it to that tag under EVENT_NAME as the map {"state": n}.
 */
package com.wellatra.loanHelper.rn.view.recyclerview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Carries the list's new scroll state (RecyclerView's SCROLL_STATE_*) to JS.
 */
public class ScrollStateChangedEvent extends Event<ScrollStateChangedEvent> {

    /**
     * The string the event is emitted under; a JS listener is matched to it by this exact name.
     */
    public static final String EVENT_NAME = "AndroidRecyclerView.ScrollStateChangedEvent";

    private int state;

    public ScrollStateChangedEvent(int viewTag, int state) {
        super(viewTag);
        this.state = state;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap eventData = Arguments.createMap();
        // Only the raw number travels: RecyclerView's SCROLL_STATE_DRAGGING, for example, arrives
        // in JS as {"state": 1}.
        eventData.putInt("state", state);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), eventData);
    }
}
