/*
 * Builds the app's main screen: a drawer, a toolbar, a bottom navigation bar kept in step with a
 * four-page ViewPager, a banner ad and an interstitial ad. onCreate wires these together, stores a
 * launch counter in the app preferences and uses it with server-supplied config values to decide
 * when the interstitial is shown and when notifications are fetched. Metadata freshness decides
 * whether the "metadata_updated" event is posted at once or a GetMetadataJob is scheduled, and
 * that event refreshes the banner through updateBannerAd. checkNotifications runs two seconds
 * after creation and hands the server response to NotificationCallback, which shows it as an
 * alert.
 */
package com.brisaza.cutegirls.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter;
import com.crashlytics.android.Crashlytics;
import com.evernote.android.job.JobRequest;
import com.github.stkent.amplify.prompt.DefaultLayoutPromptView;
import com.github.stkent.amplify.tracking.Amplify;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.cache.ResourceCache;
import com.brisaza.cutegirls.events.EmptyEvent;
import com.brisaza.cutegirls.events.MetadataUpdatedEvent;
import com.brisaza.cutegirls.services.ConfigServiceHolder;
import com.brisaza.cutegirls.ui.widgets.FragmentListPagerAdapter;
import com.brisaza.cutegirls.utils.AdUtils;
import com.brisaza.cutegirls.utils.Analytics;
import com.brisaza.cutegirls.utils.AppStoreLinks;
import com.brisaza.cutegirls.utils.AppStoreLinks.AppStoreHelper;
import com.brisaza.cutegirls.utils.UtilsKt;
import com.brisaza.prettygirl.R;
import live.event.bus.EventBus;
import live.event.bus.LiveEvent;
import logging.core.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

