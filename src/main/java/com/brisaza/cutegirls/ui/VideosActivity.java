/*
 * Screen for one album's videos. The toolbar shows the album name from the "name" extra, a videos
 * fragment gets the same name as its "name" argument, and a banner ad is shown and loaded unless
 * ads are hidden. The up button closes the screen, ad clicks go to analytics, and the ad view is
 * destroyed with the activity.
 */
package com.brisaza.cutegirls.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.brisaza.cutegirls.binding.AdContentLayoutBinding;
import com.brisaza.cutegirls.utils.AdUtils;
import com.brisaza.cutegirls.utils.Analytics;
import com.brisaza.cutegirls.utils.AppStoreLinks;
import com.brisaza.cutegirls.utils.UtilsKt;
import com.brisaza.prettygirl.R;

import java.util.HashMap;

public final class VideosActivity extends BaseActivity {
   /**
    * Set in onCreate from the data-binding layout and read again in onDestroy for the ad view.
    */
   private AdContentLayoutBinding binding;
   private HashMap viewCache;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ViewDataBinding contentBinding = DataBindingUtil.setContentView((Activity)this, R.layout.activity_videos);
      this.binding = (AdContentLayoutBinding)contentBinding;
      this.setSupportActionBar(this.binding.toolbar);
      ActionBar action = this.getSupportActionBar();
      if (action != null) {
         action.setDisplayHomeAsUpEnabled(true);
      }

      // A missing extra gives null, which is passed to both the title and the fragment argument.
      String albumName = this.getIntent().getStringExtra("name");
      action = this.getSupportActionBar();
      if (action != null) {
         action.setTitle(albumName);
      }

      // Only a first creation adds the fragment; after a configuration change the fragment manager
      // restores it with its arguments, and adding it again would duplicate it.
      if (savedInstanceState == null) {
         VideosFragment fragment = new VideosFragment();
         Bundle arguments = new Bundle();
         arguments.putString("name", albumName);
         fragment.setArguments(arguments);
         this.getSupportFragmentManager().beginTransaction().replace(R.id.layoutContent, (Fragment)fragment).commit();
      }

      AdView adView = this.binding.adView;
      adView.setAdListener((AdListener)(new AdListener() {
         @Override
         public void onAdClicked() {
            super.onAdClicked();
            Context context = (Context)VideosActivity.this;
            Analytics.AnalyticsHelper.logEvent(context, "click banner ad", null);
         }
      }));
      // When ads are hidden, no request is made at all; otherwise the view is shown first and then
      // a request from AdUtils is loaded into it.
      if (AppStoreLinks.AppStoreHelper.isAdHidden(this)) {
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
   public boolean onOptionsItemSelected(MenuItem item) {
      // A null item gives a null id and goes straight to the superclass.
      Integer itemId = item != null ? item.getItemId() : null;
      if (itemId != null) {
         if (itemId == android.R.id.home) {
            this.finish();
            return true;
         }
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The ad view dies with this instance; unlike AlbumActivity, no resource cache is cleared.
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
