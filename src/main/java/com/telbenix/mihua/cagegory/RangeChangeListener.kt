package com.telbenix.mihua.cagegory

/**
 * Notified with the first and last row whenever the range changes.
 */
interface RangeChangeListener {

    fun onRangeChanged(firstRow: Int, lastRow: Int)
}
