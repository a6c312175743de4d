/*
 * Robolectric tests for the video preview screen. start() seeds the metadata store with one album
 * entry whose id matches the clip's folder, builds a Resource from JSON and launches
 * VideoPreviewActivity with it, so the title, the info dialog and the album link checked below all
 * come from that seed. The first test follows the player through a re-creation and a teardown and
 * presses each toolbar action; the second checks that a download is queued as a job only after
 * write-storage permission is granted.
 */
package com.brisaza.cutegirls.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.prettygirl.R;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * The tests compare this URL with the player's media item and with the download job's URL
     * extra; it is also the Resource's file field.
     */
    static final String VIDEO = "http://127.0.0.1:9/albums/sample/clip.mp4";

    /**
     * commit() writes the metadata synchronously before the activity is built, so the album entry
     * "sample" is there when the screen starts; the path disk:/albums/sample/clip.mp4 carries the
     * same id, and the title assertion expects "sample", not the album's name.
     */
    static ActivityController<VideoPreviewActivity> start() {
        MetadataStore.getInstance().getPrefs().edit().putString("content",
                "{\"info\":[{\"id\":\"sample\",\"name\":\"Sample Album\",\"nick_name\":\"Sam\"}],\"version\":2}").commit();
        Resource video = new Gson().fromJson("{\"path\":\"disk:/albums/sample/clip.mp4\",\"file\":\"" + VIDEO
                + "\",\"name\":\"clip.mp4\"}", Resource.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class).putExtra("resource", video);
        return Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup();
    }

    /**
     * performIdentifierAction on this menu triggers each action as a selection would.
     */
    static Menu menu(VideoPreviewActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void playsVideoWithExpandSoundAndInfo() {
        ActivityController<VideoPreviewActivity> controller = start();
        PlayerView before = controller.get().findViewById(R.id.playerViewVideo);
        // recreate() mimics a configuration change: the first activity's PlayerView must have
        // dropped its player, and the new activity must build a fresh one that is set to play.
        controller.recreate();
        assertEquals("re-created (e.g. rotated): the old player is released", null, before.getPlayer());
        VideoPreviewActivity activity = controller.get();
        assertEquals("sample", activity.getSupportActionBar().getTitle());
        PlayerView view = activity.findViewById(R.id.playerViewVideo);
        SimpleExoPlayer player = (SimpleExoPlayer) view.getPlayer();
        assertNotNull(player);
        assertEquals(VIDEO, player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());

        // Buffering animation: shown while buffering, hidden otherwise.
        View lottie = activity.findViewById(R.id.lottieView);
        // stop() leaves the player idle, which must hide the animation; prepare() puts it into
        // buffering, which must show it.
        player.stop();
        assertEquals(View.GONE, lottie.getVisibility());
        player.prepare();
        assertEquals(View.VISIBLE, lottie.getVisibility());
        player.stop();

        Menu menu = menu(activity);
        // Expand toggles: the first press fills the parent and zooms, the second returns to
        // wrap_content and fit.
        menu.performIdentifierAction(R.id.action_expand, 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.getResizeMode());
        menu.performIdentifierAction(R.id.action_expand, 0);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().height);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, view.getResizeMode());

        // Sound toggles the volume between 0 and 1, and both values are compared exactly.
        menu.performIdentifierAction(R.id.action_sound, 0);
        assertEquals(0f, player.getVolume(), 0f);
        menu.performIdentifierAction(R.id.action_sound, 0);
        assertEquals(1f, player.getVolume(), 0f);

        assertTrue(menu.findItem(R.id.action_info).isVisible());
        // The message combines the album's name and nick name from the seeded metadata as "Sample
        // Album (Sam)"; the positive button must close the dialog and open AlbumActivity for the
        // id sample.
        menu.performIdentifierAction(R.id.action_info, 0);
        AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(info).getMessage().toString().contains("Sample Album (Sam)"));
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dismissal and the start request run before they are
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(!info.isShowing());
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("sample", album.getStringExtra("name"));

        activity.finish();
        // After a full teardown the view must no longer hold a player.
        controller.pause().stop().destroy();
        assertEquals(null, view.getPlayer());
    }

    @Test
    public void downloadWaitsForStoragePermission() {
        // Clearing the tag first keeps the counts below limited to this test's request.
        JobManager.instance().cancelAllForTag("DownloadJob");
        VideoPreviewActivity activity = start().get();
        // With no permission granted yet, download must only request WRITE_EXTERNAL_STORAGE and
        // schedule nothing.
        menu(activity).performIdentifierAction(R.id.action_download, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertTrue(JobManager.instance().getAllJobRequestsForTag("DownloadJob").isEmpty());

        // Granting in the shadow application and then delivering the result by hand mimics the
        // user accepting; exactly one job must exist afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("DownloadJob");
        assertEquals(1, jobs.size());
        PersistableBundleCompat extras = jobs.iterator().next().getExtras();
        // Each getter's default is the opposite of the expected value where possible (VIDEO false,
        // WALLPAPER true), so a missing key fails the assertion instead of passing by default.
        assertEquals(VIDEO, extras.getString("URL", null));
        assertEquals("clip.mp4", extras.getString("NAME", null));
        assertTrue(extras.getBoolean("VIDEO", false));
        assertFalse(extras.getBoolean("WALLPAPER", true));
    }
}
