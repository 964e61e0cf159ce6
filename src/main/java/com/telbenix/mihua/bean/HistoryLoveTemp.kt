package com.telbenix.mihua.bean

/**
 * The uploaded watch history and favourites, each a URL-encoded JSON list (of SimpleHistory and SimpleLove), or
 * empty when there were none.
 */
class HistoryLoveTemp {
    var history: String? = null
    var love: String? = null
}
