package com.telbenix.mihua.base;

import android.content.Context;

public class AppRequestManager extends com.bumptech.glide.RequestManager {
  public AppRequestManager(com.bumptech.glide.Glide root, com.bumptech.glide.manager.Lifecycle owner, com.bumptech.glide.manager.RequestManagerTreeNode node, Context context) {
    super(root, owner, node, context);
  }

  @Override
  public com.bumptech.glide.RequestBuilder asBitmap() {
    return (AppRequestBuilder) super.asBitmap();
  }

  @Override
  public com.bumptech.glide.RequestBuilder asDrawable() {
    return (AppRequestBuilder) super.asDrawable();
  }

  @Override
  public com.bumptech.glide.RequestBuilder load(Integer resourceId) {
    return (AppRequestBuilder) asDrawable().load(resourceId);
  }

  @Override
  public com.bumptech.glide.RequestBuilder load(String string) {
    com.bumptech.glide.RequestBuilder builder = asDrawable();
    // load's return value is ignored; the builder obtained from asDrawable() is returned as is.
    builder.load(string);
    return (AppRequestBuilder) builder;
  }

  @Override
  protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
    // Options passed up are always an AppRequestOptions; options of any other class are first
    // copied into a new instance.
    if (options instanceof AppRequestOptions) {
      super.setRequestOptions(options);
    } else {
      super.setRequestOptions(new AppRequestOptions().applyRequestOptions(options));
    }
  }

  @Override
  public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> cls) {
    // All builders made here are AppRequestBuilder. The casts in asBitmap, asDrawable and load
    // hold only when the superclass creates its builders through this method.
    return new AppRequestBuilder<>(this.glide, this, cls, this.context);
  }
}
