/*
 * Sends each exception from a React Native native-module call to L.e with a marker prefix and to
 * the singleton ThirdSDKManager's postCatchedException, without rethrowing it.
 */
package com.wellatra.loanHelper.rn;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.wellatra.loanHelper.thirdsdk.ThirdSDKManager;
import com.wellatra.loanHelper.utils.L;

public class RNNativeModuleCallExceptionHandler implements NativeModuleCallExceptionHandler {

    @Override
    public void handleException(Exception e) {
        L.e("handleException=========> " + e);
        ThirdSDKManager.getInstance().postCatchedException(e);
    }
}
