/*
 * Abstract binding for a video progress view that keeps three final views, the progress text, the
 * video name text and the video picture, each assigned in the constructor from the parameter in
 * that position.
 */
package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class VideoProgressBaseBinding extends ViewDataBinding {

  public final TextView progressTv;

  public final TextView videoNameTv;

  public final ImageView videoPicIv;

  protected VideoProgressBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView progressText, TextView videoNameText, ImageView videoPicImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressTv = progressText;
    this.videoNameTv = videoNameText;
    this.videoPicIv = videoPicImage;
  }
}
