/*
 * Registers the app's own React Native pieces: nine native modules, each built with the
 * application context, and five view managers for the recycler view, its pull-refresh header and
 * footer containers, and the web view. React Native asks a package for both lists when it sets up
 * its instance, and the lists here are fixed, so a new module or view has to be added here to
 * reach JS.
 */
package com.wellatra.loanHelper.rn.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.wellatra.loanHelper.rn.view.recyclerview.PullRefreshFooterContainerViewManager;
import com.wellatra.loanHelper.rn.view.recyclerview.PullRefreshFooterEndContainerViewManager;
import com.wellatra.loanHelper.rn.view.recyclerview.PullRefreshHeaderContainerViewManager;
import com.wellatra.loanHelper.rn.view.recyclerview.RecyclerViewManager;
import com.wellatra.loanHelper.rn.view.webview.RNWebViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * The app's own native modules and views.
 */
public class RNReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list; the explicit type argument makes it a
        // List<NativeModule> rather than a list of the modules' common supertype.
        return Arrays.<NativeModule>asList(
                new ConfigModule(reactContext),
                new DownLoadModule(reactContext),
                new FileUtilModule(reactContext),
                new ImagePickerModule(reactContext),
                new RNLifeCycleModule(reactContext),
                new RNSDKManager(reactContext),
                new RNUtilModule(reactContext),
                new RNViewUtilModule(reactContext),
                new ShareModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The web view manager alone takes the application context, which it hands to each
        // RNWebView it creates.
        return Arrays.<ViewManager>asList(
                new RecyclerViewManager(),
                new PullRefreshHeaderContainerViewManager(),
                new PullRefreshFooterContainerViewManager(),
                new PullRefreshFooterEndContainerViewManager(),
                new RNWebViewManager(reactContext));
    }
}
