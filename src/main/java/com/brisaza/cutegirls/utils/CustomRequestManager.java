/*
 * Glide request manager that hands out CustomRequestBuilder instances and stores its options as
 * CustomRequestOptions. load(Object) goes through loadDrawable to the parent, whose builder comes
 * from as(Class), so the cast in loadDrawable depends on as returning the custom builder.
 */
package com.brisaza.cutegirls.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

public final class CustomRequestManager extends com.bumptech.glide.RequestManager {

  @Override public final CustomRequestBuilder<Drawable> load(Object value) {
    return loadDrawable(value);
  }

  public CustomRequestManager(
    Glide glide,
    com.bumptech.glide.manager.Lifecycle lifecycle,
    com.bumptech.glide.manager.RequestManagerTreeNode treeNode,
    Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  public final com.brisaza.cutegirls.utils.CustomRequestBuilder<Drawable> loadDrawable(
    Object bitmap) {
    return (com.brisaza.cutegirls.utils.CustomRequestBuilder) super.load(bitmap);
  }

  @Override
  public final void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
    if (requestOptions instanceof CustomRequestOptions) {
      super.setRequestOptions(requestOptions);
    } else {
      // Plain options are applied onto a new CustomRequestOptions, so the stored options are
      // always of the custom type.
      super.setRequestOptions(
        new CustomRequestOptions().applyCustom(
          requestOptions));
    }
  }

  @Override public final com.bumptech.glide.RequestBuilder as(Class resourceClass) {
    // Builds the custom builder directly from the inherited fields glide and context instead of
    // using the parent's builder.
    return new CustomRequestBuilder<>(glide, this, resourceClass, context);
  }
}
