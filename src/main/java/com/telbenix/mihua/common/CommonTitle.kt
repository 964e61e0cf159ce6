/*
 * Provides a title bar with a back icon, a title and an optional right-hand text button, filled
 * from the CommonTitle styleable attributes. Both buttons share one click class that picks a view
 * by its mode and forwards it to the single listener the bar holds. Clicks read the listener when
 * they happen, so it can be set before or after the handlers are attached.
 */
package com.telbenix.mihua.common

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.telbenix.mihua.R

/**
 *
 * 标题栏中包含后退键和Title，
 */
class CommonTitle : RelativeLayout {
    /**
     * Read on every click, so while it is null, taps do nothing.
     */
    private var listener: CommonTitleListener?=null

    fun setListener(listener: CommonTitleListener?) {
        this.listener = listener
    }

    /**
     * Implementers must handle back; onRightClick has an empty default body, so it may be left
     * out.
     */
    interface CommonTitleListener {
        // 后退按钮监听
        fun onBackClick(view : View)

        // Right按钮监听
        open fun onRightClick(view : TextView){ }
    }

    // mode 0：右侧按钮，1：后退按钮
    class CommonTitleClickListener(private val mode: Int, private val owner: CommonTitle) :
        OnClickListener {
        /**
         * Finds the target view again on each click and hands it to whichever listener is current
         * at that moment.
         */
        override fun onClick(v: View) {
            when (mode) {
                0 -> {
                    val listen = owner.listener
                    val view =
                        owner.findViewById<TextView>(R.id.right_tv)
                    listen?.onRightClick(view)
                }
                1 -> {
                    val listen = owner.listener
                    val view =
                        owner.findViewById<ImageView>(R.id.back_iv)
                    listen?.onBackClick(view)
                }
                else -> throw NullPointerException()
            }
        }
    }

    constructor(context: Context): super(context) {
        initView(null)
    }
    constructor(context: Context, attrs: AttributeSet): super(context, attrs){
        initView(attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        initView(attrs)
    }
    private fun initView(attrs: AttributeSet?){
        LayoutInflater.from(context).inflate(R.layout.layout_commontitle, this, true)
        // attrs is null from the one-argument constructor, and then both title and right text come
        // back null.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitle)
        val title = typedArray.getString(R.styleable.CommonTitle_title)
        val rightText = typedArray.getString(R.styleable.CommonTitle_right_text)
        val tvTitle = findViewById<TextView>(R.id.title_tv)
        tvTitle.text = title

        // Without right_text the right button stays hidden and gets no click handler until
        // setRightText shows it.
        if (TextUtils.isEmpty(rightText)) {
            val tvRight = findViewById<TextView>(R.id.right_tv)
            tvRight.visibility = View.GONE
        } else {
            val tvRight = findViewById<TextView>(R.id.right_tv)
            tvRight.visibility = View.VISIBLE
            tvRight.text = rightText
            tvRight.setOnClickListener(CommonTitleClickListener(0, this))
        }

        val ivBack = findViewById<ImageView>(R.id.back_iv)
        ivBack.setOnClickListener(CommonTitleClickListener(1, this))
        typedArray.recycle()
    }

    var rightText: String
        get() = findViewById<TextView>(R.id.right_tv).text.toString()
        /**
         * The JVM name keeps this setter from clashing with the explicit setRightText(String)
         * below, which both paths share.
         */
        @JvmName("assignRightText") set(value) = setRightText(value)

    /**
     * Shows the button even if the attributes had hidden it, and attaches a new click handler on
     * each call.
     */
    fun setRightText(text: String) {
        val tvRight = findViewById<TextView>(R.id.right_tv)
        tvRight.visibility = View.VISIBLE
        tvRight.text = text
        tvRight.setOnClickListener(CommonTitleClickListener(0, this))
    }
    /**
     * Null or empty input leaves the current title in place instead of clearing it.
     */
    fun setTitle(_title: String?) {
        if (TextUtils.isEmpty(_title)) {
            return
        }
        val title = findViewById<TextView>(R.id.title_tv)
        title.text=_title
    }
}
