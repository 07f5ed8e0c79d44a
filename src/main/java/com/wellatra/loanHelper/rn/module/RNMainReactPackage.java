/*
 * Takes React Native's stock view managers and swaps the stock modal manager for
 * RNModalHostManager at the same index, so JS modals render through the app's class while the
 * other stock managers are kept.
 */
package com.wellatra.loanHelper.rn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.modal.ReactModalHostManager;
import com.wellatra.loanHelper.rn.view.modal.RNModalHostManager;

import java.util.ArrayList;
import java.util.List;

/**
 * React Native's main package, with the app's modal manager in place of the stock one.
 */
public class RNMainReactPackage extends MainReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The copy gives a list whose set this method can rely on, whatever list the superclass
        // returns.
        List<ViewManager> viewManagers = new ArrayList<>(super.createViewManagers(reactContext));
        for (int i = 0; i < viewManagers.size(); i++) {
            // Exact class comparison rather than instanceof, so subclasses of the stock manager
            // are not replaced.
            if (viewManagers.get(i).getClass() == ReactModalHostManager.class) {
                viewManagers.set(i, new RNModalHostManager());
            }
        }
        return viewManagers;
    }
}
