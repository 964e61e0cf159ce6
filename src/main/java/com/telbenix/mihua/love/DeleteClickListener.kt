/*
 * Deletes the love entries the user has selected in LoveActivity: it removes them from the
 * in-memory list, refreshes the adapter, then deletes each one through loveDao. Afterwards it
 * greys out the delete button and resets its text. When the list is empty, it also clears
 * select-all, leaves edit mode and shows the empty view.
 */
package com.telbenix.mihua.love

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.KLoveEntity
import com.telbenix.mihua.db.KAppDBNew
import com.google.gson.Gson

internal class DeleteClickListener(private val activity: LoveActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Does nothing while the activity is finishing or when the list is already empty.
        if (activity.isFinishing) return
        if (LoveActivity.getLoveList(activity).isEmpty()) return
        val deleteList = arrayListOf<KLoveEntity>()
        for (deleteBean in LoveActivity.getLoveList(activity)) {
            if (deleteBean.isSelected) {
                deleteList.add(deleteBean)
            }
        }

        // With no item selected, neither the list, the database nor the button changes.
        if (deleteList.isNotEmpty()) {
            // The list and adapter are updated before the database deletes run.
            LoveActivity.getLoveList(activity).removeAll(deleteList)
            LoveActivity.getAdapter(activity)?.notifyDataSetChanged()

            for (love in deleteList) {
                // Delete a copy of the entity made through a JSON round trip
                val gson = Gson()
                val json = gson.toJson(love)
                val loveCopy = gson.fromJson(json, KLoveEntity::class.java)
                // Entries whose copy comes back null are not deleted from the database, but they
                // have already been removed from the list.
                if (loveCopy != null) {
                    KAppDBNew.getInstance().loveDao().delete(loveCopy)
                }
            }

            activity.findViewById<TextView>(R.id.delete_tv_love).setTextColor(
                App.getInstance().resources.getColor(R.color.color_FF9B9B9B)
            )
            activity.findViewById<TextView>(R.id.delete_tv_love).text = String.format(
                App.getInstance().resources.getString(R.string.delete)
            )
            if (LoveActivity.getLoveList(activity).isEmpty()) {
                LoveActivity.setSelectAll(activity, false)
                // The adapter is notified again after leaving edit mode so the rows redraw without
                // their selection boxes.
                activity.toggleEditMode()
                LoveActivity.getAdapter(activity)?.notifyDataSetChanged()
                activity.findViewById<LinearLayout>(R.id.empty_ll_love).visibility = View.VISIBLE
            }
        }
    }
}
