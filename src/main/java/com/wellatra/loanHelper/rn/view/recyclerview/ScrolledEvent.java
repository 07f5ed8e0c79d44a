/*
 * Carries one onScrolled callback's horizontal and vertical scroll deltas to JS, where the manager
 * exports them as the onScrolled prop.
 */
package com.wellatra.loanHelper.rn.view.recyclerview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class ScrolledEvent extends Event<ScrolledEvent> {

    /**
     * Must match the key used in RecyclerViewManager's exported event map.
     */
    public static final String EVENT_NAME = "AndroidRecyclerView.ScrolledEvent";

    private int dx;
    private int dy;

    public ScrolledEvent(int viewTag, int dx, int dy) {
        super(viewTag);
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // Delivers the payload to the view that has this event's tag.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        //滚动偏移量
        eventData.putInt("dx", dx);
        // Deltas are pixel amounts from one onScrolled callback, not totals.
        eventData.putInt("dy", dy);
        return eventData;
    }


}
