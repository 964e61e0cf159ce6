package com.telbenix.mihua.cagegory

/**
 * Notified with the filter row (0 type, 1 area, 2 year) and the id of the choice picked in it.
 */
interface FilterSelectListener {

    fun onFilterSelected(row: Int, id: Int)
}
