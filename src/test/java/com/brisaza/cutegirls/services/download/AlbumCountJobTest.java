/*
 * Runs GetAlbumCountJob against a MockWebServer that answers by path, with the app's single
 * YandexService swapped out by reflection. The album list screen schedules the job when it loads.
 * The job stores each album's total in AlbumPrefs, and only after that is the list re-sorted by
 * count. "last_updated" is stamped only when every album's request succeeds. A zero total is not
 * stored, and a failed album leaves its key unset.
 */
package com.brisaza.cutegirls.services.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brisaza.cutegirls.cache.AlbumPrefs;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.services.YandexService;
import com.brisaza.cutegirls.services.YandexServiceHelper;
import com.brisaza.cutegirls.ui.AlbumListFragment;
import com.brisaza.cutegirls.ui.MainActivity;
import com.brisaza.cutegirls.ui.widgets.AlbumAdapter;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlbumCountJobTest {
    private final MockWebServer server = new MockWebServer();
    private YandexService previous;
    private ActivityController<MainActivity> screen;

    /** The app builds its YandexService once per process (statics outlive a test): swap in another. */
    static YandexService swapYandexService(YandexService service) throws Exception {
        // The field is read and written on the companion's instance.
        Field field = YandexServiceHelper.class.getDeclaredField("yandexService");
        field.setAccessible(true);
        YandexServiceHelper helper = YandexServiceHelper.companion.getInstance();
        YandexService old = (YandexService) field.get(helper);
        // The old service is returned so tearDown can put it back for other tests.
        field.set(helper, service);
        return old;
    }

    @Before
    public void setUp() throws Exception {
        // A path-based dispatcher, unlike a queue, answers any number of requests in any order.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getRequestUrl().encodedPath()) {
                    case "/albums.json":
                        // There are three albums: ann has 40 items, bea has 0, and cat fails with
                        // 500.
                        return new MockResponse().setBody("{\"items\":[{\"name\":\"ann\"},{\"name\":\"bea\"},{\"name\":\"cat\"}]}");
                    case "/albums/ann.json": return new MockResponse().setBody("{\"items\":[],\"total\":40}");
                    case "/albums/bea.json": return new MockResponse().setBody("{\"items\":[],\"total\":0}");
                    case "/albums/cat.json": return new MockResponse().setResponseCode(500);
                    default: return new MockResponse().setBody("{\"items\":[]}");
                }
            }
        });
        server.start();
        MetadataStore.getInstance().getPrefs().edit()
                .putString("content", "{\"configs\":{\"server_url\":\"" + server.url("/") + "\"}}").apply();
        previous = swapYandexService(YandexServiceHelper.createService());
        // Jobs left over from other tests would break the count of scheduled requests.
        JobManager.instance().cancelAllForTag("GetAlbumCountJob");
        MetadataJobTest.resetEventBus();
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.destroy(); // its album list would take other tests' refreshes
        swapYandexService(previous);
        server.shutdown();
    }

    private static Job.Result runJob(JobRequest request) throws Exception {
        // The job is built through the app's creator by tag, as the job executor would build it,
        // and then run directly.
        GetAlbumCountJob job = (GetAlbumCountJob) new AppJobCreator().create("GetAlbumCountJob");
        return job.onRunJob(MetadataJobTest.params(job, request));
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((AlbumAdapter) list.getAdapter()).getVisibleAlbums().get(i).getName());
        }
        return names;
    }

    @Test
    public void countsAreStoredAndTheAlbumListResorted() throws Exception {
        SharedPreferences prefs = AlbumPrefs.Companion.instance().getPrefs();
        // bea starts with a stored 7, while ann and cat count as the default 1.
        prefs.edit().putInt("bea", 7).apply();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = null;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof AlbumListFragment) list = f.getView().findViewById(com.brisaza.cutegirls.R.id.rvGirls);
        }
        // The album list loads off the main thread. The test polls for up to 100 × 50 ms, which is
        // 5 s, and idles the looper so the result can be delivered.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Sorted by count, bea's 7 comes first, then the two albums at 1.
        assertEquals(Arrays.asList("bea", "ann", "cat"), names(list));
        Set<JobRequest> scheduled = JobManager.instance().getAllJobRequestsForTag("GetAlbumCountJob");
        // Opening the list scheduled exactly one count job.
        assertEquals(1, scheduled.size());

        // The job reports SUCCESS even though cat failed.
        assertEquals(Job.Result.SUCCESS, runJob(scheduled.iterator().next()));
        assertEquals(40, prefs.getInt("ann", -1));
        // bea's total of 0 did not overwrite its stored 7, and cat, which failed, got no key.
        assertEquals(7, prefs.getInt("bea", -1));
        assertFalse(prefs.contains("cat"));
        // The stamp is missing because one album failed.
        assertFalse(prefs.contains("last_updated"));
        ShadowLooper.idleMainLooper();
        // After the update reaches the main thread, ann with 40 leads, then bea with 7, then cat
        // with 1.
        assertEquals(Arrays.asList("ann", "bea", "cat"), names(list));
    }

    @Test
    public void lastUpdatedIsStampedOnlyWhenEveryAlbumSucceeds() throws Exception {
        // Albums passed in the extras are counted without first listing them. bea's zero total
        // still counts as a success.
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putStringArray("albums", new String[] {"ann", "bea"});
        assertEquals(Job.Result.SUCCESS,
                runJob(new JobRequest.Builder("GetAlbumCountJob").startNow().setExtras(extras).build()));
        assertTrue(AlbumPrefs.Companion.instance().getPrefs().contains("last_updated"));
    }
}
