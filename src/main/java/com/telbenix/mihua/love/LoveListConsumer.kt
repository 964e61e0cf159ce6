/*
 * Receives the loaded favourites on the main thread, appends them to the activity's list and then
 * builds the RecyclerView around it.
 */
package com.telbenix.mihua.love

import com.telbenix.mihua.bean.KLoveEntity
import io.reactivex.functions.Consumer

internal class LoveListConsumer<T>(private val activity: LoveActivity) : Consumer<T> {
    override fun accept(t: T) {
        val loveEntities = t as List<KLoveEntity>
        LoveActivity.getLoveList(activity).addAll(loveEntities)
        LoveActivity.setupRecyclerView(activity)
    }
}
