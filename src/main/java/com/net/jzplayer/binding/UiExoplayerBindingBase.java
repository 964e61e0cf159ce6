/*
 * Exposes the PlayerView at the root of the ui_exoplayer layout as a public final field, set once
 * by the subclass constructor.
 */
package com.net.jzplayer.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public abstract class UiExoplayerBindingBase extends ViewDataBinding {
    public final PlayerView exoPlayerView;

    protected UiExoplayerBindingBase(Object _bindingComponent, View _root, int _localFieldCount, PlayerView playerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.exoPlayerView = playerView;
    }
}
