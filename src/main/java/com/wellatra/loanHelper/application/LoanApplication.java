/*
 * Application entry point. It stores itself as a static instance, fills the shared AppBuildConfig
 * from the "environment" manifest metadata, sets the analytics and log debug switches, creates the
 * React Native manager only in the main process, and starts third-party SDKs. It keeps a list of
 * live activities, which BaseActivity maintains, so screens can be finished all at once, by class,
 * or all but one. As a ReactApplication it supplies a host whose bundle path prefers the manager's
 * downloaded bundle when that bundle is usable.
 */
package com.wellatra.loanHelper.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.umeng.analytics.MobclickAgent;
import com.wellatra.loanHelper.httpClient.PegasusRestUsage;
import com.wellatra.loanHelper.rn.RNNativeManager;
import com.wellatra.loanHelper.rn.RNNativeModuleCallExceptionHandler;
import com.wellatra.loanHelper.rn.module.RNMainReactPackage;
import com.wellatra.loanHelper.rn.module.RNReactPackage;
import com.wellatra.loanHelper.thirdsdk.ThirdSDKManager;
import com.wellatra.loanHelper.utils.L;
import com.wellatra.loanHelper.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoanApplication extends BaseApplication implements ReactApplication {

    private RNNativeManager reactNativeManager;
    private String bundleFile;
    /**
     * BaseActivity adds on create and removes on destroy, so this list holds every open screen.
     */
    private List<Activity> activities = new ArrayList<>();

    /**
     * Set in onCreate and null before it. BaseActivity and PegasusRestUsage call getInstance() and
     * rely on this having run.
     */
    private static LoanApplication instance;

    public static LoanApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // Runs before initRNManager and the SDK init because both read values that are filled in
        // here.
        globalConfig(Util.getMetaData(this, "environment"));

        initRNManager();
        // 初始化第三方SDK
        ThirdSDKManager.getInstance().init(this, getConfig().isDebugMode());

    }

    /**
     * 全局设置初始化
     */
    @Override
    protected void globalConfig(String environment) {
        // super fills the config first; both switches below read its debugMode.
        super.globalConfig(environment);

        // 友盟Debug模式
        MobclickAgent.setDebugMode(getConfig().isDebugMode());
        // 日志调试开关
        L.writeDebugLogs(getConfig().isDebugMode());

    }

    private void initRNManager() {
        // In any other process reactNativeManager and bundleFile stay null, so the host falls back
        // to the default bundle.
        if (Util.isMainProcess(this)) {
            reactNativeManager = new RNNativeManager(this, new PegasusRestUsage());
            bundleFile = reactNativeManager.getJSBundleFile();
        }
    }

    /**
     * Lazily retries creation. Outside the main process it still returns null on every call.
     */
    public RNNativeManager getReactNativeManager() {
        if (reactNativeManager == null) {
            initRNManager();
        }
        return reactNativeManager;
    }

    /**
     * Nothing checks for duplicates, so an activity added twice is listed twice.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * finish() only schedules destruction. Entries leave the list later through
     * BaseActivity.onDestroy, not during this loop.
     */
    public void exitAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * Matches exact class names, so subclasses of clz are not matched. Every open instance of clz
     * is finished.
     */
    public void popStackActivity(Class<?> clz) {
        for (Activity activity : activities) {
            if (activity.getComponentName().getClassName().equals(clz.getName())) {
                activity.finish();
            }
        }
    }

    /**
     * Compares by reference. If any finish throws, the exception is printed and the remaining
     * activities are left open.
     */
    public void exitAllExceptSpecify(Activity currActivity) {
        try {
            for (Activity activity : activities) {
                if (activity != currActivity) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //来判断我们的app是否在前台
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device

        boolean isForeground = false;

        // Only the process whose name equals the package name counts, so a secondary process named
        // like "pkg:worker" never makes this return true.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName != null && appProcess.processName.equals(packageName)) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isForeground = true;
                        break;
                    }
                }
            }
        }
        return isForeground;
    }

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support follows rnDebugMode from the shared config.
            return getConfig().isRnDebugMode();
        }

        @Override
        protected String getJSBundleFile() {
            if (!Util.isEmpty(bundleFile)) {
                // Example: "x/index.android.bundle" becomes "x/unzip". The downloaded bundle is
                // used only when both paths exist; otherwise the host's default is used.
                String bundleUnZip = bundleFile.replace("/index.android.bundle", "/unzip");
                if (new File(bundleFile).exists()
                        &&
                        new File(bundleUnZip).exists()) {
                    return bundleFile;
                }
            }
            return super.getJSBundleFile();
        }

        @Override
        protected ReactInstanceManager createReactInstanceManager() {
            // Builds the manager the way the default host does, but adds a custom native-module
            // exception handler and an initial BEFORE_CREATE lifecycle state.
            ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                    .setApplication(this.getApplication())
                    .setJSMainModulePath(this.getJSMainModuleName())
                    .setUseDeveloperSupport(this.getUseDeveloperSupport())
                    .setRedBoxHandler(this.getRedBoxHandler())
                    .setUIImplementationProvider(this.getUIImplementationProvider())
                    .setNativeModuleCallExceptionHandler(new RNNativeModuleCallExceptionHandler())
                    .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

            for (ReactPackage reactPackage : this.getPackages()) {
                builder.addPackage(reactPackage);
            }

            // With no file path, the bundled asset name is used instead and must not be null.
            String jsBundleFile = this.getJSBundleFile();
            if (jsBundleFile != null) {
                builder.setJSBundleFile(jsBundleFile);
            } else {
                builder.setBundleAssetName(Assertions.assertNotNull(this.getBundleAssetName()));
            }

            return builder.build();
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Creates new package instances on every call.
            return Arrays.<ReactPackage>asList(
                    new RNMainReactPackage(),
                    new RNReactPackage()
            );
        }

    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

}
