/*
 * Provides one shared YandexService through companion.getInstance(). A Kotlin lazy calls the
 * initializer, which returns the helper held in the holder class, and that helper builds its
 * service when it is constructed. createService sets up an OkHttp client with a disk cache under
 * the app cache directory and two cache interceptors. It reads the timeout and base URL from
 * MetadataStore only once, at build time, so later changes there reach the client only through the
 * interceptors, which read their values on every call.
 */
package com.brisaza.cutegirls.services;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.cache.MetadataStore;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class YandexServiceHelper {

    /**
     * LazyKt.lazy is synchronized by default, so concurrent first calls still get one helper.
     */
    private static final Lazy lazyInstance;
    public static final YandexServiceHelper.YandexServiceHelperCompanion companion = new YandexServiceHelper.YandexServiceHelperCompanion((byte) 0);

    static final class YandexServiceHelperHolder {
        private static final YandexServiceHelper helper;
        public static final YandexServiceHelper.YandexServiceHelperHolder INSTANCE;

        private YandexServiceHelperHolder() {
        }

        public static YandexServiceHelper getHelper() {
            return helper;
        }

        static {
            YandexServiceHelper.YandexServiceHelperHolder holder = new YandexServiceHelper.YandexServiceHelperHolder();
            INSTANCE = holder;
            // The holder class initializes only when first touched, so the helper and its client
            // are built on the thread that first calls getInstance.
            helper = new YandexServiceHelper();
        }
    }

    public static final class YandexServiceHelperCompanion {
        public static YandexServiceHelper getInstance() {
            return (YandexServiceHelper) YandexServiceHelper.getLazyInstance().getValue();
        }

        private YandexServiceHelperCompanion() {
        }

        public YandexServiceHelperCompanion(byte b) {
            this();
        }
    }

    public static YandexService createService() {
        Context context = GlobalApp.Companion.getApp();
        HttpLoggingInterceptor log = new HttpLoggingInterceptor();
        log.setLevel(HttpLoggingInterceptor.Level.NONE);
        File cache = new File(GlobalApp.Companion.getApp().getCacheDir(), "data");
        cache.mkdirs();

        // The cache holds at most 10 * 1024 * 1024 = 10,485,760 bytes.
        Cache cacheInner = new Cache(cache, 10 * 1024 * 1024);
        Interceptor cacheInterceptorOnline = OnlineCacheInterceptor.INSTANCE;
        Interceptor cacheInterceptorOffline = new OfflineCacheInterceptor(context);
        OkHttpClient client = (new OkHttpClient.Builder())
                .readTimeout(MetadataStore.Companion.getInstance().getMetadata().getConfigs().getTimeout(), TimeUnit.SECONDS)
                .connectTimeout(MetadataStore.Companion.getInstance().getMetadata().getConfigs().getTimeout(), TimeUnit.SECONDS)
                .addInterceptor(log)
                .addInterceptor(cacheInterceptorOffline)
                .addNetworkInterceptor(cacheInterceptorOnline)
                .cache(cacheInner)
                .build();

        // Answers are handed to the main thread, as Retrofit does by default only when it detects
        // Dalvik; the callbacks update views.
        return (new Retrofit.Builder())
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .baseUrl(MetadataStore.Companion.getInstance().getServerUrl())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(client).build()
                .create(YandexService.class);
    }

    static {
        Function0 initializer = YandexServiceHelperInitializer.INSTANCE;
        lazyInstance = LazyKt.lazy(initializer);
    }

    /**
     * Built when the helper is constructed, so the single helper owns the single client and cache.
     */
    private final YandexService yandexService = createService();

    public final YandexService getYandexService() {
        return yandexService;
    }

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }
}
