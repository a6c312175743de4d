// Stand-in for Google Mobile Ads' InterstitialAd: fetches nothing; loadAd reports onAdLoaded on
// the main looper and makes isLoaded true, show() reports onAdOpened then onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private String adUnitId;
  private AdListener adListener;
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String id) {
    adUnitId = id;
  }

  public void setAdListener(AdListener listener) {
    adListener = listener;
  }

  public void loadAd(AdRequest request) {
    if (adUnitId == null) {
      throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
    }
    handler.post(() -> {
      loaded = true;
      if (adListener != null) adListener.onAdLoaded();
    });
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    if (!loaded) return;
    loaded = false;
    if (adListener != null) adListener.onAdOpened();
    handler.post(() -> {
      if (adListener != null) adListener.onAdClosed();
    });
  }
}
