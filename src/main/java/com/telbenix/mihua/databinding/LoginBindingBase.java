package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telbenix.mihua.widget.LoadingProgress;

public abstract class LoginBindingBase extends ViewDataBinding {
  /**
   * Receives the login screen's twelve views in a fixed order and stores none of them. Only the
   * component, root and field count reach ViewDataBinding.
   */
  protected LoginBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIv, EditText emailEt, ImageView headImageIv, RelativeLayout inputEmailRl,
      RelativeLayout inputPwdRl, LoadingProgress loadingView, TextView loginBt,
      TextView loginForgetTv, EditText pwdEt, ImageView pwdImageIv, TextView registerTv,
      RelativeLayout topTitleRl) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
