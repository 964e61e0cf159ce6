package com.telbenix.mihua.bean

/**
 * A forced update stored as JSON: while the installed version code is below version, start-up
 * stops at the update dialog.
 */
class ForceUpdateBean {
    var version: Int = 0
    var title: String? = null
    var message: String? = null
    var packageName: String? = null
    var jumpUrl: String? = null
}
