/*
 * Tests AlbumActivity against the GalleryTest.Api rule. open() serves an album of a given total in
 * pages of two by offset, plus a video listing, and starts the activity for that album name. The
 * first test checks that all photos load page by page, that a pull to refresh pages from the start
 * again, and that the info dialog and video button work. The second checks that without videos or
 * info both stay hidden and that paging stops at the album's total.
 */
package com.brisaza.cutegirls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.brisaza.prettygirl.R;

import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** AlbumActivity, its gallery paged by offset (album_size 2) and refreshed from its start, info dialog and video button. */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreenTest {
    @Rule public final GalleryTest.Api api = new GalleryTest.Api();

    private AlbumActivity open(String name, int total, String... videos) {
        // Photo names are a0.jpg up to a(total-1).jpg, so positions can be read from names.
        String[] all = new String[total];
        for (int i = 0; i < total; i++) all[i] = "a" + i + ".jpg";
        api.on("/albums/" + name + ".json", u -> {
            // The offset is clamped to the total, so a request past the end gets an empty page:
            // with total 5, offset 6 becomes 5 and returns no items.
            int offset = Math.min(total, Integer.parseInt(u.queryParameter("offset")));
            // Each page holds up to two names: with total 5, offset 4 gives only a4.jpg, and the
            // reported total tells the gallery when to stop.
            return GalleryTest.Api.items(total, Arrays.copyOfRange(all, offset, Math.min(total, offset + 2)));
        });
        // Only the album's own videos folder gets a listing; any other path answers null.
        api.on("/albums/get_list.json", u -> ("albums/" + name + "/videos").equals(u.queryParameter("path"))
                ? GalleryTest.Api.items(0, videos) : null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("name", name);
        // The activity reads the album name from the "name" extra.
        return Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
    }

    @Test
    public void albumPagesByOffsetShowsInfoAndOpensItsVideos() {
        AlbumActivity album = open("anna", 5, "v1.mp4");
        GalleryFragment gallery = GalleryTest.gallery(album, GalleryFragment.GalleryType.ALBUM);
        // Waits for all five photos and the video check, since both finish asynchronously.
        api.await(() -> GalleryTest.names(gallery).size() == 5 && GalleryFragment.getVideosLoaded(gallery));
        assertEquals(List.of("a0.jpg", "a1.jpg", "a2.jpg", "a3.jpg", "a4.jpg"), GalleryTest.names(gallery));
        // Offsets 2 and 4 with limit 2 show paging advanced two items at a time.
        assertTrue(api.asked("/albums/anna.json?offset=2&limit=2") && api.asked("/albums/anna.json?offset=4&limit=2"));
        assertEquals("anna", album.getSupportActionBar().getTitle());

        // A pull to refresh pages the album again from its first photo.
        int before = api.hits.size();
        GalleryTest.refresh(gallery.getView());
        api.await(() -> GalleryTest.names(gallery).size() == 5
                && api.hits.subList(before, api.hits.size()).stream().anyMatch(u -> "4".equals(u.queryParameter("offset"))));
        assertEquals(List.of("a0.jpg", "a1.jpg", "a2.jpg", "a3.jpg", "a4.jpg"), GalleryTest.names(gallery));

        Toolbar toolbar = album.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_info, 0);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ánna Lê (Bé Na)\nhttps://fb.example/anna",
                ((TextView) info.findViewById(android.R.id.message)).getText().toString());

        View videoButton = album.findViewById(R.id.fabVideo);
        assertEquals(View.VISIBLE, videoButton.getVisibility());
        // With videos found, the button opens VideosActivity for this album.
        videoButton.performClick();
        Intent videos = shadowOf(album).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("anna", videos.getStringExtra("name"));
    }

    @Test
    public void albumWithoutVideosOrInfoHidesBothAndStopsPagingAtItsTotal() {
        // Three photos and no videos; the album has no info either.
        AlbumActivity album = open("mia", 3);
        GalleryFragment gallery = GalleryTest.gallery(album, GalleryFragment.GalleryType.ALBUM);
        api.await(() -> GalleryTest.names(gallery).size() == 3 && api.asked("/albums/get_list.json"));
        // Lets the video check's result reach the button before checking it.
        GalleryTest.Api.idle();
        assertEquals(View.GONE, album.findViewById(R.id.fabVideo).getVisibility());
        // Offsets 0 and 2 cover three photos, so no recorded request goes past offset 3.
        for (HttpUrl u : api.hits) if (u.encodedPath().equals("/albums/mia.json")) assertTrue(u.toString(), Integer.parseInt(u.queryParameter("offset")) <= 3);
        ((Toolbar) album.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_info, 0);
        // Without info for this album, the action opens no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
