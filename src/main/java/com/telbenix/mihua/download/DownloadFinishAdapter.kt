/*
 * Shows finished downloads held in a SparseArray, one item_download_finish row per entry, with
 * name, album count, total size and cover image. Data is replaced only through updateData. A row
 * tap is passed, with that row's entity, to the optional listener.
 */
package com.telbenix.mihua.download

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallelor.library.db.entity.DownloadEntity
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.util.formatFileSize
import com.telbenix.mihua.util.GlideImageLoader

class DownloadFinishAdapter(private var datas: SparseArray<DownloadEntity>):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: ItemClickListener? = null

    fun updateData(dataNew: SparseArray<DownloadEntity>) {
        // An empty array is ignored, so the previous rows stay on screen; updating with zero
        // entries keeps the old list.
        if (dataNew.size() > 0) {
            this.datas = dataNew
            notifyDataSetChanged()
        }
    }

    inner class DownloadFinishViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are nullable because findViewById returns null when the layout lacks the id,
         * and bind then skips that view.
         */
        private val picView: ImageView?
        private val nameView: TextView?
        private val sizeView: TextView?
        private val lengthView: TextView?

        init {
            picView = view.findViewById(R.id.pic_iv)
            nameView = itemView.findViewById(R.id.downloaded_name_tv)
            sizeView = itemView.findViewById(R.id.downloaded_size_tv)
            lengthView = itemView.findViewById(R.id.downloaded_length_tv)
        }

        fun bind(bean: DownloadEntity) {
            nameView?.text = bean.videoName
            sizeView?.text = String.format(
                App.app.resources.getString(R.string.download_finish_size), bean.albumCount
            )
            lengthView?.text = formatFileSize(bean.albumTotalLength)
            GlideImageLoader.loadWithError(picView, bean.image)
            // The listener is read at click time, so assigning it after binding still takes
            // effect; while it is null, taps do nothing.
            itemView.setOnClickListener { listener?.onItemClick(bean) }
        }
    }

    override fun getItemCount(): Int {
        return datas.size()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DownloadFinishViewHolder) {
            // valueAt follows SparseArray storage order, which is ascending by key, so position 0
            // is the entry with the smallest key.
            holder.bind(datas.valueAt(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_download_finish, parent, false)
        return DownloadFinishViewHolder(view)
    }

    interface ItemClickListener {
        fun onItemClick(video: DownloadEntity)
    }
}
