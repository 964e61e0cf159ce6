/*
 * Maps this module's layout resource ids to binding classes for the data binding library. A static
 * SparseIntArray turns each R.layout id into a local constant from 1 to 15. getDataBinder switches
 * on that constant, checks that the root view's tag equals the layout's "layout/<name>_0" string
 * and builds the matching BindingImpl. getLayoutId does the reverse lookup from that tag string to
 * the R.layout id through a lazily loaded HashMap, and collectDependencies names three further
 * mappers. Unregistered layout ids and tags yield null or 0 rather than an error.
 */
package com.telbenix.mihua;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telbenix.mihua.databinding.CategoryBindingImpl;
import com.telbenix.mihua.databinding.DownloadingItemBindingImpl;
import com.telbenix.mihua.databinding.HistoryItemBindingImpl;
import com.telbenix.mihua.databinding.LoginBindingImpl;
import com.telbenix.mihua.databinding.RecyclerBindingImpl;
import com.telbenix.mihua.databinding.RecyclerListBindingImpl;
import com.telbenix.mihua.databinding.RegisterBindingImpl;
import com.telbenix.mihua.databinding.ResetPasswordBindingImpl;
import com.telbenix.mihua.databinding.SearchBarBindingImpl;
import com.telbenix.mihua.databinding.TitleItemBindingImpl;
import com.telbenix.mihua.databinding.VideoCardBindingImpl;
import com.telbenix.mihua.databinding.VideoDetailBindingImpl;
import com.telbenix.mihua.databinding.VideoItemBindingImpl;
import com.telbenix.mihua.databinding.VideoListBindingImpl;
import com.telbenix.mihua.databinding.VideoProgressBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because layoutIds.get returns 0 for an unregistered layout id, so 0
   * has to mean no match; each value must stay unique and have its own case in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYDETAIL = 1;

  private static final int LAYOUT_ACTIVITYFORGET = 2;

  private static final int LAYOUT_ACTIVITYLOGIN = 3;

  private static final int LAYOUT_ACTIVITYREGISTER = 4;

  private static final int LAYOUT_FRAGMENTSEARCHRESULT = 5;

  private static final int LAYOUT_FRAGMENTVAGUESEARCH = 6;

  private static final int LAYOUT_ITEMCATEGORYSKU = 7;

  private static final int LAYOUT_ITEMDOWNLOADING = 8;

  private static final int LAYOUT_ITEMHISTORY = 9;

  private static final int LAYOUT_ITEMHOMEDES = 10;

  private static final int LAYOUT_ITEMLOVE = 11;

  private static final int LAYOUT_ITEMRECOMMEND = 12;

  private static final int LAYOUT_ITEMSEARCH = 13;

  private static final int LAYOUT_SEARCHTOOLBAR = 14;

  private static final int LAYOUT_VIEWCATEGORYKEY = 15;

  /**
   * Keyed by R.layout id and valued by the LAYOUT_ constants; it is filled once in the static
   * block before any method can read it.
   */
  private static final SparseIntArray layoutIds;

  static {
    // Capacity 15 equals the number of entries put below, but it is only an initial size. Adding a
    // layout needs a put here, a new constant, a switch case and a tag entry in
    // InnerLayoutIdLookup.
    layoutIds = new SparseIntArray(15);
    layoutIds.put(R.layout.activity_detail, LAYOUT_ACTIVITYDETAIL);
    layoutIds.put(R.layout.activity_forget, LAYOUT_ACTIVITYFORGET);
    layoutIds.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    layoutIds.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    layoutIds.put(R.layout.fragment_search_result, LAYOUT_FRAGMENTSEARCHRESULT);
    layoutIds.put(R.layout.fragment_vague_search, LAYOUT_FRAGMENTVAGUESEARCH);
    layoutIds.put(R.layout.item_category_sku, LAYOUT_ITEMCATEGORYSKU);
    layoutIds.put(R.layout.item_downloading, LAYOUT_ITEMDOWNLOADING);
    layoutIds.put(R.layout.item_history, LAYOUT_ITEMHISTORY);
    layoutIds.put(R.layout.item_home_des, LAYOUT_ITEMHOMEDES);
    layoutIds.put(R.layout.item_love, LAYOUT_ITEMLOVE);
    layoutIds.put(R.layout.item_recommend, LAYOUT_ITEMRECOMMEND);
    layoutIds.put(R.layout.item_search, LAYOUT_ITEMSEARCH);
    layoutIds.put(R.layout.search_toolbar, LAYOUT_SEARCHTOOLBAR);
    layoutIds.put(R.layout.view_category_key, LAYOUT_VIEWCATEGORYKEY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added; each call builds new mapper instances rather
    // than reusing earlier ones.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.net.jzplayer.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Translates the app-wide resource id into this class's 1 to 15 range; any id not put in the
    // static block comes back as 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    // A zero result skips every check and falls through to return null, so a layout not registered
    // here produces null instead of an exception.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A registered layout must carry its tag on the root view; without a tag this throws before
      // any switch case is tried.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one exact string. For example, R.layout.item_love maps to
      // 11, and a view tagged "layout/item_love_0" yields a new VideoCardBindingImpl, while any
      // other tag throws.
      switch (localizedLayoutId) {
          case  LAYOUT_ACTIVITYDETAIL: {
            if ("layout/activity_detail_0".equals(tag)) {
              return new VideoDetailBindingImpl(bindingComponent, view);
            }
            // Reached when the layout id is registered but the tag names another layout or
            // variant, so a mismatch fails with an exception instead of returning null.
            throw new IllegalArgumentException("The tag for activity_detail is invalid. Received: " + tag);
          }
          case  LAYOUT_ACTIVITYFORGET: {
            if ("layout/activity_forget_0".equals(tag)) {
              return new ResetPasswordBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_forget is invalid. Received: " + tag);
          }
          case  LAYOUT_ACTIVITYLOGIN: {
            if ("layout/activity_login_0".equals(tag)) {
              return new LoginBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
          }
          case  LAYOUT_ACTIVITYREGISTER: {
            if ("layout/activity_register_0".equals(tag)) {
              return new RegisterBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTSEARCHRESULT: {
            if ("layout/fragment_search_result_0".equals(tag)) {
              return new VideoListBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_search_result is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTVAGUESEARCH: {
            if ("layout/fragment_vague_search_0".equals(tag)) {
              return new RecyclerListBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_vague_search is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMCATEGORYSKU: {
            if ("layout/item_category_sku_0".equals(tag)) {
              return new CategoryBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_category_sku is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMDOWNLOADING: {
            if ("layout/item_downloading_0".equals(tag)) {
              return new DownloadingItemBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_downloading is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMHISTORY: {
            if ("layout/item_history_0".equals(tag)) {
              return new HistoryItemBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_history is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMHOMEDES: {
            if ("layout/item_home_des_0".equals(tag)) {
              return new TitleItemBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_home_des is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMLOVE: {
            if ("layout/item_love_0".equals(tag)) {
              return new VideoCardBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_love is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMRECOMMEND: {
            if ("layout/item_recommend_0".equals(tag)) {
              return new VideoProgressBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_recommend is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMSEARCH: {
            if ("layout/item_search_0".equals(tag)) {
              return new VideoItemBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
          }
          case  LAYOUT_SEARCHTOOLBAR: {
            if ("layout/search_toolbar_0".equals(tag)) {
              return new SearchBarBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for search_toolbar is invalid. Received: " + tag);
          }
          case  LAYOUT_VIEWCATEGORYKEY: {
            if ("layout/view_category_key_0".equals(tag)) {
              return new RecyclerBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for view_category_key is invalid. Received: " + tag);
          }
      }
    }
    // Reached only for unregistered layout ids, because every registered constant has a case that
    // either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array counts as no match and returns null before views[0] is read.
    if (views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and no switch follows. Even a registered layout with a
    // tag ends in null; only a missing tag throws.
    if (layoutIds.get(layoutId) > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    Integer tmpVal;
    if (tag == null) {
      return 0;
    }
    // Looks up the exact tag string; for example, "layout/activity_login_0" gives
    // R.layout.activity_login. An unknown tag gives null from the map, which becomes 0.
    tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR._all (0) exists, since no layout here declares a variable.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    // SparseArray.get returns null for any id other than 0, so callers receive null for an unknown
    // binding id.
    return tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * Kept in a nested class so that, under Java's rule of initialising a class on first use, the
     * array is built only on the first convertBrIdToString call.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Holds the tag-to-layout map in its own class so it is filled on the first getLayoutId call.
     * Its keys must be the same strings that the switch in getDataBinder compares against.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/activity_detail_0", R.layout.activity_detail);
      sKeys.put("layout/activity_forget_0", R.layout.activity_forget);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/fragment_search_result_0", R.layout.fragment_search_result);
      sKeys.put("layout/fragment_vague_search_0", R.layout.fragment_vague_search);
      sKeys.put("layout/item_category_sku_0", R.layout.item_category_sku);
      sKeys.put("layout/item_downloading_0", R.layout.item_downloading);
      sKeys.put("layout/item_history_0", R.layout.item_history);
      sKeys.put("layout/item_home_des_0", R.layout.item_home_des);
      sKeys.put("layout/item_love_0", R.layout.item_love);
      sKeys.put("layout/item_recommend_0", R.layout.item_recommend);
      sKeys.put("layout/item_search_0", R.layout.item_search);
      sKeys.put("layout/search_toolbar_0", R.layout.search_toolbar);
      sKeys.put("layout/view_category_key_0", R.layout.view_category_key);
    }
  }
}
