/*
 * Builds one BaseShareFields per platform. initData creates an empty holder for each platform,
 * lets the ICustomShareFields fill it, and stores it in mutiMap under the platform's name.
 * getMutiMap returns that map itself, not a copy.
 */
package com.wellatra.loanHelper.share_sdk.shareInfo;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;
import java.util.List;

/**
 * One BaseShareFields per platform, filled by the ICustomShareFields and kept under the
 * platform's name.
 */
public class MutiShareFields {
    private final ICustomShareFields customShareFields;
    private final HashMap<String, BaseShareFields> mutiMap = new HashMap<>();

    public MutiShareFields(ICustomShareFields customShareFields) {
        this.customShareFields = customShareFields;
    }

    public void initData(List<Platform> platforms) {
        for (Platform platform : platforms) {
            BaseShareFields fields = new BaseShareFields();
            // The holder is filled before it is stored, and a later platform with the same name
            // replaces the earlier holder.
            customShareFields.setSelf(platform.getName(), fields);
            mutiMap.put(platform.getName(), fields);
        }
    }

    public HashMap<String, BaseShareFields> getMutiMap() {
        return mutiMap;
    }
}
