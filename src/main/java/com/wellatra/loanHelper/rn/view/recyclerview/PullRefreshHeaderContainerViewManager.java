/*
 * Creates header containers for React Native under AndroidPullRefreshHeaderContainerView and
 * limits each one to a single child. Adding a child first clears the container, then attaches the
 * new child so that it wraps its content and is centered.
 */
package com.wellatra.loanHelper.rn.view.recyclerview;

import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * @ProjectName: loanHelper
 * @Package: com.wellatra.loanHelper.rn.view.recyclerview
 * @Description: 描述 PullRefreshHeaderContainerView 的管理类，主要对 PullRefreshHeaderContainerView 视图的 子控件的处理
 */
public class PullRefreshHeaderContainerViewManager extends ViewGroupManager<PullRefreshHeaderContainerView> {
    private final String REACT_CLASS = "AndroidPullRefreshHeaderContainerView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected PullRefreshHeaderContainerView createViewInstance(final ThemedReactContext reactContext) {
        return new PullRefreshHeaderContainerView(reactContext);
    }

    @Override
    public void addView(PullRefreshHeaderContainerView parent, View child, int index) {
        //先移除所有子控件
        parent.removeAllViews();
        //再添加子控件，父控件居中对齐，子控件高度、宽度都是包裹内容
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        child.setLayoutParams(layoutParams);
        // The clearing and the centering params are both set before the base class attaches the
        // child, so the child is placed with them from the start.
        super.addView(parent, child, index);
    }
}
