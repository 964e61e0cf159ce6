/*
 * Binds a video list item laid out in a ConstraintLayout, with no variables. mapBindings fills an
 * 8-slot array, with the root at slot 0 and seven ids at 1 to 7. The private constructor passes
 * those seven views to StubItemBaseBinding. As in the other bindings, dirtyFlags is 1 after
 * construction or invalidateAll and 0 after executeBindings.
 */
package com.telbenix.mihua.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telbenix.mihua.R;

public class VideoItemBindingImpl extends StubItemBaseBinding {

    private static final SparseIntArray viewIds;

    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1;

    public VideoItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, viewIds));
    }

    private VideoItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow parameter order, not slot order: start_download_tv from slot 7 is
        // first, start_play_tv from slot 6 second, and video_pic_iv from slot 1 fifth. The casts
        // must match the views in those slots.
        super(bindingComponent, view, 0, (TextView)bindings[7], (TextView)bindings[6], (TextView)bindings[4], (TextView)bindings[2], (ImageView)bindings[1], (TextView)bindings[5], (TextView)bindings[3]);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root so it can be found from the item view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);

        synchronized(this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.video_pic_iv, 1);
        viewIds.put(R.id.video_name_tv, 2);
        viewIds.put(R.id.video_year_tv, 3);
        viewIds.put(R.id.video_actor_tv, 4);
        viewIds.put(R.id.video_score_tv, 5);
        viewIds.put(R.id.start_play_tv, 6);
        viewIds.put(R.id.start_download_tv, 7);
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
        // Returns true for any variableId.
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
                // True until the rebind scheduled by the constructor or invalidateAll has run.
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
