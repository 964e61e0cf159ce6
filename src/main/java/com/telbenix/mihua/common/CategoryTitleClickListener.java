/*
 * Routes a click on the common title bar to the listener held by a CommonTitleCategory, with the
 * mode fixed at construction picking the callback. The listener is read at click time, so one set
 * after this object is built is still used.
 */
package com.telbenix.mihua.common;

import android.view.View;

/**
 * Mode 0 forwards to onBackClick and mode 1 forwards to onSearchClick.
 */
public final class CategoryTitleClickListener implements View.OnClickListener{
    public final int mode;
    public final CommonTitleCategory category;

    @Override
    public void onClick(View it) {
        switch (this.mode) {
            case 0: {
                CommonTitleCategory.CommonTitleCategoryListener listenerOn = this.category.getListenerOn();
                // With no listener set, the click is dropped; any mode other than 0 or 1 throws a
                // NullPointerException.
                if (listenerOn == null) return;

                listenerOn.onBackClick();
                return;
            }
            case 1: {
                CommonTitleCategory.CommonTitleCategoryListener listenerOn = this.category.getListenerOn();
                if (listenerOn == null) return;

                listenerOn.onSearchClick();
                return;
            }
            default:
                throw null;
        }
    }

    public CategoryTitleClickListener(int mode, CommonTitleCategory category) {
        this.mode = mode;
        this.category = category;
    }

}
