/*
 * Hosts the React Native app "App" inside this activity through a ReactDelegate, built in onCreate
 * from the launch intent's extras. The overrides then forward resume, pause, destroy, back,
 * key-up, new-intent, activity-result and permission callbacks to it. Back handling has two exits:
 * the delegate may consume the press, and invokeDefaultOnBackPressed lets the React side fall back
 * to the platform behaviour. mReactDelegate is only assigned in onCreate, so every later callback
 * relies on onCreate having run first.
 */
package com.wellatra.loanHelper.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.wellatra.loanHelper.base.BaseActivity;
import com.wellatra.loanHelper.rn.ReactDelegate;
import com.wellatra.loanHelper.thirdsdk.ThirdSDKManager;

/**
 * Shows the React app "App" in the root view that SplashActivity started, and hands the
 * activity's events to it.
 */
public class MainActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    private ReactDelegate mReactDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactDelegate = new ReactDelegate(this, "App", getIntent().getExtras());
        mReactDelegate.onCreate(savedInstanceState);
        // 初始化分享和推送
        ThirdSDKManager.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mReactDelegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mReactDelegate.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A false return means the delegate left the press unhandled, so the activity's own back
        // behaviour runs; true leaves it to the React side.
        if (!mReactDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Called by React when JS doesn't handle back; it goes to super directly, because
        // this.onBackPressed would route the press into the delegate again.
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The delegate sees the key first; because of the short-circuit in ||, super only runs
        // when the delegate returns false.
        return mReactDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (!mReactDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mReactDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mReactDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach the delegate first, then ThirdSDKManager, which also gets the
        // activity in onCreate.
        ThirdSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
