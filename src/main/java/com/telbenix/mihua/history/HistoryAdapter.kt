/*
 * Draws each history entry as a row from the item_history layout and sends row taps to the
 * DownloadSelectionListener set by setOnItemClickListener. datas is the activity's own list, so
 * the adapter shows its changes after each notifyDataSetChanged. editMode decides whether the
 * selection box is shown and also what a tap does. In edit mode a tap toggles the entry's
 * isSelected and calls onRefresh; otherwise it calls onItemUpdated with the entry's vod_id.
 */
package com.telbenix.mihua.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.KHistoryEntity
import com.telbenix.mihua.databinding.VideoItemBaseBinding
import com.telbenix.mihua.download.DownloadSelectionListener
import com.telbenix.mihua.util.formatDuration
import com.telbenix.mihua.util.GlideImageLoader
import java.text.SimpleDateFormat
import java.util.Date

class HistoryAdapter(private val datas: List<KHistoryEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set directly by HistoryActivity.updateEditMode, which refreshes afterwards, or through
     * updateEditMode(Boolean), which refreshes by itself.
     */
    var editMode = false

    fun updateEditMode(editMode: Boolean) {
        this.editMode = editMode
        this.notifyDataSetChanged()
    }

    var itemListener: DownloadSelectionListener? = null
        private set

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * onCreateViewHolder only creates HistoryViewHolder, so this type check always passes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HistoryViewHolder) {
            holder.bind(datas[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: VideoItemBaseBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_history,
            parent,
            false
        )
        return HistoryViewHolder(binding)
    }

    fun setOnItemClickListener(listener: DownloadSelectionListener) {
        itemListener = listener
    }

    inner class HistoryViewHolder(val binding: VideoItemBaseBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(bean: KHistoryEntity) {
            if (bean.isSelected) {
                binding.selectIcon.setBackgroundResource(R.drawable.select_yes)
            } else {
                binding.selectIcon.setBackgroundResource(R.drawable.shape_select_no)
            }

            if (editMode) {
                binding.selectFl.visibility = View.VISIBLE
            } else {
                binding.selectFl.visibility = View.GONE
            }

            // The listener is replaced on each bind so it captures the bean now shown in this
            // recycled row.
            binding.rootLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (editMode) {
                        // The icon is changed directly instead of rebinding the row, and onRefresh
                        // lets the activity recount the selection.
                        bean.isSelected = !bean.isSelected
                        if (bean.isSelected) {
                            bean.isSelected = true
                            binding.selectIcon.setBackgroundResource(R.drawable.select_yes)
                        } else {
                            bean.isSelected = false
                            binding.selectIcon.setBackgroundResource(R.drawable.shape_select_no)
                        }
                        itemListener?.onRefresh()
                    } else {
                        itemListener?.onItemUpdated(bean.vod_id)
                    }
                }
            })

            binding.videoNameTv.text = bean.vod_name
            // Zero means no watch time is recorded, and the date field is then cleared.
            if (bean.watchTime > 0L) {
                // watchTime is read as milliseconds since the epoch and formatted in the device's
                // default time zone and locale.
                binding.watchTimeTv.text = SimpleDateFormat("yyyy-MM-dd").format(Date(bean.watchTime))
            } else {
                binding.watchTimeTv.text = ""
            }
            binding.durationTimeTv.text = formatDuration(bean.progress)
            GlideImageLoader.loadDefault(binding.coverImage, bean.vod_pic)
        }
    }
}
