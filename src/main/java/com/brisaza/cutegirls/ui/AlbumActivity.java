/*
 * Screen for one album. It titles the toolbar with the album name passed as the "name" extra,
 * hosts a gallery fragment for that album, and shows a banner ad unless ads are hidden. Ad clicks
 * and the album view are logged to analytics. On destroy it releases the ad view and, when the
 * activity is finishing, clears the shared resource cache.
 */
package com.brisaza.cutegirls.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.brisaza.cutegirls.binding.AdContentBinding;
import com.brisaza.cutegirls.cache.ResourceCache;
import com.brisaza.cutegirls.utils.AdUtils;
import com.brisaza.cutegirls.utils.Analytics;
import com.brisaza.cutegirls.utils.AppStoreLinks;
import com.brisaza.cutegirls.utils.UtilsKt;
import com.brisaza.prettygirl.R;

import java.util.HashMap;

public final class AlbumActivity extends BaseActivity {
   /**
    * Set in onCreate from the data-binding layout; onDestroy reads its ad view, so onCreate must
    * have run first.
    */
   private AdContentBinding binding;
   private HashMap viewCache;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ViewDataBinding contentBinding = DataBindingUtil.setContentView((Activity)this, R.layout.activity_album);
      this.binding = (AdContentBinding)contentBinding;
      this.setSupportActionBar(this.binding.toolbar);
      ActionBar action = this.getSupportActionBar();
      if (action != null) {
         action.setDisplayHomeAsUpEnabled(true);
      }

      // May be null if the extra is absent; it is then passed as is to the title, the fragment
      // factory and analytics.
      String albumName = this.getIntent().getStringExtra("name");
      action = this.getSupportActionBar();
      if (action != null) {
         action.setTitle(albumName);
      }

      // On recreation the fragment manager restores the earlier fragment, so adding it again would
      // stack a second copy.
      if (savedInstanceState == null) {
         FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
         transaction.replace(R.id.layoutContent, (Fragment)GalleryFragment.FACTORY.create(GalleryFragment.GalleryType.ALBUM, albumName)).commit();
      }

      AdView adView = this.binding.adView;
      adView.setAdListener((AdListener)(new AdListener() {
         @Override
         public void onAdClicked() {
            super.onAdClicked();
            Context context = (Context)AlbumActivity.this;
            Analytics.AnalyticsHelper.logEvent(context, "click banner ad", null);
         }
      }));
      Context context = (Context)this;
      Analytics.AnalyticsHelper.logEvent(context, "viewAlbumDetail", albumName);
      // When ads are hidden, no request is made; otherwise the view is shown first and then loaded
      // with a request built by AdUtils.
      if (AppStoreLinks.AppStoreHelper.isAdHidden(context)) {
         adView = this.binding.adView;
         UtilsKt.hideView((View)adView);
      } else {
         adView = this.binding.adView;
         UtilsKt.showView((View)adView);
         adView = this.binding.adView;
         adView.loadAd(AdUtils.Companion.buildAdRequest());
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The cache is released only when leaving for good, not on a configuration change; the ad
      // view dies with this instance.
      if (this.isFinishing()) {
         ResourceCache.clear();
      }
      AdView adView = this.binding.adView;
      AdUtils.Companion.destroyAdView(adView);

   }

   @Override
   public View findCachedViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      // A stored null reads back as a miss, so an id with no view is looked up again on every
      // call.
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
