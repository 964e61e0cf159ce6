/*
 * Binds the register layout, which declares no variables. mapBindings walks the view tree into a
 * 15-slot array, placing each view whose id is in viewIds at its slot and the root at slot 0. The
 * private constructor then hands the slots to RegisterBindingBase. dirtyFlags alone tracks state:
 * it is set to 1 on construction and by invalidateAll, and cleared by executeBindings.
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

public class RegisterBindingImpl extends RegisterBindingBase {

    /**
     * Slots 1 to 14 hold the mapped ids; with slot 0 for the root, the array needs 15 entries.
     */
    private static final SparseIntArray viewIds;

    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1;

    public RegisterBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, null, viewIds));
    }

    private RegisterBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order: emailEt is slot 8
        // but the second argument, and nickEt, slot 5, is the ninth. A slot holding a different
        // view type fails with ClassCastException.
        super(bindingComponent, view, 0, (ImageView)bindings[2], (EditText)bindings[8], (ImageView)bindings[7], (RelativeLayout)bindings[6], (RelativeLayout)bindings[3], (RelativeLayout)bindings[9], (LoadingProgress)bindings[14], (TextView)bindings[13], (EditText)bindings[5], (ImageView)bindings[4], (EditText)bindings[11], (ImageView)bindings[10], (TextView)bindings[12], (RelativeLayout)bindings[1]);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);

        synchronized(this) {
            this.dirtyFlags = 0x1L;
        }
        // Schedules executeBindings; until it runs, hasPendingBindings stays true.
        requestRebind();
    }

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.top_title_rl, 1);
        viewIds.put(R.id.back_iv, 2);
        viewIds.put(R.id.input_nick_rl, 3);
        viewIds.put(R.id.nick_image_iv, 4);
        viewIds.put(R.id.nick_et, 5);
        viewIds.put(R.id.input_email_rl, 6);
        viewIds.put(R.id.head_image_iv, 7);
        viewIds.put(R.id.email_et, 8);
        viewIds.put(R.id.input_pwd_rl, 9);
        viewIds.put(R.id.pwd_image_iv, 10);
        viewIds.put(R.id.pwd_et, 11);
        viewIds.put(R.id.register_bt, 12);
        viewIds.put(R.id.login_tv, 13);
        viewIds.put(R.id.loadingView, 14);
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
        // Returns true for any variableId and ignores the value.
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
            // Clearing the flag is all the rebind does, since no expressions are bound.
            this.dirtyFlags = 0;
        }
    }
}
