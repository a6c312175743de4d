/*
 * Checks how the service's HTTP cache follows the "online_cache" and "offline_cache" seconds
 * stored in the metadata. The server marks every reply no-store, so any caching seen here comes
 * from headers the app rewrites. Connectivity is toggled through Robolectric's ConnectivityManager
 * shadow. While offline, requests may only be answered from the cache, and OkHttp returns 504 when
 * no usable entry exists.
 */
package com.brisaza.cutegirls.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.services.YandexService.YandexServiceDefaults;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import retrofit2.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class HttpCachingTest {
    private final MockWebServer server = new MockWebServer();
    private ShadowConnectivityManager network;
    private NetworkInfo connected;
    private YandexService service;

    @Before
    public void setUp() throws Exception {
        // Three replies cap the test at three network hits, and a fourth request fails at once.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{\"items\":[]}").setHeader("Cache-Control", "no-store"));
        }
        ((QueueDispatcher) server.getDispatcher()).setFailFast(true); // a request too many fails, not waits
        server.start();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        network = shadowOf(manager);
        // The connected network info is saved so a test can bring the device back online.
        connected = manager.getActiveNetworkInfo();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void configure(int onlineCache, int offlineCache) {
        MetadataStore.getInstance().getPrefs().edit().putString("content", "{\"configs\":{\"server_url\":\""
                + server.url("/") + "\",\"online_cache\":" + onlineCache + ",\"offline_cache\":" + offlineCache
                + "}}").apply();
        // The service is built only once per test. Later calls only rewrite the preferences, so
        // the service reads the cache settings on each request.
        if (service == null) service = YandexServiceHelper.createService();
    }

    @Test
    public void onlineResponsesAreKeptAndOfflineRequestsUseOnlyTheCache() throws Exception {
        configure(60, 3600);
        Response<?> first = YandexServiceDefaults.getAlbums(service).execute();
        // The server's no-store is replaced with public caching for the online_cache seconds.
        assertEquals("public, max-age=60", first.headers().get("Cache-Control"));
        Response<?> again = YandexServiceDefaults.getAlbums(service).execute();
        assertNotNull(again.raw().cacheResponse());
        // The second call was answered from the cache, so the server saw one request.
        assertEquals(1, server.getRequestCount());

        // No active network counts as offline.
        network.setActiveNetworkInfo(null);
        Response<?> offline = YandexServiceDefaults.getAlbums(service).execute();
        // Offline requests ask only for the cache, accepting entries up to offline_cache seconds
        // stale.
        assertEquals("public, only-if-cached, max-stale=3600", offline.raw().request().header("Cache-Control"));
        assertNotNull(offline.raw().cacheResponse());
        Response<?> uncached = YandexServiceDefaults.getRandomImages(service, 300).execute();
        // Nothing cached exists for this endpoint, so OkHttp answers 504 without touching the
        // network.
        assertEquals(504, uncached.code());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void staleResponsesServeOfflineOnlyWithinOfflineCache() throws Exception {
        // With max-age 0, each online call goes to the server, as the count of 2 shows.
        configure(0, 3600);
        YandexServiceDefaults.getAlbums(service).execute();
        YandexServiceDefaults.getAlbums(service).execute();
        assertEquals(2, server.getRequestCount());

        network.setActiveNetworkInfo(null);
        // The now-stale entry is still served offline, because it lies within the 3600-second
        // max-stale.
        assertEquals(200, YandexServiceDefaults.getAlbums(service).execute().code());
        configure(0, 0);
        // With max-stale 0, the same entry is too old and the offline request gets 504.
        assertEquals(504, YandexServiceDefaults.getAlbums(service).execute().code());
        network.setActiveNetworkInfo(connected);
        // Back online, the request reaches the server, which makes the third and last queued
        // reply.
        assertEquals(200, YandexServiceDefaults.getAlbums(service).execute().code());
        assertEquals(3, server.getRequestCount());
    }
}
