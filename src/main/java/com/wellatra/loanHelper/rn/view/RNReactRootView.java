/*
 * A React Native root view that can be told to stop taking touch gestures away from its children.
 * While the flag is set, every intercept check sends React Native a cancel copy of the event and
 * lets the touch pass to the children. The flag is set from outside and stays set until a caller
 * clears it.
 */
package com.wellatra.loanHelper.rn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.react.ReactRootView;

/**
 * @Package: com.wellatra.loanHelper.rn.view
 * @Description: RN 根视图相关
 */
public class RNReactRootView extends ReactRootView {
    /**
     * Off by default, so the view intercepts exactly as ReactRootView does until a caller sets the
     * flag.
     */
    private boolean isDisallowInterceptTouchEvent = false;

    public RNReactRootView(Context context) {
        super(context);
    }

    public RNReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RNReactRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     *  不允许拦截时，向 RN 发送取消事件且不拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result;
        if (isDisallowInterceptTouchEvent) {
            // Only the copy is turned into ACTION_CANCEL, so React Native ends any gesture in
            // progress while the original event still reaches the children unchanged.
            MotionEvent motionEvent = MotionEvent.obtain(event);
            motionEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.onInterceptTouchEvent(motionEvent);
            // Returning false keeps the touch stream flowing to the children.
            result = false;
        } else {
            result = super.onInterceptTouchEvent(event);
        }
        return result;
    }

    /**
     * 获取根视图是否不允许触摸事件拦截
     */
    public boolean isDisallowInterceptTouchEvent() {
        return isDisallowInterceptTouchEvent;
    }

    /**
     * 设置根视图是否不允许触摸事件拦截
     */
    public void setDisallowInterceptTouchEvent(boolean disallowInterceptTouchEvent) {
        isDisallowInterceptTouchEvent = disallowInterceptTouchEvent;
    }
}
