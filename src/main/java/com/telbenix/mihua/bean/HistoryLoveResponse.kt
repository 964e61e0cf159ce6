package com.telbenix.mihua.bean

import com.telbenix.mihua.net.repository.BaseModel

/**
 * Answer of fetchHistoryLove: data holds what the account uploaded last.
 */
class HistoryLoveResponse : BaseModel<HistoryLoveTemp>()
