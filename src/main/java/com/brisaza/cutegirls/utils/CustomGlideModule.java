/*
 * Sets Glide's default decode format from the MetadataStore config when Glide applies module
 * options: RGB_565 with hardware bitmaps disallowed when that config flag is set, otherwise
 * ARGB_8888. The flag is read only at that point.
 */
package com.brisaza.cutegirls.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.brisaza.cutegirls.cache.MetadataStore;

public final class CustomGlideModule extends com.bumptech.glide.module.AppGlideModule {

  @Override
  public final void applyOptions(Context context, GlideBuilder builder) {
    super.applyOptions(context, builder);
    com.bumptech.glide.request.RequestOptions build;
    if (MetadataStore.Companion.getInstance().getMetadata().getConfigs().getPreferRGB565()) {
      build = new com.bumptech.glide.request.RequestOptions().format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565).disallowHardwareConfig();
    } else {
      build = new com.bumptech.glide.request.RequestOptions().format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
    }
    builder.setDefaultRequestOptions(build);
  }
}
