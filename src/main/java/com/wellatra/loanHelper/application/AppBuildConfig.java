/*
 * Holds the app's runtime configuration: package id, service base URL, two debug flags and the
 * environment name. globalConfig fills these from the Context and the generated BuildConfig
 * constants, and turns on StrictMode with log-only penalties when the environment is not the
 * release one. Until globalConfig runs, the strings are null and the flags false. The setters can
 * override any value afterwards, and readers such as the HTTP interceptor then see the new value.
 */
package com.wellatra.loanHelper.application;

import android.content.Context;
import android.os.StrictMode;

import com.wellatra.loanHelper.BuildConfig;
import com.wellatra.loanHelper.entities.BaseObject;

public class AppBuildConfig extends BaseObject {

    private String applicationId = null;

    /**
     * Pegasus 服务URL  更换环境只需要设置这一个值就可以了
     */
    private String pegasusUrl = null;
    /**
     * 调试模式
     */
    private boolean debugMode = false;
    /**
     * rn开发者模式
     */
    private boolean rnDebugMode = false;
    /**
     * 环境配置
     */
    private String environment = null;

    /**
     * Must run before the getters are read. The environment is stored exactly as passed, including
     * null.
     */
    public void globalConfig(Context context, String environment) {
        this.environment = environment;

        // The id is read from the running Context's package name, not from a build constant.
        applicationId = context.getPackageName();

        // These are copied once from the build constants; later setter calls replace them for all
        // readers of this instance.
        pegasusUrl = BuildConfig.PEGASUS_URL;
        debugMode = BuildConfig.DEBUG_MODE;
        rnDebugMode = BuildConfig.RN_DEBUG_MODE;

        // 非生产环境开启 StrictMode
        if (!Environment.ENVIRONMENT_RELEASE.equals(environment)) {
            // equals is called on the constant, so a null environment does not throw. It counts as
            // non-release, and StrictMode is turned on. Violations are only logged and never crash
            // the app.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }

    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Pegasus 服务URL    更换环境只需要设置这一个值就可以了
     */
    public String getPegasusUrl() {
        return pegasusUrl;
    }

    public void setPegasusUrl(String pegasusUrl) {
        this.pegasusUrl = pegasusUrl;
    }

    /**
     * 是否是调试模式
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * rn开发者模式
     */
    public boolean isRnDebugMode() {
        return rnDebugMode;
    }

    public void setRnDebugMode(boolean rnDebugMode) {
        this.rnDebugMode = rnDebugMode;
    }

    /**
     * 环境配置
     */
    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }
}
