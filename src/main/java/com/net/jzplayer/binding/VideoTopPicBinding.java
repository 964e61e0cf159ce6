/*
 * Binds the video_top_pic layout. The inflated tree is mapped once into a five-slot array, and the
 * root plus four child views are handed to the base class. The binding then tags the root with
 * itself and schedules executeBindings. With nothing to bind, dirtyFlags alone tracks whether
 * bindings are due.
 */
package com.net.jzplayer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.net.jzplayer.R;

public class VideoTopPicBinding extends VideoTopPicBindingBase {
    /**
     * Slots are more_download_iv 1, more_share_iv 2, title 3 and rg 4. Slot 0 is the root, so
     * mapBindings gets size 5.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1;

    static {
        viewIdMap.put(R.id.more_download_iv, 1);
        viewIdMap.put(R.id.more_share_iv, 2);
        viewIdMap.put(R.id.title, 3);
        viewIdMap.put(R.id.rg, 4);
    }

    public VideoTopPicBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 5, null, viewIdMap));
    }

    private VideoTopPicBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The base order is (root, download, share, rg, title), so bindings[4] goes before
        // bindings[3]. Swapping them would fail the RadioGroup and TextView casts with
        // ClassCastException.
        super(component, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[1], (ImageView) bindings[2], (RadioGroup) bindings[4], (TextView) bindings[3]);
        this.rootLayout.setTag((Object) null);
        // Registers this binding on the root under the library's dataBinding key.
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
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
