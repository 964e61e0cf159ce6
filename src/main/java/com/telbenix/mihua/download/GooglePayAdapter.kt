/*
 * Shows purchase options as list rows. Each row gets a description, a price line, and a recommend
 * badge that is visible only for recommended items; a click reports the row's position to
 * listener.
 */
package com.telbenix.mihua.download

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telbenix.mihua.App
import com.telbenix.mihua.R

class GooglePayAdapter(private val data: List<GooglePayBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_google, parent, false)
        return GooglePayViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as GooglePayViewHolder
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class GooglePayViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Looked up once per holder; each may be null if the layout lacks that id, so every use is
         * a safe call.
         */
        private val priceText: TextView?
        private val descText: TextView?
        private val recommendText: TextView?

        init {
            descText = v.findViewById<View>(R.id.des_tv) as TextView?
            priceText = v.findViewById<View>(R.id.price_tv) as TextView?
            recommendText = v.findViewById<View>(R.id.recommend_tv) as TextView?
        }

        fun bind(googlePayBean: GooglePayBean) {
            if (googlePayBean.isRecommend) {
                recommendText?.visibility = View.VISIBLE
            } else {
                recommendText?.visibility = View.GONE
            }
            descText?.text = googlePayBean.description
            // The price line is the price plus a suffix string. A null price is printed as null. A
            // non-empty price adds the price times 4.43 with one decimal between two more strings,
            // e.g. 1.99 gives 8.8.
            priceText?.text = " " + googlePayBean.price + App.app.resources.getString(R.string.mei_yuan_space) + if (!TextUtils.isEmpty(googlePayBean.price)) {
                // toFloat throws for a non-numeric price, and the catch then drops only the
                // converted figure.
                try {
                    //价格乘以4.43换算
                    App.app.resources.getString(R.string.about_mb) + String.format("%.1f", (googlePayBean.price!!.toFloat() * 4.43f)) + App.app.resources.getString(R.string.ma_bi_right)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            } else ""

            // adapterPosition is read at click time, not at bind time.
            itemView.setOnClickListener { listener?.onItemClick(adapterPosition) }
        }

    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

}
