/*
 * An event that carries no data: dispatch hands JavaScript only the view tag and EVENT_NAME, so a
 * listener learns just that the last-item signal fired for that view.
 */
package com.wellatra.loanHelper.rn.view.recyclerview;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * @ProjectName: loanHelper
 * @Package: com.wellatra.loanHelper.rn.view.recyclerview
 * @Description: 描述 当最后一个可见项要显示的时候的事件
 */
public class LastItemVisibleEvent extends Event<LastItemVisibleEvent> {
    /**
     * JavaScript receives the event under this exact string, so both sides must use the same
     * value.
     */
    public static final String EVENT_NAME = "AndroidRecyclerView.LastItemVisibleEvent";

    public LastItemVisibleEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // Null is passed as the body, so JavaScript handlers get no fields.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }
}
