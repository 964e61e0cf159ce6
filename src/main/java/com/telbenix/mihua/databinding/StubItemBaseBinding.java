/*
 * Abstract binding whose constructor takes seven item views but passes only the component, root
 * and field count to ViewDataBinding, so it exposes no view fields to subclasses or callers.
 */
package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class StubItemBaseBinding extends ViewDataBinding {

  protected StubItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemInfoAddressTv, TextView itemInfoDateTv, TextView itemInfoTypeTv,
      TextView itemInfoUserNameTv, ImageView itemVideoCover, TextView itemVideoDurationTv,
      TextView itemVideoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
