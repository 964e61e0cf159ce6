/*
 * Abstract binding for a video list item that keeps all seven views passed to its constructor as
 * public final fields: root layout, cover image, duration text, selection frame and icon, name
 * text and watch-time text.
 */
package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class VideoItemBaseBinding extends ViewDataBinding {

  public final ConstraintLayout rootLayout;

  public final ImageView coverImage;

  public final TextView durationTimeTv;

  public final FrameLayout selectFl;

  public final ImageView selectIcon;

  public final TextView videoNameTv;

  public final TextView watchTimeTv;

  /**
   * Parameters are stored under different names (durationText to durationTimeTv, selectFrame to
   * selectFl, videoNameText to videoNameTv, watchTimeText to watchTimeTv), so subclasses pass
   * views by position.
   */
  protected VideoItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView coverImage, TextView durationText,
      FrameLayout selectFrame, ImageView selectIcon, TextView videoNameText,
      TextView watchTimeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.coverImage = coverImage;
    this.durationTimeTv = durationText;
    this.selectFl = selectFrame;
    this.selectIcon = selectIcon;
    this.videoNameTv = videoNameText;
    this.watchTimeTv = watchTimeText;
  }
}
