/*
 * Row tap handler that calls the adapter's click with its bean and the holder's position read at
 * tap time, not at bind time.
 */
package com.telbenix.mihua.detail

import android.view.View
import com.telbenix.mihua.bean.PlayBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class PlaylistItemClickListener(
    private val adapter: PlaylistAdapter,
    private val bean: PlayBean,
    private val holder: BaseViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.click.invoke(bean, holder.adapterPosition)
    }
}
