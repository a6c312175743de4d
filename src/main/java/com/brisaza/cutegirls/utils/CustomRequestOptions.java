package com.brisaza.cutegirls.utils;

/**
 * The casts hold only while the parent returns a CustomRequestOptions.
 */
public final class CustomRequestOptions extends com.bumptech.glide.request.RequestOptions
  implements Cloneable {

  @Override public final com.bumptech.glide.request.RequestOptions apply(
    com.bumptech.glide.request.BaseRequestOptions option
  ) {
    return applyCustom(option);
  }

  public final CustomRequestOptions applyCustom(
    com.bumptech.glide.request.BaseRequestOptions<?> option) {
    return (CustomRequestOptions) super.apply(option);
  }

  @Override
  public final CustomRequestOptions clone() {
    // clone delegates to the parent's clone(), so the copy is whatever that returns.
    return (CustomRequestOptions) super.clone();
  }
}
