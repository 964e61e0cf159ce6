package com.telbenix.mihua.util;

/** What CallbackRunnable reports: the purchase callback and the VIP expiry (epoch seconds). */
public final class BillingTask {
    public final GooglePayUtils.BillingCallback callback;
    public final long result;

    public BillingTask(GooglePayUtils.BillingCallback callback, long result) {
        this.callback = callback;
        this.result = result;
    }
}
