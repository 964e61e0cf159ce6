/*
 * Caps the stored search keywords at 20 by deleting the oldest entries once the reported count
 * goes above that.
 */
package com.telbenix.mihua.search

import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.db.SearchKeywordsDaoImpl
import io.reactivex.functions.Consumer

internal class HistoryCountConsumer(private val db: KAppDBNew) : Consumer<Long> {
    override fun accept(t: Long) {
        println("SearchDefaultViewModel: 查询获取了数据条数： $t")
        // For example, a count of 25 deletes the 5 oldest and leaves 20.
        if (t > 20) {
            println("SearchDefaultViewModel: 数据多了，执行删除")
            (db.searchKeywordsDao as SearchKeywordsDaoImpl).deleteOldest((t - 20).toInt())
        }
    }
}
