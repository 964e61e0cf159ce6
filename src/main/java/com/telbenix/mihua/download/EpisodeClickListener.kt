/*
 * Passes a click on an episode view to the adapter's click lambda with the item and the holder's
 * adapter position, read at click time.
 */
package com.telbenix.mihua.download

import android.view.View
import com.telbenix.mihua.bean.PlayBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class EpisodeClickListener(
    private val adapter: DownloadAdapter,
    private val item: PlayBean,
    private val holder: BaseViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.click.invoke(item, holder.adapterPosition)
    }
}
