package com.net.jzplayer.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views arrive by position and are fixed once the constructor returns.
 */
public abstract class MovieRightCtrBgBindingBase extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final TextView title;

    /**
     * The last arguments are cast from different binding slots, so swapping them binds the wrong
     * view.
     */
    protected MovieRightCtrBgBindingBase(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, RadioGroup rg, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.title = title;
    }
}
