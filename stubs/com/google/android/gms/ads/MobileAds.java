// Stand-in for Google Mobile Ads' MobileAds: initialize only records the app id; no ad service is contacted.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
  private MobileAds() {
  }

  public static void initialize(Context context, String applicationCode) {
    Log.i("MobileAds", "initialized for " + applicationCode);
  }
}
