/*
 * Bridge module "Util" with two actions for JavaScript. goDesktop brings up the home screen by
 * starting a home-category main intent from the current Activity, and exitApp calls the
 * application singleton's exitAllActivity.
 */
package com.wellatra.loanHelper.rn.module;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.wellatra.loanHelper.application.LoanApplication;

/**
 * @description RN工具的原生Module
 */

public class RNUtilModule extends ReactContextBaseJavaModule {
    public RNUtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Util";
    }

    @ReactMethod
    public void goDesktop() {
        if (getCurrentActivity() == null) {
            return;
        }
        // Any failure to start the home screen is only printed, so JavaScript sees no error.
        try {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            getCurrentActivity().startActivity(home);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void exitApp() {
        LoanApplication.getInstance().exitAllActivity();
    }
}
