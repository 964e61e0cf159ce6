/*
 * Builds, for content kinds 0 to 3, a set of filter rows and shows the chosen kind's rows in a
 * vertical RecyclerView through CategoryAdapter. Each row pairs display labels with integer ids by
 * position, and albumId marks the row's role: 0 for the type row, 1 for the area row and 2 for the
 * year row. The constructor inflates the layout and prepares the RecyclerView. showType then fills
 * it from a map that is built lazily on first use. Every selection is passed on to whatever
 * onSelected holds at the moment it fires.
 */
package com.telbenix.mihua.cagegory

import android.content.Context
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.CategoryCommon
import com.telbenix.mihua.databinding.RecyclerBindingBase
import com.telbenix.mihua.util.getStringById

class CategoryKView : RelativeLayout {
    /**
     * Only the constructor sets this, from the inflated layout, and showType reads it with safe
     * calls.
     */
    private var binding: RecyclerBindingBase?=null
    /**
     * Built once, on the first showType call. Keys 0 to 3 each map to a list of rows, and each row
     * is a list of CategoryCommon.
     */
    private val map by lazy {
        buildMap()
    }
    /**
     * Holds 18 labels, matched by index with the 18 ids in yearTypeList. The first and last labels
     * come from string resources.
     */
    private val yearList by lazy {
        arrayListOf(
            context.getString(R.string.any_time), "2021", "2020", "2019", "2018", "2017", "2016",
            "2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007", "2006",
            context.getString(R.string.pre_time)
        )
    }

    /**
     * Each row loops over its label list and reads the id at the same index. Every id list must
     * therefore be at least as long as its labels, or the loop throws IndexOutOfBoundsException.
     * Any extra ids would simply be ignored.
     */
    private fun buildMap():ArrayMap<Int,ArrayList<ArrayList<CategoryCommon>>>{
        val map = ArrayMap<Int,ArrayList<ArrayList<CategoryCommon>>>()
        // t gathers the rows for one key. m is replaced with a fresh list before each row, so no
        // two rows share a list.
        var t= arrayListOf<ArrayList<CategoryCommon>>()
        var m = arrayListOf<CategoryCommon>()
        moviesTypeList.forEachIndexed { index, s ->
            m.add(CategoryCommon(movieCidList[index], s,albumId = 0))
        }
        t.add(m)

        m = arrayListOf()
        moviesAreaList.forEachIndexed { index, s ->
            m.add(CategoryCommon(moviesAreaTypeList[index], s,albumId = 1))
        }
        t.add(m)
        m = arrayListOf()
        yearList.forEachIndexed { index, s ->
            m.add(CategoryCommon(yearTypeList[index], s,albumId = 2))
        }
        t.add(m)
        // Key 0 is the only key with an area row, so it has three rows; keys 1 to 3 have two each.
        map[0]=t

        t= arrayListOf()
        m = arrayListOf()
        tvType.forEachIndexed { index, s ->
            m.add(CategoryCommon(tvCidList[index], s,albumId = 0))
        }
        t.add(m)
        m = arrayListOf()
        // The year row is rebuilt for every key, so each key holds its own CategoryCommon objects
        // for the same labels and ids.
        yearList.forEachIndexed { index, s ->
            m.add(CategoryCommon(yearTypeList[index], s,albumId = 2))
        }
        t.add(m)
        map[1]=t

        t= arrayListOf()
        m = arrayListOf()
        dmType.forEachIndexed { index, s ->
            m.add(CategoryCommon(dmCidList[index], s,albumId = 0))
        }
        t.add(m)
        m = arrayListOf()
        yearList.forEachIndexed { index, s ->
            m.add(CategoryCommon(yearTypeList[index], s,albumId = 2))
        }
        t.add(m)
        map[2]=t

        t= arrayListOf()
        m = arrayListOf()
        zyType.forEachIndexed { index, s ->
            m.add(CategoryCommon(zyCidList[index], s,albumId = 0))
        }
        t.add(m)
        m = arrayListOf()
        yearList.forEachIndexed { index, s ->
            m.add(CategoryCommon(yearTypeList[index], s,albumId = 2))
        }
        t.add(m)
        map[3]=t

        return map
    }

