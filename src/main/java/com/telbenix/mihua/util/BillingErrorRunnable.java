/*
 * Reports a fixed error code to the BillingCallback held in target and skips the call when target
 * is null. Kind 0 sends "launchBillingFlowno_such_sku", kind 1 sends "connectPlayui_error", and
 * any other kind throws a NullPointerException.
 */
package com.telbenix.mihua.util;

public final class BillingErrorRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            GooglePayUtils.BillingCallback callback = (GooglePayUtils.BillingCallback) this.target;
            if (callback != null) {
                callback.onError("connectPlayui_error");
            }
            return;
        }
        GooglePayUtils.BillingCallback callback = (GooglePayUtils.BillingCallback) this.target;
        if (callback != null) {
            callback.onError("launchBillingFlowno_such_sku");
        }
    }

    public BillingErrorRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
