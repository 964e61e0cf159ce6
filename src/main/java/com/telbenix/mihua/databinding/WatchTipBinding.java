/*
 * Inflates the watch-tip layout and finds its five views by id, throwing if any is absent. The
 * checks run in a fixed order inside a labeled block, and the first absent view breaks out with
 * its id left in id for the error message. Otherwise the ConstraintLayout root and the views go to
 * the private constructor.
 */
package com.telbenix.mihua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbenix.mihua.R;

public final class WatchTipBinding {
  private final ConstraintLayout rootView;

  public final View arrowView;

  public final ImageView coverIv;

  public final TextView nameTv;

  public final TextView progressTv;

  private WatchTipBinding(ConstraintLayout rootView, View arrowView,
      TextView btnTv, ImageView coverIv, TextView nameTv,
      TextView progressTv) {
    this.rootView = rootView;
    this.arrowView = arrowView;
    this.coverIv = coverIv;
    this.nameTv = nameTv;
    this.progressTv = progressTv;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WatchTipBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent but not attached, so layout params resolve. attachToParent then
    // decides whether to add the view, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_show_watch_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    missingId: {
      id = R.id.arrowView;
      View arrowView = root.findViewById(id);
      if (arrowView == null) {
        break missingId;
      }

      // btn must be present, yet the constructor keeps no field for it.
      id = R.id.btn;
      TextView btnTv = root.findViewById(id);
      if (btnTv == null) {
        break missingId;
      }

      id = R.id.coverIv;
      ImageView coverIv = root.findViewById(id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = root.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.progressTv;
      TextView progressTv = root.findViewById(id);
      if (progressTv == null) {
        break missingId;
      }

      return new WatchTipBinding((ConstraintLayout) root, arrowView, btnTv, coverIv, nameTv,
          progressTv);
    }
    // Turns the id into a package:type/entry name, e.g. one ending in id/coverIv when coverIv is
    // the first absent view.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
