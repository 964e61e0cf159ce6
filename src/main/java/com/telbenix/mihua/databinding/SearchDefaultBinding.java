/*
 * Inflates the default search page and finds its views by id, failing fast if any is absent.
 * inflate checks six ids in a fixed order inside a labeled block. The first absent one breaks out
 * with its id still held in id, which is turned into a resource name for the exception. Only when
 * all six are found is the binding built around the ScrollView root.
 */
package com.telbenix.mihua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenix.mihua.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public final class SearchDefaultBinding {
  private final ScrollView rootView;

  public final ImageView deleteHistoryIv;

  public final TagFlowLayout flowLayoutHistory;

  public final RelativeLayout historyRl;

  public final RecyclerView hotSearchRv;

  public final View lineHistory;

  private SearchDefaultBinding(ScrollView rootView, ImageView deleteHistoryIv,
      TagFlowLayout flowLayoutHistory, RelativeLayout historyRl,
      RecyclerView hotSearchRv, TextView hotSearchTv,
      View lineHistory) {
    this.rootView = rootView;
    this.deleteHistoryIv = deleteHistoryIv;
    this.flowLayoutHistory = flowLayoutHistory;
    this.historyRl = historyRl;
    this.hotSearchRv = hotSearchRv;
    this.lineHistory = lineHistory;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static SearchDefaultBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets layout params resolve against it, while
    // attachment is left to the next step.
    View root = inflater.inflate(R.layout.fragment_search_default, parent, false);
    if (attachToParent) {
      // Attachment happens before the lookups, so the view is already in parent if a lookup then
      // throws. A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    int id;
    missingId: {
      id = R.id.delete_history_iv;
      ImageView deleteHistoryIv = root.findViewById(id);
      if (deleteHistoryIv == null) {
        break missingId;
      }

      id = R.id.flow_layout_history;
      TagFlowLayout flowLayoutHistory = root.findViewById(id);
      if (flowLayoutHistory == null) {
        break missingId;
      }

      id = R.id.history_rl;
      RelativeLayout historyRl = root.findViewById(id);
      if (historyRl == null) {
        break missingId;
      }

      id = R.id.hot_search_rv;
      RecyclerView hotSearchRv = root.findViewById(id);
      if (hotSearchRv == null) {
        break missingId;
      }

      // hot_search_tv must exist, though the constructor keeps no field for it.
      id = R.id.hot_search_tv;
      TextView hotSearchTv = root.findViewById(id);
      if (hotSearchTv == null) {
        break missingId;
      }

      id = R.id.line_history;
      View lineHistory = root.findViewById(id);
      if (lineHistory == null) {
        break missingId;
      }

      return new SearchDefaultBinding((ScrollView) root, deleteHistoryIv, flowLayoutHistory,
          historyRl, hotSearchRv, hotSearchTv, lineHistory);
    }
    // getResourceName gives the package:type/entry form, e.g. a name ending in id/history_rl when
    // history_rl is the first absent view.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
