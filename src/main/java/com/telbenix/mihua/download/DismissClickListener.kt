/*
 * Closes the given description dialog whenever the view it is attached to is clicked.
 */
package com.telbenix.mihua.download

import android.view.View

internal class DismissClickListener(private val dialog: VideoDesDialogFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
