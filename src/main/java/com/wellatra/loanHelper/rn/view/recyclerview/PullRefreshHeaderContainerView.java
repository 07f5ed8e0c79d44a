/*
 * A plain RelativeLayout used as the React Native header container; all child handling lives in
 * its manager, which keeps a single centered child in it.
 */
package com.wellatra.loanHelper.rn.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @ProjectName: loanHelper
 * @Package: com.wellatra.loanHelper.rn.view.recyclerview
 * @Description: 描述 RN 自定义的刷新头部最外部容器控件
 */
public class PullRefreshHeaderContainerView extends RelativeLayout {

    public PullRefreshHeaderContainerView(Context context) {
        super(context);
    }

    public PullRefreshHeaderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshHeaderContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
