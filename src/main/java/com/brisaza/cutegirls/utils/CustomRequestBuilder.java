package com.brisaza.cutegirls.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e_2;

/**
 * Every override delegates to the parent and casts the result back, so chained calls keep the
 * CustomRequestBuilder type. Each cast holds only while the parent returns this builder type.
 * Otherwise it throws ClassCastException.
 */
public final class CustomRequestBuilder<TranscodeType>
  extends com.bumptech.glide.j
  implements Cloneable {

  /**
   * The a() overloads differ only by parameter type, so changing a parameter type silently changes
   * which parent call runs.
   */
  @Override public final com.bumptech.glide.j a(
    com.bumptech.glide.j thumbnail
  ) {
    return setThumbnail(thumbnail);
  }

  @Override public final com.bumptech.glide.f.a_2 a(
    Drawable drawable
  ) {
    return setPlaceholder(drawable);
  }

  @Override public final com.bumptech.glide.j a(
    com.bumptech.glide.f.e listener
  ) {
    return setRequestListener(listener);
  }

  @Override public final com.bumptech.glide.j a(
    com.bumptech.glide.f.a_2 option
  ) {
    return applyOptionsInternal(option);
  }

  /**
   * Package-private, so instances come from CustomRequestManager.a(Class).
   */
  CustomRequestBuilder(
    e_2 glide,
    com.bumptech.glide.k requestManager,
    Class transcodeClass,
    Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * b(option) routes to the same parent call as a(option), so the two apply options identically.
   */
  @Override public final com.bumptech.glide.f.a_2 b(
    com.bumptech.glide.f.a_2 option
  ) {
    return applyOptionsInternal(option);
  }

  private CustomRequestBuilder<TranscodeType> applyOptionsInternal(
    com.bumptech.glide.f.a_2<?> option) {
    return (CustomRequestBuilder<TranscodeType>) super.a(option);
  }

  public final CustomRequestBuilder<TranscodeType> setPlaceholder(
    Drawable drawable) {
    return (CustomRequestBuilder) super.a(drawable);
  }

  public final CustomRequestBuilder<TranscodeType> setRequestListener(
    com.bumptech.glide.f.e<TranscodeType> listener) {
    return (CustomRequestBuilder) super.a(listener);
  }

  public final CustomRequestBuilder<TranscodeType> setThumbnail(
    com.bumptech.glide.j<TranscodeType> thumbnail) {
    return (CustomRequestBuilder) super.a(thumbnail);
  }

  @Override public final com.bumptech.glide.j a() {
    return (CustomRequestBuilder) super.a();
  }

  @Override
  public final com.bumptech.glide.j a(Object value) {
    return (CustomRequestBuilder) super.a(value);
  }

  /**
   * Unlike a(listener), this forwards to the parent's b(), so the two listener methods are not
   * interchangeable.
   */
  @Override
  public final com.bumptech.glide.j b(
    com.bumptech.glide.f.e listener) {
    return (CustomRequestBuilder) super.b(listener);
  }

  @Override
  public final com.bumptech.glide.f.a_2 a(
    com.bumptech.glide.load.k transformation) {
    return (CustomRequestBuilder<TranscodeType>) super.a(transformation);
  }

  @Override public final com.bumptech.glide.f.a_2 f() {
    return (CustomRequestBuilder<TranscodeType>) super.f();
  }

  @Override public final com.bumptech.glide.f.a_2 e() {
    return (CustomRequestBuilder<TranscodeType>) super.e();
  }

  @Override public final com.bumptech.glide.f.a_2 d() {
    return (CustomRequestBuilder<TranscodeType>) super.d();
  }

  @Override
  public final com.bumptech.glide.f.a_2 a(
    com.bumptech.glide.load.c.a.j strategy) {
    return (CustomRequestBuilder<TranscodeType>) super.a(strategy);
  }

  @Override public final com.bumptech.glide.f.a_2 c() {
    return (CustomRequestBuilder<TranscodeType>) super.c();
  }

  @Override
  public final com.bumptech.glide.f.a_2 a(
    com.bumptech.glide.load.b_2 format) {
    return (CustomRequestBuilder<TranscodeType>) super.a(format);
  }

  @Override
  public final com.bumptech.glide.f.a_2 a(
    Class resourceClass) {
    return (CustomRequestBuilder<TranscodeType>) super.a(resourceClass);
  }

  @Override
  public final com.bumptech.glide.f.a_2 a(
    com.bumptech.glide.load.g option,
    Object value) {
    return (CustomRequestBuilder<TranscodeType>) super.a(option, value);
  }

  /**
   * b() calls super.a(), not super.b(), so it behaves exactly like a() and clone().
   */
  @Override public final com.bumptech.glide.f.a_2 b() {
    return (CustomRequestBuilder<TranscodeType>) super.a();
  }

  @Override
  public final com.bumptech.glide.f.a_2 a(
    com.bumptech.glide.load.f diskCacheStrategy) {
    return (CustomRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
  }

  @Override
  public final com.bumptech.glide.f.a_2 a(int width, int height) {
    return (CustomRequestBuilder<TranscodeType>) super.a(width, height);
  }

  @Override
  public final com.bumptech.glide.f.a_2 b(boolean flag) {
    return (CustomRequestBuilder<TranscodeType>) super.b(flag);
  }

  @Override
  public final com.bumptech.glide.f.a_2 a(
    com.bumptech.glide.i priority) {
    return (CustomRequestBuilder<TranscodeType>) super.a(priority);
  }

  @Override
  public final com.bumptech.glide.f.a_2 a(
    com.bumptech.glide.load.engine.j strategy) {
    return (CustomRequestBuilder<TranscodeType>) super.a(strategy);
  }

  @Override
  public final com.bumptech.glide.f.a_2 a(boolean skip) {
    return (CustomRequestBuilder<TranscodeType>) super.a(skip);
  }

  @Override
  public final com.bumptech.glide.f.a_2 a(float multiplier) {
    return (CustomRequestBuilder<TranscodeType>) super.a(multiplier);
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    // Same parent call as a() and b(); the copy is whatever super.a() returns.
    return (CustomRequestBuilder) super.a();
  }
}
