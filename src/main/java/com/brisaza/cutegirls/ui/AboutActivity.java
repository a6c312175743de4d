/*
 * Screen showing the app version and a terms page in a web view, with an up button that closes it.
 * onCreate sets things up in order: toolbar, version text, page load, JavaScript, a client that
 * hides the loading animation once a page finishes, a 120 percent text zoom, and then an analytics
 * event. Views are fetched through findCachedViewById, which keeps each found view in a
 * per-activity map.
 */
package com.brisaza.cutegirls.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.brisaza.cutegirls.utils.Analytics;
import com.brisaza.cutegirls.utils.AppStoreLinks;
import com.brisaza.prettygirl.R;

import java.util.Arrays;
import java.util.HashMap;

public final class AboutActivity extends BaseActivity {
   /**
    * Created lazily in findCachedViewById; maps a view id to its view for this activity instance.
    */
   private HashMap viewCache;

   @Override
   @SuppressLint({"SetJavaScriptEnabled"})
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_about);
      this.setSupportActionBar((Toolbar)this.findCachedViewById(com.brisaza.cutegirls.R.id.toolbar));
      ActionBar action = this.getSupportActionBar();
      if (action != null) {
         action.setDisplayHomeAsUpEnabled(true);
      }

      TextView versionView = (TextView)this.findCachedViewById(com.brisaza.cutegirls.R.id.tvVersion);
      Context context = (Context)this;
      Object[] formatArgs = new Object[]{AppStoreLinks.AppStoreHelper.getVersionName(context)};
      // For a version name v, the label reads "Version v".
      String versionText = String.format("Version %s", Arrays.copyOf(formatArgs, formatArgs.length));
      versionView.setText((CharSequence)versionText);
      ((WebView)this.findCachedViewById(com.brisaza.cutegirls.R.id.webView)).loadUrl("https://terms.example/terms.html");
      WebView webView = (WebView)this.findCachedViewById(com.brisaza.cutegirls.R.id.webView);
      WebSettings webSettings = webView.getSettings();
      // The page runs its own scripts, which is why onCreate suppresses the JavaScript lint
      // warning.
      webSettings.setJavaScriptEnabled(true);
      webView = (WebView)this.findCachedViewById(com.brisaza.cutegirls.R.id.webView);
      // The loading animation stays visible until the first page finishes.
      webView.setWebViewClient((WebViewClient)(new WebViewClient() {
         @Override
         public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LottieAnimationView lottieView = (LottieAnimationView)AboutActivity.this.findCachedViewById(com.brisaza.cutegirls.R.id.lottieView);
            lottieView.setVisibility(View.GONE);
         }
      }));
      webView = (WebView)this.findCachedViewById(com.brisaza.cutegirls.R.id.webView);
      WebSettings settings = webView.getSettings();
      settings.setTextZoom(120);
      Analytics.AnalyticsHelper.logEvent(context, "viewAbout", null);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      Integer itemId = item != null ? item.getItemId() : null;
      if (itemId != null) {
         // Only the toolbar's up arrow is handled here; other items fall through to the
         // superclass.
         if (itemId == android.R.id.home) {
            this.finish();
            return true;
         }
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public View findCachedViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      // A miss, including an id with no view, repeats findViewById on the next call, because a
      // stored null reads back as a miss.
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
