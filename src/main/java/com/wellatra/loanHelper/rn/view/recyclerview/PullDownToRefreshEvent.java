/*
 * An event that carries no data and tells JavaScript, by view tag and EVENT_NAME, that pull-down
 * refresh has started for that list view.
 */
package com.wellatra.loanHelper.rn.view.recyclerview;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * @ProjectName: loan_helper
 * @Package: com.wellatra.loanHelper.rn.view.recyclerview
 * @Description: 描述 当开始下拉刷新的时候的事件
 */
public class PullDownToRefreshEvent extends Event<PullDownToRefreshEvent> {
    /**
     * The exact string JavaScript listens for; changing it silently disconnects the handler.
     */
    public static final String EVENT_NAME = "AndroidRecyclerView.PullDownToRefreshEvent";

    public PullDownToRefreshEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The body is null, so nothing but the event name and the tag reaches JavaScript.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }
}
