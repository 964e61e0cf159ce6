/*
 * Passes the state of the BillingTask held in target to that task's callback, reading it when run
 * rather than when constructed. Kind 0 calls onRetry(3), kind 1 passes the task's result to
 * onTimeUpdated, and a null callback is skipped.
 */
package com.telbenix.mihua.util;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            BillingTask task = (BillingTask) this.target;
            GooglePayUtils.BillingCallback callback = task.callback;
            if (callback != null) {
                callback.onTimeUpdated(task.result);
            }
            return;
        }
        GooglePayUtils.BillingCallback callback = ((BillingTask) this.target).callback;
        if (callback != null) {
            callback.onRetry(3);
        }
    }

    public CallbackRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
