/*
 * Bridge module "LifeCycleManager" that lets JavaScript report componentDidMount; this sets the
 * shared manager's flag and notifies its listener, if there is one.
 */
package com.wellatra.loanHelper.rn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * @description RN生命周期的原生Module
 */

public class RNLifeCycleModule extends ReactContextBaseJavaModule {
    public RNLifeCycleModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LifeCycleManager";
    }

    @ReactMethod
    public void componentDidMount() {
        RNLifeCycleManager.getInstance().componentDidMount();
    }
}
