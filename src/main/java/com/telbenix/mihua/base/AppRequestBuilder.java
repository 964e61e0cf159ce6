package com.telbenix.mihua.base;

import android.content.Context;

/**
 * The request builder that AppRequestManager hands out, so its casts of the builders made by
 * RequestManager hold.
 */
public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> {
  AppRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }
}
