/*
 * Binds the view_video_control_clip layout. The inflated tree is mapped once into a 14-slot array:
 * slot 0 is the root RelativeLayout and slots 1 to 13 come from viewIdMap. The constructor passes
 * the thirteen child views to the base class in its parameter order, keeps the root privately,
 * tags the root with this binding and requests a rebind. No variables or observables exist, so
 * dirtyFlags alone marks whether bindings are due.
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

import com.net.jzplayer.R;

public class ViewVideoControlClipBinding extends ViewVideoControlClipBindingBase {
    /**
     * Holds 13 ids in slots 1 to 13. With slot 0 for the root, mapBindings is called with size 14.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1;
    /**
     * Root RelativeLayout from slot 0, kept here because the base class has no field for it.
     */
    private final RelativeLayout rootLayout;

    static {
        viewIdMap.put(R.id.controller_view, 1);
        viewIdMap.put(R.id.layout_controller, 2);
        viewIdMap.put(R.id.layout_play, 3);
        viewIdMap.put(R.id.view_play, 4);
        viewIdMap.put(R.id.tv_video_time, 5);
        viewIdMap.put(R.id.seekBar, 6);
        viewIdMap.put(R.id.pause_center_iv, 7);
        viewIdMap.put(R.id.error_layout, 8);
        viewIdMap.put(R.id.retry_btn, 9);
        viewIdMap.put(R.id.loading, 10);
        viewIdMap.put(R.id.btn_retry_layout, 11);
        viewIdMap.put(R.id.btnLock, 12);
        viewIdMap.put(R.id.iv_video, 13);
    }

    public ViewVideoControlClipBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 14, null, viewIdMap));
    }

    private ViewVideoControlClipBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The order follows the base signature: btnLock is slot 12, btn_retry_layout slot 11 and
        // controller_view slot 1, ending with view_play at slot 4. retry_btn (slot 9) is passed as
        // the TextView parameter named retry.
        super(component, root, 0, (Button) bindings[12], (LinearLayout) bindings[11], (RelativeLayout) bindings[1], (LinearLayout) bindings[8], (ImageView) bindings[13], (LinearLayout) bindings[2], (RelativeLayout) bindings[3], (ProgressBar) bindings[10], (ImageView) bindings[7], (TextView) bindings[9], (SeekBar) bindings[6], (TextView) bindings[5], (View) bindings[4]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // The due mark is 2. Any nonzero value reads as pending.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so there is nothing to set.
        boolean variableSet = true;
        return variableSet;
    }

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
