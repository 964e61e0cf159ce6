/*
 * Binds the view_video_player layout. The inflated tree is mapped once into a four-slot array. The
 * video container, ad root and ad loading bar go to the base class, and the root RelativeLayout
 * stays in a private field. The binding tags the root with itself and requests a rebind.
 * dirtyFlags is 1 while bindings are due and 0 after executeBindings.
 */
package com.net.jzplayer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.net.jzplayer.R;

public class ViewVideoPlayerBinding extends ViewVideoPlayerBindingBase {
    /**
     * Slots run from 1 to 3. R.id.adLoading is slot 3, which becomes adLoading.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Starts at -1, but the constructor body overwrites it with 1, so hasPendingBindings sees 1
     * after construction.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;

    static {
        viewIdMap.put(R.id.videoPlayerContainer, 1);
        viewIdMap.put(R.id.adRoot, 2);
        viewIdMap.put(R.id.adLoading, 3);
    }

    public ViewVideoPlayerBinding(DataBindingComponent component, View root) {
        // A size of 4 covers slot 0 for the root plus slots 1 to 3.
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, viewIdMap));
    }

    private ViewVideoPlayerBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slots go in reverse, 3, 2, 1, because the base parameters are (adLoadingId, adRoot,
        // videoPlayerContainer).
        super(component, root, 0, (ProgressBar) bindings[3], (RelativeLayout) bindings[2], (RelativeLayout) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout tag once mapping has used it.
        this.rootLayout.setTag((Object) null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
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
            this.dirtyFlags = 1;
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
        // Pending from construction or invalidateAll until executeBindings resets the flags to 0.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
