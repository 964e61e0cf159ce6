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
        // Size 7 is one past the highest index (6) in sViewsWithIds; slot 0 is the root
        // ConstraintLayout.
        this(bindingComponent, root, ViewDataBinding.m(bindingComponent, root, 7, sViewsWithIds));
    }
    // Views are mapped once and then handed to the base constructor
    private VideoCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match VideoCardBaseBinding's parameters, and each index must match
        // sViewsWithIds, e.g. select_fl at 1 becomes selectFrame.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[3]
                , (TextView) bindings[5]
                , (FrameLayout) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                );
        // Clears only the plain tag; the keyed data-binding tag set on the next line is separate.
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        o();
    }

    /**
     * Nonzero after construction (0x1L), so j() returns true until f() sets the flags back to 0.
     * Access is synchronized because long writes are not guaranteed atomic.
     */
    private long dirtyFlags = -1L;
    @Override
    protected void f() {
        synchronized(this) {
            dirtyFlags = 0x0L;
        }
    }



    @Override
    public boolean j() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
