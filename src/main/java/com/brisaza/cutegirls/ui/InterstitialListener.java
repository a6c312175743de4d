/*
 * Ad listener for the activity's interstitial. It loads a fresh ad each time one is closed, so a
 * later show has an ad ready, and it logs clicks.
 */
package com.brisaza.cutegirls.ui;

import com.google.android.gms.ads.AdListener;
import com.brisaza.cutegirls.utils.Analytics;

public final class InterstitialListener extends AdListener {
   final VideoPreviewActivity activity;

   @Override
   public final void onAdClosed() {
      super.onAdClosed();
      // Goes through the activity, which skips the load when ads are hidden.
      VideoPreviewActivity.loadInterstitialAd(this.activity);
   }

   @Override
   public final void onAdClicked() {
      super.onAdClicked();
      Analytics.AnalyticsHelper.logEvent(this.activity, "click on interstitialAd", null);
   }

   InterstitialListener(VideoPreviewActivity activity) {
      super();
      this.activity = activity;
   }
}
