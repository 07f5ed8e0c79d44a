/*
 * Environment name constants. AppBuildConfig compares the configured environment with
 * ENVIRONMENT_RELEASE to decide whether StrictMode is enabled.
 */
package com.wellatra.loanHelper.application;

public class Environment {

    /**
     * 正常开发
     */
    public static final String ENVIRONMENT_DEV = "dev";
    /**
     * 正常调试
     */
    public static final String ENVIRONMENT_DEBUG = "dev";
    /**
     * release 生产
     */
    public static final String ENVIRONMENT_RELEASE = "";
    /**
     * 预发布测试
     */
    public static final String ENVIRONMENT_PRE_RELEASE = "pl";
}
