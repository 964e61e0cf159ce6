/*
 * Holds the login screen's views as public final fields so callers reach them without lookups. A
 * subclass maps the inflated layout and passes all twelve views in parameter order. Seven are
 * kept, while the head image, both input rows, the password image and the title row are accepted
 * but not stored.
 */
package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telbenix.mihua.widget.LoadingProgress;

public abstract class LoginBindingBase extends ViewDataBinding {
  public final ImageView backIv;

  /**
   * Final, so each field keeps the one view passed at construction for the binding's whole life.
   */
  public final EditText emailEt;

  public final LoadingProgress loadingView;

  public final TextView loginBt;

  public final TextView loginForgetTv;

  public final EditText pwdEt;

  public final TextView registerTv;

  /**
   * Receives the login screen's twelve views in a fixed order and keeps the ones the login screen
   * uses.
   */
  protected LoginBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIv, EditText emailEt, ImageView headImageIv, RelativeLayout inputEmailRl,
      RelativeLayout inputPwdRl, LoadingProgress loadingView, TextView loginBt,
      TextView loginForgetTv, EditText pwdEt, ImageView pwdImageIv, TextView registerTv,
      RelativeLayout topTitleRl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.emailEt = emailEt;
    this.loadingView = loadingView;
    this.loginBt = loginBt;
    this.loginForgetTv = loginForgetTv;
    this.pwdEt = pwdEt;
    this.registerTv = registerTv;
  }
}
