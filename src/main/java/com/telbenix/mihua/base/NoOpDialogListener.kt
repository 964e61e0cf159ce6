/*
 * Listener whose b() and a() both do nothing; showGooglePayErrorDialog passes it.
 */
package com.telbenix.mihua.base

import com.gsh.dialoglibrary.a.Listener

class NoOpDialogListener : Listener {
    override fun b() = Unit
    override fun a() = Unit
}
