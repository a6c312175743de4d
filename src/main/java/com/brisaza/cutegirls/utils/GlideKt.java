/*
 * Static entry points that cast Glide's request manager to CustomRequestManager; the cast throws
 * unless Glide creates that manager type.
 */
package com.brisaza.cutegirls.utils;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideKt {

  public static com.brisaza.cutegirls.utils.CustomRequestManager with(
    View view) {
    return (com.brisaza.cutegirls.utils.CustomRequestManager) Glide
      .with(view);
  }

  public static com.brisaza.cutegirls.utils.CustomRequestManager with(Context context) {
    return (com.brisaza.cutegirls.utils.CustomRequestManager) Glide
      .with(context);
  }
}
