/*
 * Binds each unfinished download to a row showing its name, thumbnail, progress bar and a state
 * line, and turns row taps into selection changes or start/pause requests. The list is held by
 * reference, so whoever removes entries from it must call a notify method afterwards. In edit mode
 * a tap flips the entity's isSelected flag and reports onSelectionChanged. Otherwise the tap
 * checks connectivity and the mobile-data setting in NetPlaySettings before toggling the task
 * through CommonDownloadManager. The state line reflects the network only as of the last bind.
 */
package com.telbenix.mihua.download

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.vallelor.library.callback.CommonDownloadManager
import com.vallelor.library.db.entity.DownloadEntity
import com.vallelor.library.settings.NetPlaySettings
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.databinding.DownloadingItemBaseBinding
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.formatFileSize
import com.telbenix.mihua.util.GlideImageLoader
import java.text.DecimalFormat

/**
 * 正在下载列表adapter
 */
class DownloadingAdapter(private val downloads: ArrayList<DownloadEntity>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives selection changes in edit mode, and taps on tasks that are not toggled because
     * mobile-data downloads are off.
     */
    var onItemClickListener: DownloadTaskListener? = null
    //是否是编辑模式
    var editMode = false

    /**
     * The percent pattern multiplies the value by 100, so a fraction of 0.425 is shown as 42.50%.
     */
    private val decimalFormat = DecimalFormat("0.00%") //构造方法的字符格式这里如果小数不足2位,会以0补足.

    /**
     * Rebinds every row so that all selection frames appear or disappear at once.
     */
    fun setEditModeAndNotify(editMode: Boolean) {
        this.editMode = editMode
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return downloads.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DownloadingViewHolder) {
            holder.bind(downloads[position])
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        val binding: DownloadingItemBaseBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_downloading,
            parent,
            false
        )

        return DownloadingViewHolder(binding)
    }


    inner class DownloadingViewHolder(val binding: DownloadingItemBaseBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Sets the state text and icon from entity.state. The values 0, 1, 2 and 5 map to fixed
         * strings and icons, and 3 adds the speed and percentage. Any other value leaves the text
         * and icon as they were set before.
         */
        private fun updateState(entity: DownloadEntity) {
            when (entity.state) {
                0 -> {
                    binding.downloadingStateTv.text =
                        App.app.resources.getString(R.string.waiting)
                    binding.downloadStateIv.background =
                        App.app.getDrawable(R.drawable.download_waitting_img)
                }

                1 -> {
                    binding.downloadingStateTv.text =
                        App.app.resources.getString(R.string.download_pause_one)
                    binding.downloadStateIv.background =
                        App.app.getDrawable(R.drawable.download_pause)
                }

                2 -> {
                    binding.downloadingStateTv.text =
                        App.app.resources.getString(R.string.download_state_running)
                    binding.downloadStateIv.background =
                        App.app.getDrawable(R.drawable.downloading_icon)
                }

                3 -> {
                    // percentDownloaded is treated as 0-100 and turned into a fraction for the
                    // percent format. For example, 42.5 becomes 0.425 and then 42.50%, and a
                    // negative value shows as 0.00%.
                    var downloaded: Float =
                        entity.percentDownloaded / 100f
                    if (downloaded < 0) {
                        downloaded = 0f
                    }
                    val percent = decimalFormat.format(downloaded) ?: ""

                    //速度转换字节B
                    val speed = if (entity.speed >= 0) {
                        // A negative speed is clamped to 0 before it is formatted as a size per
                        // second.
                        entity.speed
                    } else {
                        0L
                    }

                    // The line reads the state string, then the formatted speed with /s, then the
                    // percentage, separated by spaces.
                    val stateText =
                        App.app.resources.getString(R.string.downlaoding_one) +
                                String.format(
                                    "  %s/s   %s",
                                    formatFileSize(speed), percent
                                )

                    binding.downloadingStateTv.text = stateText
                    binding.downloadStateIv.background =
                        App.app.getDrawable(R.drawable.downloading_icon)
                }

                5 -> {
                    binding.downloadingStateTv.text =
                        App.app.resources.getString(R.string.download_error)
                    binding.downloadStateIv.background =
                        App.app.getDrawable(R.drawable.download_failed)
                }
            }
        }


        /**
         * 字符串变色,起始位置大于结束位置时返回未变色的字符串.
         *
         * @param str        要高亮的字符串
         * @param start      起始位置
         * @param end        结束位置
         * @param colorCode  16进制色值
         */
        private fun colorText(
            str: String,
            start: Int,
            end: Int,
            colorCode: String
        ): SpannableString {
            val spannableString = SpannableString(str)
            // An inverted range returns the plain text, because setSpan would throw; end must also
            // not exceed the string length.
            if (start > end) {
                return spannableString
            }

            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor(colorCode)), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return spannableString
        }


        /**
         * Sets the row up again for this entity, since holders are reused: the selection icon,
         * frame visibility, tap handler, name, progress and image are set on each call.
         */
        fun bind(
            entity: DownloadEntity
        ) {
            if (entity.isSelected) {
                binding.selectIcon.setBackgroundResource(R.drawable.select_yes)
            } else {
                binding.selectIcon.setBackgroundResource(R.drawable.shape_select_no)
            }

            if (editMode) {
                binding.selectFl.visibility = View.VISIBLE
            } else {
                binding.selectFl.visibility = View.GONE
            }

            // The handler captures this entity but reads editMode at tap time, so switching mode
            // without rebinding still changes what a tap does.
            binding.rootLayout.setOnClickListener(View.OnClickListener {
                if (editMode) {//编辑状态,则根据选择状态给entity赋值
                    // The flip decides the new value; the assignments in both branches keep that
                    // value and only pick the matching icon.
                    entity.isSelected = !entity.isSelected
                    if (entity.isSelected) {
                        entity.isSelected = true
                        binding.selectIcon.setBackgroundResource(R.drawable.select_yes)
                    } else {
                        entity.isSelected = false
                        binding.selectIcon.setBackgroundResource(R.drawable.shape_select_no)
                    }
                    onItemClickListener?.onSelectionChanged()

                } else {//非编辑状态

                    //当前网络不可用
                    val mConnectivityManager = App.app
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val mNetworkInfo =
                        mConnectivityManager.activeNetworkInfo
                    // With no active connected network, the tap only shows a toast and leaves the
                    // task as it is.
                    if (mNetworkInfo == null || !mNetworkInfo.isConnected) {//网络不可用,提示

                        val error = App.app.resources.getString(R.string.service_faild)
                        AppUtils.showToast(error)

                        return@OnClickListener
                    }


                    //非wifi网络
                    val connectivityManager = App.app
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    val activeNetworkInfo =
                        connectivityManager?.activeNetworkInfo
                    // Mobile data means a connected active network of TYPE_MOBILE; any other
                    // connected type toggles the task directly.
                    val is3Gor4G = connectivityManager != null && activeNetworkInfo != null
                            && activeNetworkInfo.isConnected
                            && activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE

                    if (is3Gor4G) {
                        val netPlaySettings = NetPlaySettings.instance
                        if (netPlaySettings.isNetPlay()) {//允许非wifi状态下下载
                            CommonDownloadManager.getInstance()
                                .togglePlayPause(entity)
                        } else {//不允许
                            // With mobile downloads disabled, the task is not toggled and the
                            // entity is passed to the listener instead.
                            onItemClickListener?.onTaskChanged(entity)
                        }
                    } else {//wifi状态下
                        CommonDownloadManager.getInstance()
                            .togglePlayPause(entity)
                    }
                }
            })

            binding.downloadingVideoNameTv.text =
                entity.videoName + "   " + entity.episodeName

            // The bar has 100000 steps, so progress keeps three decimals of the percentage: 42.5
            // becomes 42500, 42.1234 truncates to 42123, and a negative value shows an empty bar.
            binding.progressBar.max = 100000
            val percentDownloaded = entity.percentDownloaded
            binding.progressBar.progress =
                if (percentDownloaded < 0) 0 else (percentDownloaded * 1000).toInt()


            GlideImageLoader.loadWithError(binding.downloadingPicIcon, entity.image)


            val mConnectivityManager = App.app
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val mNetworkInfo =
                mConnectivityManager.activeNetworkInfo
            // The state line follows the same network rules as a tap. With no network, or on
            // mobile data with downloads disabled, it shows the net_pause text with its first 7
            // characters colored; otherwise updateState fills it in.
            if (mNetworkInfo != null && mNetworkInfo.isConnected) {//网络可用
                val connectivityManager =
                    App.app
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                val activeNetworkInfo =
                    connectivityManager?.activeNetworkInfo
                val is3Gor4G =
                    connectivityManager != null && activeNetworkInfo != null
                            && activeNetworkInfo.isConnected
                            && activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE

                if (is3Gor4G) {

                    val netPlaySettings = NetPlaySettings.instance

                    if (netPlaySettings.isNetPlay()) {//允许非wifi状态下下载

                        updateState(entity)
                    } else {
                        // Used on mobile data when downloads are not allowed; net_pause must have
                        // at least 7 characters for this span.
                        binding.downloadingStateTv.text =
                            colorText(
                                App.app.getString(R.string.net_pause),
                                0,
                                7,
                                "#4488f0"
                            )
                    }
                } else {//在wifi状态下,无需判断

                    updateState(entity)

                }
            } else {//网络不可用

                // The no-network case colors the same 7 characters with a different color code.
                binding.downloadingStateTv.text =
                    colorText(
                        App.app.getString(R.string.net_pause),
                        0,
                        7,
                        "#ff0000"
                    )


            }

        }
    }

}
