/*
 * Tests when MainActivity shows its banner and interstitial ads, and when it shows the rating
 * prompt. Each test presets the launch count in the app preferences and the stored metadata, then
 * launches screens and lets settle() advance the paused main looper about a second. The ad rules
 * follow from the assertions: no interstitial up to the configured count, one past it on even
 * launches, and at most one per screen, kept across re-creation. A marker file in external storage
 * or adEnable false hides all ads, and each "metadata_updated" event makes the screen apply those
 * rules again.
 */
package com.brisaza.cutegirls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.events.MetadataUpdatedEvent;
import com.brisaza.cutegirls.utils.AppStoreLinks.AppStoreHelper;
import com.brisaza.prettygirl.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import live.event.bus.EventBus;
import live.event.bus.LiveEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsAndRatingTest {
  /**
   * One day in milliseconds, 86,400,000, used to age the install and update times.
   */
  private static final long DAY = 24 * 3600_000L;
  private final Application app = RuntimeEnvironment.getApplication();

  /** Ads from launch 4 (count 3); a notification check is refused on loopback; frames only as the test moves the clock. */
  @Before
  public void setUp() {
    // With the choreographer paused, frames run only as settle() moves the looper clock, so timed
    // ad steps happen in a known order.
    ShadowChoreographer.setPaused(true);
    System.setProperty("cutegirls.config_url", "http://127.0.0.1:9/");
    metadata(true);
  }

  @After
  public void tearDown() {
    // Cleared so tests in other classes do not pick up the unreachable address.
    System.clearProperty("cutegirls.config_url");
  }

  private static void metadata(boolean adEnable) {
    // The config sets adLaunchCount 3, and last_updated is stamped now so the stored metadata
    // counts as recent rather than stale.
    MetadataStore.getInstance().getPrefs().edit()
        .putString("content", "{\"configs\":{\"adLaunchCount\":3,\"adEnable\":" + adEnable
            + ",\"server_url\":\"http://127.0.0.1:9/\"}}")
        .putLong("last_updated", System.currentTimeMillis()).apply();
  }

  private static void launches(long count) {
    // The next screen start counts as launch count + 1: launches(3) makes the following launch
    // number 4.
    GlobalApp.Companion.getApp().getAppPreferences().edit().putLong("launchCount", count).apply();
  }

  /** Runs the main looper frame by frame for a second: the ad loads, the 200 ms wait, the show. */
  private static void settle() {
    // t runs 0, 16, …, 992: 63 steps of 16 ms, about 1,008 ms of main-looper time, enough for the
    // load, the 200 ms wait and the show.
    for (int t = 0; t < 1000; t += 16) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
  }

  private static MainActivity launch() {
    // Each setup() counts as one more launch, which is how the launch numbers in the assertion
    // messages advance.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    return main;
  }

  private static View banner(MainActivity main) {
    return main.findViewById(com.brisaza.cutegirls.R.id.adView);
  }

  private static View prompt(MainActivity main) {
    return main.findViewById(com.brisaza.cutegirls.R.id.promptView);
  }

  @Test
  public void bannerShownAndInterstitialOnAQualifyingLaunch() {
    launches(3);
    MainActivity main = launch();
    assertEquals(View.VISIBLE, banner(main).getVisibility());
    // Count 3 plus this launch gives 4, past adLaunchCount 3 and even, so the interstitial is
    // shown.
    assertTrue("launch 4 of count 3: interstitial shown", MainActivity.isAdShown(main));
    assertTrue("closed, the next one is loaded", MainActivity.getInterstitialAd(main).isLoaded());
  }

  @Test
  public void interstitialPastTheCountOnEvenLaunchesOncePerScreenAcrossRecreation() {
    launches(2);
    // launches(2) makes this launch 3; the following screens are launches 4, 5 and 6.
    assertFalse("launch 3 is not past 3", MainActivity.isAdShown(launch()));
    ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
    settle();
    assertTrue("launch 4", MainActivity.isAdShown(shown.get()));
    assertFalse("launch 5 is odd", MainActivity.isAdShown(launch()));
    Bundle state = new Bundle();
    shown.saveInstanceState(state).pause().stop().destroy();
    // setup(state) restores the saved bundle, and the screen reads from it that its interstitial
    // was already shown, so none is shown again.
    MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup(state).get();
    assertTrue("re-created (e.g. rotated): still counts as shown", MainActivity.isAdShown(recreated));

    // Launch 7 rotated before its interstitial loads, re-created as launch 8: only the new screen shows it.
    ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
    Bundle turned = new Bundle();
    // Destroyed before settle() runs, so this screen's interstitial never loads.
    rotated.saveInstanceState(turned).pause().stop().destroy();
    MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup(turned).get();
    settle();
    // Only the re-created screen, launch 8, shows the interstitial.
    assertFalse("the destroyed screen shows no ad", MainActivity.isAdShown(rotated.get()));
    assertTrue(MainActivity.isAdShown(fresh));
  }

  @Test
  public void markerFileOrConfigHideTheAdsAndMetadataUpdatesReapplyIt() throws Exception {
    launches(3);
    // The marker's name comes from the ad_file string resource; its presence in external storage
    // hides the ads.
    File marker = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.ad_file));
    assertTrue(marker.createNewFile());
    MainActivity main = launch();
    assertTrue(AppStoreHelper.isAdHidden(main));
    assertEquals(View.GONE, banner(main).getVisibility());
    // With ads hidden, no interstitial is even requested.
    assertFalse("no interstitial requested", MainActivity.getInterstitialAd(main).isLoaded());
    assertFalse(MainActivity.isAdShown(main));

    assertTrue(marker.delete());
    // The marker is gone, and posting the event makes the live screen apply its ad rules again
    // without a restart.
    EventBus.post("metadata_updated", new LiveEvent(new MetadataUpdatedEvent(true), 1));
    assertFalse(AppStoreHelper.isAdHidden(main));
    assertEquals(View.VISIBLE, banner(main).getVisibility());
    // Now the config disables ads, and the next event makes the screen hide them again.
    metadata(false);
    EventBus.post("metadata_updated", new LiveEvent(new MetadataUpdatedEvent(true), 1));
    assertTrue("adEnable false", AppStoreHelper.isAdHidden(main));
    assertEquals(View.GONE, banner(main).getVisibility());
  }

  @Test
  public void ratingPromptNeedsPlayStoreAndCooldownsAndStopsOnceAnswered() {
    // The app's own package info is edited in place; install and update times start 30 days back,
    // past both cooldowns.
    PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    long now = System.currentTimeMillis();
    self.firstInstallTime = now - 30 * DAY;
    self.lastUpdateTime = now - 30 * DAY;
    // Even with both cooldowns passed, the prompt stays hidden while no Play Store package is
    // installed.
    assertEquals("no Play Store", View.GONE, prompt(launch()).getVisibility());
    PackageInfo store = new PackageInfo();
    // Installing this package name makes the store count as present for the checks below.
    store.packageName = "com.android.vending";
    shadowOf(app.getPackageManager()).installPackage(store);
    self.firstInstallTime = now - 13 * DAY;
    // The install cooldown is 14 days, so 13 days keeps the prompt hidden.
    assertEquals("installed 13 of 14 days ago", View.GONE, prompt(launch()).getVisibility());
    self.firstInstallTime = now - 15 * DAY;
    self.lastUpdateTime = now - 6 * DAY;
    // The update cooldown is 7 days: 15 days since install passes, but 6 days since update does
    // not.
    assertEquals("updated 6 of 7 days ago", View.GONE, prompt(launch()).getVisibility());
    self.lastUpdateTime = now - 8 * DAY;
    // 15 days since install and 8 since update pass both cooldowns, so this launch shows the
    // prompt.
    View prompt = prompt(launch());
    assertEquals(View.VISIBLE, prompt.getVisibility());

    // The second child of the prompt's second child is the button pressed here; two presses lead
    // to the declined state.
    View no = ((ViewGroup) ((ViewGroup) prompt).getChildAt(1)).getChildAt(1);
    no.performClick();
    no.performClick();
    assertEquals("declined", View.GONE, prompt.getVisibility());
    // An answer is remembered, so later launches never show the prompt again.
    assertEquals("answered once: never again", View.GONE, prompt(launch()).getVisibility());
  }
}
