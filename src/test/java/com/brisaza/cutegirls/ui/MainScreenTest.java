/*
 * Checks MainActivity's shell under Robolectric: the bottom bar and view pager moving together,
 * the intents each drawer item starts, and the videos tab badge shown at most once per configured
 * window. setUp stores metadata that counts as fresh, with a server URL on port 9 of loopback, so
 * no network answer shapes the screen. Each test launches activities and reads the intents
 * recorded by the application's shadow, or the badge's visibility and the stored video_badge time.
 */
package com.brisaza.cutegirls.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.prettygirl.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
  /**
   * One hour in milliseconds, used to place video_badge just inside or outside the 3 h window.
   */
  private static final long HOUR = 3600_000L;
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * A 3-hour badge window; fresh metadata (no GetMetadataJob), no notification check, data requests
   * refused on loopback; frames only when the test moves the clock.
   */
  @Before
  public void setUp() {
    ShadowChoreographer.setPaused(true);
    MetadataStore.getInstance().getPrefs().edit()
        .putString("content", "{\"configs\":{\"video_badge_cache\":3,\"adLaunchCount\":100,"
            + "\"server_url\":\"http://127.0.0.1:9/\"}}")
        .putLong("last_updated", System.currentTimeMillis()).apply();
  }

  private static MainActivity launch() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private static AHBottomNavigation bar(MainActivity main) {
    return main.findViewById(com.brisaza.cutegirls.R.id.navigationView);
  }

  /** The badge of the videos tab (index 3): the tab's second child, shown while it has text. */
  private static boolean videoBadgeShown(MainActivity main) {
    return ((ViewGroup) bar(main).getChildAt(3)).getChildAt(1).getVisibility() == View.VISIBLE;
  }

  private Intent next() {
    // Reads from the application's shadow rather than an activity's, so intents from any launched
    // activity are seen; each call removes the intent it returns.
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void tabsAndPagerMoveTogetherAndDrawerItemsStartTheirIntents() {
    MainActivity main = launch();
    ViewPager pager = main.findViewById(com.brisaza.cutegirls.R.id.viewPager);
    assertEquals(4, pager.getAdapter().getCount());
    // Each side must move the other: first the bar drives the pager, then the pager drives the
    // bar.
    bar(main).setCurrentItem(2);
    assertEquals(2, pager.getCurrentItem());
    pager.setCurrentItem(1);
    assertEquals(1, bar(main).getCurrentItem());

    Menu drawer = ((NavigationView) main.findViewById(com.brisaza.cutegirls.R.id.nav_view)).getMenu();
    String pkg = app.getPackageName();
    drawer.performIdentifierAction(R.id.nav_about, 0);
    // The drawer items that open external pages are checked by the data string of the intent they
    // start.
    assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());
    drawer.performIdentifierAction(R.id.nav_fb, 0);
    assertEquals("fb://page/FACEBOOK_PAGE_ID", next().getDataString());
    drawer.performIdentifierAction(R.id.nav_rate, 0);
    assertEquals("market://details?id=" + pkg, next().getDataString());
    drawer.performIdentifierAction(R.id.nav_send, 0);
    // With no activity resolving a mailto: SENDTO, the send item is expected to start nothing;
    // registering a resolver next makes the same tap start the mail intent.
    assertNull("no mail app: nothing started", next());
    ResolveInfo mailApp = new ResolveInfo();
    mailApp.activityInfo = new ActivityInfo();
    mailApp.activityInfo.packageName = "mail.app";
    mailApp.activityInfo.name = "mail.app.Compose";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
    drawer.performIdentifierAction(R.id.nav_send, 0);
    Intent mail = next();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertArrayEquals(new String[] {"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertEquals("Feedback for Cute Girls", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    // Sharing sends the store link for this package as plain text.
    drawer.performIdentifierAction(R.id.nav_share, 0);
    Intent share = next();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("text/plain", share.getType());
    assertEquals("https://play.google.com/store/apps/details?id=" + pkg, share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void videoBadgeAtMostOncePerConfiguredWindowAndClearedOnItsTab() {
    SharedPreferences prefs = GlobalApp.Companion.getApp().getAppPreferences();
    MainActivity first = launch();
    // First launch shows the badge and stores the current time under video_badge, checked with a
    // one minute margin.
    assertTrue("no stored date: badge", videoBadgeShown(first));
    long stored = prefs.getLong("video_badge", 0L);
    assertTrue(stored > System.currentTimeMillis() - 60_000L);
    bar(first).setCurrentItem(3);
    assertFalse("opening the videos tab clears it", videoBadgeShown(first));
    // Launching again at once finds the stored time inside the window, so no badge.
    assertFalse("again at once: no badge", videoBadgeShown(launch()));

    // One minute short of the 3 h window: no badge, and the stored time must not move.
    long almost = System.currentTimeMillis() - 3 * HOUR + 60_000L;
    prefs.edit().putLong("video_badge", almost).apply();
    assertFalse("2 h 59 m of a 3 h window: no badge", videoBadgeShown(launch()));
    assertEquals(almost, prefs.getLong("video_badge", 0L));

    // One minute past the window: the badge returns and the stored time is renewed.
    prefs.edit().putLong("video_badge", System.currentTimeMillis() - 3 * HOUR - 60_000L).apply();
    assertTrue("window over: badge again", videoBadgeShown(launch()));
    assertTrue(prefs.getLong("video_badge", 0L) > System.currentTimeMillis() - 60_000L);
  }
}
