/*
 * Base Application that installs MultiDex at attach time, then sets up SoLoader and creates an
 * empty AppBuildConfig in onCreate. Subclasses fill the config through globalConfig.
 */
package com.wellatra.loanHelper.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.facebook.soloader.SoLoader;

public abstract class BaseApplication extends Application {
    private AppBuildConfig config = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Before any class from a secondary dex can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SoLoader.init(getApplicationContext(), false);

        config = new AppBuildConfig();
    }

    /**
     * 全局设置 初始化
     */
    protected void globalConfig(String environment) {
        // config is created in onCreate, so calling this before super.onCreate() has run throws a
        // NullPointerException.
        config.globalConfig(this, environment);
    }

    public AppBuildConfig getConfig() {
        return config;
    }

    public void setConfig(AppBuildConfig config) {
        this.config = config;
    }
}