    /**
     * For example, showType(1) gives the adapter two rows: 8 entries from tvType and tvCidList,
     * then 18 year entries. Any type outside 0 to 3 makes map[type] null, and the !! then throws
     * NullPointerException.
     */
    fun showType(type:Int){
        val data = map[type]!!
        val adapter = CategoryAdapter(data).also {
            it.setOnSelected(object :FilterSelectListener{
                override fun onFilterSelected(row: Int, id: Int) {
                    // onSelected is read when the event fires, so a listener set after showType
                    // still receives the selection.
                    onSelected?.onFilterSelected(row, id)
                }
            })
        }
        // Each call replaces the previous adapter with a new one.
        binding?.keyRecycler?.adapter=adapter

    }

    /**
     * While this is null, selections are dropped. It can be set or changed at any time.
     */
    var onSelected: FilterSelectListener?=null

//    输出电影地区
    private val moviesAreaList by lazy {
        arrayListOf(
            getStringById(R.string.all_area), getStringById(R.string.china),
            getStringById(R.string.hk), getStringById(R.string.korea),
            getStringById(R.string.japan), getStringById(R.string.tw), getStringById(R.string.europe),
            getStringById(R.string.southeast)
        )
    }
    private val tvType by lazy {
        arrayListOf(
            getStringById(R.string.all_area),
            getStringById(R.string.china),
            getStringById(R.string.hk),
            getStringById(R.string.tw),
            getStringById(R.string.korea),
            getStringById(R.string.japan),
            getStringById(R.string.europe),
            getStringById(R.string.southeast)
        )
    }
    private val zyType by lazy {
        arrayListOf(
            context.getString(R.string.all_area),
            context.getString(R.string.china),
            context.getString(R.string.hk_tw),
            context.getString(R.string.europe_japan_korea)
        )
    }

    private val dmType by lazy {
        arrayListOf(
            getStringById(R.string.all_area),
            getStringById(R.string.china),
            getStringById(R.string.japan),
            getStringById(R.string.europe),
            getStringById(R.string.dong_movie),
            getStringById(R.string.other_type)
        )
    }
    /**
     * These lists are lazy, so declaring them after map causes no problem: they are first read
     * inside buildMap, once the view has its context.
     */
    private val movieCidList by lazy {
        arrayListOf(0, 5, 6, 7, 8, 9, 10, 11, 101, 99)
    }
    private val moviesAreaTypeList by lazy {
        arrayListOf(0, 1, 2, 3, 4, 5, 6, 7)
    }
    private val yearTypeList by lazy {
        // Paired by position with yearList, so the first and last ids here belong to the two
        // resource labels.
        arrayListOf(0, 2021, 2020, 2019, 2018, 2017, 2016, 2015, 2014, 2013, 2012, 2011, 2010, 2009, 2008, 2007, 2006, 100)
    }
    private val tvCidList by lazy {
        arrayListOf(0, 12, 13, 14, 15, 16, 17, 42)
    }
    private val dmCidList by lazy {
        arrayListOf(0, 91, 92, 93, 100, 94)
    }
    private val zyCidList by lazy {
        arrayListOf(0, 96, 98, 97)
    }

    //    输出电影的类型
    private val moviesTypeList by lazy {
        arrayListOf(
            getStringById(R.string.all_kind),
            getStringById(R.string.play_movie),
            getStringById(R.string.happy_movie), getStringById(R.string.love_movie),
            getStringById(R.string.amazing_movie), getStringById(R.string.horrible_movie),
            getStringById(R.string.fantasy_movie), getStringById(R.string.feature_movie),
            getStringById(R.string.war_movie), getStringById(R.string.record_movie)
        )
    }

    /**
     * This is the only constructor, and it takes an AttributeSet, so the view is meant to be
     * created from layout XML. The inflate call attaches view_category_key to this view.
     */
    constructor(context: Context, att: AttributeSet):super(context, att){
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_category_key, this, true)
        binding?.apply {
            // The list scrolls vertically and is not reversed.
            keyRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            keyRecycler.setHasFixedSize(true)
        }
    }
}
