package com.telbenix.mihua.download

interface SelectionListener {
    /**
     * Receives the chosen entry together with its list position.
     */
    fun onItemSelected(data: com.vallelor.library.db.c.a, position: Int)
    fun onDismiss()
}
