package com.wellatra.loanHelper.stubs;

import com.facebook.react.uimanager.common.SizeMonitoringFrameLayout;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ReactRootViewTagGenerator;
import com.facebook.react.uimanager.UIManagerModule;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the JS-side stand-in (see JsStandIn): a root view gets its tag without a Yoga shadow
 * node, whose layout engine is native.
 */
@Implements(value = UIManagerModule.class, isInAndroidSdk = false)
public class ShadowUIManagerModule {

    @Implementation
    protected int addRootView(SizeMonitoringFrameLayout rootView, WritableMap initialProps, String initialUITemplate) {
        int tag = ReactRootViewTagGenerator.getNextRootViewTag();
        rootView.setId(tag);
        return tag;
    }
}
