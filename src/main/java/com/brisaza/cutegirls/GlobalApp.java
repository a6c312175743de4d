/*
 * Serves as the process-wide Application object: on creation it stores itself in a static field,
 * then sets up ads, crash reporting, a looping video player backed by a disk cache, two shared
 * stores, a background job factory and the rules for a rating prompt. Other code reaches it
 * through getInstance or Companion.getApp, and reaches the player through the public toroCreator
 * and toroConfig fields, which stay null until onCreate has run. attachBaseContext runs before
 * onCreate and installs MultiDex first.
 */
package com.brisaza.cutegirls;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.github.stkent.amplify.feedback.DefaultEmailFeedbackCollector;
import com.github.stkent.amplify.feedback.GooglePlayStoreFeedbackCollector;
import com.github.stkent.amplify.tracking.Amplify;
import com.github.stkent.amplify.tracking.PromptInteractionEvent;
import com.github.stkent.amplify.tracking.rules.GooglePlayStoreRule;
import com.github.stkent.amplify.tracking.rules.MaximumCountRule;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.ads.MobileAds;
import com.brisaza.cutegirls.cache.AlbumPrefs;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.services.download.AppJobCreator;
import com.brisaza.prettygirl.R;

import im.ene.toro.exoplayer.Config;
import im.ene.toro.exoplayer.ExoCreator;
import im.ene.toro.exoplayer.MediaSourceBuilder;
import im.ene.toro.exoplayer.ToroExo;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public final class GlobalApp extends Application {

  /**
   * Assigned in onCreate and null before it, so code that can run earlier must not rely on it.
   */
  public static GlobalApp instance;

  /**
   * Static holder whose getApp only forwards to getInstance; the byte argument just selects the
   * public constructor.
   */
  public static final Companion companion = new Companion((byte) 0);

  static {
    // Runs once when the class loads, before any instance exists, so AppCompat can inflate vector
    // drawables from resources.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  public static GlobalApp getInstance() {
    return instance;
  }

  public static final class Companion {

    private Companion() {
    }

    public static GlobalApp getApp() {
      return GlobalApp.getInstance();
    }

    public Companion(byte unused) {
      this();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set before any setup below, so anything called later in this method that uses getInstance
    // sees this object and not null.
    GlobalApp.instance = this;
    Context context = this;

    MobileAds.initialize(context, getString(R.string.admob_id));

    CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder().disabled(false).build();
    Fabric.with(context, new Crashlytics.Builder().core(crashlyticsCore).build(), new Answers());

    // Disk cache used for video playback
    File cacheDir = new File(getCacheDir(), "videos");
    // mkdirs returns false when the folder already exists; the result is ignored and SimpleCache
    // receives the path either way.
    cacheDir.mkdirs();

    // NoOpCacheEvictor never removes entries, so this cache has no size limit; only one
    // SimpleCache may use a folder at a time, so it must be built once per process.
    SimpleCache simpleCache = new SimpleCache(cacheDir,
      new NoOpCacheEvictor(), new ExoDatabaseProvider(context));
    // LOOPING makes each media source repeat, and the cache lets replays read from disk.
    toroConfig = new Config.Builder().setMediaSourceBuilder(MediaSourceBuilder.LOOPING)
      .setCache(simpleCache).build();
    ToroExo toroExo = ToroExo.with(context);
    ExoCreator creator = toroExo.getCreator(toroConfig);
    // Kept in a public field with toroConfig so players elsewhere share one creator and one cache.
    toroCreator = creator;

    Application application = this;
    AlbumPrefs albumPrefs = new AlbumPrefs(application);
    // Both stores are built from the Application and installed as static instances before any
    // activity is created.
    AlbumPrefs.setInstance(albumPrefs);
    MetadataStore metadataStore = new MetadataStore(application);
    MetadataStore.setInstance(metadataStore);
    // Registers the factory that turns scheduled job tags into job objects.
    com.evernote.android.job.JobManager.create(context).addJobCreator(new AppJobCreator());

    Amplify amplify = Amplify.initSharedInstance(application);
    // The prompt waits 14 days after install and 7 after the last update or crash, depends on
    // GooglePlayStoreRule, and each MaximumCountRule(1) stops it once the user has given positive
    // feedback, given critical feedback or declined; positive feedback goes to the store
    // collector, critical feedback to the support email.
    amplify.setPositiveFeedbackCollectors(new GooglePlayStoreFeedbackCollector())
      .setCriticalFeedbackCollectors(new DefaultEmailFeedbackCollector(getString(R.string.support_email)))
      .setInstallTimeCooldownDays(14).setLastUpdateTimeCooldownDays(7)
      .addEnvironmentBasedRule(new GooglePlayStoreRule()).setLastCrashTimeCooldownDays(7)
      .addTotalEventCountRule(PromptInteractionEvent.USER_GAVE_POSITIVE_FEEDBACK,
        new MaximumCountRule(1))
      .addTotalEventCountRule(PromptInteractionEvent.USER_GAVE_CRITICAL_FEEDBACK,
        new MaximumCountRule(1))
      .addTotalEventCountRule(PromptInteractionEvent.USER_DECLINED_FEEDBACK,
        new MaximumCountRule(1));
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs before onCreate, so classes from secondary dex files can load during startup.
    androidx.multidex.MultiDex.install(this);
  }

  /**
   * MODE_PRIVATE keeps the file readable by this app only.
   */
  public final SharedPreferences getAppPreferences() {
    // Every caller reads and writes the same "cutegirls" file.
    return getSharedPreferences("cutegirls", MODE_PRIVATE);
  }

  /**
   * Both fields are null until onCreate builds them.
   */
  public ExoCreator toroCreator;
  public Config toroConfig;

}
