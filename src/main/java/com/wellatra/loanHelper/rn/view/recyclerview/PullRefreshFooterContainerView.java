/*
 * A RelativeLayout that also holds one extra view, the custom end view, in a field rather than
 * among its children, so this container never lays it out or draws it. Its manager stores a
 * PullRefreshFooterEndContainerView child here and reports it to React Native as one more child.
 */
package com.wellatra.loanHelper.rn.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * @ProjectName: loanHelper
 * @Package: com.wellatra.loanHelper.rn.view.recyclerview
 * @Description: 描述 RN 自定义的上拉刷新最外部容器控件
 */
public class PullRefreshFooterContainerView extends RelativeLayout {
    //自定义上拉到头的视图
    private View customFooterEndView;

    public PullRefreshFooterContainerView(Context context) {
        super(context);
    }

    public PullRefreshFooterContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshFooterContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getCustomFooterEndView() {
        return customFooterEndView;
    }

    /**
     * Passing null clears the held view, which is what the manager does when React Native removes
     * the end view.
     */
    public void setCustomFooterEndView(View customFooterEndView) {
        this.customFooterEndView = customFooterEndView;
    }
}
