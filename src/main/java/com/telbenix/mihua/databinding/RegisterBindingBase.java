/*
 * Holds the register screen's views as public final fields. A subclass maps the inflated layout
 * and passes all fourteen in parameter order. Seven are kept, while the head, nickname and
 * password images, the three input rows and the title row are accepted but not stored.
 */
package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telbenix.mihua.widget.LoadingProgress;

public abstract class RegisterBindingBase extends ViewDataBinding {
  public final ImageView backIv;

  public final EditText emailEt;

  public final LoadingProgress loadingView;

  public final TextView loginTv;

  /**
   * nickEt, emailEt and pwdEt are the three text inputs; each field keeps the same view for the
   * binding's life.
   */
  public final EditText nickEt;

  public final EditText pwdEt;

  public final TextView registerBt;

  /**
   * Receives the register screen's fourteen views in a fixed order and keeps the ones the register
   * screen uses.
   */
  protected RegisterBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIv, EditText emailEt, ImageView headImageIv, RelativeLayout inputEmailRl,
      RelativeLayout inputNickRl, RelativeLayout inputPwdRl, LoadingProgress loadingView,
      TextView loginTv, EditText nickEt, ImageView nickImageIv, EditText pwdEt,
      ImageView pwdImageIv, TextView registerBt, RelativeLayout topTitleRl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.emailEt = emailEt;
    this.loadingView = loadingView;
    this.loginTv = loginTv;
    this.nickEt = nickEt;
    this.pwdEt = pwdEt;
    this.registerBt = registerBt;
  }
}
