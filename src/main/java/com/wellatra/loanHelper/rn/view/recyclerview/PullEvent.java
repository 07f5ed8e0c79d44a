/*
 * An event sent to JavaScript while a list is being pulled. It carries two strings, the pull state
 * and the current mode, which are stored from the constructor and copied into a new map each time
 * the event is dispatched.
 */
package com.wellatra.loanHelper.rn.view.recyclerview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * @ProjectName: loan_helper
 * @Package: com.wellatra.loanHelper.rn.view.recyclerview
 * @Description: 描述 拉动时的事件，携带拉动状态和当前模式
 */
public class PullEvent extends Event<PullEvent> {
    /**
     * The name JavaScript listens for; both sides must spell it the same way.
     */
    public static final String EVENT_NAME = "AndroidRecyclerView.PullEvent";

    //拉动状态
    private String pullState;
    //当前模式
    private String currMode;

    public PullEvent(int viewTag, String pullState, String currMode) {
        super(viewTag);
        this.pullState = pullState;
        this.currMode = currMode;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // serializeEventData builds a fresh map on every dispatch rather than reusing one held by
        // the event.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    /**
     * 组装事件数据
     */
    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        // These key names are the fields JavaScript reads from the event body.
        eventData.putString("pullState",pullState);
        eventData.putString("currMode",currMode);
        return eventData;
    }
}
