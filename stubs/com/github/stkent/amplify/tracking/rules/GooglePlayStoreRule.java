// Stand-in for amplify's GooglePlayStoreRule: allows the prompt only when the Play Store app is installed.
package com.github.stkent.amplify.tracking.rules;

import android.content.Context;
import android.content.pm.PackageManager;

import com.github.stkent.amplify.tracking.interfaces.IEnvironmentBasedRule;

public final class GooglePlayStoreRule implements IEnvironmentBasedRule {
  @Override
  public boolean shouldAllowFeedbackPrompt(Context context) {
    try {
      context.getPackageManager().getPackageInfo("com.android.vending", 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
