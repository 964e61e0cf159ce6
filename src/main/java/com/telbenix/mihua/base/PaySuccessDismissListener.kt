/*
 * Listener with empty a() and b(), passed by showPaySuccessDialog.
 */
package com.telbenix.mihua.base

import com.gsh.dialoglibrary.a.Listener

class PaySuccessDismissListener : Listener {
    override fun a() = Unit
    override fun b() = Unit
}
