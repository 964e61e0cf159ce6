/*
 * LinearLayoutManager that catches IndexOutOfBoundsException during a layout pass and prints it,
 * instead of letting it crash the app. This covers the case where the adapter's data and
 * RecyclerView's view of it disagree; that pass is simply skipped.
 */
package com.telbenix.mihua.download;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructor for XML inflation, which forwards the attributes and default styles unchanged.
     */
    public WrapContentLinearLayoutManager(
        Context context,
        AttributeSet attrs,
        int defStyleAttr,
        int defStyleRes
    ) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
