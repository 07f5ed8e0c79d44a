/*
 * Hosts one React Native root view for a FragmentActivity or a Fragment. It forwards that host's
 * lifecycle, key, back, new-intent, activity-result and permission events to the application's
 * ReactInstanceManager. onCreate loads the main component unless dev mode still needs overlay
 * permission, in which case onActivityResult loads it later. loadApp reuses a view from a static
 * per-module cache or starts a new one. onResume, onPause and onDestroy also emit
 * "windowLifecycle" events to JS. A layout listener reaches back through a weak reference and
 * points the base context of the root view's first child at this delegate's activity.
 */
package com.wellatra.loanHelper.rn;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.facebook.common.logging.FLog;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.ReactConstants;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;
import com.wellatra.loanHelper.rn.view.RNReactRootView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Set;

/**
 * 管理Root，主component，生命周期，Activity或Fragment可持有一个该对象
 **/
public class ReactDelegate {

    private static final String REDBOX_PERMISSION_MESSAGE =
            "Overlay permissions needs to be granted in order for react native apps to run in dev mode";

    private static final String REDBOX_PERMISSION_GRANTED_MESSAGE = "Overlay permissions have been granted.";
    /**
     * This cache is static and keyed by module name, so it is shared by every delegate. A newly
     * started view is stored here. A reused view is taken out and not put back, so the next load
     * of that module builds a fresh view. A delegate's view also leaves it when the delegate is
     * destroyed.
     */
    private static ArrayMap<String, ReactRootView> cacheRootViewMap = new ArrayMap<>();

    /**
     * Null until loadApp runs and again after onDestroy. While it is non-null, loadApp returns it
     * without loading anything.
     */
    private ReactRootView mReactRootView;
    /**
     * Created only in onCreate. In dev mode, onKeyUp fails its assertNotNull if it is called
     * before onCreate.
     */
    private DoubleTapReloadRecognizer mDoubleTapReloadRecognizer;
    private final FragmentActivity mFragmentActivity;
    /**
     * Set by onRequestPermissionsResult, then run once and cleared on the next onResume.
     */
    private Callback mPermissionsCallback;
    /**
     * Only one listener is tracked at a time. It is kept until it reports that it handled a
     * result.
     */
    private PermissionListener mPermissionListener;
    /**
     * Non-null only through the fragment constructor. It chooses between the fragment and activity
     * paths in loadApp, onPause and onResume.
     */
    private Fragment fragment;
    private final String mMainComponentName;  //主component，如果不设置，就不持有ReactRootView
    /**
     * Request code for the overlay settings screen that onCreate opens. onActivityResult matches
     * it.
     */
    private final int REQUEST_OVERLAY_PERMISSION_CODE = 1111;
    private Bundle launchOptions;
    /**
     * One listener per delegate. onResume removes it before adding it so that repeated resumes do
     * not register it twice.
     */
    private ReactRootViewGlobalLayoutListener reactRootViewGlobalLayoutListener = new ReactRootViewGlobalLayoutListener();

    public ReactDelegate(FragmentActivity activity, String mainComponentName, Bundle launchOptions) {
        mFragmentActivity = activity;
        mMainComponentName = mainComponentName;
        this.launchOptions = launchOptions;
    }

    public ReactDelegate(Fragment fragment, String mainComponentName, Bundle launchOptions) {
        // The activity is read now, so the fragment must already be attached; otherwise every
        // later getContext call fails its assertion.
        this(fragment.getActivity(), mainComponentName, launchOptions);
        this.fragment = fragment;
    }

