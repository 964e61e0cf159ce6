/*
 * Base for the view_video_control_clip binding. Its constructor receives the thirteen mapped views
 * in a fixed order and passes the common arguments on to ViewDataBinding.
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

public abstract class ViewVideoControlClipBindingBase extends ViewDataBinding {
    /**
     * The play view, the last constructor argument, taken from slot 4 of the subclass's array. It
     * is the only view this class exposes as a field.
     */
    public final View viewPlay;

    protected ViewVideoControlClipBindingBase(Object _bindingComponent, View _root, int _localFieldCount, Button btnLock, LinearLayout btn_retry_layout, RelativeLayout controller_view, LinearLayout error_layout, ImageView iv_video, LinearLayout layout_controller, RelativeLayout layout_play, ProgressBar loading, ImageView pause_center_iv, TextView retry, SeekBar seekBar, TextView tv_video_time, View view_play) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPlay = view_play;
    }
}
