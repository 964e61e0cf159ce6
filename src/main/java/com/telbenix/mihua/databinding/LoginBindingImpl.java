/*
 * Binds the login layout, which declares no variables. The public constructor walks the view tree
 * with mapBindings, filling a 13-slot array through viewIds, and the private constructor passes
 * the slots to LoginBindingBase. The only state is dirtyFlags: it is set to 1 at construction and
 * by invalidateAll, read by hasPendingBindings, and cleared by executeBindings when the scheduled
 * rebind runs.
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

public class LoginBindingImpl extends LoginBindingBase {

    /**
     * Maps each layout id to an array slot from 1 to 12; slot 0 is taken by the root, so the array
     * needs 13 entries.
     */
    private static final SparseIntArray viewIds;

    private final RelativeLayout rootLayout;

    /**
     * Nonzero means a rebind is pending. The -1 initializer runs after super() returns and is
     * overwritten with 1 in the constructor body.
     */
    private long dirtyFlags = -1;

    public LoginBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, null, viewIds));
    }

    private LoginBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: emailEt is slot
        // 5 but the second view argument, and topTitleRl, slot 1, comes last.
        super(bindingComponent, view, 0, (ImageView)bindings[2], (EditText)bindings[5], (ImageView)bindings[4], (RelativeLayout)bindings[3], (RelativeLayout)bindings[6], (LoadingProgress)bindings[12], (TextView)bindings[9], (TextView)bindings[10], (EditText)bindings[8], (ImageView)bindings[7], (TextView)bindings[11], (RelativeLayout)bindings[1]);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);

        synchronized(this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.top_title_rl, 1);
        viewIds.put(R.id.back_iv, 2);
        viewIds.put(R.id.input_email_rl, 3);
        viewIds.put(R.id.head_image_iv, 4);
        viewIds.put(R.id.email_et, 5);
        viewIds.put(R.id.input_pwd_rl, 6);
        viewIds.put(R.id.pwd_image_iv, 7);
        viewIds.put(R.id.pwd_et, 8);
        viewIds.put(R.id.login_bt, 9);
        viewIds.put(R.id.login_forget_tv, 10);
        viewIds.put(R.id.register_tv, 11);
        viewIds.put(R.id.loadingView, 12);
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
