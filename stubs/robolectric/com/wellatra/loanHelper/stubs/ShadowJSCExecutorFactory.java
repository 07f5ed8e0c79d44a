package com.wellatra.loanHelper.stubs;

import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.jscexecutor.JSCExecutorFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the JS-side stand-in (see JsStandIn): there is no JS engine to start.
 */
@Implements(value = JSCExecutorFactory.class, isInAndroidSdk = false)
public class ShadowJSCExecutorFactory {

    @Implementation
    protected JavaScriptExecutor create() {
        return null;
    }
}
