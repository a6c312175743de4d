package com.brisaza.cutegirls.utils;

/**
 * The casts hold only while the parent returns a CustomRequestOptions.
 */
public final class CustomRequestOptions extends com.bumptech.glide.f.f
  implements Cloneable {

  @Override public final com.bumptech.glide.f.a_2 b(
    com.bumptech.glide.f.a_2 option
  ) {
    return applyCustom(option);
  }

  public final CustomRequestOptions applyCustom(
    com.bumptech.glide.f.a_2<?> option) {
    return (CustomRequestOptions) super.b(option);
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    // clone delegates to b() instead of Object.clone, so the copy is whatever b() returns.
    return (CustomRequestOptions) super.b();
  }
}
