// Stand-in for Google Mobile Ads' AdView: a banner view that fetches nothing; loadAd reports
// onAdLoaded to the listener on the main looper, a tap reports onAdClicked.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private AdListener adListener;
  private boolean destroyed;

  public AdView(Context context) {
    this(context, null);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnClickListener(v -> {
      if (adListener != null) adListener.onAdClicked();
    });
  }

  public void setAdListener(AdListener listener) {
    adListener = listener;
  }

  public void loadAd(AdRequest request) {
    if (destroyed) return;
    handler.post(() -> {
      if (!destroyed && adListener != null) adListener.onAdLoaded();
    });
  }

  public void destroy() {
    destroyed = true;
    adListener = null;
    handler.removeCallbacksAndMessages(null);
  }
}
