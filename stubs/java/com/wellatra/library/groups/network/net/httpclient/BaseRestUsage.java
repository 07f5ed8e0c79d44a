package com.wellatra.library.groups.network.net.httpclient;

import com.wellatra.library.groups.network.net.httpclient.httputil.HttpInterceptor;

/**
 * Stand-in for the maker's network library (not served): one REST server, described by the
 * interceptor that the app gives.
 */
public abstract class BaseRestUsage {

    protected abstract HttpInterceptor getHttpInterceptor();

    /**
     * Asked at request time, so a changed server address takes effect on the next request.
     */
    public String getBaseUrl() {
        return getHttpInterceptor().getBaseUrl();
    }
}
