/*
 * Drives MainActivity's New and Random galleries under Robolectric against a local MockWebServer,
 * checking loading, folder skipping, pull to refresh, the grid/list toggle and opening the detail
 * screen. Each test registers JSON answers per path on the Api rule, builds the activity, finds
 * each GalleryFragment by its type, and polls with Api.await until the listed names match. The
 * polling is needed because answers arrive on OkHttp's threads and reach the fragments through the
 * main looper. The static helpers read fragment state or fire the same refresh listener a user's
 * pull would.
 */
package com.brisaza.cutegirls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brisaza.cutegirls.services.download.MetadataJobTest;
import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.cache.ResourceCache;
import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.services.YandexServiceHelper;
import com.brisaza.cutegirls.ui.widgets.ExLinearLayoutManager;
import com.brisaza.cutegirls.ui.widgets.ExStaggeredGridLayoutManager;
import com.brisaza.prettygirl.R;
import com.evernote.android.job.JobManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Function;


import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The New and Random galleries of MainActivity. Api is the MockWebServer the screen tests share. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Rule public final Api api = new Api();

    @Test
    public void newGalleryLoadsSkipsFoldersRefreshesAndOpensDetail() {
        // Routes must be in place before the activity is built, because its galleries request on
        // creation; "folder/" becomes a "dir" item named "folder", which the expected names leave
        // out.
        api.on("/images/recent.json", u -> Api.items(0, "a.jpg", "folder/", "b.jpg"));
        api.on("/images/random.json", u -> Api.items(0, "r.jpg"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GalleryFragment recent = gallery(main, GalleryFragment.GalleryType.NEW);
        GalleryFragment random = gallery(main, GalleryFragment.GalleryType.RANDOM);
        // Waits for both lists together: a.jpg and b.jpg without the folder in New, and r.jpg
        // alone in Random.
        api.await(() -> names(recent).equals(List.of("a.jpg", "b.jpg")) && names(random).equals(List.of("r.jpg")));
        // asked matches by prefix, so further query parameters after type=image still pass;
        // limit=7 is the recent_limit the rule writes into metadata.
        assertTrue(api.asked("/images/recent.json?limit=7&type=image"));

        // d.jpg comes with neither a preview nor a file URL: it is listed with nothing to load.
        api.on("/images/recent.json", u -> Api.items(0, "c.jpg", "d.jpg")
                .replace(",\"preview\":\"http://127.0.0.1:1/d.jpg\",\"file\":\"http://127.0.0.1:1/d.jpg\"", ""));
        // Calling the refresh listener after swapping the route makes the fragment request again;
        // the old list must be replaced, not appended to.
        refresh(recent.getView());
        api.await(() -> names(recent).equals(List.of("c.jpg", "d.jpg")));

        RecyclerView list = recent.getView().findViewById(R.id.rvGallery);
        // Position 1 is d.jpg, the item with no URLs, so this shows a tap still opens the detail
        // screen for it.
        Intent detail = Api.tap(main, list, 1);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The gallery is expected to leave the tapped index and the whole current list in
        // ResourceCache before starting the detail screen.
        assertEquals(1, ResourceCache.getPosition());
        assertEquals(List.of("c.jpg", "d.jpg"), Api.names(ResourceCache.getResources()));
    }

    @Test
    public void gridListToggleReachesEveryGalleryAndIsKeptWithTheScrollPosition() {
        // Thirty items are enough for the list to scroll, so returning to item 10 below can be
        // told apart from staying at the top.
        String[] many = new String[30];
        for (int i = 0; i < 30; i++) many[i] = "p" + i + ".jpg";
        api.on("/images/recent.json", u -> Api.items(0, many));
        api.on("/images/random.json", u -> Api.items(0, "r.jpg"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GalleryFragment recent = gallery(controller.get(), GalleryFragment.GalleryType.NEW);
        GalleryFragment random = gallery(controller.get(), GalleryFragment.GalleryType.RANDOM);
        api.await(() -> names(recent).size() == 30 && names(random).size() == 1);
        // Before the toggle the staggered grid is expected, matching the isList preference read
        // with a false default.
        assertTrue(layout(recent) instanceof ExStaggeredGridLayoutManager);

        Toolbar toolbar = controller.get().findViewById(com.brisaza.cutegirls.R.id.toolbar);
        // Runs the toolbar action as a click would; Api.idle then drains the main looper so each
        // gallery has switched its layout manager before the checks.
        toolbar.getMenu().performIdentifierAction(R.id.action_grid, 0);
        Api.idle();
        assertTrue(GlobalApp.Companion.getApp().getAppPreferences().getBoolean("isList", false));
        assertTrue(layout(recent) instanceof ExLinearLayoutManager);
        // The Random gallery switches too, so the toggle reaches every gallery and not only the
        // one on screen.
        assertTrue(layout(random) instanceof ExLinearLayoutManager);

        // Back from the detail screen, the gallery returns to the position it left there.
        Intent detail = Api.tap(controller.get(), recent.getView().findViewById(R.id.rvGallery), 0);
        // Acts as if the detail screen had paged to item 10 before returning; the RESULT_OK
        // delivered next should scroll the gallery there.
        ResourceCache.setPosition(10);
        shadowOf(controller.get()).receiveResult(detail, Activity.RESULT_OK, null);
        Api.idle();
        LinearLayoutManager shown = (LinearLayoutManager) layout(recent);
        // The bounds allow for several rows on screen: item 10 must be visible and the list
        // scrolled past the top, without requiring 10 to be exactly first.
        assertTrue(shown.findFirstVisibleItemPosition() > 0 && shown.findFirstVisibleItemPosition() <= 10
                && shown.findLastVisibleItemPosition() >= 10);

        // recreate destroys and rebuilds the activity and its fragments, so the list is fetched
        // again and the layout must come from the stored preference.
        controller.recreate();
        GalleryFragment again = gallery(controller.get(), GalleryFragment.GalleryType.NEW);
        api.await(() -> names(again).size() == 30);
        assertTrue(layout(again) instanceof ExLinearLayoutManager);
    }

    @Test
    public void failedOrEmptyRefreshKeepsItemsAndStopsTheSpinner() {
        api.on("/images/recent.json", u -> Api.items(0, "a.jpg"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GalleryFragment recent = gallery(main, GalleryFragment.GalleryType.NEW);
        api.await(() -> names(recent).size() == 1);
        SwipeRefreshLayout swipe = recent.getView().findViewById(R.id.swipeLayout);
        // The two answers are a null body, which the dispatcher turns into HTTP 500, and a valid
        // response with no items; both must leave the earlier list in place.
        for (Function<HttpUrl, String> answer : List.<Function<HttpUrl, String>>of(u -> null, u -> Api.items(0))) {
            api.on("/images/recent.json", answer);
            // Showing the spinner first makes the wait below prove the fragment turned it off
            // after the failed or empty answer.
            swipe.setRefreshing(true);
            refresh(recent.getView());
            api.await(() -> !swipe.isRefreshing());
            assertEquals(List.of("a.jpg"), names(recent));
        }
        assertEquals(View.GONE, recent.getView().findViewById(R.id.lottieView).getVisibility());
    }

    /**
     * Searches the activity's current fragments with GalleryFragment.getType, so after a recreate
     * it must be called again; fails the test if no fragment matches.
     */
    static GalleryFragment gallery(FragmentActivity activity, GalleryFragment.GalleryType type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof GalleryFragment && GalleryFragment.getType((GalleryFragment) f) == type) return (GalleryFragment) f;
        throw new AssertionError("no " + type + " gallery");
    }

    static List<String> names(GalleryFragment gallery) {
        // Maps the list GalleryFragment.getResources returns to item names, in order.
        return Api.names(GalleryFragment.getResources(gallery));
    }

    static RecyclerView.LayoutManager layout(GalleryFragment gallery) {
        return ((RecyclerView) gallery.getView().findViewById(R.id.rvGallery)).getLayoutManager();
    }

    /** A pull to refresh: the layout's own listener, as the user's pull calls it. */
    static void refresh(View root) {
        // SwipeRefreshLayout has no getter for its listener, so the private mListener field is
        // read by reflection; calling it skips the pull gesture but runs the same refresh code.
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /**
     * A MockWebServer on 127.0.0.1 answering JSON per path (no answer: 500), written into metadata as
     * server_url (album_size 2, recent_limit 7, no HTTP caching). The app keeps its YandexService, jobs
     * and event bus per process: the rule resets them as a fresh start would.
     */
    public static final class Api extends ExternalResource {
        /**
         * Keyed by encoded path without the query; concurrent because the dispatcher reads it on
         * MockWebServer's threads while a test replaces entries.
         */
        final Map<String, Function<HttpUrl, String>> routes = new ConcurrentHashMap<>();
        /**
         * Every request URL in arrival order, appended on server threads and read by asked and by
         * await's timeout message.
         */
        final List<HttpUrl> hits = new CopyOnWriteArrayList<>();
        final MockWebServer server = new MockWebServer();

        @Override
        protected void before() throws Throwable {
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Recorded before routing, so unanswered requests also show in asked and in
                    // the failure message.
                    hits.add(request.getRequestUrl());
                    Function<HttpUrl, String> route = routes.get(request.getRequestUrl().encodedPath());
                    // The answer gets the full URL so it could depend on the query; a null from it
                    // is treated like a missing route.
                    String body = route == null ? null : route.apply(request.getRequestUrl());
                    return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
                }
            });
            // Port 0 lets the system choose a free port, so each test's server URL differs.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            String url = server.url("/").toString();
            System.setProperty("cutegirls.config_url", url);
            MetadataStore store = MetadataStore.getInstance();
            // commit, unlike apply, writes synchronously, so the metadata is in place before any
            // activity reads it.
            store.getPrefs().edit().putString("content", "{\"configs\":{\"server_url\":\"" + url + "\",\"online_cache\":0,"
                    + "\"album_size\":2,\"recent_limit\":7,\"video_limit\":9,\"adEnable\":false},\"info\":[{\"id\":\"anna\","
                    + "\"name\":\"Ánna Lê\",\"nick_name\":\"Bé Na\",\"facebook\":\"https://fb.example/anna\"}],\"version\":1}").commit();
            // A current last-updated date makes the stored metadata count as fresh.
            store.setLastUpdated(new Date());
            // Cancels jobs left scheduled by earlier tests in the same process.
            JobManager.instance().cancelAll();
            // Earlier tests' activities stay started and would consume this test's events.
            MetadataJobTest.resetEventBus();
            // The service singleton keeps a service built earlier; replacing its private
            // yandexService field with one created after the URL above was stored points requests
            // at this test's server.
            Field service = YandexServiceHelper.class.getDeclaredField("yandexService");
            service.setAccessible(true);
            service.set(YandexServiceHelper.companion.getInstance(), YandexServiceHelper.createService());
        }

        @Override
        protected void after() {
            try {
                server.shutdown();
            } catch (IOException e) {
                // after() cannot throw checked exceptions, so a failed shutdown is rethrown
                // unchecked.
                throw new UncheckedIOException(e);
            }
        }

        void on(String path, Function<HttpUrl, String> answer) {
            routes.put(path, answer);
        }

        boolean asked(String pathAndQuery) {
            // Compares a prefix of path plus "?" plus query; a URL with no query gives "null"
            // after the "?".
            for (HttpUrl u : hits) if ((u.encodedPath() + "?" + u.encodedQuery()).startsWith(pathAndQuery)) return true;
            return false;
        }

        /** Runs the main looper until done holds (answers come on OkHttp's threads), for at most 10 s. */
        void await(BooleanSupplier done) {
            // 400 rounds with a 25 ms pause give the 10 s limit; the condition is checked right
            // after each drain, so one already true returns without pausing.
            for (int i = 0; i < 400; i++) {
                idle();
                if (done.getAsBoolean()) return;
                // Pausing lets OkHttp's threads finish and post their results before the next
                // drain.
                LockSupport.parkNanos(25_000_000L);
            }
            fail("timed out; requests: " + hits);
        }

        static void idle() {
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** A ResourcesResponse; a name ending in "/" is a folder. */
        static String items(int total, String... names) {
            List<String> items = new ArrayList<>();
            // The name, with any slash removed, fills name, resource_id, path, preview and file;
            // total is passed separately, so it need not equal the number of items.
            for (String n : names) items.add(String.format("{\"name\":\"%1$s\",\"resource_id\":\"%1$s\",\"type\":\"%2$s\","
                    + "\"path\":\"disk:/albums/anna/%1$s\",\"preview\":\"http://127.0.0.1:1/%1$s\",\"file\":\"http://127.0.0.1:1/%1$s\"}",
                    n.replace("/", ""), n.endsWith("/") ? "dir" : "file"));
            return "{\"access_token\":\"t\",\"total\":" + total + ",\"items\":[" + String.join(",", items) + "]}";
        }

        static List<String> names(List<?> resources) {
            List<String> names = new ArrayList<>();
            for (Object r : resources) names.add(((Resource) r).getName());
            return names;
        }

        /** Taps the item at position as a user would and returns the activity it started. */
        static Intent tap(Activity activity, RecyclerView list, int position) {
            // Scrolling first makes the holder exist; findViewHolderForAdapterPosition gives null
            // for an item not laid out, and the click below would then throw.
            list.scrollToPosition(position);
            idle();
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            idle();
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // seen once.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started == null) fail("the tap started nothing");
            return started;
        }
    }
}
