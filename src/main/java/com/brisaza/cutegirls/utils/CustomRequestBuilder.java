/*
 * Glide RequestBuilder subclass whose overrides call the same-named parent method and cast the
 * result back to CustomRequestBuilder, so chained calls keep the custom type. The casts depend on
 * the parent returning this builder or a copy of the same class; any other type throws
 * ClassCastException. Instances come from CustomRequestManager.as, which the manager's loads use.
 * Many overrides keep a wider declared return type such as RequestBuilder or BaseRequestOptions,
 * so callers holding only that type must cast to reach the custom methods.
 */
package com.brisaza.cutegirls.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

public final class CustomRequestBuilder<TranscodeType>
  extends com.bumptech.glide.RequestBuilder
  implements Cloneable {

  /**
   * thumbnail, placeholder, listener and apply each go through a helper below to the parent
   * method of the same name.
   */
  @Override public final com.bumptech.glide.RequestBuilder thumbnail(
    com.bumptech.glide.RequestBuilder thumbnail
  ) {
    // The wider return type is kept for the override, while setThumbnail returns the custom type.
    return setThumbnail(thumbnail);
  }

  @Override public final com.bumptech.glide.request.BaseRequestOptions placeholder(
    Drawable drawable
  ) {
    return setPlaceholder(drawable);
  }

  @Override public final CustomRequestBuilder<TranscodeType> listener(
    com.bumptech.glide.request.RequestListener listener
  ) {
    return setRequestListener(listener);
  }

  @Override public final com.bumptech.glide.RequestBuilder apply(
    com.bumptech.glide.request.BaseRequestOptions option
  ) {
    // Both apply paths reach the parent's apply, so options merge there the same way.
    return applyOptionsInternal(option);
  }

  /**
   * Package-private, so instances come from CustomRequestManager.as(Class).
   */
  CustomRequestBuilder(
    Glide glide,
    com.bumptech.glide.RequestManager requestManager,
    Class transcodeClass,
    Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * The wildcard parameter lets the raw apply override above pass any options object through.
   */
  private CustomRequestBuilder<TranscodeType> applyOptionsInternal(
    com.bumptech.glide.request.BaseRequestOptions<?> option) {
    return (CustomRequestBuilder<TranscodeType>) super.apply(option);
  }

  /**
   * Unlike the override placeholder(Drawable), this setter is declared to return
   * CustomRequestBuilder, so callers need no cast.
   */
  public final CustomRequestBuilder<TranscodeType> setPlaceholder(
    Drawable drawable) {
    return (CustomRequestBuilder) super.placeholder(drawable);
  }

  /**
   * The listener type is tied to TranscodeType here, while the override listener(...) takes a raw
   * RequestListener.
   */
  public final CustomRequestBuilder<TranscodeType> setRequestListener(
    com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
    return (CustomRequestBuilder) super.listener(listener);
  }

  public final CustomRequestBuilder<TranscodeType> setThumbnail(
    com.bumptech.glide.RequestBuilder<TranscodeType> thumbnail) {
    // The thumbnail is passed to the parent as is and is not checked.
    return (CustomRequestBuilder) super.thumbnail(thumbnail);
  }

  @Override public final com.bumptech.glide.RequestBuilder fitCenter() {
    return (CustomRequestBuilder) super.fitCenter();
  }

  /**
   * Declared with the narrow return type, so a chain started with load(...) stays custom-typed
   * without a cast.
   */
  @Override
  public final CustomRequestBuilder<TranscodeType> load(Object value) {
    return (CustomRequestBuilder) super.load(value);
  }

  /**
   * Unlike listener(listener), this forwards to the parent's addListener(), so the two listener
   * methods are not interchangeable.
   */
  @Override
  public final com.bumptech.glide.RequestBuilder addListener(
    com.bumptech.glide.request.RequestListener listener) {
    // The result is cast to CustomRequestBuilder even though the declared type is RequestBuilder.
    return (CustomRequestBuilder) super.addListener(listener);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions transform(
    com.bumptech.glide.load.Transformation transformation) {
    // This and the following overrides pass their arguments to the parent unchanged; only the
    // result is cast.
    return (CustomRequestBuilder<TranscodeType>) super.transform(transformation);
  }

  @Override public final com.bumptech.glide.request.BaseRequestOptions optionalCenterInside() {
    return (CustomRequestBuilder<TranscodeType>) super.optionalCenterInside();
  }

  @Override public final com.bumptech.glide.request.BaseRequestOptions optionalFitCenter() {
    return (CustomRequestBuilder<TranscodeType>) super.optionalFitCenter();
  }

  @Override public final com.bumptech.glide.request.BaseRequestOptions optionalCenterCrop() {
    return (CustomRequestBuilder<TranscodeType>) super.optionalCenterCrop();
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions downsample(
    com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
    return (CustomRequestBuilder<TranscodeType>) super.downsample(strategy);
  }

  /**
   * CustomGlideModule also sets this in the default options when RGB_565 is preferred.
   */
  @Override public final com.bumptech.glide.request.BaseRequestOptions disallowHardwareConfig() {
    return (CustomRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions format(
    com.bumptech.glide.load.DecodeFormat format) {
    return (CustomRequestBuilder<TranscodeType>) super.format(format);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions decode(
    Class resourceClass) {
    return (CustomRequestBuilder<TranscodeType>) super.decode(resourceClass);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions set(
    com.bumptech.glide.load.Option option,
    Object value) {
    return (CustomRequestBuilder<TranscodeType>) super.set(option, value);
  }

  /**
   * centerInside() calls super.fitCenter(), not super.centerInside(), so it behaves exactly like
   * fitCenter().
   */
  @Override public final com.bumptech.glide.request.BaseRequestOptions centerInside() {
    return (CustomRequestBuilder<TranscodeType>) super.fitCenter();
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions signature(
    com.bumptech.glide.load.Key signature) {
    return (CustomRequestBuilder<TranscodeType>) super.signature(signature);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions override(int width, int height) {
    // Width and height go to the parent unchanged; any range check is the parent's.
    return (CustomRequestBuilder<TranscodeType>) super.override(width, height);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions onlyRetrieveFromCache(boolean flag) {
    return (CustomRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions priority(
    com.bumptech.glide.Priority priority) {
    return (CustomRequestBuilder<TranscodeType>) super.priority(priority);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions diskCacheStrategy(
    com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
    return (CustomRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions skipMemoryCache(boolean skip) {
    return (CustomRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions sizeMultiplier(float multiplier) {
    // The multiplier goes to the parent as is; any limit on its value is set there.
    return (CustomRequestBuilder<TranscodeType>) super.sizeMultiplier(multiplier);
  }

  @Override
  public final CustomRequestBuilder<TranscodeType> clone() {
    // The copy is whatever the parent's clone() returns.
    return (CustomRequestBuilder) super.clone();
  }
}
