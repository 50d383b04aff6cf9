package com.welmelix.util;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A request whose answer is kept in Volley's cache for a day and always refreshed: a cached copy is delivered first
 * (its networkTimeMs is 0), then the network answer.
 */
public class CacheRequest extends Request<NetworkResponse> {
    private static final long CACHE_TIME_MS = 24 * 60 * 60 * 1000;
    private final Response.Listener<NetworkResponse> listener;

    public CacheRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                        Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
        if (cacheEntry == null) {
            cacheEntry = new Cache.Entry();
        }
        long now = System.currentTimeMillis();
        cacheEntry.data = response.data;
        cacheEntry.softTtl = now;
        cacheEntry.ttl = now + CACHE_TIME_MS;
        return Response.success(response, cacheEntry);
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
