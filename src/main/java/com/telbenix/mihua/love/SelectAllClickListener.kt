/*
 * Toggles select-all on the favourites screen. It flips the activity's flag, relabels the button,
 * marks every entry with the new value, redraws the list and updates the delete button.
 */
package com.telbenix.mihua.love

import android.view.View
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import kotlinx.android.synthetic.main.activity_love.*

internal class SelectAllClickListener(private val activity: LoveActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The flag is flipped first, so every later read sees the new value. Example: with 2 of 5
        // selected the flag is false, so a click selects all 5 and the delete label shows 5.
        LoveActivity.setSelectAll(activity, !LoveActivity.isSelectAll(activity))
        activity.all_tv_love.text = if (LoveActivity.isSelectAll(activity)) {
            App.getInstance().resources.getString(R.string.cancel_select_all)
        } else {
            App.getInstance().resources.getString(R.string.select_all)
        }
        for (loveEntity in LoveActivity.getLoveList(activity)) {
            loveEntity.isSelected = LoveActivity.isSelectAll(activity)
        }
        LoveActivity.getAdapter(activity)?.notifyDataSetChanged()
        LoveActivity.updateDeleteButton(activity, LoveActivity.isSelectAll(activity))
    }
}
