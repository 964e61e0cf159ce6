/*
 * Binds the password reset layout, which declares no variables. mapBindings fills an 8-slot array
 * from viewIds with the root at slot 0, and the private constructor casts the slots into
 * ResetPasswordBindingBase's parameters. Pending state lives in dirtyFlags: it is 1 after
 * construction or invalidateAll, and 0 once executeBindings runs.
 */
package com.telbenix.mihua.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telbenix.mihua.R;
import com.telbenix.mihua.widget.LoadingProgress;

public class ResetPasswordBindingImpl extends ResetPasswordBindingBase {

    /**
     * Seven ids map to slots 1 to 7; the contact view's id is contact_user while its field is
     * contactUserTv.
     */
    private static final SparseIntArray viewIds;

    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1;

    public ResetPasswordBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, viewIds));
    }

    private ResetPasswordBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow parameter order, not slot order: contactUserTv is slot 6 yet the second
        // argument, emailEt from slot 4 is third, and topTitleRl, slot 1, comes last.
        super(bindingComponent, view, 0, (ImageView)bindings[2], (TextView)bindings[6], (EditText)bindings[4], (RelativeLayout)bindings[3], (LoadingProgress)bindings[7], (TextView)bindings[5], (RelativeLayout)bindings[1]);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        // Lets the binding be found again from its root view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);

        synchronized(this) {
            this.dirtyFlags = 0x1L;
        }
        // Schedules the first executeBindings pass.
        requestRebind();
    }

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.top_title_rl, 1);
        viewIds.put(R.id.back_iv, 2);
        viewIds.put(R.id.input_email_rl, 3);
        viewIds.put(R.id.email_et, 4);
        viewIds.put(R.id.resetTv, 5);
        viewIds.put(R.id.contact_user, 6);
        viewIds.put(R.id.loadingView, 7);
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
        // Any variableId gives true; the value is ignored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        switch (localFieldId) {
        }
        // No field is observed, so this method never reports a change that would trigger a rebind.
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
