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
            GooglePayUtils.PayCallback callback = task.callback;
            if (callback != null) {
                callback.onSuccess(task.result);
            }
            return;
        }
        GooglePayUtils.PayCallback callback = ((BillingTask) this.target).callback;
        if (callback != null) {
            callback.onStatus(3);
        }
    }

    public CallbackRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
