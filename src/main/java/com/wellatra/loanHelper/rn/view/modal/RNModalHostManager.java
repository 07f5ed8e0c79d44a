/*
 * Registers the modal view manager but builds RNModalHostView instances, so every modal created
 * through it runs that class's showOrUpdate override.
 */
package com.wellatra.loanHelper.rn.view.modal;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.modal.ReactModalHostManager;
import com.facebook.react.views.modal.ReactModalHostView;

/**
 * @ProjectName: loan_helper
 * @Package: com.wellatra.loanHelper.rn.view.modal
 * @Description: 描述 ReactModalHostView 的管理类， 重写创建视图方法，插入自己的处理
 */
public class RNModalHostManager extends ReactModalHostManager {

    @Override
    protected ReactModalHostView createViewInstance(ThemedReactContext reactContext) {
        return new RNModalHostView(reactContext);
    }
}
