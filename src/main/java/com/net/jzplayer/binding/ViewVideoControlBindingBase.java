/*
 * Holds public final references to the views of the view_video_control layout, each assigned once
 * in the constructor from the array the subclass mapped. Parameters arrive in the order the
 * subclass passes them, and snake-case names map to camel-case fields, for example
 * layout_video_top to layoutVideoTop. Besides plain widgets, the fields include the app's own
 * MoreFunView. Names ending in Throw mirror names without the suffix, so separate play, time, seek
 * and zoom views exist side by side.
 */
package com.net.jzplayer.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.net.jzplayer.ControllerSmallerView;
import com.net.jzplayer.MoreFunView;

public abstract class ViewVideoControlBindingBase extends ViewDataBinding {
    /**
     * Lock and replay buttons, from slots 25 and 24 of the subclass's array.
     */
    public final Button btnLock;
    public final Button btnReplay;
    /**
     * controllerView comes from slot 9 and errorLayout from slot 21.
     */
    public final RelativeLayout controllerView;
    public final LinearLayout errorLayout;
    public final ImageView ivVideo;
    /**
     * Each of these layouts has a Throw counterpart at a different slot, for example layoutPlay at
     * 11 and layoutPlayThrow at 30.
     */
    public final LinearLayout layoutController;
    public final LinearLayout layoutControllerThrow;
    public final RelativeLayout layoutPlay;
    public final RelativeLayout layoutPlayThrow;
    public final LinearLayout layoutTopThrow;
    public final RelativeLayout layoutVideoShare;
    public final RelativeLayout layoutVideoTop;
    public final RelativeLayout layoutZoom;
    public final RelativeLayout layoutZoomThrow;
    /**
     * The ProgressBar from slot 23.
     */
    public final ProgressBar loading;
    /**
     * The app's own view type, from slot 26.
     */
    public final MoreFunView moreController;
    /**
     * Previous, center and next play images, from slots 20, 19 and 18.
     */
    public final ImageView nextPlayIv;
    public final ImageView playCenterIv;
    public final ImageView prePlayIv;
    /**
     * Two separate seek bars: seekBar from slot 14 and seekBarThrow from slot 33.
     */
    public final SeekBar seekBar;
    public final SeekBar seekBarThrow;
    /**
     * Declared as plain View, so callers need a cast for widget-specific methods, unlike the typed
     * fields around them.
     */
    public final View shareTvBigIv;
    public final View shareTvIv;
    public final TextView throwExitTv;
    public final ImageView throwStateIv;
    public final TextView throwTvNameTv;
    /**
     * TextViews for speed, time and title. tvVideoTime (slot 13) and tvVideoTimeThrow (slot 32)
     * are separate views.
     */
    public final TextView tvSpeed;
    public final TextView tvVideoTime;
    public final TextView tvVideoTimeThrow;
    public final TextView tvVideoTitle;
    public final View videoShareImage;
    public final View viewBackIc;
    /**
     * Play and zoom views typed as plain View, each with a Throw counterpart.
     */
    public final View viewPlay;
    public final View viewPlayThrow;
    public final View viewZoom;
    public final View viewZoomThrow;

    /**
     * No argument is checked for null, so a slot that mapBindings left empty becomes a null field.
     */
    protected ViewVideoControlBindingBase(Object _bindingComponent, View _root, int _localFieldCount, Button btnLock, Button btnReplay, ControllerSmallerView clarityControllerThrow, RelativeLayout controller_view, LinearLayout error_layout, ImageView iv_video, LinearLayout layout_controller, LinearLayout layout_controller_throw, RelativeLayout layout_play, RelativeLayout layout_play_throw, LinearLayout layout_top_throw, RelativeLayout layout_video_share, RelativeLayout layout_video_top, RelativeLayout layout_zoom, RelativeLayout layout_zoom_throw, ProgressBar loading, MoreFunView moreController, ImageView next_play_iv, ImageView play_center_iv, ImageView pre_play_iv, TextView retryBtn, SeekBar seekBar, SeekBar seekBarThrow, View share_tv_big_iv, View share_tv_iv, TextView throw_exit_tv, ImageView throw_state_iv, TextView throw_tv_name_tv, TextView tv_speed, TextView tv_video_time, TextView tv_video_time_throw, TextView tv_video_title, View video_share_image, RelativeLayout viewBack, View view_back_ic, View view_play, View view_play_throw, View view_zoom, View view_zoom_throw) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLock = btnLock;
        this.btnReplay = btnReplay;
        this.controllerView = controller_view;
        this.errorLayout = error_layout;
        this.ivVideo = iv_video;
        this.layoutController = layout_controller;
        this.layoutControllerThrow = layout_controller_throw;
        this.layoutPlay = layout_play;
        this.layoutPlayThrow = layout_play_throw;
        this.layoutTopThrow = layout_top_throw;
        this.layoutVideoShare = layout_video_share;
        this.layoutVideoTop = layout_video_top;
        this.layoutZoom = layout_zoom;
        this.layoutZoomThrow = layout_zoom_throw;
        this.loading = loading;
        this.moreController = moreController;
        this.nextPlayIv = next_play_iv;
        this.playCenterIv = play_center_iv;
        this.prePlayIv = pre_play_iv;
        this.seekBar = seekBar;
        this.seekBarThrow = seekBarThrow;
        this.shareTvBigIv = share_tv_big_iv;
        this.shareTvIv = share_tv_iv;
        this.throwExitTv = throw_exit_tv;
        this.throwStateIv = throw_state_iv;
        this.throwTvNameTv = throw_tv_name_tv;
        this.tvSpeed = tv_speed;
        this.tvVideoTime = tv_video_time;
        this.tvVideoTimeThrow = tv_video_time_throw;
        this.tvVideoTitle = tv_video_title;
        this.videoShareImage = video_share_image;
        this.viewBackIc = view_back_ic;
        this.viewPlay = view_play;
        this.viewPlayThrow = view_play_throw;
        this.viewZoom = view_zoom;
        this.viewZoomThrow = view_zoom_throw;
    }
}
