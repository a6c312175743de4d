package com.brisaza.cutegirls.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e_2;

public final class CustomRequestManager extends com.bumptech.glide.k {

  /**
   * Routes the untyped load through loadDrawable so callers get a CustomRequestBuilder back.
   */
  @Override public final com.bumptech.glide.j a(Object value) {
    return loadDrawable(value);
  }

  public CustomRequestManager(
    e_2 glide,
    com.bumptech.glide.c.h lifecycle,
    com.bumptech.glide.c.m treeNode,
    Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  public final com.brisaza.cutegirls.utils.CustomRequestBuilder<Drawable> loadDrawable(
    Object bitmap) {
    return (com.brisaza.cutegirls.utils.CustomRequestBuilder) super.a(bitmap);
  }

  @Override
  public final void a(com.bumptech.glide.f.f requestOptions) {
    // Options that are not already CustomRequestOptions are wrapped first, so this method only
    // ever hands the parent the custom type.
    if (requestOptions instanceof CustomRequestOptions) {
      super.a(requestOptions);
    } else {
      super.a(
        new CustomRequestOptions().applyCustom(
          requestOptions));
    }
  }

  @Override public final com.bumptech.glide.j a(Class resourceClass) {
    // Builds the custom builder directly from the inherited fields a and b instead of using the
    // parent's builder.
    return new CustomRequestBuilder<>(a, this, resourceClass, b);
  }
}
