package com.brisaza.cutegirls.utils;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.e_2;

public final class GlideKt {

  /**
   * Both overloads cast unchecked and throw ClassCastException unless the manager returned is a
   * CustomRequestManager.
   */
  public static com.brisaza.cutegirls.utils.CustomRequestManager with(
    View view) {
    return (com.brisaza.cutegirls.utils.CustomRequestManager) e_2
      .a(view);
  }

  public static com.brisaza.cutegirls.utils.CustomRequestManager with(Context context) {
    return (com.brisaza.cutegirls.utils.CustomRequestManager) e_2
      .b(context);
  }
}
