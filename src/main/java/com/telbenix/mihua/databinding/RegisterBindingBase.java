package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telbenix.mihua.widget.LoadingProgress;

public abstract class RegisterBindingBase extends ViewDataBinding {
  /**
   * Receives the register screen's fourteen views in a fixed order and stores none of them. Only
   * the component, root and field count reach ViewDataBinding.
   */
  protected RegisterBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIv, EditText emailEt, ImageView headImageIv, RelativeLayout inputEmailRl,
      RelativeLayout inputNickRl, RelativeLayout inputPwdRl, LoadingProgress loadingView,
      TextView loginTv, EditText nickEt, ImageView nickImageIv, EditText pwdEt,
      ImageView pwdImageIv, TextView registerBt, RelativeLayout topTitleRl) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
