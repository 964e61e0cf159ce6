package com.telbenix.mihua.base

import com.gsh.dialoglibrary.a.a_2

class PaySuccessDismissListener : a_2 {
    override fun a() = Unit
    override fun b() = Unit
}
