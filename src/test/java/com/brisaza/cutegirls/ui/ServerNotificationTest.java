/*
 * Tests the server notification shown as an Alert in MainActivity's decor view: when the activity
 * fetches it, how NotificationCallback filters and shows a response, and what its button starts.
 * The MockWebServer is both the config host and the data server, and answers the notifications
 * path with the JSON in the notification field, or 404 while that is null. Launch count and last
 * check time live in preferences that tests set before a launch and read after. Frames advance
 * only through run, which steps the main looper in 16 ms slices.
 */
package com.brisaza.cutegirls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alerts.ui.Alert;
import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.models.NotificationInfo;
import com.brisaza.prettygirl.R;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ServerNotificationTest {
  /**
   * The only path the dispatcher answers; its request is what the fetch tests take from the
   * server.
   */
  private static final String PATH = "/s/YOUR_NOTIFICATIONS_SHARE_ID/notifications.json";
  private static final long HOUR = 3600_000L;
  private final MockWebServer server = new MockWebServer();
  /**
   * volatile because the test writes it while the dispatcher reads it on a server thread.
   */
  private volatile String notification;
  private SharedPreferences prefs;

  /**
   * Config host and data server are the MockWebServer; notifications from launch 3, every 6 h.
   * Frames only when the test moves the clock (the loading animations would otherwise run it on).
   */
  @Before
  public void setUp() throws Exception {
    ShadowChoreographer.setPaused(true);
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        // getPath includes any query, so only an exact request for PATH gets the notification.
        return PATH.equals(request.getPath()) && notification != null
            ? new MockResponse().setBody(notification) : new MockResponse().setResponseCode(404);
      }
    });
    server.start(InetAddress.getByName("127.0.0.1"), 0);
    // The config URL ends in /s/, which with the notifications path gives PATH on this server.
    System.setProperty("cutegirls.config_url", server.url("/s/").toString());
    // last_updated is set to now so the metadata counts as fresh.
    MetadataStore.getInstance().getPrefs().edit()
        .putString("content", "{\"configs\":{\"adLaunchCount\":3,\"notification_cache\":6,\"adEnable\":false,"
            + "\"server_url\":\"" + server.url("/") + "\"}}")
        .putLong("last_updated", System.currentTimeMillis()).apply();
    prefs = GlobalApp.Companion.getApp().getAppPreferences();
  }

  @After
  public void tearDown() throws Exception {
    // Clearing the property keeps later test classes from reaching this server after it shuts
    // down.
    System.clearProperty("cutegirls.config_url");
    server.shutdown();
  }

  /** Runs the main looper frame by frame for the given time. */
  private static void run(long millis) {
    // 2000 ms is 125 steps; t moves by 16, so a time that is not a multiple of 16 rounds up to the
    // next whole frame.
    for (long t = 0; t < millis; t += 16) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
  }

  /** Starts MainActivity and lets its delayed notification check run. */
  private static MainActivity launch() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    run(2000);
    return main;
  }

  private static int alertCount(Activity activity) {
    // Alerts are added straight to the decor view, so its direct Alert children give how many are
    // showing.
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    int count = 0;
    for (int i = 0; i < decor.getChildCount(); i++) {
      if (decor.getChildAt(i) instanceof Alert) count++;
    }
    return count;
  }

  private static Alert alert(Activity activity) {
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    // Scans from the last child, so when several are attached the most recently added alert is
    // returned.
    for (int i = decor.getChildCount() - 1; i >= 0; i--) {
      if (decor.getChildAt(i) instanceof Alert) return (Alert) decor.getChildAt(i);
    }
    return null;
  }

  private static Alert awaitAlert(Activity activity) throws InterruptedException {
    // Up to 100 rounds of a 50 ms sleep and one frame, about 5 s, for the network answer to arrive
    // and its alert to attach.
    for (int i = 0; i < 100 && alert(activity) == null; i++) {
      Thread.sleep(50);
      run(16);
    }
    return alert(activity);
  }

  private static String text(Alert alert, int id) {
    return ((TextView) alert.findViewById(id)).getText().toString();
  }

  private static void respond(MainActivity main, NotificationInfo info) {
    // Drives the callback directly with a successful retrofit Response and a null Call, skipping
    // the network; one frame then lets the alert attach.
    new NotificationCallback(main).onResponse(null, Response.success(info));
    run(16);
  }

  private static NotificationInfo info(int version, String title, String message, String type, String data) {
    // Only version, title, message, type and data vary; the two nulls and the one minute duration
    // stay fixed.
    return new NotificationInfo(version, title, message, type, data, null, null, 60_000L);
  }

  @Test
  public void fetchedNotificationShowsAsAlertWhoseButtonRunsItsAction() throws Exception {
    notification = "{\"version\":2,\"title\":\"Hello\",\"message\":\"New albums\",\"action_type\":\"url\","
        + "\"data\":\"https://site.example/new\",\"action_button\":\"Open\",\"duration\":300000}";
    // launchCount 2 makes this launch the third, the first that checks.
    prefs.edit().putLong("launchCount", 2L).apply();
    MainActivity main = launch();
    Alert alert = awaitAlert(main);
    assertNotNull("alert in the decor view", alert);
    // takeRequest with a timeout confirms the fetch reached the server on PATH.
    assertEquals(PATH, server.takeRequest(1, TimeUnit.SECONDS).getPath());
    assertEquals("Hello", text(alert, R.id.tvTitle));
    assertEquals("New albums", text(alert, R.id.tvText));
    assertEquals(1, alert.getButtons().size());
    assertEquals("Open", alert.getButtons().get(0).getText().toString());
    // showing_version records the version shown, so that version will not show again.
    assertEquals(2, prefs.getInt("showing_version", 0));

    alert.getButtons().get(0).performClick();
    Intent sent = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, sent.getAction());
    assertEquals("https://site.example/new", sent.getDataString());
    // A second of frames lets the dismissal finish and detach the alert.
    run(1000);
    assertNull("dismissed", alert.getParent());
  }

  @Test
  public void checksFromTheConfiguredLaunchAndOncePerCacheWindow() throws Exception {
    SharedPreferences meta = MetadataStore.getInstance().getPrefs();
    // Starting from 1, the first launch here is number 2 and must not check; the second is number
    // 3 and must.
    prefs.edit().putLong("launchCount", 1L).apply();
    launch();
    assertFalse("launch 2 of 3: no check", meta.contains("last_check_notification"));
    launch();
    long checked = meta.getLong("last_check_notification", 0L);
    assertTrue("launch 3 of 3: checked", checked > System.currentTimeMillis() - 60_000L);
    // Takes the request recorded by the third launch, proving the check reached the server.
    assertEquals(PATH, server.takeRequest(5, TimeUnit.SECONDS).getPath());

    // One minute inside the 6 h window the stored time must stay as written; one minute past it
    // the check runs again and the time is renewed.
    long almost = System.currentTimeMillis() - 6 * HOUR + 60_000L;
    meta.edit().putLong("last_check_notification", almost).apply();
    launch();
    assertEquals("5 h 59 m of 6 h: no check", almost, meta.getLong("last_check_notification", 0L));
    meta.edit().putLong("last_check_notification", System.currentTimeMillis() - 6 * HOUR - 60_000L).apply();
    launch();
    assertTrue(meta.getLong("last_check_notification", 0L) > System.currentTimeMillis() - 60_000L);
    assertEquals(PATH, server.takeRequest(5, TimeUnit.SECONDS).getPath());
  }

  @Test
  public void eachVersionShowsOnceAndBlankMessagesShowNothing() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    prefs.edit().putInt("showing_version", 3).apply();
    respond(main, info(3, "T", "seen", "url", "d"));
    assertEquals("version already shown", 0, alertCount(main));
    // A whitespace-only message counts as blank: nothing shows and showing_version stays 3.
    respond(main, info(4, "T", "  ", "url", "d"));
    assertEquals("blank message", 0, alertCount(main));
    assertEquals(3, prefs.getInt("showing_version", 0));

    // Whitespace title and data: the message still shows, with the title hidden and no button.
    respond(main, info(4, " ", "news", "url", " "));
    Alert alert = alert(main);
    assertEquals("news", text(alert, R.id.tvText));
    assertEquals("blank title hidden", View.GONE, alert.findViewById(R.id.tvTitle).getVisibility());
    assertTrue("blank data: no button", alert.getButtons().isEmpty());
    assertEquals(4, prefs.getInt("showing_version", 0));
    // Version 4 again is ignored, so the single alert still shows "news".
    respond(main, info(4, "T", "again", "url", "d"));
    assertEquals(1, alertCount(main));
    assertEquals("news", text(alert(main), R.id.tvText));
  }

  @Test
  public void intentAndFacebookButtonsOpenTheStoreAndThePageAndANewAlertReplacesTheOld() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // An "intent" action with no label gets the default "OK"; its data is the package opened in
    // the store.
    respond(main, info(1, "T", "rate", "intent", "com.other.app"));
    Alert first = alert(main);
    assertEquals("no label sent: OK", "OK", first.getButtons().get(0).getText().toString());
    respond(main, info(2, "T", "like", "facebook", "page"));
    // A second alert replaces the first; a second of frames lets the old one animate out and
    // detach.
    run(1000);
    assertNull("replaced", first.getParent());
    assertEquals(1, alertCount(main));

    alert(main).getButtons().get(0).performClick();
    assertEquals("fb://page/FACEBOOK_PAGE_ID", shadowOf(main).getNextStartedActivity().getDataString());
    // The detached first alert's button still starts its own store intent.
    first.getButtons().get(0).performClick();
    assertEquals("market://details?id=com.other.app", shadowOf(main).getNextStartedActivity().getDataString());
  }
}
