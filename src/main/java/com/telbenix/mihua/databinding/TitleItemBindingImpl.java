/*
 * Binds the title item layout, whose root LinearLayout is kept in a private field and whose title
 * text goes to the base class. mapBindings fills a two-slot array, with the root at slot 0 and
 * item_title_tv at slot 1. The constructor then tags the root with this binding, marks it dirty
 * and requests a rebind. With no variables or observable fields, executeBindings only clears the
 * dirty flag.
 */
package com.telbenix.mihua.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telbenix.mihua.R;

public class TitleItemBindingImpl extends TitleItemBaseBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.item_title_tv, 1);
    }
    // views
    private final LinearLayout rootLayout;
    public TitleItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    // Views are mapped once and then handed to the base constructor
    private TitleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                );
        // The root layout is assigned here rather than through super because the base constructor
        // takes only the title text view; a final field may still be assigned after super()
        // returns.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Set to 0x1L by the constructor; hasPendingBindings() returns true until executeBindings()
     * resets the flags to 0.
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
            // Marking dirty before requestRebind() means hasPendingBindings() stays true until the
            // scheduled pass runs executeBindings().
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
