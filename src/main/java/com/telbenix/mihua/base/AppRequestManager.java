package com.telbenix.mihua.base;

import android.content.Context;

public class AppRequestManager extends com.bumptech.glide.i_2 {
  public AppRequestManager(com.bumptech.glide.c root, com.bumptech.glide.m.h_2 owner, com.bumptech.glide.m.m node, Context context) {
    super(root, owner, node, context);
  }

  @Override
  public com.bumptech.glide.h_2 f() {
    return (AppRequestBuilder) super.f();
  }

  @Override
  public com.bumptech.glide.h_2 k() {
    return (AppRequestBuilder) super.k();
  }

  @Override
  public com.bumptech.glide.h_2 o(Integer num) {
    return (AppRequestBuilder) k().S0(num);
  }

  @Override
  public com.bumptech.glide.h_2 p(String str) {
    com.bumptech.glide.h_2 builder = k();
    // U0's return value is ignored; the builder obtained from k() is returned as is.
    builder.U0(str);
    return (AppRequestBuilder) builder;
  }

  @Override
  protected void q(com.bumptech.glide.p.g_2 options) {
    // Options passed up are always an AppRequestOptions; options of any other class are first
    // copied into a new instance.
    if (options instanceof AppRequestOptions) {
      super.q(options);
    } else {
      super.q(new AppRequestOptions().applyRequestOptions(options));
    }
  }

  @Override
  public <ResourceType> AppRequestBuilder<ResourceType> d(Class<ResourceType> cls) {
    // All builders made here are AppRequestBuilder. The casts in f, k, o and p hold only when the
    // superclass creates its builders through this method.
    return new AppRequestBuilder<>(this.i, this, cls, this.j);
  }
}
