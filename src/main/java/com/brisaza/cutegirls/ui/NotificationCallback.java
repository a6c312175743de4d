/*
 * Receives the server's notification info from the Retrofit call that
 * MainActivity.checkNotifications queues and shows it over that activity as an alert. The alert
 * has an optional title, a message, a duration and, when the info carries data, an action button
 * handled by NotificationClickListener. A preference records the highest version shown so the same
 * notification is not shown twice; every error is only printed.
 */
package com.brisaza.cutegirls.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.alerts.ui.Alert;
import com.alerts.ui.AlertManager;
import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.models.NotificationInfo;
import com.brisaza.prettygirl.R;

import java.lang.ref.WeakReference;

import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NotificationCallback implements Callback<NotificationInfo> {
  /**
   * Package-visible so that NotificationClickListener can reach the activity through this
   * callback.
   */
  final MainActivity activity;

  @Override
  public final void onFailure(Call<NotificationInfo> call, Throwable t) {
    // Failures are only printed and nothing is retried here.
    t.printStackTrace();
  }

  @Override
  public final void onResponse(Call<NotificationInfo> call, Response<NotificationInfo> response) {
    try {
      NotificationInfo info = response.body();
      // Nothing is shown for an empty body or once the activity is finishing.
      if (info != null && !this.activity.isFinishing()) {
        if ("intent".equals(info.getActionType())) {
        }

        SharedPreferences preferences = GlobalApp.Companion.getApp().getAppPreferences();
        // Only versions above the stored one are shown. Example: stored 5 shows version 6 but not
        // 5; with nothing stored the default 0 means version 0 or lower is never shown.
        int shownVersion = preferences.getInt("showing_version", 0);
        if (info.getVersion() > shownVersion) {
          CharSequence message = info.getMessage();
          // A blank message shows nothing and leaves the stored version unchanged, so the same
          // version can still show later with a message.
          if (message != null && !StringsKt.isBlank(message)) {
            Activity currentActivity = this.activity;
            // This exception is caught by the outer catch, so nothing is shown.
            if (currentActivity == null) {
              throw new IllegalArgumentException("Activity cannot be null!");
            }

            // Replace any alert on screen with a new one for this activity
            AlertManager alerter = new AlertManager();
            // Existing alerts on the activity are removed before this one is registered, so only
            // one notification alert is present.
            AlertManager.Companion.removeAlerts(currentActivity);
            AlertManager.Companion.setActivity(currentActivity);
            alerter.setAlert(new Alert(currentActivity));
            WeakReference<Activity> activityRef = AlertManager.Companion.getActivityRef();
            if (activityRef != null) {
              Activity refActivity = activityRef.get();
              if (refActivity != null) {
                Alert alert = alerter.getAlert();
                if (alert != null) {
                  alert.setAlertBackgroundColor(ContextCompat.getColor(refActivity, R.color.colorPrimary));
                }
              }
            }

            CharSequence title = info.getTitle();
            if (title != null && !StringsKt.isBlank(title)) {
              String titleText = info.getTitle();
              Alert alert = alerter.getAlert();
              if (alert != null) {
                alert.setTitle(titleText);
              }
            }

            String messageText = info.getMessage();
            Alert textAlert = alerter.getAlert();
            if (textAlert != null) {
              textAlert.setText(messageText);
            }

            long duration = info.getDuration();
            Alert durationAlert = alerter.getAlert();
            if (durationAlert != null) {
              durationAlert.setDuration(duration);
            }

            CharSequence data = info.getData();
            // A button is added only when data is non-blank, because the click listener uses data
            // as its link or package.
            if (data != null && !StringsKt.isBlank(data)) {
              String actionButton = info.getActionButton();
              if (actionButton == null) {
                // A null label falls back to the localized "ok" string; an empty label is kept as
                // it is.
                actionButton = this.activity.getString(R.string.ok);
              }

              View.OnClickListener listener = new NotificationClickListener(info, this);
              Alert buttonAlert = alerter.getAlert();
              if (buttonAlert != null) {
                Button button = new Button(new ContextThemeWrapper(buttonAlert.getContext(),
                    R.style.AlertButton), null, R.style.AlertButton);
                button.setText((CharSequence)actionButton);
                button.setOnClickListener(listener);
                buttonAlert.getButtons().add(button);
                LinearLayout layout = buttonAlert.findViewById(R.id.llAlertBackground);
                // Halves the bottom padding of the alert background once the button is added.
                if (layout != null) {
                  layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(),
                      layout.getPaddingRight(), layout.getPaddingBottom() / 2);
                }
              }
            }

            WeakReference<Activity> showRef = AlertManager.Companion.getActivityRef();
            if (showRef != null) {
              Activity showActivity = showRef.get();
              if (showActivity != null) {
                // Adding the alert is posted to the activity's UI thread.
                showActivity.runOnUiThread(new AlertManager.AddAlertRunnable(alerter));
              }
            }

            // The version is saved once the alert is queued, so this notification is not shown
            // again on later launches.
            GlobalApp.Companion.getApp().getAppPreferences().edit().putInt("showing_version", info.getVersion()).apply();
          }
        }
      }

    } catch (Throwable e) {
      e.printStackTrace();
    }

  }

  NotificationCallback(MainActivity activity) {
    this.activity = activity;
  }
}
