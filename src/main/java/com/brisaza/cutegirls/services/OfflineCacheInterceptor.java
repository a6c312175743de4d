/*
 * When the device has no network, rewrites each request to read only from OkHttp's cache,
 * accepting a stored response up to the configured offline-cache age in seconds; requests made
 * while online pass through unchanged.
 */
package com.brisaza.cutegirls.services;

import android.content.Context;

import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class OfflineCacheInterceptor implements Interceptor {
    final Context context;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils.INSTANCE.isNetworkAvailable(this.context)) {
            int offlineCache = MetadataStore.Companion.getInstance().getMetadata().getConfigs().getOfflineCache();
            request = request.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + offlineCache).removeHeader("Pragma").build();
        }


        return chain.proceed(request);
    }

    OfflineCacheInterceptor(Context context) {
        this.context = context;
    }
}
