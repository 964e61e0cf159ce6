/*
 * Title-bar listener for the favourites screen. Back finishes the activity. The right text toggles
 * the adapter's select mode, switches its own label between the edit and done strings, and shows
 * or hides the edit bar.
 */
package com.telbenix.mihua.love

import android.view.View
import android.widget.TextView
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.common.CommonTitle
import kotlinx.android.synthetic.main.activity_love.*

class LoveTitleListener(private val activity: LoveActivity) : CommonTitle.CommonTitleListener {
    override fun onBackClick(view: View) {
        activity.finish()
    }

    override fun onRightClick(view: TextView) {
        val adapter = LoveActivity.getAdapter(activity)
        // There is no adapter before the list loads or after a failed load, so a right click does
        // nothing then.
        if (adapter == null) {
            return
        } else {
            if (adapter.selectMode) {
                adapter.setSelectModeAndRefresh(false)
                view.text = App.getInstance().resources.getString(R.string.edit)
                activity.edit_ll_love.visibility = View.GONE
            } else {
                adapter.setSelectModeAndRefresh(true)
                val editString = App.getInstance().resources.getString(R.string.download_state_complete)
                view.text = editString
                activity.edit_ll_love.visibility = View.VISIBLE
            }
        }
    }

}
