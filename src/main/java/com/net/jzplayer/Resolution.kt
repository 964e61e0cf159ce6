/*
 * Mutable width and height pair; both stay 0 until set.
 */
package com.net.jzplayer

class Resolution {
    var width: Int = 0
    var height: Int = 0
}
