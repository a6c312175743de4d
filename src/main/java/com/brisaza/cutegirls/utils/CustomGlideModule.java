package com.brisaza.cutegirls.utils;

import android.content.Context;

import com.bumptech.glide.f_2;
import com.brisaza.cutegirls.cache.MetadataStore;

/**
 * Picks the default bitmap format from the cached metadata config each time this runs. RGB_565
 * uses half the bytes per pixel of ARGB_8888.
 */
public final class CustomGlideModule extends com.bumptech.glide.d.a_2 {

  @Override
  public final void a(Context context, f_2 builder) {
    super.a(context, builder);
    com.bumptech.glide.f.f build;
    if (MetadataStore.Companion.getInstance().getMetadata().getConfigs().getPreferRGB565()) {
      build = new com.bumptech.glide.f.f().a(com.bumptech.glide.load.b_2.PREFER_RGB_565).c();
    } else {
      build = new com.bumptech.glide.f.f().a(com.bumptech.glide.load.b_2.PREFER_ARGB_8888);
    }
    builder.a(build);
  }
}
