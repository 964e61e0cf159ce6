/*
 * Adapts a nullable-string fail callback into a function of a non-null String and forwards each
 * message unchanged.
 */
package com.telbenix.mihua.net

internal class StringFailHandler(private val fail: (String?) -> Unit) : Function1<String, Unit> {
    override fun invoke(errorMsg: String) {
        fail(errorMsg)
    }

}
