/*
 * Subclass of Glide's RequestOptions whose overrides each call the superclass method and cast the
 * result back to AppRequestOptions. Chained option calls therefore keep the subtype that
 * AppRequestManager.setRequestOptions checks for. No override adds behaviour of its own. Each cast
 * succeeds only while the superclass returns this object or a copy of the same runtime class;
 * otherwise a ClassCastException surfaces at the call.
 */
package com.telbenix.mihua.base;

public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
  @Override
  public AppRequestOptions set(com.bumptech.glide.load.Option option, Object value) {
    return (AppRequestOptions) super.set(option, value);
  }

  @Override
  public AppRequestOptions signature(com.bumptech.glide.load.Key key) {
    return (AppRequestOptions) super.signature(key);
  }

  @Override
  public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public AppRequestOptions skipMemoryCache(boolean skip) {
    return (AppRequestOptions) super.skipMemoryCache(skip);
  }

  @Override
  public AppRequestOptions transform(com.bumptech.glide.load.Transformation transform) {
    return (AppRequestOptions) super.transform(transform);
  }

  @Override
  public AppRequestOptions useAnimationPool(boolean flag) {
    return (AppRequestOptions) super.useAnimationPool(flag);
  }

  /**
   * Used by AppRequestManager.setRequestOptions to copy options of any other class into an AppRequestOptions
   * instance.
   */
  public AppRequestOptions applyRequestOptions(com.bumptech.glide.request.BaseRequestOptions<?> options) {
    // Same body as apply below, but it takes the options through a wildcard-typed parameter.
    return (AppRequestOptions) super.apply(options);
  }

  @Override
  public AppRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions options) {
    return (AppRequestOptions) super.apply(options);
  }

  @Override
  public AppRequestOptions autoClone() {
    // autoClone may hand back a copy rather than this object, so the cast depends on that copy
    // keeping the runtime class.
    return (AppRequestOptions) super.autoClone();
  }

  @Override
  public AppRequestOptions centerCrop() {
    return (AppRequestOptions) super.centerCrop();
  }

  @Override
  public AppRequestOptions clone() {
    // The cast holds when the superclass copy keeps the runtime class, as Object.clone does;
    // Object.clone requires Cloneable, which this class declares.
    return (AppRequestOptions) super.clone();
  }

  @Override
  public AppRequestOptions decode(Class cls) {
    return (AppRequestOptions) super.decode(cls);
  }

  @Override
  public AppRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
    return (AppRequestOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  public AppRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
    return (AppRequestOptions) super.downsample(strategy);
  }

  @Override
  public AppRequestOptions error(int resourceId) {
    return (AppRequestOptions) super.error(resourceId);
  }

  @Override
  public AppRequestOptions lock() {
    // The result of lock is discarded and this is returned directly, so no cast is needed and the
    // caller keeps this exact instance.
    super.lock();
    return this;
  }

  @Override
  public AppRequestOptions optionalCenterCrop() {
    return (AppRequestOptions) super.optionalCenterCrop();
  }

  @Override
  public AppRequestOptions optionalCenterInside() {
    return (AppRequestOptions) super.optionalCenterInside();
  }

  @Override
  public AppRequestOptions optionalFitCenter() {
    return (AppRequestOptions) super.optionalFitCenter();
  }

  @Override
  public AppRequestOptions override(int width, int height) {
    return (AppRequestOptions) super.override(width, height);
  }

  @Override
  public AppRequestOptions placeholder(int resourceId) {
    return (AppRequestOptions) super.placeholder(resourceId);
  }

  @Override
  public AppRequestOptions priority(com.bumptech.glide.Priority priority) {
    return (AppRequestOptions) super.priority(priority);
  }
}
