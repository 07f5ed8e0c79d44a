package com.wellatra.library.groups.network.net.httpclient.httputil;

/**
 * Stand-in for the maker's network library (not served): the interceptor that apps subclass to
 * name their server.
 */
public abstract class SimpleHttpInterceptor implements HttpInterceptor {
}
