/*
 * Binds the video detail layout, extending ActivityDetailBinding and declaring no variables.
 * mapBindings collects the root at slot 0 and 19 views by id through viewIds. The private
 * constructor casts the slots into the parent constructor's nineteen view parameters. dirtyFlags
 * is set to 1 on construction and by invalidateAll, and cleared by executeBindings, which binds
 * nothing else.
 */
package com.telbenix.mihua.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenix.mihua.R;
import com.telbenix.mihua.widget.LoadingProgress;
import com.net.jzplayer.PlayVideoView;

public class VideoDetailBindingImpl extends ActivityDetailBinding {

    private static final SparseIntArray viewIds;

    private final RelativeLayout rootLayout;

    /**
     * Pending-rebind marker; the -1 initializer only holds between super() and the constructor's
     * synchronized block, which sets it to 1.
     */
    private long dirtyFlags = -1;

    public VideoDetailBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 20 is the highest slot, 19 (scroll_view), plus one.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 20, null, viewIds));
    }

    private VideoDetailBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments run in the parent constructor's parameter order, not slot order: the first is
        // slot 5 (actor_tv), top_fl from slot 1 is sixteenth, and videoPlayer from slot 2 is
        // eighteenth. Each slot from 1 to 19 is used exactly once, and a type mismatch in any cast
        // throws ClassCastException.
        super(bindingComponent, view, 0, (TextView)bindings[5], (TextView)bindings[8], (TextView)bindings[4], (TextView)bindings[6], (ImageView)bindings[12], (ImageView)bindings[14], (TextView)bindings[15], (ImageView)bindings[13], (LoadingProgress)bindings[18], (ImageView)bindings[10], (RecyclerView)bindings[16], (RecyclerView)bindings[17], (ScrollView)bindings[19], (ImageView)bindings[11], (RecyclerView)bindings[9], (FrameLayout)bindings[1], (TextView)bindings[3], (PlayVideoView)bindings[2], (TextView)bindings[7]);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding so it can be looked up from the view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);

        synchronized(this) {
            this.dirtyFlags = 0x1L;
        }
        // Schedules executeBindings; hasPendingBindings stays true until it runs.
        requestRebind();
    }

    static {
        // Every id gets a unique slot from 1 to 19. Slot 0 stays reserved for the root
        // RelativeLayout.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.top_fl, 1);
        viewIds.put(R.id.videoPlayer, 2);
        viewIds.put(R.id.video_name_tv, 3);
        viewIds.put(R.id.des_tv, 4);
        viewIds.put(R.id.actor_tv, 5);
        viewIds.put(R.id.director_tv, 6);
        viewIds.put(R.id.year_tv, 7);
        viewIds.put(R.id.area_tv, 8);
        viewIds.put(R.id.sourceRv, 9);
        viewIds.put(R.id.love_iv, 10);
        viewIds.put(R.id.share_iv, 11);
        viewIds.put(R.id.download_iv, 12);
        viewIds.put(R.id.feedback_iv, 13);
        viewIds.put(R.id.download_pc_iv, 14);
        viewIds.put(R.id.download_pc_tv, 15);
        viewIds.put(R.id.playlist_rv, 16);
        viewIds.put(R.id.recommend_rv, 17);
        viewIds.put(R.id.loadingView, 18);
        viewIds.put(R.id.scroll_view, 19);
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
        // Returns true for every variableId without storing the value.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        switch (localFieldId) {
        }
        // No observables are registered, so every call reports no change.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // dirtyFlags is 1 from construction or invalidateAll until executeBindings resets it.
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
