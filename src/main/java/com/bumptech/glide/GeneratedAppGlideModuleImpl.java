// Stands for the glue Glide's annotation processor generates for the app's AppGlideModule (the processor does not run here).
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import com.brisaza.cutegirls.utils.CustomGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide 4.10 finds this class by name (com.bumptech.glide.GeneratedAppGlideModuleImpl) and builds
 * it through its (Context) constructor; it hands every call on to CustomGlideModule.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final CustomGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new CustomGlideModule();
    if (Log.isLoggable("Glide", Log.DEBUG)) {
      Log.d("Glide", "Discovered AppGlideModule from annotation: "
          + "com.brisaza.cutegirls.utils.CustomGlideModule");
    }
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
