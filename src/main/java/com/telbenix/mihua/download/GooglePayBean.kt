package com.telbenix.mihua.download

/**
 * Google内购项目
 */
class GooglePayBean(
    var price: String? = null,
    var description: String? = null,
    var isRecommend: Boolean = false
)
