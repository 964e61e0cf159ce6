/*
 * Binds the video list layout, a FrameLayout root holding an empty-result layout, a RecyclerView
 * and a loading view, with no variables. mapBindings fills four slots with the root at 0, and the
 * constructor hands slots 1 to 3 to VideoListBindingBase. dirtyFlags is set to 1 at construction
 * and by invalidateAll, and executeBindings clears it.
 */
package com.telbenix.mihua.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenix.mihua.R;
import com.telbenix.mihua.widget.LoadingProgress;

public class VideoListBindingImpl extends VideoListBindingBase {

    private static final SparseIntArray viewIds;

    private final FrameLayout rootLayout;

    private long dirtyFlags = -1;

    public VideoListBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 4 is the root plus the three ids in viewIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIds));
    }

    private VideoListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Parameter order differs from slot order: loadingView is slot 3 but second, and video_xv
        // is slot 2 but third.
        super(bindingComponent, view, 0, (LinearLayout)bindings[1], (LoadingProgress)bindings[3], (RecyclerView)bindings[2]);
        this.rootLayout = (FrameLayout)bindings[0];
        this.rootLayout.setTag(null);
        // Lets the binding be retrieved later from the root view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);

        synchronized(this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.empty_result_ll, 1);
        viewIds.put(R.id.video_xv, 2);
        viewIds.put(R.id.loadingView, 3);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so there is nothing to set.
        boolean variableSet = true;
        // True for any variableId; the value is dropped.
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

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing bound, executing the rebind only clears the flag.
            this.dirtyFlags = 0;
        }
    }
}
