/*
 * Tests the metadata refresh job against a local mock HTTP server whose address reaches the app
 * through the "cutegirls.config_url" system property. setUp starts the server and cancels leftover
 * "GetMetadataJob" requests. Each test sets MetadataStore's last-updated date, starts MainActivity
 * and checks whether that start scheduled the job. It then runs the job synchronously through
 * runJob, which builds the job with AppJobCreator and makes its Params by reflection. Events on
 * the "metadata_updated" channel are captured through an always-resumed lifecycle owner and read
 * after idling the main looper.
 */
package com.brisaza.cutegirls.services.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.events.MetadataUpdatedEvent;
import com.brisaza.cutegirls.ui.MainActivity;
import com.brisaza.cutegirls.utils.UtilsKt;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import live.event.bus.EventBus;
import live.event.bus.LiveEvent;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MetadataJobTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own server. It is
     * started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Kept so tearDown can destroy the screen; it stays null in a test that opens none.
     */
    private ActivityController<MainActivity> screen;

    /** The Params the job executor hands a job for request (Job.Params has no public constructor). */
    static Job.Params params(Job job, JobRequest request) throws Exception {
        // The array order matters: index 0 sets the request, 1 sets the context and 2 reads the
        // Params, as the invoke calls below rely on.
        Method[] m = {Job.class.getDeclaredMethod("setRequest", JobRequest.class, Bundle.class),
                Job.class.getDeclaredMethod("setContext", Context.class), Job.class.getDeclaredMethod("getParams")};
        // These Job members are not public, so reflection must lift access checks before invoking
        // them.
        for (Method each : m) each.setAccessible(true);
        // The request and context are set before getParams runs, so the returned Params carry this
        // request and the test application.
        m[0].invoke(job, request, Bundle.EMPTY);
        m[1].invoke(job, RuntimeEnvironment.getApplication());
        return (Job.Params) m[2].invoke(job);
    }

    /** A lifecycle owner in the resumed state, as an observing screen is. */
    public static LifecycleOwner startedOwner() {
        // Each call makes a new owner holding its own registry, so observers on different owners
        // never share a lifecycle.
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        // The registry was moved to RESUMED before this return; LiveData only delivers to owners
        // that are at least started, so observers on this owner receive events at once.
        return owner;
    }

    /** Forgets every channel: screens of earlier tests, never destroyed, would consume events first. */
    public static void resetEventBus() throws Exception {
        // "channels" is a static field, which is why get(null) below reads it without an instance.
        Field channels = EventBus.class.getDeclaredField("channels");
        channels.setAccessible(true);
        ((Map<?, ?>) channels.get(null)).clear();
    }

    /** The contents of the events posted under key from now on. */
    static List<Object> events(String key) {
        List<Object> seen = new ArrayList<>();
        // The owner is never destroyed, so this observer keeps adding each event's content for as
        // long as the bus keeps the channel.
        EventBus.observe(key, startedOwner(), (LiveEvent e) -> seen.add(e.getContent()));
        seen.clear(); // LiveData replays the last event, maybe of an earlier test
        // The returned list is live: it grows only when posted events are dispatched, so callers
        // read it after idling the main looper.
        return seen;
    }

    @Before
    public void setUp() throws Exception {
        ((QueueDispatcher) server.getDispatcher()).setFailFast(true); // a request too many fails, not waits
        // The server must be started before url() can report its port.
        server.start();
        // Points the app's config base at the mock server's "/s/" path; the job appends its
        // metadata path to it, as the path checked in the first test shows.
        System.setProperty("cutegirls.config_url", server.url("/s/").toString());
        // Clears requests left by earlier tests, so the scheduled-count checks see only this
        // test's job.
        JobManager.instance().cancelAllForTag("GetMetadataJob");
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.destroy(); // its fragments would take other tests' events
        // Cleared so later tests do not reach a server that is shut down.
        System.clearProperty("cutegirls.config_url");
        server.shutdown();
    }

    private static Job.Result runJob(JobRequest request) throws Exception {
        // Built by tag through the app's job creator, the same path the job library takes.
        GetMetadataJob job = (GetMetadataJob) new AppJobCreator().create("GetMetadataJob");
        // Calls onRunJob directly on the test thread, bypassing scheduling, so the result and side
        // effects are visible as soon as it returns.
        return job.onRunJob(params(job, request));
    }

    @Test
    public void staleMetadataIsFetchedAndNewerVersionRefreshesBanner() throws Exception {
        MetadataStore store = MetadataStore.getInstance();
        // Exactly twelve hours ago, 12 × 3,600,000 = 43,200,000 ms; the test expects this to count
        // as stale, so starting MainActivity schedules one job.
        store.setLastUpdated(new Date(System.currentTimeMillis() - 12 * 3600_000L));
        // Version 7 with adEnable false: once stored, the banner should be hidden.
        server.enqueue(new MockResponse().setBody("{\"version\":7,\"configs\":{\"adEnable\":false}}"));
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        View banner = screen.get().findViewById(com.brisaza.cutegirls.R.id.adView);
        // Before the job runs, the banner still reflects the older config.
        assertEquals(View.VISIBLE, banner.getVisibility());
        Set<JobRequest> scheduled = JobManager.instance().getAllJobRequestsForTag("GetMetadataJob");
        assertEquals(1, scheduled.size());

        assertEquals(Job.Result.SUCCESS, runJob(scheduled.iterator().next()));
        // takeRequest returns the oldest recorded request, here the only one the job made.
        assertEquals("/s/YOUR_METADATA_SHARE_ID/metadata.json", server.takeRequest().getPath());
        assertEquals(7, store.getMetadata().getVersion());
        // The update event is dispatched on the main looper, so the banner only changes after
        // idling it.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void withinTwelveHoursNothingIsFetchedAndOnlyNewerVersionsAreKept() throws Exception {
        MetadataStore store = MetadataStore.getInstance();
        // One minute short of twelve hours: 43,200,000 − 60,000 = 43,140,000 ms ago, inside the
        // window, so no job is scheduled.
        Date recent = new Date(System.currentTimeMillis() - 12 * 3600_000L + 60_000L);
        store.setLastUpdated(recent);
        // Registered before the activity starts, so the event its start posts is captured.
        List<Object> seen = events("metadata_updated");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(JobManager.instance().getAllJobRequestsForTag("GetMetadataJob").isEmpty());
        // Without a fetch, starting the screen posts exactly one event, with false.
        assertEquals(Arrays.asList(new MetadataUpdatedEvent(false)), seen);

        String stored = "{\"version\":3,\"configs\":{\"timeout\":5}}";
        // Version 3 is written directly into the prefs so the job's responses are compared against
        // it.
        store.getPrefs().edit().putString("content", stored).apply();
        // The three queued responses are consumed in order by the three runs below: an equal
        // version, an older version, then a server error.
        server.enqueue(new MockResponse().setBody("{\"version\":3,\"configs\":{\"timeout\":9}}"));
        server.enqueue(new MockResponse().setBody("{\"version\":2,\"configs\":{\"timeout\":9}}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        // One request is reused for all three runs; each run takes the next queued response.
        JobRequest request = new JobRequest.Builder("GetMetadataJob").startNow().build();
        assertEquals(Job.Result.SUCCESS, runJob(request));
        assertEquals(Job.Result.SUCCESS, runJob(request));
        // Only the 500 response yields FAILURE.
        assertEquals(Job.Result.FAILURE, runJob(request));
        // Neither the equal nor the older version replaced the stored content.
        assertEquals(stored, store.getPrefs().getString("content", null));
        ShadowLooper.idleMainLooper();
        // an equal or older version counts as up to date; only the failed fetch reports false
        assertEquals(Arrays.asList(new MetadataUpdatedEvent(false), new MetadataUpdatedEvent(true),
                new MetadataUpdatedEvent(true), new MetadataUpdatedEvent(false)), seen);
        // The runs moved last_updated later than the date set above, even though the content did
        // not change.
        assertTrue(UtilsKt.getDate(store.getPrefs(), "last_updated").after(recent));
    }
}
