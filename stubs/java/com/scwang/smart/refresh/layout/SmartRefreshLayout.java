// Stand-in for com.scwang.smart.refresh.layout.SmartRefreshLayout (the served refresh-layout-kernel
// 2.0.6 and 2.1.0 AARs are built on the pre-AndroidX support library, android.support.v4.*, and
// cannot load beside AndroidX).
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh around one content view (the first child). Dragging down while the content is
 * scrolled to its top moves it down by the drag distance times the drag rate and shows a spinner
 * above it; releasing past the header height starts a refresh, which stays open until
 * finishRefresh(). Load-more and over-scroll are not drawn; their switches change nothing.
 */
public class SmartRefreshLayout extends FrameLayout {
    private OnRefreshListener refreshListener;
    private float dragRate = 0.5f;
    private int reboundDuration = 300;

    private final int touchSlop;
    private final int headerHeight;
    private View content;
    private ProgressBar spinner;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        // The spinner sits behind the content, at the top, and shows as the content moves down.
        int size = headerHeight / 2;
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = (headerHeight - size) / 2;
        spinner = new ProgressBar(getContext());
        spinner.setVisibility(View.GONE);
        addView(spinner, 0, params);
    }

    // This stand-in has no load-more footer and no over-scroll, so these switches change nothing.
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    public SmartRefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Ends a running refresh and moves the content back to the top. */
    public SmartRefreshLayout finishRefresh() {
        if (refreshing) {
            refreshing = false;
            moveContentTo(0);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (content == null || refreshing || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && event.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                    downY = event.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = Math.max(0f, (event.getY() - downY) * dragRate);
                content.animate().cancel();
                content.setTranslationY(offset);
                spinner.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationY() >= headerHeight) {
                    refreshing = true;
                    moveContentTo(headerHeight);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    moveContentTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveContentTo(final int offset) {
        if (content == null) {
            return;
        }
        content.animate().cancel();
        content.animate().translationY(offset).setDuration(reboundDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (offset == 0) {
                    spinner.setVisibility(View.GONE);
                }
            }
        }).start();
    }
}
