/*
 * A plain RelativeLayout subclass whose distinct type lets the footer container's manager
 * recognise it and keep it aside as the end view rather than as content.
 */
package com.wellatra.loanHelper.rn.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @ProjectName: loanHelper
 * @Package: com.wellatra.loanHelper.rn.view.recyclerview
 * @Description: 描述 RN 自定义的上拉到头的容器控件
 */
public class PullRefreshFooterEndContainerView extends RelativeLayout {

    public PullRefreshFooterEndContainerView(Context context) {
        super(context);
    }

    public PullRefreshFooterEndContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshFooterEndContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
