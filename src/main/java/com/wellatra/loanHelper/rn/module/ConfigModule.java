/*
 * Exposes a fixed set of app and device values to JavaScript as the constants of the bridge module
 * named "configure". getConstants builds a new map on each call from the application singleton's
 * config, Util, ChannelUtil and android.os.Build. urlEncode guards the phone model string before
 * it goes into the map.
 */
package com.wellatra.loanHelper.rn.module;

import android.os.Build;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.wellatra.loanHelper.application.LoanApplication;
import com.wellatra.loanHelper.utils.ChannelUtil;
import com.wellatra.loanHelper.utils.Util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 获取配置的原生Module
 */

public class ConfigModule extends ReactContextBaseJavaModule {
    public ConfigModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "configure";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constantsMap = new HashMap<>();
        //App环境
        String environment = LoanApplication.getInstance().getConfig().getEnvironment();
        // A null or empty environment from the config falls back to "release", so the environment
        // constant is never empty.
        if (TextUtils.isEmpty(environment)) {
            environment = "release";
        }
        constantsMap.put("environment", environment);
        //Debug模式
        constantsMap.put("debug", LoanApplication.getInstance().getConfig().isDebugMode());
        //App PackageName
        constantsMap.put("packageName", LoanApplication.getInstance().getPackageName());
        //App VersionName
        constantsMap.put("appVersion", Util.getVersionName(LoanApplication.getInstance()));
        //deviceId
        constantsMap.put("deviceId", Util.getDeviceUniqueID(LoanApplication.getInstance()));
        //channel
        constantsMap.put("channel", ChannelUtil.getChannel(LoanApplication.getInstance()));
        //imei
        constantsMap.put("imei", Util.getIMEI(LoanApplication.getInstance()));
        //phoneModel
        constantsMap.put("model", urlEncode(Util.getPhoneModel()));
        //Android SystemVersion
        constantsMap.put("systemVersion", Build.VERSION.RELEASE);
        //device
        constantsMap.put("hardware", Build.DEVICE);

        return constantsMap;
    }

    /**
     * Returns the UTF-8 URL encoding of text, or an empty string when Util.isEmpty reports text as
     * empty or encoding throws; for example, a model name with a space comes back with the space
     * as "+".
     */
    private String urlEncode(String text) {
        String tmp = "";
        try {
            if (!Util.isEmpty(text)) {
                tmp = URLEncoder.encode(text, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tmp == null) {
            tmp = "";
        }
        return tmp;
    }
}
