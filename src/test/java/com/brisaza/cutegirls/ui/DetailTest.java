/*
 * Tests DetailActivity, opened as the gallery opens it: open() stores three photos and a position
 * in ResourceCache, plus metadata giving only album "sample" its info. The first test checks the
 * title and description per page, the one-time tooltip, the description toggle and the album
 * button. The second checks that download and wallpaper actions schedule one "DownloadJob" each
 * with the expected extras, then runs the wallpaper job through the job library on a photo already
 * in Downloads and finds the system wallpaper set.
 */
package com.brisaza.cutegirls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.cache.ResourceCache;
import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.services.download.DownloadJobTest;
import com.brisaza.cutegirls.utils.GenericFileProvider;
import com.brisaza.prettygirl.R;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Builds a Resource from JSON whose path holds the album name, which the screen uses as its
     * title, and whose file URL is on an unreachable loopback port.
     */
    static Resource photo(String album, String name) {
        return new Gson().fromJson("{\"path\":\"disk:/albums/" + album + "/" + name + "\",\"file\":\"http://127.0.0.1:9/"
                + name + "\",\"name\":\"" + name + "\"}", Resource.class);
    }

    /** Opens the detail screen as GalleryFragment does: the list and position in ResourceCache. */
    static DetailActivity open() {
        // Only "sample" has info, so photos from "other" show no description.
        MetadataStore.getInstance().getPrefs().edit().putString("content",
                "{\"info\":[{\"id\":\"sample\",\"name\":\"Sample Album\",\"nick_name\":\"Sam\"}],\"version\":2}").commit();
        List<Resource> list = new ArrayList<>();
        list.add(photo("sample", "a.jpg"));
        list.add(photo("sample", "b.jpg"));
        list.add(photo("other", "c.jpg"));
        // The list and position must be in ResourceCache before the activity starts, as it reads
        // them on creation.
        ResourceCache.setResources(list);
        ResourceCache.setPosition(1);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
        // Lets work posted during startup, such as the tooltip, run before checks.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Fails unless exactly one download request is pending, so callers cancel earlier requests
     * first.
     */
    static JobRequest onlyDownload() {
        List<JobRequest> jobs = new ArrayList<>(JobManager.instance().getAllJobRequestsForTag("DownloadJob"));
        assertEquals(1, jobs.size());
        return jobs.get(0);
    }

    @Test
    public void pagerDescriptionVisibilityAndAlbum() {
        DetailActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        View shadow = activity.findViewById(R.id.viewShadow);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("sample", activity.getSupportActionBar().getTitle());
        // The description joins the info's name and nick_name as "name (nick)".
        assertEquals("Sample Album (Sam)", ((TextView) activity.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals(View.VISIBLE, shadow.getVisibility());

        // A page of an album without info: its title, no description; the position is kept.
        pager.setCurrentItem(2, false);
        assertEquals("other", activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, shadow.getVisibility());
        // The selected page is written back to ResourceCache.
        assertEquals(2, ResourceCache.getPosition());
        pager.setCurrentItem(0, false);
        assertEquals(View.VISIBLE, shadow.getVisibility());

        // The info toggle hides and shows the description; its tooltip is shown once.
        Application app = RuntimeEnvironment.getApplication();
        // The flag is set once the tooltip has been shown.
        assertTrue(GlobalApp.getInstance().getAppPreferences().getBoolean("tooltip_hide_info", false));
        PopupWindow tooltip = shadowOf(app).getLatestPopupWindow();
        assertNotNull(tooltip);
        // A second screen finds the flag set and shows no new tooltip, so the latest popup stays
        // the same.
        open();
        assertSame(tooltip, shadowOf(app).getLatestPopupWindow());
        View toggle = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_visibility).getActionView();
        toggle.performClick();
        assertEquals(View.GONE, shadow.getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, shadow.getVisibility());

        // The current page is 0, album "sample", which the button opens.
        activity.findViewById(R.id.fabAlbum).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("sample", album.getStringExtra("name"));
    }

    @Test
    public void downloadAndSetAsWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted first so the actions schedule jobs rather than asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JobManager.instance().cancelAllForTag("DownloadJob");
        DetailActivity activity = open();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();

        // The download action schedules a job for the current photo, b.jpg, with WALLPAPER false.
        menu.performIdentifierAction(R.id.action_download, 0);
        JobRequest download = onlyDownload();
        assertEquals("http://127.0.0.1:9/b.jpg", download.getExtras().getString("URL", null));
        assertEquals("b.jpg", download.getExtras().getString("NAME", null));
        assertFalse(download.getExtras().getBoolean("WALLPAPER", true));
        // Cancelled so onlyDownload finds just the wallpaper request next.
        JobManager.instance().cancelAllForTag("DownloadJob");

        menu.performIdentifierAction(R.id.action_wallpaper, 0);
        JobRequest wallpaper = onlyDownload();
        assertTrue(wallpaper.getExtras().getBoolean("WALLPAPER", false));

        // As on a device, public folders sit in external storage (Robolectric keeps them apart).
        // FileProvider caches its roots statically, but Robolectric gives each test its own
        // external storage folder: forget the cache and install the app's provider afresh.
        DownloadJobTest.downloadsOnExternalStorage();
        // Installing the provider again after the storage reset gives it this test's folders.
        Robolectric.setupContentProvider(GenericFileProvider.class);
        // The photo is already in Downloads/<app name>, so the job sets it without fetching.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                app.getString(R.string.app_name));
        // The folder may not exist yet in this test's storage.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "b.jpg"))) {
            // A 4×4 JPEG is enough for the job to decode and set as wallpaper.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // JobProxy.Common runs the request synchronously on the test thread, as the job library's
        // executor would.
        Job.Result result = new JobProxy.Common(app, new JobCat("DetailTest"), wallpaper.getJobId())
                .executeJobRequest(wallpaper, null);
        assertEquals(Job.Result.SUCCESS, result);
        // Runs work posted to the main looper before the wallpaper is checked.
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
