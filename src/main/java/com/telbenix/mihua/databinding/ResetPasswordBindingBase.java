package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telbenix.mihua.widget.LoadingProgress;

public abstract class ResetPasswordBindingBase extends ViewDataBinding {
  /**
   * Takes the reset screen's views in a fixed order but stores none of them. Only the component,
   * root and field count reach ViewDataBinding.
   */
  protected ResetPasswordBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIv, TextView contactUserTv, EditText emailEt, RelativeLayout inputEmailRl,
      LoadingProgress loadingView, TextView resetTv, RelativeLayout topTitleRl) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
