/*
 * Binds the video card layout by letting ViewDataBinding.mapBindings fill a seven-slot array from
 * the root, with slot 0 as the root ConstraintLayout and slots 1 to 6 as the ids listed in
 * sViewsWithIds. It then passes all seven views to the base constructor. After construction the
 * binding is stored on the root view, marked dirty and scheduled for a rebind. executeBindings has
 * no data to write and only clears the flag, so hasPendingBindings turns false after the first
 * pass.
 */
package com.telbenix.mihua.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telbenix.mihua.R;

public class VideoCardBindingImpl extends VideoCardBaseBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.select_fl, 1);
        sViewsWithIds.put(R.id.select_iv, 2);
        sViewsWithIds.put(R.id.cover_iv, 3);
        sViewsWithIds.put(R.id.video_name_tv, 4);
        sViewsWithIds.put(R.id.duration_time_tv, 5);
        sViewsWithIds.put(R.id.watch_time_tv, 6);
    }
    public VideoCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    // Views are mapped once and then handed to the base constructor
    private VideoCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in the base parameter order, so slots are picked out of order: the
        // duration text is slot 5 (duration_time_tv) and the name text is slot 4 (video_name_tv).
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[3]
                , (TextView) bindings[5]
                , (FrameLayout) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                );
        this.rootLayout.setTag(null);
        // Storing this binding under the dataBinding tag key lets it be looked up again from its
        // root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Nonzero after construction (0x1L), so hasPendingBindings() returns true until
     * executeBindings() sets the flags back to 0.
     * Access is synchronized because long writes are not guaranteed atomic.
     */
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

    /**
     * Any variableId, known or not, yields true, and nothing is stored.
     */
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
