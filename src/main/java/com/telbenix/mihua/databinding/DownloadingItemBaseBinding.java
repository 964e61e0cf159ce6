/*
 * Abstract binding for a downloading list item that exposes eight final views: the root layout,
 * the state and picture icons, the state and name texts, a progress bar, and a selection frame
 * with its icon. A subclass finds the views and passes them in, and this class only stores them.
 */
package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DownloadingItemBaseBinding extends ViewDataBinding {

  public final LinearLayout rootLayout;

  public final ImageView downloadStateIv;

  public final ImageView downloadingPicIcon;

  public final TextView downloadingStateTv;

  public final TextView downloadingVideoNameTv;

  public final ProgressBar progressBar;

  public final FrameLayout selectFl;

  public final ImageView selectIcon;

  /**
   * Parameter names differ from the field names: downloadStateIcon goes to downloadStateIv, the
   * two Text parameters go to the Tv fields, and selectFrame goes to selectFl, so subclasses must
   * pass views in parameter order.
   */
  protected DownloadingItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, ImageView downloadStateIcon, ImageView downloadingPicIcon,
      TextView downloadingStateText, TextView downloadingVideoNameText,
      ProgressBar progressBar, FrameLayout selectFrame, ImageView selectIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.downloadStateIv = downloadStateIcon;
    this.downloadingPicIcon = downloadingPicIcon;
    this.downloadingStateTv = downloadingStateText;
    this.downloadingVideoNameTv = downloadingVideoNameText;
    this.progressBar = progressBar;
    this.selectFl = selectFrame;
    this.selectIcon = selectIcon;
  }
}
