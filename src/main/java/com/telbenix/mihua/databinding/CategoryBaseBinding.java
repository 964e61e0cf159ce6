/*
 * Abstract holder for a category layout's binding that keeps its radio group and horizontal scroll
 * view as final fields, both set once in the constructor before any subclass code runs.
 */
package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

public abstract class CategoryBaseBinding extends ViewDataBinding {

  public final RadioGroup categoryRadioGroup;

  public final HorizontalScrollView categoryScroll;

  protected CategoryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup categoryRadioGroup, HorizontalScrollView categoryScroll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryRadioGroup = categoryRadioGroup;
    this.categoryScroll = categoryScroll;
  }
}
