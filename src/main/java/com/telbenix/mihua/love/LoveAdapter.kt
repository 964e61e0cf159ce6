/*
 * Shows love entries in a RecyclerView through a data-bound item_history row with name, added date
 * and cover image. In select mode each row shows a selection box, and a tap flips the entry's
 * isSelected and reports onRefresh. Outside select mode a tap reports onItemUpdated with the
 * entry's vod_id. Selection is kept on the entities, so it survives rebinding and other code can
 * read it from the same objects.
 */
package com.telbenix.mihua.love

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.KLoveEntity
import com.telbenix.mihua.databinding.VideoItemBaseBinding
import com.telbenix.mihua.download.DownloadSelectionListener
import com.telbenix.mihua.util.GlideImageLoader
import java.text.SimpleDateFormat
import java.util.Date

internal class LoveAdapter(private var datas: List<KLoveEntity>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Outside the class, this can be set only through setOnItemClickListener.
     */
    var itemClickListener: DownloadSelectionListener? = null
        private set
    /**
     * Assigning this directly does not redraw rows; setSelectModeAndRefresh also calls
     * notifyDataSetChanged so every row shows or hides its selection box.
     */
    var selectMode = false

    fun setSelectModeAndRefresh(selectMode: Boolean) {
        this.selectMode = selectMode
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return datas.size
    }


    inner class LoveViewHolder(val binding: VideoItemBaseBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(bean: KLoveEntity) {
            if (bean.isSelected) {
                binding.selectIcon.setBackgroundResource(R.drawable.select_yes)
            } else {
                binding.selectIcon.setBackgroundResource(R.drawable.shape_select_no)
            }
            if (selectMode) {
                binding.selectFl.visibility = View.VISIBLE
            } else {
                binding.selectFl.visibility = View.GONE
            }
            binding.rootLayout.setOnClickListener {
                // Each click reads selectMode from the adapter, so rows bound before a mode change
                // still act on the current mode.
                if (selectMode) {
                    bean.isSelected = !bean.isSelected
                    if (bean.isSelected) {
                        bean.isSelected = true
                        // Only this row's icon is updated; onRefresh lets the listener update
                        // whatever depends on the selection.
                        binding.selectIcon.setBackgroundResource(R.drawable.select_yes)
                    } else {
                        bean.isSelected = false
                        binding.selectIcon.setBackgroundResource(R.drawable.shape_select_no)
                    }
                    itemClickListener?.onRefresh()
                } else {
                    itemClickListener?.onItemUpdated(bean.vod_id)
                }
            }

            binding.videoNameTv.text = bean.vod_name

            // 设置时间，根据添加时间戳转换
            if (bean.addTime > 0) {
                // addTime is treated as seconds and scaled to milliseconds; the 1000L makes the
                // product a Long. The date uses the device's default time zone, and a value of 0
                // or less shows empty text.
                binding.watchTimeTv.text = SimpleDateFormat("yyyy-MM-dd").format(Date(bean.addTime * 1000L))
            } else {
                binding.watchTimeTv.text = ""
            }

            // 加载图片
            GlideImageLoader.loadDefault(binding.coverImage, bean.vod_pic)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The row is the item_history layout inflated through VideoItemBaseBinding, with no
        // attachment to the parent yet.
        val binding = DataBindingUtil.inflate<VideoItemBaseBinding>(
            inflater, R.layout.item_history, parent, false
        )

        return LoveViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        // Only LoveViewHolder is ever created, so the check only guards the cast.
        if (holder is LoveViewHolder) {
            holder.bind(datas[position])
        }
    }

    fun setOnItemClickListener(listener: DownloadSelectionListener?) {
        this.itemClickListener = listener
    }

}
