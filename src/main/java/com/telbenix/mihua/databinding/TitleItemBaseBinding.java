/*
 * Abstract binding for a title item whose constructor accepts the title text view but does not
 * store it, forwarding only component, root and count.
 */
package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleItemBaseBinding extends ViewDataBinding {

  protected TitleItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
