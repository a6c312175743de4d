/*
 * Store URI prefixes plus static helpers that open store and social pages, share text, read the
 * app version and read asset text. Each rating method first tries a store-app URI and, if no
 * activity handles it, retries with a web URL; the returned boolean says whether either start
 * worked. The prefixes are set once in the static initializer and read through getters by the
 * private URI builders. Ad visibility combines a marker file on external storage with the ad flag
 * from the MetadataStore config.
 */
package com.brisaza.cutegirls.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.prettygirl.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AppStoreLinks {

  /**
   * Sole AppStoreHelper instance, made in the static initializer; its methods are static, so
   * calling them through this field or the class gives the same result.
   */
  public static final AppStoreHelper helper;

  private static String marketUriPrefix;

  private static String googlePlayUriPrefix;

  private static String samsungUriPrefix;

  static {
    helper = new AppStoreHelper();
    marketUriPrefix = "market://details?id=";
    googlePlayUriPrefix = "https://play.google.com/store/apps/details?id=";
    samsungUriPrefix = "http://apps.samsung.com/gear/appDetail.as?appId=";
  }

  public static final String getMarketUriPrefix() {
    return marketUriPrefix;
  }

  public static final String getGooglePlayUriPrefix() {
    return googlePlayUriPrefix;
  }

  public static final String getSamsungUriPrefix() {
    return samsungUriPrefix;
  }

  public static final class AppStoreHelper {

    private AppStoreHelper() {
    }

    // Ads are hidden when the marker file exists or ads are disabled in the config.
    public static final boolean isAdHidden(Context context) {
      // Any Throwable from building the path or reading the config returns false, so ads stay
      // visible when the check cannot finish.
      try {
        File file = new File(Environment.getExternalStorageDirectory(),
          context.getString(R.string.ad_file));
        // The file is checked first, so when it exists the config is never read.
        if (file.exists() || !MetadataStore.Companion.getInstance().getMetadata()
          .getConfigs()
          .getAdEnable()) {
          return true;
        }
        return false;
      } catch (Throwable t) {
        return false;
      }
    }

    public static final void openFacebookPage(
      Context context, String facebookUrl, String facebookPageId) {
      // String.valueOf turns a null page id into "null", so a URI is always built here.
      String pageUri = "fb://page/".concat(String.valueOf(facebookPageId));
      try {
        Intent likeIntent = new Intent("android.intent.action.VIEW");
        likeIntent.setData(Uri.parse(pageUri));
        context.startActivity(likeIntent);
      } catch (Throwable t) {
        t.printStackTrace();
        // Without the app, the page opens in a browser.
        try {
          // Only ActivityNotFoundException is caught here; any other exception from the browser
          // start reaches the caller.
          context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(facebookUrl)));
        } catch (ActivityNotFoundException e) {
          e.printStackTrace();
        }
      }
    }

    /**
     * Rates the calling app itself. It returns false only when neither the store scheme nor the
     * web URL finds a handler; other exceptions reach the caller.
     */
    public static final boolean rateApp(Activity currentActivity) {
      boolean success;
      int flagEnter;
      int flagExit;
      String packageName = currentActivity.getPackageName();
      try {
        Uri uri = marketUri(
          packageName);
        currentActivity.startActivity(
          new Intent("android.intent.action.VIEW", uri));
        // The fade is set only after startActivity returns, so a failed start never leaves a
        // pending transition.
        flagEnter = android.R.anim.fade_in;
        flagExit = android.R.anim.fade_out;
        currentActivity.overridePendingTransition(flagEnter,
          flagExit);
        success = true;
      } catch (ActivityNotFoundException e2) {
        try {
          Uri uri = googlePlayUri(packageName);
          currentActivity.startActivity(
            new Intent("android.intent.action.VIEW", uri));
          flagEnter = android.R.anim.fade_in;
          flagExit = android.R.anim.fade_out;
          currentActivity.overridePendingTransition(flagEnter,
            flagExit);
          success = true;
        } catch (ActivityNotFoundException e1) {
          success = false;
        }
      }
      return success;
    }

    /**
     * Same two-step fallback as rateApp, but for a package name chosen by the caller.
     */
    public static final boolean rateAppByPackage(Activity currentActivity,
      String packageName) {
      boolean success;
      int flagEnter;
      int flagExit;
      try {
        Uri uri = marketUri(
          packageName);
        currentActivity.startActivity(
          new Intent("android.intent.action.VIEW", uri));
        flagEnter = android.R.anim.fade_in;
        flagExit = android.R.anim.fade_out;
        currentActivity.overridePendingTransition(flagEnter,
          flagExit);
        success = true;
      } catch (ActivityNotFoundException e2) {
        try {
          Uri uri = googlePlayUri(packageName);
          currentActivity.startActivity(
            new Intent("android.intent.action.VIEW", uri));
          flagEnter = android.R.anim.fade_in;
          flagExit = android.R.anim.fade_out;
          currentActivity.overridePendingTransition(flagEnter,
            flagExit);
          success = true;
        } catch (ActivityNotFoundException e1) {
          success = false;
        }
      }
      return success;
    }

    public static final boolean rateOnSamsungStore(Activity currentActivity) {
      boolean success;
      String packageName = currentActivity.getPackageName();
      try {
        Intent sendIntent = new Intent();
        // The intent has no action, only this URI and the launch flags; the web detail page built
        // from the Samsung prefix is the fallback.
        sendIntent.setData(Uri.parse(
          "samsungapps://ProductDetail/" + currentActivity.getPackageName()));
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
          | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        currentActivity.startActivity(
          sendIntent);
        currentActivity.overridePendingTransition(
          android.R.anim.fade_in,
          android.R.anim.fade_out);
        success = true;
      } catch (ActivityNotFoundException e2) {
        try {
          Uri uri = Uri.parse(
            getSamsungUriPrefix() + packageName);
          currentActivity.startActivity(
            new Intent("android.intent.action.VIEW", uri));
          currentActivity.overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out);
          success = true;
        } catch (ActivityNotFoundException e1) {
          success = false;
        }
      }
      return success;
    }

    /**
     * Sends the text through ACTION_SEND as text/plain without a chooser. Any failure is printed
     * and swallowed, so the caller gets no signal.
     */
    public static final void shareText(Context context, String url) {
      try {
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND");
        sendIntent.putExtra("android.intent.extra.TEXT", url);
        sendIntent.setType("text/plain");
        context.startActivity(
          sendIntent);
      } catch (Throwable th) {
        th.printStackTrace();
      }
    }

    public static final String getVersionName(Context context) {
      try {
        PackageInfo pInfo = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0);
        return pInfo.versionName;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        // A failed lookup of the app's own package gives an empty string rather than null.
        return "";
      }
    }

    /**
     * Reads the asset as UTF-8 line by line and joins the lines without separators, so "a\nb"
     * comes back as "ab". On any exception it returns the text read so far, which may be empty.
     */
    public static final String readAssetText(Context context, String filename) {
      BufferedReader reader = null;
      StringBuilder buf = new StringBuilder();
      try {
        InputStream stream = context.getAssets()
          .open(filename);
        reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        String str = reader.readLine();
        while (str != null) {
          buf.append(str);
          str = reader.readLine();
        }
        reader.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return buf.toString();
    }

    /**
     * Both builders append the package name to a prefix read through its getter; the fallback pair
     * in rateApp and rateAppByPackage depends on them.
     */
    private static final Uri marketUri(String packageName) {
      return Uri.parse(
        getMarketUriPrefix() + packageName);
    }

    private static final Uri googlePlayUri(String packageName) {
      return Uri.parse(
        getGooglePlayUriPrefix() + packageName);
    }
  }
}