    /**
     * Builds a fresh Bundle from launchOptions and keeps only Boolean, Integer, other Number and
     * String values. For example, Integer 5 stays an int, Long 5 becomes double 5.0, and a nested
     * Bundle is dropped. When launchOptions is null, the result is empty.
     */
    protected Bundle getLaunchOptions() {
        Bundle bundle = new Bundle();
        if (launchOptions != null) {
            Set<String> keyList = launchOptions.keySet();
            for (String key : keyList) {
                Object obj = launchOptions.get(key);
                if (obj instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) obj);
                } else if (obj instanceof Integer) {
                    bundle.putInt(key, (Integer) obj);
                } else if (obj instanceof Number) {
                    bundle.putDouble(key, ((Number) obj).doubleValue());
                } else if (obj instanceof String) {
                    bundle.putString(key, (String) obj);
                }
            }
        }
        return bundle;
    }

    protected ReactRootView createRootView() {
        return new RNReactRootView(getContext());
    }

    public ReactNativeHost getReactNativeHost() {
        // The application object must implement ReactApplication, or this cast throws
        // ClassCastException.
        return ((ReactApplication) getPlainActivity().getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    /**
     * Returns the loaded root view. It returns null when no main component was given or when
     * overlay permission is still pending.
     */
    public ReactRootView onCreate(Bundle savedInstanceState) {
        boolean needsOverlayPermission = false;
        try {
            // Get permission to show redbox in dev builds.
            if (getReactNativeHost().getUseDeveloperSupport() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
                needsOverlayPermission = true;
                Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
                FLog.w(ReactConstants.TAG, REDBOX_PERMISSION_MESSAGE);
                Toast.makeText(getContext(), REDBOX_PERMISSION_MESSAGE, Toast.LENGTH_LONG).show();
                ((Activity) getContext()).startActivityForResult(serviceIntent, REQUEST_OVERLAY_PERMISSION_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mMainComponentName != null && !needsOverlayPermission) {
            loadApp(mMainComponentName);
        }

        // Created after loadApp; onKeyUp depends on it being present.
        mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();

        return mReactRootView;
    }

    /**
     * Does nothing while this delegate already holds a view. Otherwise it takes the cached view
     * for the module, or creates and starts a new one with a copy of the launch options.
     */
    public ReactRootView loadApp(String moduleName, boolean isSetContentView) {
        if (mReactRootView == null) {
            mReactRootView = cacheRootViewMap.remove(moduleName);
            if (mReactRootView == null) {
                mReactRootView = createRootView();
                mReactRootView.startReactApplication(
                        getReactNativeHost().getReactInstanceManager(),
                        moduleName,
                        getLaunchOptions());
                cacheRootViewMap.put(moduleName, mReactRootView);
            } else {
                // A cached view can still be attached to an earlier parent. Android rejects adding
                // a view that already has a parent, so the view is detached first.
                ViewParent viewParent = mReactRootView.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(mReactRootView);
                }
                // The view is made visible again in case it was hidden before it returned to the
                // cache.
                if (mReactRootView.getVisibility() != View.VISIBLE) {
                    mReactRootView.setVisibility(View.VISIBLE);
                }
            }

            // Fragment hosts, or callers that pass false, must place the returned view themselves.
            if (fragment == null && isSetContentView) {
                getPlainActivity().setContentView(mReactRootView);
            }
        }
        return mReactRootView;
    }

    public void loadApp(String moduleName) {
        loadApp(moduleName, true);
    }

    /**
     * Emits "windowLifecycle" with componentName, which is null when no main component was given,
     * and the action string. Nothing is sent until the instance manager has a current
     * ReactContext.
     */
    private void sendWindowLifeCycle(String action) {
        ReactInstanceManager reactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext context = reactInstanceManager.getCurrentReactContext();
        if (context != null) {
            WritableMap params = new WritableNativeMap();
            params.putString("componentName", mMainComponentName);
            params.putString("lifecycle", action);

            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("windowLifecycle", params);
        }
    }

    public void viewWillDisappear() {
        sendWindowLifeCycle("viewWillDisappear");
    }

    public void viewWillAppear() {
        sendWindowLifeCycle("viewWillAppear");
    }

    /**
     * Runs only when a React instance exists. An activity host passes itself, while a fragment
     * host uses the no-argument pause.
     */
    public void onPause() {
        if (getReactNativeHost().hasInstance()) {
            if (fragment == null) {
                getReactNativeHost().getReactInstanceManager().onHostPause(getPlainActivity());
            } else {
                getReactNativeHost().getReactInstanceManager().onHostPause();
            }

            viewWillDisappear();
        }
    }

    public void onResume() {
        if (getReactNativeHost().hasInstance()) {
            if (fragment == null) {
                // The host activity, or for a fragment the fragment itself, must implement
                // DefaultHardwareBackBtnHandler, or this cast throws.
                getReactNativeHost().getReactInstanceManager().onHostResume(getPlainActivity(),
                        (DefaultHardwareBackBtnHandler) getPlainActivity());
            } else {
                getReactNativeHost().getReactInstanceManager().onHostResume(getPlainActivity(),
                        (DefaultHardwareBackBtnHandler) fragment);
            }

            if (mReactRootView != null) {
                // Points the shared listener back at this delegate before it is re-registered on
                // the current view.
                reactRootViewGlobalLayoutListener.setReactDelegate(this);
                mReactRootView.getViewTreeObserver().removeOnGlobalLayoutListener(reactRootViewGlobalLayoutListener);
                mReactRootView.getViewTreeObserver().addOnGlobalLayoutListener(reactRootViewGlobalLayoutListener);
            }

            viewWillAppear();
        }

        // Runs even when no React instance exists, and runs at most once per stored result.
        if (mPermissionsCallback != null) {
            mPermissionsCallback.invoke();
            mPermissionsCallback = null;
        }
    }

    public void onDestroy() {
        if (mReactRootView != null) {
            // The view leaves the cache before it is unmounted, so later loadApp calls never get
            // back an unmounted view.
            mReactRootView.getViewTreeObserver().removeOnGlobalLayoutListener(reactRootViewGlobalLayoutListener);
            cacheRootViewMap.values().remove(mReactRootView);
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }

        if (getReactNativeHost().hasInstance()) {
            // Restores the dev-support switch to the host's configured value.
            getReactNativeHost().getReactInstanceManager().getDevSupportManager().setDevSupportEnabled(getReactNativeHost().getUseDeveloperSupport());

            sendWindowLifeCycle("dealloc");
        }
    }

    /**
     * The overlay branch runs only when no React instance exists yet. Otherwise every result,
     * including the overlay request code, goes to the instance manager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check if the permission was granted to draw the redbox.
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onActivityResult(getPlainActivity(), requestCode, resultCode, data);
        } else if (requestCode == REQUEST_OVERLAY_PERMISSION_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getContext())) {
            if (mMainComponentName != null) {
                loadApp(mMainComponentName);
            }
            Toast.makeText(getContext(), REDBOX_PERMISSION_GRANTED_MESSAGE, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only in dev mode with a live instance: menu or back opens the dev options dialog, and a
     * double tap of R reloads JS. It returns false otherwise, so the host handles the key.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getReactNativeHost().hasInstance() && getReactNativeHost().getUseDeveloperSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
                return true;
            }
            boolean didDoubleTapR = Assertions.assertNotNull(mDoubleTapReloadRecognizer).didDoubleTapR(keyCode,
                    getPlainActivity().getCurrentFocus());
            if (didDoubleTapR) {
                getReactNativeHost().getReactInstanceManager().getDevSupportManager().handleReloadJS();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true whenever an instance exists, so the host never applies its own back handling in
     * that case.
     */
    public boolean onBackPressed() {
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onBackPressed();
            return true;
        }

        return false;
    }

    public boolean onNewIntent(Intent intent) {

        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onNewIntent(intent);
            return true;
        }

        return false;
    }

    /**
     * Activity.requestPermissions needs API 23. A newer request replaces any listener that is
     * still waiting.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        getPlainActivity().requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults) {
        // Delivery is deferred to the next onResume. The listener is cleared only when it returns
        // true, so it can still receive later results.
        mPermissionsCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null &&
                        mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    mPermissionListener = null;
                }
            }
        };
    }

    private Context getContext() {
        return Assertions.assertNotNull(mFragmentActivity);
    }

    private Activity getPlainActivity() {
        return ((Activity) getContext());
    }

    /**
     * Rewrites the view's context wrapper so that its base is this activity. It uses reflection on
     * a field named mBase read from the class two levels above the wrapper's runtime class.
     */
    public void correctContext(View view) {
        if (view != null) {
            Context context = view.getContext();
            if (context instanceof ContextWrapper) {
                ContextWrapper contextWrapper = (ContextWrapper) context;
                Context currContext = getContext();
                if (currContext != null && contextWrapper.getBaseContext() != currContext) {
                    try {
                        // If that class does not declare mBase, or the superclass chain ends
                        // first, the exception is printed and the context is left unchanged.
                        Field mBase_F = contextWrapper.getClass().getSuperclass().getSuperclass().getDeclaredField("mBase");
                        mBase_F.setAccessible(true);
                        mBase_F.set(contextWrapper, currContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The class is static and holds the delegate only weakly. The view tree's reference to the
     * listener therefore does not keep the delegate alive.
     */
    static class ReactRootViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<ReactDelegate> weakReference;

        /**
         * A null argument is ignored, and a new weak reference is made only when the target
         * delegate changes.
         */
        public void setReactDelegate(ReactDelegate reactDelegate) {
            if (reactDelegate != null) {
                if (weakReference != null) {
                    if (weakReference.get() != reactDelegate) {
                        weakReference = new WeakReference<>(reactDelegate);
                    }
                } else {
                    weakReference = new WeakReference<>(reactDelegate);
                }
            }
        }

        private ReactRootView getReactRootView() {
            return weakReference != null && weakReference.get() != null ? weakReference.get().mReactRootView : null;
        }

        private void correctContext(View view) {
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().correctContext(view);
            }
        }

        @Override
        public void onGlobalLayout() {
            ReactRootView mReactRootView = getReactRootView();
            if (mReactRootView != null && mReactRootView.getChildCount() > 0) {
                View rootView = mReactRootView.getChildAt(0);
                correctContext(rootView);
            }
        }
    }
}
