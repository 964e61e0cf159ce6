package com.telbenix.mihua.base

import com.gsh.dialoglibrary.a.a_2

class NoOpDialogListener : a_2 {
    override fun b() = Unit
    override fun a() = Unit
}
