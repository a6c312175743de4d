/*
 * Tests the album list tab of MainActivity against the GalleryTest.Api rule, which answers request
 * paths with canned JSON. Albums are shown ordered by their counts. A count job is scheduled only
 * when the count date in AlbumPrefs is twelve hours old or more, and the search action from
 * another tab jumps here with the search field open. Search filtering, tapping an album and a
 * failed refresh are checked through the adapter's visible albums.
 */
package com.brisaza.cutegirls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brisaza.cutegirls.cache.AlbumPrefs;
import com.brisaza.cutegirls.models.yandex.Album;
import com.brisaza.cutegirls.ui.widgets.AlbumAdapter;
import com.brisaza.prettygirl.R;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The album list tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListTest {
    /**
     * The rule serves canned responses by path and records each request URL.
     */
    @Rule public final GalleryTest.Api api = new GalleryTest.Api();
    /**
     * The server lists the albums in this order: chi, bunnada, anna.
     */
    private static final String ALBUMS = "{\"items\":[{\"name\":\"chi\"},{\"name\":\"bunnada\"},{\"name\":\"anna\"}]}";

    @Test
    public void albumsSortedByCountsScheduleCountJobAndSearchFromAnotherTabOpensAlbum() {
        // commit() writes synchronously, so the count is stored before the screen reads it.
        AlbumPrefs.getInstance().getPrefs().edit().putInt("anna", 500).commit();
        api.on("/albums.json", u -> ALBUMS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = albumList(main).getView().findViewById(R.id.rvGirls);
        api.await(() -> list.getAdapter() != null);
        // Sorted by count, highest first: anna's stored 500, then 252, then 1.
        assertEquals(List.of("anna 500", "bunnada 252", "chi 1"), shown(list));
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("GetAlbumCountJob");
        assertEquals(1, jobs.size());
        // The job's "albums" extra keeps the server's order, not the sorted one.
        assertEquals(List.of("chi", "bunnada", "anna"), List.of(jobs.iterator().next().getExtras().getStringArray("albums")));

        // The search action of the Random tab jumps to the album list with its search field open.
        Toolbar toolbar = main.findViewById(com.brisaza.cutegirls.R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        // Lets the tab switch and the search field's expansion run on the main looper.
        GalleryTest.Api.idle();
        // Tab index 2 is the album list.
        assertEquals(2, ((ViewPager) main.findViewById(com.brisaza.cutegirls.R.id.viewPager)).getCurrentItem());
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        assertFalse(search.isIconified());
        // Surrounding spaces and case are ignored, and a match need not be in the album's name,
        // since "bé NA" and "ANNA LE" both find anna.
        search.setQuery("  bé NA ", false);
        assertEquals(List.of("anna 500"), shown(list));
        search.setQuery("ANNA LE", false);
        assertEquals(List.of("anna 500"), shown(list));
        search.setQuery("bun", false);
        assertEquals(List.of("bunnada 252"), shown(list));

        // Position 0 of the filtered list is bunnada, the only match for "bun".
        Intent album = GalleryTest.Api.tap(main, list, 0);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("bunnada", album.getStringExtra("name"));
    }

    @Test
    public void countJobOnlyOnceCountsAreStaleAndAFailedRefreshKeepsTheList() {
        long hour = 3600_000L;
        // Eleven hours is inside the twelve-hour window, so loading the list schedules no count
        // job.
        AlbumPrefs.getInstance().getPrefs().edit().putLong("last_updated", System.currentTimeMillis() - 11 * hour).commit();
        api.on("/albums.json", u -> ALBUMS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = albumList(main).getView();
        RecyclerView list = root.findViewById(R.id.rvGirls);
        api.await(() -> list.getAdapter() != null);
        assertTrue(JobManager.instance().getAllJobRequestsForTag("GetAlbumCountJob").isEmpty());

        // Twelve hours old counts as stale, so the next refresh schedules the job.
        AlbumPrefs.getInstance().getPrefs().edit().putLong("last_updated", System.currentTimeMillis() - 12 * hour).commit();
        RecyclerView.Adapter<?> first = list.getAdapter();
        GalleryTest.refresh(root);
        // A finished refresh installs a new adapter, so waiting for a different instance waits for
        // the refresh.
        api.await(() -> list.getAdapter() != first);
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("GetAlbumCountJob").size());

        // The handler answers null from now on, so the next refresh fails.
        api.on("/albums.json", u -> null);
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeLayout);
        swipe.setRefreshing(true);
        GalleryTest.refresh(root);
        // The spinner is set by hand first; its clearing marks the failed refresh as done.
        api.await(() -> !swipe.isRefreshing());
        // The three albums from the earlier load are kept after the failure.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    static Fragment albumList(MainActivity main) {
        // Searches the activity's fragment manager for the album list tab and fails the test if it
        // is absent.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof AlbumListFragment) return f;
        throw new AssertionError("no album list");
    }

    static List<String> shown(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        // Each entry reads "name count", matching what the list currently shows after filtering.
        for (Album a : ((AlbumAdapter) list.getAdapter()).getVisibleAlbums()) shown.add(a.getName() + " " + a.getCount());
        return shown;
    }
}
