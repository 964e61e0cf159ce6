/*
 * Holds five of the reset screen's views as public final fields. A subclass maps the layout and
 * passes seven views in parameter order. The email input row and the title row are accepted but
 * not stored, and each kept field refers to the same view for the binding's life.
 */
package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telbenix.mihua.widget.LoadingProgress;

public abstract class ResetPasswordBindingBase extends ViewDataBinding {
  public final ImageView backIv;

  public final TextView contactUserTv;

  public final EditText emailEt;

  public final LoadingProgress loadingView;

  public final TextView resetTv;

  /**
   * Takes the reset screen's views in a fixed order and keeps the ones the reset screen uses.
   */
  protected ResetPasswordBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIv, TextView contactUserTv, EditText emailEt, RelativeLayout inputEmailRl,
      LoadingProgress loadingView, TextView resetTv, RelativeLayout topTitleRl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.contactUserTv = contactUserTv;
    this.emailEt = emailEt;
    this.loadingView = loadingView;
    this.resetTv = resetTv;
  }
}
