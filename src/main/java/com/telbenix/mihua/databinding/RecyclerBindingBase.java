/*
 * Exposes one RecyclerView as keyRecycler; the subclass passes it in after mapping the layout, and
 * the final field keeps that view.
 */
package com.telbenix.mihua.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBindingBase extends ViewDataBinding {
  public final RecyclerView keyRecycler;

  protected RecyclerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.keyRecycler = recyclerView;
  }
}
