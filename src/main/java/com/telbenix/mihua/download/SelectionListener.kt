/*
 * Callback for a tapped download entry and for selection changes.
 */
package com.telbenix.mihua.download

interface SelectionListener {
    fun onItemClick(data: com.vallelor.library.db.entity.DownloadEntity, position: Int)
    fun onSelectionChanged()
}
