/*
 * Runs DownloadJob the way the job executor would, against a MockWebServer, saving into a "Cute
 * Girls" folder under public Downloads. A failed or cut-off download leaves no file, while a saved
 * file is not fetched again. The finished file is exposed through a FileProvider content URI, used
 * in the notification's tap intent and in the "wallpaper" event. Test state lives in statics, so
 * external storage and FileProvider's root cache are reset before each test.
 */
package com.brisaza.cutegirls.services.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.brisaza.cutegirls.utils.UtilsKt;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    private final MockWebServer server = new MockWebServer();
    private File folder;

    /** Downloads as on a device: public folders in external storage, FileProvider's roots not cached. */
    public static void downloadsOnExternalStorage() throws Exception {
        // As on a device, the public folders lie in external storage (FileProvider's external-path root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps each authority's roots in a static map, which outlives a test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is static, so get(null) reads it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        downloadsOnExternalStorage();
        // The job saves downloads into this folder.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Cute Girls");
        ((QueueDispatcher) server.getDispatcher()).setFailFast(true); // a request too many fails, not waits
        server.start();
        // A request left over from another test would break the single-request check in download.
        JobManager.instance().cancelAllForTag("DownloadJob");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs the request DownloadJob.enqueue schedules, as the job executor would. */
    private static Job.Result download(String url, boolean wallpaper) throws Exception {
        DownloadJob.Companion.enqueue(url, wallpaper, "", false);
        Set<JobRequest> scheduled = JobManager.instance().getAllJobRequestsForTag("DownloadJob");
        assertEquals(1, scheduled.size());
        JobRequest request = scheduled.iterator().next();
        // The request is cancelled so the manager does not run it as well, and the test runs it
        // itself below.
        JobManager.instance().cancel(request.getJobId());
        DownloadJob job = (DownloadJob) new AppJobCreator().create("DownloadJob");
        return job.onRunJob(MetadataJobTest.params(job, request));
    }

    @Test
    public void downloadSavesNotifiesAndIsNotFetchedAgain() throws Exception {
        byte[] photo = {1, 2, 3, 4};
        // An error answer and a body cut off partway fail and leave no file, so the next run fetches again.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        // 64 KiB are sent in 1024-byte chunks, and the connection drops partway through the body.
        server.enqueue(new MockResponse().setChunkedBody(new okio.Buffer().write(new byte[64 * 1024]), 1024)
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(photo)));
        String url = server.url("/files/photo.jpg").toString();
        Application app = RuntimeEnvironment.getApplication();
        // The two runs use up the 404 reply and the cut-off reply.
        for (int i = 0; i < 2; i++) {
            assertEquals(Job.Result.FAILURE, download(url, false));
            assertFalse(new File(folder, "photo.jpg").exists());
        }

        assertEquals(Job.Result.SUCCESS, download(url, false));
        File saved = new File(folder, "photo.jpg");
        assertArrayEquals(photo, Files.readAllBytes(saved.toPath()));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // The tap intent carries a content URI under the provider authority, with the folder's
        // space encoded as %20.
        Uri opened = shadowOf(shown.get(0).contentIntent).getSavedIntent().getData();
        assertEquals(Uri.parse("content://com.brisaza.prettygirl.providers/downloads/Cute%20Girls/photo.jpg"), opened);
        // Reading through the resolver returns the saved bytes, so the URI maps back to the real
        // file.
        assertArrayEquals(photo, app.getContentResolver().openInputStream(opened).readAllBytes());
        // The toasts are posted to the main looper and appear only once it is idled.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("Downloading…"));
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // The file already exists, so the request count stays at 3 and only the completion toast
        // is shown.
        assertEquals(Job.Result.SUCCESS, download(url, false));
        assertEquals(3, server.getRequestCount());
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longNameIsHashedAndWallpaperGetsTheContentUri() throws Exception {
        server.enqueue(new MockResponse().setBody("jpeg"));
        StringBuilder name = new StringBuilder();
        while (name.length() <= 100) name.append("photo-");
        String url = server.url("/files/" + name + ".jpg").toString();
        // Collects whatever is posted on the "wallpaper" channel.
        List<Object> wallpapers = MetadataJobTest.events("wallpaper");

        assertEquals(Job.Result.SUCCESS, download(url, true));
        // A name this long is replaced by the md5 of the full URL, keeping the extension.
        String hashed = UtilsKt.md5(url) + ".jpg";
        assertTrue(new File(folder, hashed).isFile());
        ShadowLooper.idleMainLooper();
        // With the wallpaper flag set, one event is posted carrying the file's content URI.
        assertEquals(1, wallpapers.size());
        assertEquals(Uri.parse("content://com.brisaza.prettygirl.providers/downloads/Cute%20Girls/" + hashed),
                wallpapers.get(0));
    }
}
