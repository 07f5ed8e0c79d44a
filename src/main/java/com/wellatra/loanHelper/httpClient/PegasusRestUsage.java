/*
 * Gives BaseRestUsage an interceptor whose base URL is read from the shared AppBuildConfig each
 * time it is asked. A URL changed through setPegasusUrl therefore reaches later requests.
 */
package com.wellatra.loanHelper.httpClient;

import com.wellatra.library.groups.network.net.httpclient.BaseRestUsage;
import com.wellatra.library.groups.network.net.httpclient.httputil.HttpInterceptor;
import com.wellatra.library.groups.network.net.httpclient.httputil.SimpleHttpInterceptor;
import com.wellatra.loanHelper.application.LoanApplication;

public class PegasusRestUsage extends BaseRestUsage {

    @Override
    protected HttpInterceptor getHttpInterceptor() {
        return new SimpleHttpInterceptor() {

            @Override
            public String getBaseUrl() {
                // Returns null if globalConfig has not run yet.
                return LoanApplication.getInstance().getConfig().getPegasusUrl();
            }
        };
    }

}
