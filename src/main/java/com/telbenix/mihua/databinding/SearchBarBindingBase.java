/*
 * Exposes the search bar's text input and cancel text as public final fields. A subclass fills
 * them after it maps the layout, so callers use them without lookups.
 */
package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SearchBarBindingBase extends ViewDataBinding {
  public final EditText searchContentEt;

  public final TextView titleCancelTv;

  protected SearchBarBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      EditText searchContentEt, TextView titleCancelTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchContentEt = searchContentEt;
    this.titleCancelTv = titleCancelTv;
  }
}
