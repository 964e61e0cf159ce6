/*
 * Callbacks a download list raises when a task or the selection changes.
 */
package com.telbenix.mihua.download

import com.vallelor.library.db.entity.DownloadEntity

interface DownloadTaskListener {
    fun onTaskChanged(task: DownloadEntity)

    fun onSelectionChanged()
}
