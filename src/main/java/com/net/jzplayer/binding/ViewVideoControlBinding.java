/*
 * Binds the view_video_control layout by mapping the inflated tree once into a 40-slot array. Slot
 * 0 is the root RelativeLayout and slots 1 to 39 come from viewIdMap. The constructor passes the
 * 39 mapped views to the base class in its parameter order, keeps the root in a private field,
 * tags the root with this binding and requests a rebind. With no variables or observables,
 * dirtyFlags is the only state: nonzero while bindings are due, zero after executeBindings.
 */
package com.net.jzplayer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.net.jzplayer.ControllerSmallerView;
import com.net.jzplayer.MoreFunView;
import com.net.jzplayer.R;

public class ViewVideoControlBinding extends ViewVideoControlBindingBase {
    /**
     * Holds 39 view ids in slots 1 to 39, numbered in the order they are put. Paired views get
     * separate slots, for example seekBar 14 and seekBar_throw 33.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1;
    /**
     * Slot 0 of the bindings array, kept here because the base class has no field for the root.
     */
    private final RelativeLayout rootLayout;

    static {
        viewIdMap.put(R.id.layout_video_top, 1);
        viewIdMap.put(R.id.viewBack, 2);
        viewIdMap.put(R.id.view_back_ic, 3);
        viewIdMap.put(R.id.tv_video_title, 4);
        viewIdMap.put(R.id.share_tv_iv, 5);
        viewIdMap.put(R.id.layout_video_share, 6);
        viewIdMap.put(R.id.video_share_image, 7);
        viewIdMap.put(R.id.share_tv_big_iv, 8);
        viewIdMap.put(R.id.controller_view, 9);
        viewIdMap.put(R.id.layout_controller, 10);
        viewIdMap.put(R.id.layout_play, 11);
        viewIdMap.put(R.id.view_play, 12);
        viewIdMap.put(R.id.tv_video_time, 13);
        viewIdMap.put(R.id.seekBar, 14);
        viewIdMap.put(R.id.tv_speed, 15);
        viewIdMap.put(R.id.layout_zoom, 16);
        viewIdMap.put(R.id.view_zoom, 17);
        viewIdMap.put(R.id.pre_play_iv, 18);
        viewIdMap.put(R.id.play_center_iv, 19);
        viewIdMap.put(R.id.next_play_iv, 20);
        viewIdMap.put(R.id.error_layout, 21);
        viewIdMap.put(R.id.retry_btn, 22);
        viewIdMap.put(R.id.loading, 23);
        viewIdMap.put(R.id.btnReplay, 24);
        viewIdMap.put(R.id.btnLock, 25);
        viewIdMap.put(R.id.moreController, 26);
        viewIdMap.put(R.id.clarityControllerThrow, 27);
        viewIdMap.put(R.id.iv_video, 28);
        viewIdMap.put(R.id.layout_controller_throw, 29);
        viewIdMap.put(R.id.layout_play_throw, 30);
        viewIdMap.put(R.id.view_play_throw, 31);
        viewIdMap.put(R.id.tv_video_time_throw, 32);
        viewIdMap.put(R.id.seekBar_throw, 33);
        viewIdMap.put(R.id.layout_zoom_throw, 34);
        viewIdMap.put(R.id.view_zoom_throw, 35);
        viewIdMap.put(R.id.layout_top_throw, 36);
        viewIdMap.put(R.id.throw_state_iv, 37);
        viewIdMap.put(R.id.throw_tv_name_tv, 38);
        viewIdMap.put(R.id.throw_exit_tv, 39);
    }

    public ViewVideoControlBinding(DataBindingComponent component, View root) {
        // The size must be at least one more than the largest slot in viewIdMap, 39, or that view
        // has no place in the array.
        this(component, root, ViewDataBinding.mapBindings(component, root, 40, null, viewIdMap));
    }

    private ViewVideoControlBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // btnLock is slot 25, btnReplay slot 24 and clarityControllerThrow slot 27, and retry_btn
        // (slot 22) arrives as the TextView retryBtn. Each cast must match the view's real class
        // in the layout, or construction throws ClassCastException.
        super(component, root, 0, (Button) bindings[25], (Button) bindings[24], (ControllerSmallerView) bindings[27], (RelativeLayout) bindings[9], (LinearLayout) bindings[21], (ImageView) bindings[28], (LinearLayout) bindings[10], (LinearLayout) bindings[29], (RelativeLayout) bindings[11], (RelativeLayout) bindings[30], (LinearLayout) bindings[36], (RelativeLayout) bindings[6], (RelativeLayout) bindings[1], (RelativeLayout) bindings[16], (RelativeLayout) bindings[34], (ProgressBar) bindings[23], (MoreFunView) bindings[26], (ImageView) bindings[20], (ImageView) bindings[19], (ImageView) bindings[18], (TextView) bindings[22], (SeekBar) bindings[14], (SeekBar) bindings[33], (View) bindings[8], (View) bindings[5], (TextView) bindings[39], (ImageView) bindings[37], (TextView) bindings[38], (TextView) bindings[15], (TextView) bindings[13], (TextView) bindings[32], (TextView) bindings[4], (View) bindings[7], (RelativeLayout) bindings[2], (View) bindings[3], (View) bindings[12], (View) bindings[31], (View) bindings[17], (View) bindings[35]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // Here the due mark is 2 rather than 1. hasPendingBindings only compares with 0 and
            // executeBindings only resets to 0, so any nonzero value means bindings are due.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Nothing is bound, so running bindings only clears the mark. hasPendingBindings then reports
     * false until invalidateAll runs.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Sets the same mark as the constructor and schedules executeBindings again through
     * requestRebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Returns true for every id and value, without storing anything.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so there is nothing to set.
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Always returns false, so a change in an observable never triggers a rebind from here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
