/*
 * Lists the user's favourite videos and offers an edit mode for selecting and deleting several at
 * once. onCreate loads the entries through LoveListSource on an IO thread. On the main thread
 * LoveListConsumer fills loveList and only then builds the RecyclerView, while LoveErrorConsumer
 * shows the empty view instead. Listener classes reach the private adapter, list and selectAll
 * flag through the companion's static accessors. The load subscription is held in disposables and
 * disposed in onDestroy.
 */
package com.telbenix.mihua.love

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.bean.KLoveEntity
import com.telbenix.mihua.history.HistoryViewModel
import com.telbenix.mihua.widget.LoadingProgress
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_love.*

@Route(path = "/activity/love")
class LoveActivity : BaseActivity() {

    // Stays null until LoveListConsumer triggers setupRecyclerView, and stays null for good when
    // the load errors, so every use goes through a null check.
    private var adapter: LoveAdapter? = null
    // True when every entry is selected. Both refreshSelectState and SelectAllClickListener set
    // it, and it drives the select-all label.
    private var selectAll = false

    private val historyViewModelLazy by lazy { getViewModel(HistoryViewModel::class.java) }
    private val disposables = CompositeDisposable()
    // LoveListConsumer fills this once before the adapter is built, and the selection helpers read
    // and mark its entries.
    private val loveList = ArrayList<KLoveEntity>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_love)
        // The database read runs on Schedulers.io(), while both consumers run on the main thread,
        // where they can touch views.
        val loveSubscription = Observable.create(LoveListSource())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoveListConsumer(this),LoveErrorConsumer(this))
        disposables.add(loveSubscription)
        common_title_love.setListener(LoveTitleListener(this))

        // This is wired before data arrives. On an empty list a click only flips the flag and
        // label, because updateDeleteButton ignores empty lists.
        all_tv_love.setOnClickListener(SelectAllClickListener(this))
    }

    // Must run only after loveList is filled, since the adapter is built around that list.
    private fun setupRecyclerView() {
        love_rv.layoutManager = LinearLayoutManager(this)
        adapter = LoveAdapter(loveList)
        love_rv.adapter = adapter
        // Selection changes call back into refreshSelectState, and item taps open playback.
        adapter?.setOnItemClickListener(LoveItemListener(this))

        delete_tv_love.setOnClickListener(DeleteClickListener(this))
    }

    // 根据选中数量刷新删除按钮和全选按钮
    private fun refreshSelectState() {
        // Example: with 2 of 5 entries selected, the delete label shows 2 in red, selectAll
        // becomes false and the button reads select all. With all 5 selected, selectAll becomes
        // true. An empty list changes nothing.
        if (loveList.isNotEmpty()) {
            var selectedCount = 0
            for (entity in loveList) {
                if (entity.isSelected) {
                    selectedCount++
                }
            }
            if (selectedCount == 0) {
                delete_tv_love?.text = String.format(App.getInstance().resources.getString(R.string.delete))
                delete_tv_love?.setTextColor(App.getInstance().resources.getColor(R.color.color_FF9B9B9B))
            } else {
                delete_tv_love?.text = String.format(App.getInstance().resources.getString(R.string.delete_download_num), selectedCount)
                delete_tv_love?.setTextColor(App.getInstance().resources.getColor(R.color.color_FF0000))
            }
            if (selectedCount == loveList.size) {
                selectAll = true
                all_tv_love?.text = getString(R.string.cancel_select_all)
            } else {
                selectAll = false
                all_tv_love?.text = getString(R.string.select_all)
            }
        }
    }

    // Used right after a select-all toggle, so a true value shows the whole list size as the
    // count, since every entry was just marked.
    private fun updateDeleteButton(selected: Boolean) {
        if (loveList.isNotEmpty()) {
            if (selected) {
                delete_tv_love.setTextColor(App.getInstance().resources.getColor(R.color.color_FF0000))
                delete_tv_love.text = String.format(App.getInstance().resources.getString(R.string.delete_download_num), loveList.size)
            } else {
                delete_tv_love.setTextColor(App.getInstance().resources.getColor(R.color.color_FF9B9B9B))
                delete_tv_love.text = String.format(App.getInstance().resources.getString(R.string.delete))
            }
        }
    }

    // When the adapter is still null, the safe call leaves select mode unset and the UI switches
    // to the not-editing state.
    fun toggleEditMode() {
        adapter?.selectMode = !(adapter?.selectMode ?: false)
        if (adapter?.selectMode == true) {
            // 进入编辑状态，显示编辑控件
            edit_ll_love.visibility = View.VISIBLE
            common_title_love.rightText = App.getInstance().resources.getString(R.string.download_state_complete)
        } else {
            edit_ll_love.visibility = View.GONE
            common_title_love.rightText = App.getInstance().resources.getString(R.string.edit)
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a pending load from delivering to consumers after the activity is gone.
        disposables.dispose()
    }

    override fun getLoadingProgress(): LoadingProgress? {
        return null
    }

    // Static accessors through which LoveListConsumer and the listener classes read and change
    // this activity's private state.
    companion object {
        @JvmStatic
        internal fun getAdapter(activity: LoveActivity): LoveAdapter? = activity.adapter

        @JvmStatic
        fun getLoveList(activity: LoveActivity): ArrayList<KLoveEntity> = activity.loveList

        @JvmStatic
        fun setupRecyclerView(activity: LoveActivity) {
            activity.setupRecyclerView()
        }

        @JvmStatic
        fun isSelectAll(activity: LoveActivity): Boolean = activity.selectAll

        @JvmStatic
        fun refreshSelectState(activity: LoveActivity) {
            activity.refreshSelectState()
        }

        @JvmStatic
        fun updateDeleteButton(activity: LoveActivity, selected: Boolean) {
            activity.updateDeleteButton(selected)
        }

        @JvmStatic
        fun setSelectAll(activity: LoveActivity, selectAll: Boolean) {
            // Changes only the flag. The caller must relabel the button and update the entries.
            activity.selectAll = selectAll
        }
    }
}
