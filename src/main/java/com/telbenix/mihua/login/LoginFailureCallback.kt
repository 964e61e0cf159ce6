package com.telbenix.mihua.login

internal class LoginFailureCallback(private val fail:()->Unit): (String?) -> Unit {

    override fun invoke(p1: String?) {
       fail.invoke()
    }

}
