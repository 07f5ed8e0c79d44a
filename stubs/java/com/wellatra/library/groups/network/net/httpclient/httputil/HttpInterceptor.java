package com.wellatra.library.groups.network.net.httpclient.httputil;

/**
 * Stand-in for the maker's network library (not served): what a request asks before it is sent.
 */
public interface HttpInterceptor {

    /**
     * The server that relative request paths are resolved against.
     */
    String getBaseUrl();
}
