// Stand-in for Fabric's Kit: the base of the kits handed to Fabric.with; a kit is told when Fabric starts it.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
  protected void onStart(Context context) {
  }
}
