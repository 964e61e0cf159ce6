package com.telbenix.mihua.bean

import com.telbenix.mihua.net.repository.BaseModel

/**
 * Answer of queryHot: data holds the hot search keywords.
 */
class HotSearchResponse : BaseModel<List<String>>()
