/*
 * Routes six layouts to their binding classes. A layout resource id is first turned into a local
 * index from 1 to 6 by sparseLayoutIds. getDataBinder then checks the root view's tag against that
 * layout's expected tag string before it builds the binding. getLayoutId runs the other way, from
 * tag string to layout id, through LayoutTagHolder. convertBrIdToString looks up variable names in
 * InnerBrLookup.
 */
package com.net.jzplayer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.net.jzplayer.binding.MovieRightCtrBgBinding;
import com.net.jzplayer.binding.UiExoplayerBinding;
import com.net.jzplayer.binding.VideoTopPicBinding;
import com.net.jzplayer.binding.ViewVideoControlBinding;
import com.net.jzplayer.binding.ViewVideoControlClipBinding;
import com.net.jzplayer.binding.ViewVideoPlayerBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
     * only mean the id is not one of these layouts. The capacity of 6 matches the six puts below.
     */
    private static final SparseIntArray sparseLayoutIds = new SparseIntArray(6);

    static {
        sparseLayoutIds.put(R.layout.movie_right_ctr_bg, 1);
        sparseLayoutIds.put(R.layout.ui_exoplayer, 2);
        sparseLayoutIds.put(R.layout.video_top_pic, 3);
        sparseLayoutIds.put(R.layout.view_video_control, 4);
        sparseLayoutIds.put(R.layout.view_video_control_clip, 5);
        sparseLayoutIds.put(R.layout.view_video_player, 6);
    }

    /**
     * Builds a new one-element list on every call, naming the library's base adapters mapper as
     * the only dependency.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<>(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }

    /**
     * Builds the binding for one inflated root view. For example, R.layout.video_top_pic gives
     * local index 3. A tag of "layout/video_top_pic_0" then yields a new VideoTopPicBinding, and
     * any other non-null tag throws IllegalArgumentException naming the tag it received.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = sparseLayoutIds.get(layoutId);
        // A zero here means the layout is not in the table, so the method skips every check and
        // returns null.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // The tag is what ties the view to the layout the caller named, so a view without one
            // is rejected instead of returning null.
            if (tag != null) {
                switch (localizedLayoutId) {
                    case 1:
                        if ("layout/movie_right_ctr_bg_0".equals(tag)) {
                            return new MovieRightCtrBgBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for movie_right_ctr_bg is invalid. Received: " + tag);
                    case 2:
                        if ("layout/ui_exoplayer_0".equals(tag)) {
                            return new UiExoplayerBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for ui_exoplayer is invalid. Received: " + tag);
                    case 3:
                        if ("layout/video_top_pic_0".equals(tag)) {
                            return new VideoTopPicBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for video_top_pic is invalid. Received: " + tag);
                    case 4:
                        if ("layout/view_video_control_0".equals(tag)) {
                            return new ViewVideoControlBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for view_video_control is invalid. Received: " + tag);
                    case 5:
                        if ("layout/view_video_control_clip_0".equals(tag)) {
                            return new ViewVideoControlClipBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for view_video_control_clip is invalid. Received: " + tag);
                    case 6:
                        if ("layout/view_video_player_0".equals(tag)) {
                            return new ViewVideoPlayerBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for view_video_player is invalid. Received: " + tag);
                }
            } else {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * This multi-root variant never builds a binding. For a known layout it only requires that the
     * first view has a tag, and otherwise returns null. A null or empty array, or an unknown
     * layout, also gives null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views != null && views.length != 0 && sparseLayoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null and unknown tags both give 0. For example, "layout/ui_exoplayer_0" gives
        // R.layout.ui_exoplayer, while "layout/ui_exoplayer_1" gives 0.
        int code = 0;
        if (tag == null) {
            return 0;
        }
        Integer tmpCode = LayoutTagHolder.tagToLayoutId.get(tag);
        if (tmpCode != null) {
            code = tmpCode.intValue();
        }
        return code;
    }

    /**
     * SparseArray.get returns null for an absent key, so id 0 gives "_all" and any other id gives
     * null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Only BR._all (0) exists, since no layout here declares a variable.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Held in a nested class so the table is filled on first use, under the JVM's
     * class-initialisation locking.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    /**
     * Keys are the same tag strings getDataBinder compares against. A new layout must be added
     * here, in sparseLayoutIds and in the switch, or lookups in one direction fail.
     */
    private static class LayoutTagHolder {
        final static HashMap<String, Integer> tagToLayoutId = new HashMap<>(6);

        static {
            tagToLayoutId.put("layout/movie_right_ctr_bg_0", Integer.valueOf(R.layout.movie_right_ctr_bg));
            tagToLayoutId.put("layout/ui_exoplayer_0", Integer.valueOf(R.layout.ui_exoplayer));
            tagToLayoutId.put("layout/video_top_pic_0", Integer.valueOf(R.layout.video_top_pic));
            tagToLayoutId.put("layout/view_video_control_0", Integer.valueOf(R.layout.view_video_control));
            tagToLayoutId.put("layout/view_video_control_clip_0", Integer.valueOf(R.layout.view_video_control_clip));
            tagToLayoutId.put("layout/view_video_player_0", Integer.valueOf(R.layout.view_video_player));
        }
    }
}
