package com.telbenix.mihua.bean

/**
 * One filter choice of the category panel: the id sent with the request, its label, and the row
 * it belongs to (albumId: 0 type, 1 area, 2 year), which the panel reports as which.
 */
class CategoryCommon(val id: Int, val nameStr: String, val albumId: Int) {
    val which: Int
        get() = albumId
}
