/*
 * Runs one of three billing outcomes chosen by kind and skips the callback when target is null.
 * Kind 0 reports success and then shows the jihuo_zhong string as a toast, kind 1 reports the
 * error "already_consumer", and kind 2 reports "unknow_3".
 */
package com.telbenix.mihua.util;

import com.telbenix.mihua.App;
import com.telbenix.mihua.R;

public final class BillingCallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        if (this.kind != 0) {
            if (this.kind != 1) {
                if (this.kind != 2) {
                    // Any kind other than 0, 1 or 2 throws a NullPointerException.
                    throw null;
                }
                GooglePayUtils.BillingCallback callback = (GooglePayUtils.BillingCallback) this.target;
                if (callback != null) {
                    callback.onError("unknow_3");
                }
                return;
            }
            GooglePayUtils.BillingCallback callback = (GooglePayUtils.BillingCallback) this.target;
            if (callback != null) {
                callback.onError("already_consumer");
            }
            return;
        }
        GooglePayUtils.BillingCallback callback = (GooglePayUtils.BillingCallback) this.target;
        if (callback != null) {
            callback.onSuccess();
        }
        // The toast is shown even when there is no callback.
        int strId = R.string.jihuo_zhong;
        String message = App.getApp().getResources().getString(strId);
        AppUtils.showToast(message);
    }

    public BillingCallbackRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
