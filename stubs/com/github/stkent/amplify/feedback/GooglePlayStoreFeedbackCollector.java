// Stand-in for amplify's GooglePlayStoreFeedbackCollector: opens this app's Play Store page
// (the market app, else the web page).
package com.github.stkent.amplify.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class GooglePlayStoreFeedbackCollector implements IFeedbackCollector {
  @Override
  public boolean collectFeedback(Context context) {
    String id = context.getPackageName();
    for (String uri : new String[]{"market://details?id=" + id, "https://play.google.com/store/apps/details?id=" + id}) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
      if (intent.resolveActivity(context.getPackageManager()) == null) continue;
      if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      return true;
    }
    return false;
  }
}
