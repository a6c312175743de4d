/*
 * Runs the download once it is invoked after the storage permission request. It first shows the
 * activity's interstitial if one is loaded, then logs the event. Last, it passes the resource's
 * file and name to DownloadFileCallback through ifBothNotNull.
 */
package com.brisaza.cutegirls.ui;

import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.utils.Analytics;
import com.brisaza.cutegirls.utils.UtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DownloadAction extends Lambda implements Function0 {
   final VideoPreviewActivity activity;

   @Override
   public final Object invoke() {
      // isLoaded is checked first so that show is only called on a loaded ad.
      if (VideoPreviewActivity.getInterstitialAd(this.activity).isLoaded()) {
         VideoPreviewActivity.getInterstitialAd(this.activity).show();
      }

      Analytics.AnalyticsHelper.logEvent(this.activity, "Download", null);
      Resource resource = VideoPreviewActivity.getResource(this.activity);
      // A missing resource skips the download but still logs it.
      if (resource != null) {
         UtilsKt.ifBothNotNull(resource.getFile(), resource.getName(), DownloadFileCallback.INSTANCE);
      }

      return Unit.INSTANCE;
   }

   DownloadAction(VideoPreviewActivity activity) {
      // Arity 0 matches Function0.
      super(0);
      this.activity = activity;
   }
}
