// Stand-in for Crashlytics' Answers kit: started by Fabric.with, it logs that it started.
package com.crashlytics.android.answers;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public final class Answers extends Kit {
  @Override
  protected void onStart(Context context) {
    Log.i("Answers", "tracking sessions of " + context.getPackageName());
  }
}
