// Stand-in for amplify's DefaultEmailFeedbackCollector: opens a mail to the given address with
// the app's name in the subject and the device and app version in the body.
package com.github.stkent.amplify.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public final class DefaultEmailFeedbackCollector implements IFeedbackCollector {
  private final String email;

  public DefaultEmailFeedbackCollector(String email) {
    this.email = email;
  }

  @Override
  public boolean collectFeedback(Context context) {
    PackageManager pm = context.getPackageManager();
    String version;
    try {
      version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      version = "?";
    }
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
    intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(pm) + " feedback");
    intent.putExtra(Intent.EXTRA_TEXT, "\n\nApp version " + version + ", Android " + Build.VERSION.RELEASE
        + ", " + Build.MANUFACTURER + " " + Build.MODEL);
    if (intent.resolveActivity(pm) == null) return false;
    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    return true;
  }
}
