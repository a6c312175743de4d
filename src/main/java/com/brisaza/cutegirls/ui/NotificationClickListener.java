/*
 * Handles a tap on the notification alert's action button. It logs the tap, performs the action
 * named by the notification's action type using its data, then removes the alerts from the
 * activity that AlertManager holds.
 */
package com.brisaza.cutegirls.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alerts.ui.AlertManager;
import com.brisaza.cutegirls.models.NotificationInfo;
import com.brisaza.cutegirls.utils.Analytics;
import com.brisaza.cutegirls.utils.AppStoreLinks.AppStoreHelper;

import java.lang.ref.WeakReference;

final class NotificationClickListener implements View.OnClickListener {
  final NotificationInfo info;

  /**
   * Gives access to the activity stored in the callback, which is used as the context for
   * analytics and for starting activities.
   */
  final NotificationCallback callback;

  @Override
  public final void onClick(View view) {
    Analytics.AnalyticsHelper.logEvent(this.callback.activity, "clickOnNotification", null);
    // A null type, or a type other than url, intent or facebook, does nothing beyond logging and
    // dismissing.
    String actionType = this.info.getActionType();
    if (actionType != null) {
      switch(actionType) {
        case "url":
          // The link opens in a browser; with none to take it, the tap is only logged.
          try {
            this.callback.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.info.getData())));
          } catch (ActivityNotFoundException e) {
            e.printStackTrace();
          }
          break;
        case "intent":
          // For "intent", data is taken as a package name and handed to the app-store helper.
          AppStoreHelper.rateAppByPackage(this.callback.activity, this.info.getData());
          break;
        case "facebook":
          AppStoreHelper.openFacebookPage(this.callback.activity, "https://page.example/pg/sample-page", "FACEBOOK_PAGE_ID");
          break;
        default:
          break;
      }
    }

    // Dismiss the alert that is currently shown
    WeakReference reference = AlertManager.Companion.getActivityRef();
    if (reference != null) {
      Activity activity = (Activity)reference.get();
      if (activity != null) {
        AlertManager.Companion.removeAlerts(activity);
      }
    }
  }

  NotificationClickListener(NotificationInfo info, NotificationCallback callback) {
    this.info = info;
    this.callback = callback;
  }
}
