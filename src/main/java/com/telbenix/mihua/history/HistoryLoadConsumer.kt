/*
 * Receives the loaded entries on the main thread, appends them to the activity's list and then
 * builds the RecyclerView around that list.
 */
package com.telbenix.mihua.history

import com.telbenix.mihua.bean.KHistoryEntity
import io.reactivex.functions.Consumer

class HistoryLoadConsumer(private val activity: HistoryActivity): Consumer<Any> {

    override fun accept(t: Any?) {
        val list = t as List<KHistoryEntity>
        HistoryActivity.getHistoryList(activity).addAll(list)
        HistoryActivity.setupRecyclerView(activity)
    }

}