public final class MainActivity extends BaseActivity
  implements NavigationView.OnNavigationItemSelectedListener,
    Reloadable {
  /**
   * Created and given its listener in onCreate and reloaded by loadInterstitialAd after each
   * close, so it must exist before any other method here touches it.
   */
  private InterstitialAd interstitialAd;

  /**
   * Becomes true once an interstitial is shown and is kept across recreation through the
   * "hasShowAd" instance-state key, so at most one interstitial is shown while the activity and
   * its saved state live.
   */
  private boolean hasShownAd;

  /**
   * Maps view ids to views found by findCachedViewById; created lazily on first lookup.
   */
  private HashMap viewCache;

  /**
   * Bottom-navigation position that gets the video badge; fixed in the constructor.
   */
  private final int badgeTabIndex;

  /**
   * Bottom-navigation position that reload switches to; fixed in the constructor.
   */
  private final int searchTabIndex;

  public static final int getBadgeTabIndex(MainActivity activity) {
    return activity.badgeTabIndex;
  }

  /**
   * Called when the interstitial is closed so that a fresh ad starts loading for a later show.
   */
  public static final void onInterstitialClosed(MainActivity activity) {
    activity.loadInterstitialAd();
  }

  public static final boolean isAdShown(MainActivity activity) {
    return activity.hasShownAd;
  }

  public static final void markAdShown(MainActivity activity) {
    activity.hasShownAd = true;
  }

  public static final InterstitialAd getInterstitialAd(MainActivity activity) {
    return activity.interstitialAd;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_main);
    this.setSupportActionBar((Toolbar)this.findCachedViewById(com.brisaza.cutegirls.R.id.toolbar));
    Activity activity = this;
    DrawerLayout drawerLayout = (DrawerLayout)this.findCachedViewById(com.brisaza.cutegirls.R.id.drawer_layout);
    Toolbar toolbar = (Toolbar)this.findCachedViewById(com.brisaza.cutegirls.R.id.toolbar);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar,
        R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    ((DrawerLayout)this.findCachedViewById(com.brisaza.cutegirls.R.id.drawer_layout)).addDrawerListener(toggle);
    toggle.syncState();
    // Lets the rating prompt library show its prompt in the layout's prompt view if its own
    // conditions are met.
    Amplify.getSharedInstance().promptIfReady((DefaultLayoutPromptView)this.findCachedViewById(com.brisaza.cutegirls.R.id.promptView));
    ((NavigationView)this.findCachedViewById(com.brisaza.cutegirls.R.id.nav_view)).setNavigationItemSelectedListener(this);
    // Tab order depends on the app flavour
    ArrayList<Fragment> listOfFragments;
    // The first test compares two different literals and is false, and the second compares equal
    // literals, so the second branch runs: RANDOM gallery, NEW gallery, album list, videos.
    // badgeTabIndex 3 then points at videos and searchTabIndex 2 at the album list.
    if ("com.example.flavorone".equals("com.example.flavortwo")) {
      listOfFragments =
          CollectionsKt.<Fragment>arrayListOf(new VideosFragment(),
              GalleryFragment.FACTORY.create(GalleryFragment.GalleryType.NEW),
              GalleryFragment.FACTORY.create(GalleryFragment.GalleryType.RANDOM),
              new AlbumListFragment());
    } else if ("com.example.flavortwo".equals("com.example.flavortwo")) {
      listOfFragments =
          CollectionsKt.<Fragment>arrayListOf(GalleryFragment.FACTORY.create(GalleryFragment.GalleryType.RANDOM),
              GalleryFragment.FACTORY.create(GalleryFragment.GalleryType.NEW),
              new AlbumListFragment(),
              new VideosFragment());
    } else {
      listOfFragments =
          CollectionsKt.<Fragment>arrayListOf(GalleryFragment.FACTORY.create(GalleryFragment.GalleryType.NEW),
              GalleryFragment.FACTORY.create(GalleryFragment.GalleryType.RANDOM),
              new AlbumListFragment(),
              new VideosFragment());
    }

    ViewPager pager = (ViewPager)this.findCachedViewById(com.brisaza.cutegirls.R.id.viewPager);
    FragmentManager fragmentManager = this.getSupportFragmentManager();
    FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(fragmentManager, (List)listOfFragments);
    pager.setAdapter(pagerAdapter);
    Context context = this;
    // Four colours, one per bottom tab, alternating primary and primary-dark; the list is unboxed
    // into an int array below because setupWithBottomNavigation takes int[].
    Integer[] colors = new Integer[]{ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context,
        R.color.colorPrimaryDark), ContextCompat.getColor(context, R.color.colorPrimary),
        ContextCompat.getColor(context, R.color.colorPrimaryDark)};
    ArrayList<Integer> colorList = CollectionsKt.arrayListOf(colors);
    AHBottomNavigationAdapter navColorizer = new AHBottomNavigationAdapter(activity, R.menu.bottom_navigation);
    AHBottomNavigation bottomNavigation = (AHBottomNavigation)this.findCachedViewById(com.brisaza.cutegirls.R.id.navigationView);
    Collection<Integer> colorCollection = colorList;
    int[] colorArray = new int[colorCollection.size()];
    Iterator<Integer> iterator = colorCollection.iterator();
    int index = 0;
    while (iterator.hasNext()) {
      colorArray[index] = iterator.next().intValue();
      index++;
    }
    navColorizer.setupWithBottomNavigation(bottomNavigation, colorArray);
    AHBottomNavigation navigation = (AHBottomNavigation)this.findCachedViewById(com.brisaza.cutegirls.R.id.navigationView);
    navigation.setAccentColor(ContextCompat.getColor(context, R.color.colorAccent));
    ((AHBottomNavigation)this.findCachedViewById(com.brisaza.cutegirls.R.id.navigationView)).setNotificationBackgroundColorResource(R.color.badge);
    navigation = (AHBottomNavigation)this.findCachedViewById(com.brisaza.cutegirls.R.id.navigationView);
    navigation.setForceTint(true);
    navigation = (AHBottomNavigation)this.findCachedViewById(com.brisaza.cutegirls.R.id.navigationView);
    navigation.setColored(true);
    navigation = (AHBottomNavigation)this.findCachedViewById(com.brisaza.cutegirls.R.id.navigationView);
    navigation.setTranslucentNavigationEnabled(true);
    ((AHBottomNavigation)this.findCachedViewById(com.brisaza.cutegirls.R.id.navigationView)).refresh();
    // The video badge is rate-limited. It is shown when no "video_badge" date is stored, or when
    // at least videoBadgeCache whole hours have passed. Example: checked 30 h ago with a cache of
    // 24 gives 30 ≥ 24, so the badge is shown; 23 h 59 min truncates to 23 and exits the block.
    Date lastCheck = UtilsKt.getDate(GlobalApp.Companion.getApp().getAppPreferences(), "video_badge");
    videoBadge:
    {
      if (lastCheck != null) {
        long millisPerHour = (long)1000 * 60 * 60;
        long hours = ((new Date()).getTime() - lastCheck.getTime()) / millisPerHour;
        MetadataStore store = MetadataStore.Companion.getInstance();
        if (hours < store.getMetadata().getConfigs().getVideoBadgeCache()) {
          Logger.log("not enough time");
          break videoBadge;
        }
      }

      // The time of this showing is saved before the badge is set, so the next launch measures
      // from now.
      SharedPreferences.Editor editor = GlobalApp.Companion.getApp().getAppPreferences().edit();
      UtilsKt.putDate(editor, "video_badge", new Date()).apply();
      ((AHBottomNavigation)this.findCachedViewById(com.brisaza.cutegirls.R.id.navigationView)).setNotification(" ", this.badgeTabIndex);
    }

    ((AHBottomNavigation)this.findCachedViewById(com.brisaza.cutegirls.R.id.navigationView)).setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
      @Override
      public final boolean onTabSelected(int position, boolean wasSelected) {
        // Selecting the badge tab replaces its badge text with an empty string.
        if (position == MainActivity.getBadgeTabIndex(MainActivity.this)) {
          ((AHBottomNavigation)MainActivity.this.findCachedViewById(com.brisaza.cutegirls.R.id.navigationView)).setNotification("", MainActivity.getBadgeTabIndex(MainActivity.this));
        }

        // Re-selecting the current tab leaves the pager alone; otherwise it jumps to the same
        // position without a smooth scroll, because tab and page positions match one to one.
        if (!wasSelected) {
          ((ViewPager)MainActivity.this.findCachedViewById(com.brisaza.cutegirls.R.id.viewPager)).setCurrentItem(position, false);
        }

        return true;
      }
    });
    ViewPager viewPager = (ViewPager)this.findCachedViewById(com.brisaza.cutegirls.R.id.viewPager);
    // A limit of 4 keeps every page of the four-item list alive, so switching tabs does not
    // recreate fragments.
    viewPager.setOffscreenPageLimit(4);
    ((ViewPager)this.findCachedViewById(com.brisaza.cutegirls.R.id.viewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public final void onPageSelected(int position) {
        // Keeps the bottom bar in step when the user swipes between pages.
        AHBottomNavigation bottomNav = (AHBottomNavigation)MainActivity.this.findCachedViewById(com.brisaza.cutegirls.R.id.navigationView);
        bottomNav.setCurrentItem(position);
      }

      @Override
      public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public final void onPageScrollStateChanged(int state) {
      }
    });
    // Registered with this activity as lifecycle owner and before the post below, so the banner is
    // refreshed whenever metadata is reported as updated.
    EventBus.INSTANCE.observe("metadata_updated", (LifecycleOwner)this, new Observer() {
      @Override
      public final void onChanged(Object it) {
        MainActivity.updateBannerAd(MainActivity.this);
      }
    });
    Date lastUpdated = UtilsKt.getDate(MetadataStore.Companion.getInstance().getPrefs(), "last_updated");
    // Metadata counts as fresh for 12 hours; the elapsed milliseconds are divided by 3,600,000 to
    // get whole hours. When fresh, the event is posted directly with false instead of running
    // GetMetadataJob; when missing or older, the job is scheduled to start now.
    if (lastUpdated != null && ((new Date()).getTime() - lastUpdated.getTime()) / 3600000L < 12L) {
      Logger.log("not enough time");
      EventBus.INSTANCE.post("metadata_updated", new LiveEvent(new MetadataUpdatedEvent(false), 1));
    } else {
      new JobRequest.Builder("GetMetadataJob").startNow().build().schedule();
    }
    AdView bannerView = (AdView)this.findCachedViewById(com.brisaza.cutegirls.R.id.adView);
    bannerView.setAdListener(new AdListener() {
      @Override
      public final void onAdClicked() {
        super.onAdClicked();
        Analytics.AnalyticsHelper.logEvent(MainActivity.this, "click banner ad", null);
      }
    });
    Context applicationContext = this.getApplicationContext();
    // Built on the application context and reused; loadInterstitialAd only requests content for
    // this same object.
    this.interstitialAd = new InterstitialAd(applicationContext);
    this.interstitialAd.setAdUnitId(this.getString(R.string.admob_interstitial));
    this.interstitialAd.setAdListener(new AdListener() {
      @Override
      public final void onAdClosed() {
        super.onAdClosed();
        MainActivity.onInterstitialClosed(MainActivity.this);
      }

      @Override
      public final void onAdClicked() {
        super.onAdClicked();
        Analytics.AnalyticsHelper.logEvent(MainActivity.this, "click on interstitialAd", null);
      }

      @Override
      public final void onAdLoaded() {
        super.onAdLoaded();
        (new Handler()).postDelayed(new Runnable() {
          @Override
          public final void run() {
            long launchCount = GlobalApp.Companion.getApp().getAppPreferences().getLong("launchCount", 0L);
            MetadataStore store = MetadataStore.Companion.getInstance();
            if (launchCount > store.getMetadata().getConfigs().getAdLaunchCount()
                && !MainActivity.isAdShown(MainActivity.this)
                && MainActivity.getInterstitialAd(MainActivity.this).isLoaded() && launchCount % 2L == 0L
                && !MainActivity.this.isFinishing()) {
              MainActivity.getInterstitialAd(MainActivity.this).show();
              // Marking after show stops a later load in the same instance from showing a second
              // ad.
              MainActivity.markAdShown(MainActivity.this);
            }

          }
        }, 200L);
      }
    });
    this.loadInterstitialAd();
    // The saved flag wins over the default false, so a recreated activity keeps knowing whether an
    // interstitial was already shown.
    if (savedInstanceState != null && savedInstanceState.containsKey("hasShowAd")) {
      this.hasShownAd = savedInstanceState.getBoolean("hasShowAd");
    }

    // Each creation of this activity, including recreation, adds one to "launchCount", which the
    // ad and notification checks compare with config thresholds.
    long launchCount = GlobalApp.Companion.getApp().getAppPreferences().getLong("launchCount", 0L);
    GlobalApp.Companion.getApp().getAppPreferences().edit().putLong("launchCount", launchCount + 1L).apply();
    (new Handler()).postDelayed(new Runnable() {
      @Override
      public final void run() {
        MainActivity.checkNotifications(MainActivity.this);
      }
    }, 2000L);
    // Any Throwable from tagging the user with the "market" value is only logged, so creation
    // still completes.
    try {
      FirebaseAnalytics.getInstance(context).setUserProperty("market", "google");
      Crashlytics.setString("market", "google");
    } catch (Throwable e) {
      Logger.log(e);
    }
  }

  @Override
  public final void reload() {
    // Switches the bottom bar to the search tab and posts a "search" event for whoever listens on
    // the bus.
    AHBottomNavigation navigation = (AHBottomNavigation)this.findCachedViewById(com.brisaza.cutegirls.R.id.navigationView);
    navigation.setCurrentItem(this.searchTabIndex);
    EventBus.INSTANCE.post("search", new LiveEvent(new EmptyEvent(), 1));
  }

  /**
   * No ad is requested when ads are hidden; the interstitial then never loads, so the delayed show
   * check is never reached.
   */
  private final void loadInterstitialAd() {
    if (AppStoreHelper.isAdHidden((Context)this)) {
      return;
    }
    this.interstitialAd.loadAd(AdUtils.Companion.buildAdRequest());
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("hasShowAd", this.hasShownAd);
  }

  @Override
  public final void onBackPressed() {
    // Back closes an open drawer first and leaves the activity only when the drawer is already
    // closed.
    if (((DrawerLayout)this.findCachedViewById(com.brisaza.cutegirls.R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
      ((DrawerLayout)this.findCachedViewById(com.brisaza.cutegirls.R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    } else {
      super.onBackPressed();
    }

  }

  @Override
  public final boolean onNavigationItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.nav_about:
        Intent aboutIntent = new Intent((Context)this, AboutActivity.class);
        this.startActivity(aboutIntent);
        break;
      case R.id.nav_fb:
        AppStoreHelper.openFacebookPage((Context)this,
          "https://page.example/pg/sample-page", "FACEBOOK_PAGE_ID");
        Analytics.AnalyticsHelper.logEvent(this, "viewFacebook");
        break;
      case R.id.nav_rate:
        AppStoreHelper.rateApp((Activity)this);
        Analytics.AnalyticsHelper.logEvent(this, "rateApp");
        break;
      case R.id.nav_send: {
        // Subject is "<feedback> <app name>" formatted with Locale.US; the mailto: data limits the
        // chooser to email apps.
        String subject = String.format(Locale.US, "%s %s", this.getString(R.string.feedback),
            this.getString(R.string.app_name));
        Context context = this;
        String address = this.getString(R.string.support_email);
        Intent emailIntent = new Intent("android.intent.action.SENDTO");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{address});
        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
        // The intent is started only when some app can handle it, but the feedback event is logged
        // either way.
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
          context.startActivity(emailIntent);
        }
        Analytics.AnalyticsHelper.logEvent(context, "sendFeedback");
        break;
      }
      case R.id.nav_share: {
        Activity currentActivity = this;
        // Any failure to start the share intent is printed and the share event is still logged.
        try {
          Intent shareIntent = new Intent();
          shareIntent.setAction("android.intent.action.SEND");
          shareIntent.putExtra("android.intent.extra.TEXT", AppStoreLinks.getGooglePlayUriPrefix() + currentActivity.getPackageName());
          shareIntent.setType("text/plain");
          currentActivity.startActivity(shareIntent);
        } catch (Throwable e) {
          e.printStackTrace();
        }
        Analytics.AnalyticsHelper.logEvent(this, "shareApp");
        break;
      }
      default:
        break;
    }

    // The drawer closes after every item, including unknown ones, and true marks the item as
    // handled.
    DrawerLayout drawerLayout = (DrawerLayout)this.findCachedViewById(com.brisaza.cutegirls.R.id.drawer_layout);
    drawerLayout.closeDrawer(GravityCompat.START);
    return true;
  }

  @Override
  public final void onDestroy() {
    // The cache is cleared only when truly finishing, not on configuration changes, so it survives
    // rotation; the ads belong to this instance and are released on every destroy.
    if (this.isFinishing()) {
      ResourceCache.INSTANCE.clear();
    }
    AdView adView = (AdView)this.findCachedViewById(com.brisaza.cutegirls.R.id.adView);
    AdUtils.Companion.destroyAdView(adView);
    AdUtils.Companion.clearInterstitialListener(this.interstitialAd);

    super.onDestroy();
  }

  /**
   * Hides the banner when ads are hidden; otherwise it shows the banner and starts a new request,
   * so each metadata update reloads it.
   */
  public static final void updateBannerAd(MainActivity activity) {
    if (AppStoreHelper.isAdHidden((Context)activity)) {
      AdView adView = (AdView)activity.findCachedViewById(com.brisaza.cutegirls.R.id.adView);
      UtilsKt.hideView((View)adView);
    } else {
      AdView adView = (AdView)activity.findCachedViewById(com.brisaza.cutegirls.R.id.adView);
      UtilsKt.showView((View)adView);
      ((AdView)activity.findCachedViewById(com.brisaza.cutegirls.R.id.adView)).loadAd(AdUtils.Companion.buildAdRequest());
    }

  }

  /**
   * Fetches server notifications once launchCount reaches adLaunchCount, which is one launch
   * earlier than the strict comparison the interstitial uses, and at most once every
   * notificationCache hours. The check time is saved before the request is queued, so a failed
   * request still waits a full period before the next try.
   */
  public static final void checkNotifications(MainActivity activity) {
    long launchCount = GlobalApp.Companion.getApp().getAppPreferences().getLong("launchCount", 0L);
    MetadataStore store = MetadataStore.Companion.getInstance();
    if (launchCount >= store.getMetadata().getConfigs().getAdLaunchCount() && !activity.isFinishing()) {
      Date lastCheck = UtilsKt.getDate(MetadataStore.Companion.getInstance().getPrefs(),
          "last_check_notification");
      if (lastCheck != null) {
        long millisPerHour = (long)1000 * 60 * 60;
        long hours = ((new Date()).getTime() - lastCheck.getTime()) / millisPerHour;
        MetadataStore configStore = MetadataStore.Companion.getInstance();
        if (hours < configStore.getMetadata().getConfigs().getNotificationCache()) {
          Logger.log("not enough time");
          return;
        }
      }

      MetadataStore prefsStore = MetadataStore.Companion.getInstance();
      Date now = new Date();
      SharedPreferences.Editor editor = prefsStore.getPrefs().edit();
      UtilsKt.putDate(editor, "last_check_notification", now).apply();
      ConfigServiceHolder.ConfigServiceFactory.createService().getNotifications().enqueue(new NotificationCallback(activity));
    }

  }

  @Override
  public final View findCachedViewById(int id) {
    // Lookups go through this map, keyed by the boxed id. A missing view stores null, and get then
    // returns null again, so it is searched for anew on every call.
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  public MainActivity() {
    // Both indices follow the same flavour test as the tab list in onCreate and must match that
    // list's order.
    this.badgeTabIndex = "com.example.flavorone".equals("com.example.flavortwo") ? 0 : 3;
    this.searchTabIndex = "com.example.flavorone".equals("com.example.flavortwo") ? 3 : 2;
  }
}
