/*
 * Shows a centered dialog that lists the purchasable prices and forwards the tapped one to the
 * hosting activity's purchase flow. onCreateView inflates the layout with no title bar, onStart
 * sizes the window, and onViewCreated builds the list. That list comes from the "&"-joined price
 * string in PrefsStore, paired by index with the price_list string array, wrapped in GooglePayBean
 * items and handed to GooglePayAdapter. The adapter's click listener reports the position to
 * BaseActivity.purchaseProduct and then dismisses.
 */
package com.telbenix.mihua.download

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.util.PrefsStore

class PricePickerDialog : DialogFragment() {
    private lateinit var viewRoot: View
    /**
     * Back press may cancel the dialog, while onStart turns off cancelling on an outside touch.
     */
    private val cancelable = true
    private var adapter: GooglePayAdapter? = null
    private var priceItems: ArrayList<GooglePayBean>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        viewRoot = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_google, container, false)
        return viewRoot
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            setCancelable(cancelable)
            setCanceledOnTouchOutside(false)
            val dm = DisplayMetrics()
            // The window width is derived from the activity's display, for example 1080 px wide
            // gives 1026 px.
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            window?.run {
                setDimAmount(0.8f)
                setGravity(Gravity.CENTER)
                setLayout((dm.widthPixels * 0.95f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The list is created before any parsing, so the non-null assertion below holds even
            // when parsing throws; items added before a failure stay in the list.
            priceItems = ArrayList()
            // Reuses the shared PrefsStore or creates one and stores it as the shared instance.
            val prefsStore = PrefsStore.instance ?: PrefsStore(App.app)
                .also { PrefsStore.instance = it }
            val pricesStr = prefsStore.payPrice
            val priceStrList = pricesStr.split("&")
            // Only exactly four segments are accepted; any other count leaves the list empty, and
            // the adapter then shows no rows.
            if (priceStrList.isNotEmpty() && priceStrList.size == 4) {
                // The price_list array is indexed by the same position as each price, so it must
                // hold at least four entries.
                val priceDescriptions = App.app.resources.getStringArray(R.array.price_list)
                priceStrList.forEachIndexed { index, s ->
                    // Prices are stored in tenths; whole values are shown without a decimal
                    val price = s.toInt()
                    // For example "60" becomes "6" and "125" becomes "12.5"; a segment that is not
                    // an integer throws and stops the loop.
                    val realPriceStr = if (price % 10 == 0) {
                        "${price / 10}"
                    } else {
                        "%.1f".format(price / 10.0f)
                    }
                    val googlePayBean = GooglePayBean().apply {
                        this.price = realPriceStr
                        this.description = priceDescriptions[index]
                    }
                    // The first two prices are flagged as recommended.
                    if (index <= 1) {
                        googlePayBean.isRecommend = true
                    }
                    priceItems?.add(googlePayBean)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        adapter = GooglePayAdapter(priceItems!!)
        requireView().findViewById<RecyclerView>(R.id.pay_rv).let {
            it.adapter = adapter
        }
        adapter?.apply {
            listener = object : GooglePayAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // The purchase runs only while the host is alive and a BaseActivity, but the
                    // dialog is dismissed in every case.
                    if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed) {
                        if (activity is BaseActivity) {
                            (activity as BaseActivity).purchaseProduct(position)
                        }
                    }
                    dismiss()
                }
            }
        }
        requireView().findViewById<View>(R.id.close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * An IllegalStateException from showing is swallowed, so the dialog silently does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (_: IllegalStateException) {
        }
    }
}
