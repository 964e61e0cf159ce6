/*
 * Holds public final references to the video_top_pic views: the root LinearLayout, two ImageViews,
 * a RadioGroup and a title TextView, each set once from the subclass constructor. Snake-case
 * parameter names map to camel-case fields, for example more_download_iv to moreDownloadIv.
 */
package com.net.jzplayer.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class VideoTopPicBindingBase extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final ImageView moreDownloadIv;
    public final ImageView moreShareIv;
    public final RadioGroup rg;
    public final TextView title;

    protected VideoTopPicBindingBase(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, ImageView more_download_iv, ImageView more_share_iv, RadioGroup rg, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.moreDownloadIv = more_download_iv;
        this.moreShareIv = more_share_iv;
        this.rg = rg;
        this.title = title;
    }
}
