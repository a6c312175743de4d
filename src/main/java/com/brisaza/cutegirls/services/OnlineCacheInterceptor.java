/*
 * Rewrites each server response so OkHttp caches it for the configured online-cache seconds,
 * whatever caching headers the server sent.
 */
package com.brisaza.cutegirls.services;

import java.io.IOException;

import com.brisaza.cutegirls.cache.MetadataStore;

import okhttp3.Interceptor;
import okhttp3.Response;

final class OnlineCacheInterceptor implements Interceptor {
    public static final OnlineCacheInterceptor INSTANCE = new OnlineCacheInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());

        // The lifetime is read again on every response, so a change in MetadataStore applies at
        // once.
        int onlineCache = MetadataStore.Companion.getInstance().getMetadata().getConfigs().getOnlineCache();
        return originalResponse.newBuilder().header("Cache-Control", "public, max-age=" + onlineCache).removeHeader("Pragma").build();
    }
}
