package com.brisaza.cutegirls;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.g;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.evernote.android.job.f;
import com.github.stkent.amplify.c.a.e;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.n;
import com.google.android.exoplayer2.upstream.cache.o;
import com.google.android.gms.ads.i;
import com.brisaza.cutegirls.cache.AlbumPrefs;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.services.download.JobCreator;
import com.brisaza.prettygirl.R;

import im.ene.toro.exoplayer.d;
import im.ene.toro.exoplayer.k;

import io.fabric.sdk.android.c_2;

import java.io.File;

public final class GlobalApp extends Application {

  public static GlobalApp instance;

  public static final Companion companion = new Companion((byte) 0);

  static {
    g.o();
  }

  public static GlobalApp getInstance() {
    return instance;
  }

  public static final class Companion {

    private Companion() {
    }

    public static GlobalApp getApp() {
      GlobalApp app = GlobalApp.getInstance();
      return app;
    }

    public Companion(byte unused) {
      this();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Until onCreate runs, instance is null, so getInstance and Companion.getApp both return null.
    GlobalApp.instance = this;
    Context context = this;

    i.a(context, getString(R.string.admob_id));

    // With disabled(false), Crashlytics reporting stays on.
    CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder().disabled(false).build();
    c_2.a(context, new Crashlytics.Builder().core(crashlyticsCore).build(), new Answers());

    // Disk cache used for video playback
    File cacheDir = new File(getCacheDir(), "videos");
    // The videos directory under the cache dir is created before the cache below is built on it;
    // mkdirs returns false when it already exists.
    cacheDir.mkdirs();

    o simpleCache = new o(cacheDir,
      new n());
    toroConfig = new im.ene.toro.exoplayer.b_2.a_2().a(im.ene.toro.exoplayer.g.b)
      .a((Cache) simpleCache).a();
    k toroExo = k.a(context);
    d creator = toroExo.a(toroConfig);
    // toroCreator and toroConfig are assigned only here, so they are null until onCreate has run.
    toroCreator = creator;

    Application application = this;
    AlbumPrefs albumPrefs = new AlbumPrefs(application);
    // Both stores are registered only here; code that uses their instances must run after
    // onCreate.
    AlbumPrefs.setInstance(albumPrefs);
    MetadataStore metadataStore = new MetadataStore(application);
    MetadataStore.setInstance(metadataStore);
    com.evernote.android.job.i.a(context).a((f) new JobCreator());

    com.github.stkent.amplify.c.a_2 amplify = com.github.stkent.amplify.c.a_2.a(application);
    com.github.stkent.amplify.a.d[] rules = new com.github.stkent.amplify.a.d[1];
    rules[0] = new com.github.stkent.amplify.a.c_2();
    // Each of the three feedback events gets its own new handler object.
    amplify.a(rules)
      .b(new com.github.stkent.amplify.a.b_2(getString(R.string.support_email)))
      .c().d().a((com.github.stkent.amplify.c.a.b_2) new com.github.stkent.amplify.c.c.b_2()).e()
      .a((com.github.stkent.amplify.c.a.d) com.github.stkent.amplify.c.c_2.USER_GAVE_POSITIVE_FEEDBACK,
        (e) new com.github.stkent.amplify.c.c.c_2())
      .a((com.github.stkent.amplify.c.a.d) com.github.stkent.amplify.c.c_2.USER_GAVE_CRITICAL_FEEDBACK,
        (e) new com.github.stkent.amplify.c.c.c_2())
      .a((com.github.stkent.amplify.c.a.d) com.github.stkent.amplify.c.c_2.USER_DECLINED_FEEDBACK,
        (e) new com.github.stkent.amplify.c.c.c_2());
  }

  @Override
  protected void attachBaseContext(Context base) {
    // Runs before onCreate in the Android lifecycle, so this call precedes all setup there.
    super.attachBaseContext(base);
    androidx.g.a_2.a((Context) this);
  }

  public final SharedPreferences getAppPreferences() {
    // Mode 0 is MODE_PRIVATE; every caller reads and writes the same "cutegirls" file.
    SharedPreferences preferences = getSharedPreferences("cutegirls", 0);
    return preferences;
  }

  public d toroCreator;
  public im.ene.toro.exoplayer.b_2 toroConfig;

}
