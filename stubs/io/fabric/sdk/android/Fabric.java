// Stand-in for Fabric: with(context, kits...) starts each kit and logs it; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
  private static Fabric singleton;

  private Fabric() {
  }

  public static Fabric with(Context context, Kit... kits) {
    for (Kit kit : kits) {
      kit.onStart(context);
      Log.i("Fabric", "started " + kit.getClass().getSimpleName());
    }
    if (singleton == null) singleton = new Fabric();
    return singleton;
  }
}
