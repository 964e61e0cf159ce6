/*
 * Success step for the feedback call that discards the response model and calls success.
 */
package com.telbenix.mihua.detail

import com.telbenix.mihua.net.repository.BaseModel

internal class FeedbackSuccessLambda(private val success: () -> Unit) {
    suspend operator fun invoke(model: BaseModel<Any>) {
        success.invoke()
    }
}
