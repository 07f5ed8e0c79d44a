/*
 * A React Native modal host that, each time it is shown or updated, first hands itself to
 * correctContext on a ReactDelegate built around the current Activity, and only then runs the
 * normal show logic.
 */
package com.wellatra.loanHelper.rn.view.modal;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.modal.ReactModalHostView;
import com.wellatra.loanHelper.rn.ReactDelegate;

/**
 * @ProjectName: loan_helper
 * @Package: com.wellatra.loanHelper.rn.view.modal
 * @Description: 描述 ReactModalHostView 的类， 重写 showOrUpdate 方法，插入自己的处理
 */
public class RNModalHostView extends ReactModalHostView {

    public RNModalHostView(Context context) {
        super(context);
    }

    @Override
    protected void showOrUpdate() {
        // The cast requires the view to have been created with a ThemedReactContext, and the next
        // line requires the current Activity to be a FragmentActivity.
        ThemedReactContext reactContext = (ThemedReactContext) getContext();
        ReactDelegate delegate = new ReactDelegate((FragmentActivity) reactContext.getCurrentActivity(), "", null);
        // This runs before super.showOrUpdate so its effect is already in place when the dialog is
        // shown.
        delegate.correctContext(this);
        super.showOrUpdate();
    }
}
