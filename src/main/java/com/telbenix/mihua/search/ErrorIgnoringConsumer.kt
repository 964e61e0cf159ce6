/*
 * Discards every Throwable it receives, so Rx subscribers using it drop errors silently.
 */
package com.telbenix.mihua.search

import io.reactivex.functions.Consumer

/**
 * 忽略错误的消费者
 */
internal object ErrorIgnoringConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
