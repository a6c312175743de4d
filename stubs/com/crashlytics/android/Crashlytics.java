// Stand-in for Crashlytics: keys and caught exceptions go to android.util.Log (nothing is uploaded);
// reporting is off while no started kit exists or its core is disabled.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

import java.util.Map;
import java.util.TreeMap;

public final class Crashlytics extends Kit {
  private static final String TAG = "Crashlytics";
  private static Crashlytics started;
  private static final Map<String, String> keys = new TreeMap<>();
  private final CrashlyticsCore core;

  private Crashlytics(CrashlyticsCore core) {
    this.core = core;
  }

  @Override
  protected void onStart(Context context) {
    started = this;
  }

  private static boolean enabled() {
    return started != null && !started.core.isDisabled();
  }

  public static void setString(String key, String value) {
    synchronized (keys) {
      keys.put(key, value);
    }
    if (enabled()) Log.i(TAG, "key " + key + " = " + value);
  }

  public static void logException(Throwable throwable) {
    if (!enabled()) return;
    synchronized (keys) {
      // In this stub the non-fatal is only written to logcat with the current keys, unlike
      // Crashlytics, which records it and uploads it to its servers.
      Log.e(TAG, "non-fatal, keys " + keys, throwable);
    }
  }

  public static final class Builder {
    private CrashlyticsCore core = new CrashlyticsCore.Builder().build();

    public Builder core(CrashlyticsCore core) {
      this.core = core;
      return this;
    }

    public Crashlytics build() {
      return new Crashlytics(core);
    }
  }
}
