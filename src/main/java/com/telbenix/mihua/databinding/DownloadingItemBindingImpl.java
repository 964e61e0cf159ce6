/*
 * Binds the downloading item layout. The public constructor has ViewDataBinding.mapBindings fill
 * an eight-slot array from the root view, and the private constructor hands those views to the
 * base class, with slot 0 cast to the root LinearLayout. A single dirty flag tracks pending work:
 * the constructor and invalidateAll set it and request a rebind, and executeBindings clears it,
 * since the layout binds no data.
 */
package com.telbenix.mihua.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telbenix.mihua.R;

public class DownloadingItemBindingImpl extends DownloadingItemBaseBinding {

    /**
     * Maps each view id to its slot in the bindings array; no id maps to slot 0, which the
     * constructor reads as the root layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.select_fl, 1);
        sViewsWithIds.put(R.id.select_iv, 2);
        sViewsWithIds.put(R.id.downloading_pic_iv, 3);
        sViewsWithIds.put(R.id.download_state_iv, 4);
        sViewsWithIds.put(R.id.downloading_video_name_tv, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
        sViewsWithIds.put(R.id.downloading_state_tv, 7);
    }
    public DownloadingItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    // Views are mapped once and then handed to the base constructor
    private DownloadingItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: for example,
        // the state icon comes from slot 4 (download_state_iv) while the picture icon comes from
        // slot 3 (downloading_pic_iv).
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[4]
                , (ImageView) bindings[3]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
                , (ProgressBar) bindings[6]
                , (FrameLayout) bindings[1]
                , (ImageView) bindings[2]
                );
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // A nonzero flag makes hasPendingBindings() report true until the first executeBindings()
        // run.
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private long dirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0L;
        }
    }



    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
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
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
