/*
 * Exposes the view_video_player layout's ad loading ProgressBar, ad root and video container as
 * public final fields, assigned once by the subclass constructor.
 */
package com.net.jzplayer.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ViewVideoPlayerBindingBase extends ViewDataBinding {
    public final ProgressBar adLoading;
    public final RelativeLayout adRoot;
    /**
     * A RelativeLayout from slot 1 of the subclass's array; adRoot comes from slot 2.
     */
    public final RelativeLayout videoPlayerContainer;

    /**
     * The ProgressBar arrives as adLoadingId and is exposed as adLoading.
     */
    protected ViewVideoPlayerBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar adLoadingId, RelativeLayout adRoot, RelativeLayout videoPlayerContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adLoading = adLoadingId;
        this.adRoot = adRoot;
        this.videoPlayerContainer = videoPlayerContainer;
    }
}
