package com.brisaza.cutegirls.services;

import androidx.core.content.ContextCompat;

import com.brisaza.cutegirls.GlobalApp;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class ConfigServiceHolder {
    public static final ConfigServiceFactory companion = new ConfigServiceFactory((byte) 0);

    public static final class ConfigServiceFactory {

        private ConfigServiceFactory() {
        }

        /**
         * The byte argument is ignored; this constructor only forwards to the private one.
         */
        public ConfigServiceFactory(byte marker) {
            this();
        }

        /**
         * Builds a new client and Retrofit instance on every call. Nothing is cached, so callers
         * should keep the result. The system property cutegirls.config_url, when set, replaces
         * the base URL (a local run points it at this machine).
         */
        public static ConfigService createService() {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = (new OkHttpClient.Builder()).addInterceptor(logging).build();
            return (new Retrofit.Builder()).baseUrl(System.getProperty("cutegirls.config_url", "https://dl.dropboxusercontent.com/s/")).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).client(client)
                    // Answers are handed to the main thread, as Retrofit does by default only when it detects
                    // Dalvik; the callback shows an alert.
                    .callbackExecutor(ContextCompat.getMainExecutor(GlobalApp.Companion.getApp())).build().create(ConfigService.class);
        }
    }
}
