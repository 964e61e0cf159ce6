/*
 * Gives showAlreadyOwnedDialog a Listener whose a() and b() both do nothing.
 */
package com.telbenix.mihua.base

import com.gsh.dialoglibrary.a.Listener

class AlreadyOwnedDismissListener : Listener {
    override fun a() = Unit
    override fun b() = Unit
}
