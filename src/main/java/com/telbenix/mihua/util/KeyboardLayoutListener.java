/*
 * Calls a KeyboardListener on window layout passes when the visible frame's share of the view
 * height below the frame top crosses 80 percent in either direction. The listener gets the height
 * outside the frame and a visibility flag.
 */
package com.telbenix.mihua.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final KeyboardListener listener;
    int lastHeight;
    Rect visibleFrame;
    boolean keyboardShown;

    KeyboardLayoutListener(View view, KeyboardListener listener) {
        this.view = view;
        this.listener = listener;
        lastHeight = -1;
        visibleFrame = new Rect();
        keyboardShown = false;
    }

    @Override
    public void onGlobalLayout() {
        visibleFrame.setEmpty();
        view.getWindowVisibleDisplayFrame(visibleFrame);
        int heightDiff = visibleFrame.bottom - visibleFrame.top;
        int realHeight = view.getHeight() - visibleFrame.top;

        if (lastHeight != realHeight - heightDiff) {
            // Example: view 2000 tall, frame top 60, bottom 1100 gives heightDiff 1040 and
            // realHeight 1940, a ratio of 0.54, so the listener gets (900, true). A zero
            // realHeight gives NaN or infinity, not an exception.
            boolean isShown = (double) heightDiff / realHeight > 0.8d;
            if (isShown != keyboardShown) {
                listener.onLayoutChanged(realHeight - heightDiff, !isShown);
                keyboardShown = isShown;
            }
        }
        lastHeight = realHeight;
    }
}
