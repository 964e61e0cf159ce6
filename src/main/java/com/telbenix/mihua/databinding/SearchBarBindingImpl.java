/*
 * Binds the search bar layout, a LinearLayout root with two mapped children and no variables.
 * mapBindings puts the root at slot 0 and the two ids at slots 1 and 2, and the constructor passes
 * those up as searchContentEt and titleCancelTv. dirtyFlags is set to 1 on construction and by
 * invalidateAll, and cleared by executeBindings.
 */
package com.telbenix.mihua.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telbenix.mihua.R;

public class SearchBarBindingImpl extends SearchBarBindingBase {

    private static final SparseIntArray viewIds;

    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public SearchBarBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 3 is the root plus the two mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewIds));
    }

    private SearchBarBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (EditText)bindings[1], (TextView)bindings[2]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be retrieved from the view later.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);

        synchronized(this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.search_content_et, 1);
        viewIds.put(R.id.title_cancel_tv, 2);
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
        // True for any variableId; nothing is stored.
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
                // Nonzero until executeBindings runs after construction or invalidateAll.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions exist, so the rebind only resets the flag.
            this.dirtyFlags = 0;
        }
    }
}
