/*
 * Reports a fixed error code to the callback of the PurchaseHandler held in target, fetched with
 * getCallback when run. Kind 0 sends "user_cancel" and kind 1 sends "already_owned_ten"; a null
 * callback is skipped, and any other kind throws a NullPointerException.
 */
package com.telbenix.mihua.util;

public final class PurchaseCancelRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            GooglePayUtils.BillingCallback callback = ((GooglePayUtils.PurchaseHandler) this.target).getCallback();
            if (callback != null) {
                callback.onError("already_owned_ten");
            }
            return;
        }
        GooglePayUtils.BillingCallback callback = ((GooglePayUtils.PurchaseHandler) this.target).getCallback();
        if (callback != null) {
            callback.onError("user_cancel");
        }
    }

    public PurchaseCancelRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
