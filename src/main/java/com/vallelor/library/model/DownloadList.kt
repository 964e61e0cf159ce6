/*
 * Renders a list of download entities as one string.
 */
package com.vallelor.library.model

import com.vallelor.library.db.entity.DownloadEntity

class DownloadList(val downloads:List<DownloadEntity>){

    override fun toString():String{
        val downloadStringBuilder = StringBuilder()
        // Example: [a, b, c] gives "\na" + "b" + "c\n"; a single item hits only index 0, so there
        // is no trailing newline.
        downloads.forEachIndexed { index, item ->
            when (index) {
                0 -> downloadStringBuilder.append("\n").append(item)
                downloads.size - 1 -> downloadStringBuilder.append(item).append("\n")
                else -> downloadStringBuilder.append(item)
            }
        }
        return downloadStringBuilder.toString()
    }
}
