/*
 * Abstract binding for a video card that takes seven views but keeps only the root constraint
 * layout and the selection frame as public final fields; the cover, duration, select icon, name
 * and watch-time views are received and not stored.
 */
package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class VideoCardBaseBinding extends ViewDataBinding {

  public final ConstraintLayout rootLayout;

  public final FrameLayout selectFrame;

  protected VideoCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView coverImage, TextView durationText,
      FrameLayout selectFrame, ImageView selectIcon, TextView videoNameText,
      TextView watchTimeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.selectFrame = selectFrame;
  }
}
