/*
 * Exposes the footer container to React Native and keeps two kinds of child apart. A
 * PullRefreshFooterEndContainerView is only stored on the parent, while any other child replaces
 * all existing children and is centered. So that React Native's view of the children stays
 * consistent, getChildCount adds one for the stored end view, getChildAt returns it for the index
 * just past the real children, and removeViewAt clears it for that index.
 */
package com.wellatra.loanHelper.rn.view.recyclerview;

import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * @ProjectName: loanHelper
 * @Package: com.wellatra.loanHelper.rn.view.recyclerview
 * @Description: 描述 PullRefreshFooterContainerView 的管理类，主要对 PullRefreshFooterContainerView 视图的 子控件的处理
 */
public class PullRefreshFooterContainerViewManager   extends ViewGroupManager<PullRefreshFooterContainerView> {

    /**
     * The component name JavaScript uses to create this view.
     */
    private final String REACT_CLASS = "AndroidPullRefreshFooterContainerView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected PullRefreshFooterContainerView createViewInstance(final ThemedReactContext reactContext) {
        return new PullRefreshFooterContainerView(reactContext);
    }

    @Override
    public void addView(PullRefreshFooterContainerView parent, View child, int index) {
        // The end view is kept aside rather than attached, so it never takes the single content
        // slot below.
        if (child instanceof PullRefreshFooterEndContainerView){ //若子控件的类型是 PullRefreshFooterEndContainerView，单独处理
            parent.setCustomFooterEndView(child);
        }else {
            //先移除所有子控件
            parent.removeAllViews();
            //再添加子控件，父控件居中对齐，子控件高度、宽度都是包裹内容
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            child.setLayoutParams(layoutParams);
            // Because every earlier child was removed first, the container shows at most one
            // content child at a time.
            super.addView(parent, child, index);
        }
    }

    @Override
    public int getChildCount(PullRefreshFooterContainerView parent) {
        if (parent.getCustomFooterEndView() != null) {
            // Example: one content child plus a stored end view reports 2, so index 1 refers to
            // the end view.
            return super.getChildCount(parent) + 1;
        }
        return super.getChildCount(parent);
    }

    @Override
    public View getChildAt(PullRefreshFooterContainerView parent, int index) {
        View view = super.getChildAt(parent, index);
        // An index past the real children finds no child and falls back to the end view; if none
        // is stored, null is returned.
        if (view == null) {
            if (parent.getCustomFooterEndView() != null) {
                view = parent.getCustomFooterEndView();
            }
        }
        return view;
    }

    @Override
    public void removeViewAt(PullRefreshFooterContainerView parent, int index) {
        // The extra index past the real children is the end view, which is held, not added.
        if (index == super.getChildCount(parent) && parent.getCustomFooterEndView() != null) {
            // With one content child, index 1 lands here and only the field is cleared.
            parent.setCustomFooterEndView(null);
        } else {
            super.removeViewAt(parent, index);
        }
    }

}
