/*
 * RxJava Consumer that casts each emitted item to Boolean and passes it to a BooleanCallback; with
 * a null callback the items are dropped, and otherwise a null item throws on unboxing.
 */
package com.telbenix.mihua.util;

public final class BooleanConsumer implements io.reactivex.functions.Consumer {
    public final BooleanCallback callback;

    @Override
    public final void accept(Object obj) {
        BooleanCallback callback = this.callback;
        Boolean result = (Boolean) obj;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public BooleanConsumer(BooleanCallback booleanCallback) {
        this.callback = booleanCallback;
    }
}
