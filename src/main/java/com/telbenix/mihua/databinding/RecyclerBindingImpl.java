/*
 * Binds a layout whose root view is the RecyclerView itself. mapBindings is given no id map and
 * fills one slot, slot 0, which the constructor passes up as keyRecycler. With no variables,
 * dirtyFlags is set to 1 at construction and by invalidateAll and cleared by executeBindings, so
 * hasPendingBindings is true only between those points.
 */
package com.telbenix.mihua.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerBindingImpl extends RecyclerBindingBase {

    private long dirtyFlags = -1;

    public RecyclerBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Array length 1: with a null id map only the root, slot 0, is captured.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null));
    }

    private RecyclerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (RecyclerView)bindings[0]);
        // keyRecycler is the root here, so this clears the root's tag once mapping has read it.
        this.keyRecycler.setTag(null);
        view.setTag(R.id.dataBinding, this);

        synchronized(this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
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
            this.dirtyFlags = 0;
        }
    }
}
