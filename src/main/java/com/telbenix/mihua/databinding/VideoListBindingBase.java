/*
 * Base for the video list binding. Its constructor receives the empty-result layout, loading view
 * and RecyclerView but stores none, passing only the component, root and field count up.
 */
package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenix.mihua.widget.LoadingProgress;

public abstract class VideoListBindingBase extends ViewDataBinding {
  protected VideoListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout emptyResultLl, LoadingProgress loadingView, RecyclerView videoXv) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
