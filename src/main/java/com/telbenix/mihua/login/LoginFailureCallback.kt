/*
 * Adapts a no-argument fail action to a message callback and ignores the message.
 */
package com.telbenix.mihua.login

internal class LoginFailureCallback(private val fail:()->Unit): (String?) -> Unit {

    override fun invoke(message: String?) {
       fail.invoke()
    }

}
