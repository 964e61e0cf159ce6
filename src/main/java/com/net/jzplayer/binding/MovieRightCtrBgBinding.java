/*
 * Binds the movie_right_ctr_bg layout. The inflated tree is mapped once into a three-slot array,
 * the root LinearLayout, the RadioGroup and the title TextView go to the base class, and the
 * binding registers itself on the root view. No variables or observables are bound. The only state
 * is dirtyFlags, which the constructor and invalidateAll set nonzero and executeBindings clears.
 */
package com.net.jzplayer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.net.jzplayer.R;

public class MovieRightCtrBgBinding extends MovieRightCtrBgBindingBase {
    /**
     * Slot number per view id: title is slot 1 and rg is slot 2. Slot 0 is the root, which is why
     * mapBindings is given size 3.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1;

    static {
        viewIdMap.put(R.id.title, 1);
        viewIdMap.put(R.id.rg, 2);
    }

    public MovieRightCtrBgBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, viewIdMap));
    }

    private MovieRightCtrBgBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slots are passed out of numeric order to fit the base signature (root, rg, title):
        // bindings[2] is the RadioGroup and bindings[1] is the TextView. Swapping them would fail
        // the casts.
        super(component, root, 0, (LinearLayout) bindings[0], (RadioGroup) bindings[2], (TextView) bindings[1]);
        // Clears the layout tag from the root once mapping has used it.
        this.rootLayout.setTag((Object) null);
        // Storing the binding under the library's dataBinding key lets library lookups on the root
        // find this instance.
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

    /**
     * Pending from construction or invalidateAll until executeBindings runs and resets the flags
     * to 0.
     */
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
