/*
 * Robolectric tests that run the video list fragment in two hosts, an album's video screen and the
 * main screen, against the fake API rule from GalleryTest. Each test registers answers per
 * endpoint with api.on, builds the activity, finds the fragment with videos(), then uses api.await
 * to wait for the asynchronous load before asserting on the RecyclerView, the empty text and, for
 * the album, the Intent a tap starts.
 */
package com.brisaza.cutegirls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.ui.widgets.VideoAdapter;
import com.brisaza.prettygirl.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VideosFragment in VideosActivity (an album's videos) and as a tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * The second test calls on() again for the same path to change what its later refreshes
     * receive.
     */
    @Rule public final GalleryTest.Api api = new GalleryTest.Api();

    @Test
    public void albumVideosListSkipsFoldersAndTapOpensThePlayer() {
        // Only the album's videos path gets an answer, so the activity is expected to build that
        // path from the "name" extra; the entry "sub/" is a folder that must be dropped, so three
        // entries give an item count of 2.
        api.on("/albums/get_list.json", u -> "albums/anna/videos".equals(u.queryParameter("path"))
                ? GalleryTest.Api.items(0, "v1.mp4", "sub/", "v2.mp4") : null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosActivity.class).putExtra("name", "anna");
        VideosActivity screen = Robolectric.buildActivity(VideosActivity.class, intent).setup().get();
        View root = videos(screen).getView();
        RecyclerView list = root.findViewById(R.id.rvVideos);
        api.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, root.findViewById(R.id.tvEmpty).getVisibility());

        // Position 1 must be v2.mp4 and not the folder, which shows the folder was removed before
        // positions were assigned; the started Intent carries the Resource as a Serializable
        // extra.
        Intent player = GalleryTest.Api.tap(screen, list, 1);
        assertEquals(VideoPreviewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("v2.mp4", ((Resource) player.getSerializableExtra("resource")).getName());
    }

    @Test
    public void videoTabShowsEmptyTextUntilARefreshBringsVideosAndKeepsThemOnAFailedOne() {
        api.on("/images/recent.json", u -> "video".equals(u.queryParameter("type")) ? GalleryTest.Api.items(0) : null);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = videos(main).getView();
        View empty = root.findViewById(R.id.tvEmpty);
        // The first load must ask for exactly this query and, getting no items, show the empty
        // text.
        api.await(() -> api.asked("/images/recent.json?limit=9&type=video") && empty.getVisibility() == View.VISIBLE);

        api.on("/images/recent.json", u -> GalleryTest.Api.items(0, "v1.mp4"));
        GalleryTest.refresh(root);
        RecyclerView list = root.findViewById(R.id.rvVideos);
        api.await(() -> list.getAdapter() != null && empty.getVisibility() == View.GONE);
        assertEquals(1, VideoAdapter.getResources((VideoAdapter) list.getAdapter()).size());

        api.on("/images/recent.json", u -> null);
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeLayout);
        // Forcing the spinner on first makes the wait below depend on this refresh finishing;
        // without it the flag could already be false and the check would pass before the request
        // ran.
        swipe.setRefreshing(true);
        GalleryTest.refresh(root);
        api.await(() -> !swipe.isRefreshing());
        // A null answer must leave the previous single video in place and keep the empty text
        // hidden.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(empty.getVisibility() == View.GONE);
    }

    /**
     * Returns the first VideosFragment the activity's fragment manager holds; the AssertionError
     * makes a test fail clearly when the screen has none.
     */
    static Fragment videos(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof VideosFragment) return f;
        throw new AssertionError("no video list");
    }
}
