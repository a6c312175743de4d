/*
 * Checks the app's small stores and helpers in isolation. MetadataStore reads its JSON from the
 * "content" preference, falls back to a bundled file, and falls back to an empty MetadataInfo when
 * that JSON cannot be parsed. AlbumPrefs lets stored counts override built-in ones. The
 * YandexServiceDefaults helpers fill in the query parameters that callers leave out. The Resource
 * and InfoItem helpers are also covered, and so is the one-shot consumption of EventBus events.
 * Several tests write into shared preferences, and later reads in the same test depend on those
 * writes.
 */
package com.brisaza.cutegirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.Observer;

import com.brisaza.cutegirls.cache.AlbumPrefs;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.models.InfoItem;
import com.brisaza.cutegirls.models.MetadataInfo;
import com.brisaza.cutegirls.models.MetadataInfoKt;
import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.models.yandex.ResourceKt;
import com.brisaza.cutegirls.services.YandexService;
import com.brisaza.cutegirls.services.YandexService.YandexServiceDefaults;
import com.brisaza.cutegirls.services.YandexServiceHelper;
import com.brisaza.cutegirls.services.download.MetadataJobTest;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import kotlin.Unit;
import live.event.bus.EventBus;
import live.event.bus.LiveEvent;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void metadataFallsBackToBundledFileThenToDefaults() {
        MetadataStore store = MetadataStore.getInstance();
        // With no stored "content", the bundled file supplies a "sample" entry, and an id it lacks
        // gives null.
        assertEquals("Sample Album", store.getInfoItem("sample").getName());
        assertNull(store.getInfoItem("nobody"));

        // Truncated JSON makes parsing fail. A stored value still wins over the bundled file, so
        // the result is an empty default and "sample" disappears.
        store.getPrefs().edit().putString("content", "{\"configs\":{\"timeout\":").apply();
        assertEquals(new MetadataInfo(), store.getMetadata());
        assertNull(store.getInfoItem("sample"));

        // A blank server_url falls back to the default address. Of two entries with the same id,
        // the first is returned.
        store.getPrefs().edit().putString("content", "{\"configs\":{\"server_url\":\" \"},"
                + "\"info\":[{\"id\":\"x\",\"name\":\"first\"},{\"id\":\"x\",\"name\":\"second\"}]}").apply();
        assertEquals("https://server.example/", store.getServerUrl());
        assertEquals("first", store.getInfoItem("x").getName());
    }

    @Test
    public void storedAlbumCountsOverrideBuiltInOnes() {
        AlbumPrefs prefs = AlbumPrefs.Companion.instance();
        // "midu" has a built-in count of 374, and an album the app does not know counts as 1.
        assertEquals(374, prefs.getAlbumCount("midu"));
        assertEquals(1, prefs.getAlbumCount("newcomer"));
        // Stored values override both cases, including a stored 0.
        prefs.getPrefs().edit().putInt("midu", 5).putInt("newcomer", 0).apply();
        assertEquals(5, prefs.getAlbumCount("midu"));
        assertEquals(0, prefs.getAlbumCount("newcomer"));
    }

    @Test
    public void defaultsMasksFillTheQueriesTheAppSends() throws Exception {
        MockWebServer server = new MockWebServer();
        // One canned empty reply is queued per call below, and replies come back in the order they
        // were queued.
        for (int i = 0; i < 4; i++) server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        MetadataStore.getInstance().getPrefs().edit()
                .putString("content", "{\"configs\":{\"server_url\":\"" + server.url("/api/") + "\"}}").apply();
        YandexService service = YandexServiceHelper.createService();
        // Each bit of the last argument, with the lowest bit for the first argument after the
        // service, marks an argument to be replaced by its default. Here mask 6 replaces the two
        // nulls, and those defaults add type=image and preview_size=L.
        YandexServiceDefaults.getRecentImages(service, 600, null, null, 6).execute();
        YandexServiceDefaults.getAlbumResources(service, "ann", 40, 20, null, null, 24).execute();
        YandexServiceDefaults.getAlbumList(service, "albums/ann/videos", null, null, 0, 14).execute();
        // Masks 14 and 6 differ only in bit 8, which covers the limit. With that bit set, the
        // passed 0 becomes the default 1000; without it, the passed 1 is sent.
        YandexServiceDefaults.getAlbumList(service, "albums/ann/videos", null, null, 1, 6).execute();
        // takeRequest hands the requests back in the order they were sent.
        assertEquals("/api/images/recent.json?limit=600&type=image&preview_size=L", server.takeRequest().getPath());
        assertEquals("/api/albums/ann.json?offset=40&limit=20&preview_size=L&sort=-modified",
                server.takeRequest().getPath());
        String list = "/api/albums/get_list.json?path=albums%2Fann%2Fvideos&preview_size=L&sort=-modified&limit=";
        assertEquals(list + "1000", server.takeRequest().getPath());
        assertEquals(list + "1", server.takeRequest().getPath());
        server.shutdown();
    }

    @Test
    public void resourceAlbumNameAndPreviewUrl() {
        Gson gson = new Gson();
        Resource inAlbum = gson.fromJson("{\"path\":\"disk:/albums/Summer/a.jpg\",\"preview\":\" \","
                + "\"file\":\"http://h/a.jpg\"}", Resource.class);
        // The album name is the path segment after "albums/". A path outside that folder, or no
        // path at all, gives null.
        assertEquals("Summer", ResourceKt.getAlbumName(inAlbum));
        assertNull(ResourceKt.getAlbumName(gson.fromJson("{\"path\":\"disk:/photos/a.jpg\"}", Resource.class)));
        assertNull(ResourceKt.getAlbumName(gson.fromJson("{}", Resource.class)));

        // The token stored in the app preferences is sent as an "Oauth" Authorization header on
        // preview loads.
        GlobalApp.Companion.getApp().getAppPreferences().edit().putString("token", "t0k").apply();
        // A blank preview falls back to the file URL.
        GlideUrl blankPreview = ResourceKt.previewUrl(inAlbum);
        assertEquals("http://h/a.jpg", blankPreview.toStringUrl());
        assertEquals("Oauth t0k", blankPreview.getHeaders().get("Authorization"));
        Resource withPreview = gson.fromJson("{\"preview\":\"http://h/p.jpg\",\"file\":\"http://h/a.jpg\"}", Resource.class);
        assertEquals("http://h/p.jpg", ResourceKt.previewUrl(withPreview).toStringUrl());
    }

    @Test
    public void infoDescriptionSkipsBlankFields() {
        Gson gson = new Gson();
        InfoItem full = gson.fromJson("{\"id\":\"a\",\"name\":\"Ann\",\"nick_name\":\"A\","
                + "\"facebook\":\"fb/ann\",\"instagram\":\" \"}", InfoItem.class);
        // The name comes first, with the nickname in brackets, then each non-blank link after
        // "<br/>". The blank instagram is skipped, and an item with only an id gives an empty
        // string.
        assertEquals("Ann (A)<br/>fb/ann", MetadataInfoKt.desc(full));
        assertEquals("", MetadataInfoKt.desc(gson.fromJson("{\"id\":\"c\"}", InfoItem.class)));
    }

    @Test
    public void liveEventIsConsumedOnceAcrossObserversAndReplays() {
        List<Object> seen = new ArrayList<>();
        List<Object> handled = new ArrayList<>();
        // Each get() builds a new observer, so three separate observers are registered on the same
        // channel.
        Supplier<Observer<LiveEvent>> observer = () -> e -> {
            seen.add(e);
            e.consume(c -> { handled.add(c); return Unit.INSTANCE; });
        };
        EventBus.observe("stores_test", MetadataJobTest.startedOwner(), observer.get());
        EventBus.observe("stores_test", MetadataJobTest.startedOwner(), observer.get());
        // Both observers already registered receive the post, and one registered later gets it as
        // a replay.
        EventBus.post("stores_test", new LiveEvent("once", 1));
        EventBus.observe("stores_test", MetadataJobTest.startedOwner(), observer.get()); // gets the replay
        // All three observers see the event, but the consume block runs only once in total.
        assertEquals(3, seen.size());
        assertEquals(List.of("once"), handled);
    }
}
