/*
 * Binds the ui_exoplayer layout, whose root is itself the PlayerView, so mapping needs one slot
 * and no view-id table. The constructor hands that view to the base class, tags the root with this
 * binding and requests a rebind. dirtyFlags is the only state: 1 while bindings are due, 0 after
 * executeBindings.
 */
package com.net.jzplayer.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import com.google.android.exoplayer2.ui.PlayerView;

public class UiExoplayerBinding extends UiExoplayerBindingBase {
    private long dirtyFlags = -1;

    public UiExoplayerBinding(DataBindingComponent component, View root) {
        // mapBindings with size 1 and a null id map fills only slot 0, the root, which is cast
        // straight to PlayerView.
        super(component, root, 0, (PlayerView) ViewDataBinding.mapBindings(component, root, 1, null, null)[0]);
        this.exoPlayerView.setTag((Object) null);
        // R here is the library's R, imported in place of the app's, so R.id.dataBinding is the
        // library key.
        root.setTag(R.id.dataBinding, this);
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
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
